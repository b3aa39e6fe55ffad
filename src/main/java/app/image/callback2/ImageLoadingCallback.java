/*
 * Defines the four callbacks an image load reports to: start, completion with the decoded bitmap,
 * failure with its reason, and cancellation.
 */
package app.image.callback2;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface ImageLoadingCallback {
    void loadingComplete(String imageUri, View view, Bitmap loadedImage);

    void loadingFailed(String imageUri, View view, FailReason failReason);

    void loadingCancelled(String imageUri, View view);

    void loadingStarted(String imageUri, View view);
}
