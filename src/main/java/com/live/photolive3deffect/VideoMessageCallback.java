/*
 * Unlocks VideoScreen when its Handler receives message code 181; returning false lets the
 * Handler's own handleMessage run as well.
 */
package com.live.photolive3deffect;

import android.os.Handler;
import android.os.Message;

class VideoMessageCallback implements Handler.Callback {
    final VideoScreen screen;

    VideoMessageCallback(VideoScreen videoScreen) {
        this.screen = videoScreen;
    }

    public boolean handleMessage(Message message) {
        if (message.what == 181) {
            this.screen.onUnlocked();
        }
        return false;
    }
}
