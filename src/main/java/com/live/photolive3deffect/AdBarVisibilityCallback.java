/*
 * Shows StorageActivity's banner container, which initAds hides first, when its Handler receives
 * message code 123; returning false lets the Handler still run its own handleMessage.
 */
package com.live.photolive3deffect;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdBarVisibilityCallback implements Handler.Callback {
    final StorageActivity activity;

    AdBarVisibilityCallback(StorageActivity storageActivity) {
        this.activity = storageActivity;
    }

    public boolean handleMessage(Message message) {
        if (message.what == 123) {
            this.activity.adBar.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
