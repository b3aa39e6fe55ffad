/*
 * Stand-in for Banner 1.4's Transformer (com.youth.banner), written for this project (no registry
 * serves Banner 1.4): the page animations that Banner.setBannerAnimation takes.
 */
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.DefaultTransformer;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
