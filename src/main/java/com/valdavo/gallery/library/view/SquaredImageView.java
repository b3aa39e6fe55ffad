/*
 * Forces the view to be square by keeping the width it was measured to and reusing it as the
 * height.
 */
package com.valdavo.gallery.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

class SquaredImageView extends AppCompatImageView {

    public SquaredImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height constraints are ignored, so the parent's width decides both sides; a 300px-wide
        // measure gives a 300x300 view.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
