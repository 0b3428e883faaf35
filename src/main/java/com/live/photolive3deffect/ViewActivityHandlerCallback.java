/*
 * Shows ViewActivity's banner container when its Handler receives message code 123; returning
 * false lets the Handler's own handleMessage run as well.
 */
package com.live.photolive3deffect;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewActivityHandlerCallback implements Handler.Callback {
    final ViewActivity activity;

    ViewActivityHandlerCallback(ViewActivity viewActivity) {
        this.activity = viewActivity;
    }

    public boolean handleMessage(Message message) {
        if (message.what == 123) {
            this.activity.adBar.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
