/*
 * Stand-in for svg-android's SVG, under the renamed package com.android.svgsupport that the code
 * imports, written for this project: a parsed SVG document, recorded as a Picture.
 */
package com.android.svgsupport;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class SVG {
    private final Picture picture;

    SVG(Picture picture) {
        this.picture = picture;
    }

    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(picture);
    }
}
