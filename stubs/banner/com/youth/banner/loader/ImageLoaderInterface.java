/*
 * Stand-in for Banner 1.4's ImageLoaderInterface (com.youth.banner.loader), written for this project
 * (no registry serves Banner 1.4): makes the view of one page and loads an image into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
