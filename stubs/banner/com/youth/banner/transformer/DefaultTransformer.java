/*
 * Stand-in for Banner 1.4's DefaultTransformer (com.youth.banner.transformer), written for this
 * project (no registry serves Banner 1.4): pages slide side by side, unchanged.
 */
package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
    }
}
