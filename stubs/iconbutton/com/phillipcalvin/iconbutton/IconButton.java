/*
 * Stand-in for IconButton (com.phillipcalvin.iconbutton), written for this project (no registry
 * serves the library). A Button that draws its left icon right beside its text, the icon and the
 * text together centred in the button, instead of the icon at the button's left edge.
 */
package com.phillipcalvin.iconbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class IconButton extends Button {

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        int contentWidth = (int) getPaint().measureText(getText().toString());
        if (drawables[0] != null) {
            contentWidth += drawables[0].getBounds().width() + getCompoundDrawablePadding();
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        float offset = Math.max(0, (available - contentWidth) / 2f);
        canvas.save();
        canvas.translate(offset, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
