/*
 * Pauses and resumes a Universal Image Loader instance as a list view's scroll state changes. It
 * then forwards every scroll event to an optional wrapped listener, so callers keep their own
 * scroll handling.
 */
package app.image.callback2;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {
    public ImageLoader imageLoader;
    public final boolean pauseOnScroll;
    public final boolean pauseOnFling;
    public final AbsListView.OnScrollListener externalScrollListener;

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this(imageLoader, pauseOnScroll, pauseOnFling, (AbsListView.OnScrollListener)null);
    }

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.externalScrollListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The states are the AbsListView constants: 0 idle, 1 touch scroll, 2 fling. Idle always
        // resumes, even when nothing was paused, so the loader never stays paused once scrolling
        // stops.
        switch(scrollState) {
            case 0:
                this.imageLoader.resume();
                break;
            case 1:
                if (this.pauseOnScroll) {
                    this.imageLoader.pause();
                }
                break;
            case 2:
                if (this.pauseOnFling) {
                    this.imageLoader.pause();
                }
        }

        // Forwarding happens after the pause or resume, so the wrapped listener sees the loader
        // already in its new state.
        if (this.externalScrollListener != null) {
            this.externalScrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.externalScrollListener != null) {
            this.externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }
}
