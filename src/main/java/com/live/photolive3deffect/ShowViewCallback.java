package com.live.photolive3deffect;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ShowViewCallback implements Handler.Callback {
    final CameraScreen cameraScreen;


    public boolean handleMessage(Message msg) {
        boolean b = false;
        // Message 123 shows adBar. It returns false for every message, so Handler.handleMessage
        // still runs.
        switch (msg.what) {
            case 123:
                cameraScreen.adBar.setVisibility(View.VISIBLE);
                break;
        }

        return b;
    }

    ShowViewCallback(CameraScreen cameraScreen) {
        this.cameraScreen = cameraScreen;
    }
}
