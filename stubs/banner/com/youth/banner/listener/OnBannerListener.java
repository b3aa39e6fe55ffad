/*
 * Stand-in for Banner 1.4's OnBannerListener (com.youth.banner.listener), written for this project
 * (no registry serves Banner 1.4): told the position of a tapped page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
