/*
 * Click handler for VideoScreen that takes the click and does nothing with it.
 */
package com.live.photolive3deffect;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final VideoScreen screen;

    EmptyClickListener(VideoScreen videoScreen) {
        this.screen = videoScreen;
    }

    public void onClick(View view) {
    }
}
