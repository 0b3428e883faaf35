/*
 * Handler callback that shows cameraScreen.adBar when it receives message 123; every other message
 * is ignored.
 */
package com.live.photolive3deffect;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ShowViewCallback implements Handler.Callback {
    final CameraScreen cameraScreen;


    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 123:
                cameraScreen.adBar.setVisibility(View.VISIBLE);
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    ShowViewCallback(CameraScreen cameraScreen) {
        this.cameraScreen = cameraScreen;
    }
}
