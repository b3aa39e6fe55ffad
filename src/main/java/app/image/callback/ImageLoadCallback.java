/*
 * Hooks around loading an image into a BigImageView: start, progress, loading view and finish.
 */
package app.image.callback;

import android.view.View;

import com.github.piasy.biv.view.BigImageView;

public interface ImageLoadCallback {

    void onStart();

    void onProgress(int progress);

    View createLoadingView(BigImageView bigImageView);

    void onFinish();

}
