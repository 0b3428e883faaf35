package com.live.photolive3deffect;

import android.widget.SeekBar;

/**
 * Redraws the gallery preview as the slider moves.
 */
class GallerySeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final GalleryScreen screen;

    GallerySeekBarListener(GalleryScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Skips redraws while isrender is set.
        if (!this.screen.isrender)
        {
            this.screen.renderPreview();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Always redraws on release, even while isrender is set.
        this.screen.renderPreview();
    }
}
