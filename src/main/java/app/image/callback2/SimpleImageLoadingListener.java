/*
 * No-op implementation of every image loading callback, so a caller can subclass it and override
 * only the events it needs, such as completion or failure.
 */
package app.image.callback2;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class SimpleImageLoadingListener implements ImageLoadingCallback {
    public SimpleImageLoadingListener() {
    }

    @Override
    public void loadingStarted(String imageUri, View view) {
    }

    @Override
    public void loadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void loadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void loadingCancelled(String imageUri, View view) {
    }
}
