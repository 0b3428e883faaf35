package com.live.photolive3deffect;

/**
 * Both callbacks ignore their events.
 */
class EmptyAdListener implements c.d.a.l {
    final AsusuActivity activity;

    @Override
    public void onSuccess() {

    }

    @Override
    public void a() {

    }

    EmptyAdListener(AsusuActivity activity) {
        this.activity = activity;
    }
}
