/*
 * Single callback receiving load progress as current and total counts.
 */
package app.image.callback2;

import android.view.View;

public interface ImageLoadingProgressCallback {
    void reportProgress(String imageUri, View view, int current, int total);
}
