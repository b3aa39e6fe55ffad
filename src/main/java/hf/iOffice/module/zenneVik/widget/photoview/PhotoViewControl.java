/*
 * Declares the scale, zoom, display-rectangle and listener operations of a photo view, using the
 * listener types of the PhotoView library's PhotoViewAttacher.
 */
package hf.iOffice.module.zenneVik.widget.photoview;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public interface PhotoViewControl {
    /**
     * Minimum, middle and maximum scales are floats with matching setters below.
     */
    float getMinScale();


    float getMidScale();


    float getMaxScale();

    boolean isZoomable();


    RectF getDisplayRect();


    void setScale(float scale, float focalX, float focalY);


    void setMinScale(float minScale);


    void setMidScale(float midScale);


    void setMaxScale(float maxScale);


    void setOnLongClickListener(View.OnLongClickListener l);


    /**
     * Tap, view-tap and matrix listeners use PhotoViewAttacher's callback interfaces.
     */
    void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener);


    void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);


    void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener matrixChangeListener);


    void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge);


    void setScaleType(ImageView.ScaleType scaleType);
    ImageView.ScaleType getScaleType();


    float getScale();
    void setZoomable(boolean zoomable);
}
