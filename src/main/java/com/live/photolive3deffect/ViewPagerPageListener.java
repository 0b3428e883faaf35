package com.live.photolive3deffect;

import androidx.viewpager.widget.ViewPager;

class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    final ViewActivity activity;

    ViewPagerPageListener(ViewActivity viewActivity) {
        this.activity = viewActivity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps currentIndex and currentPath in step with the visible page. Page position must exist in
     * adHelper.paths, or get throws.
     */
    public void onPageSelected(int position) {
        this.activity.currentIndex = position;
        this.activity.currentPath = this.activity.adHelper.paths.get(this.activity.currentIndex);
    }
}
