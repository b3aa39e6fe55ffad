/*
 * Stand-in for Banner 1.4's ImageLoader (com.youth.banner.loader), written for this project (no
 * registry serves Banner 1.4): an ImageLoaderInterface whose pages are plain ImageViews.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
