package com.live.photolive3deffect;

import androidx.viewpager.widget.ViewPager;

class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    final ViewActivity activity;

    ViewPagerPageListener(ViewActivity viewActivity) {
        this.activity = viewActivity;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f2, int i2) {
    }

    /**
     * Keeps currentIndex and currentPath in step with the visible page. Page i must exist in
     * adHelper.paths, or get throws.
     */
    public void onPageSelected(int i) {
        this.activity.currentIndex = i;
        this.activity.currentPath = this.activity.adHelper.paths.get(this.activity.currentIndex);
    }
}
