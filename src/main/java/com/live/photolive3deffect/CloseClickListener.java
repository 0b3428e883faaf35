/*
 * Closes VideoScreen with RESULT_CANCELED, so the activity that started it receives a cancelled
 * result.
 */
package com.live.photolive3deffect;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final VideoScreen screen;

    CloseClickListener(VideoScreen videoScreen) {
        this.screen = videoScreen;
    }

    public void onClick(View view) {
        this.screen.setResult(Activity.RESULT_CANCELED);
        this.screen.finish();
    }
}
