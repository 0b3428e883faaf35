/*
 * Picasso load callback whose success and error bodies are both empty, so the result of the image
 * load is ignored.
 */
package com.live.photolive3deffect;

import com.squareup.picasso.Callback;

class EmptyAdListener implements Callback {
    final AsusuActivity activity;

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    EmptyAdListener(AsusuActivity activity) {
        this.activity = activity;
    }
}
