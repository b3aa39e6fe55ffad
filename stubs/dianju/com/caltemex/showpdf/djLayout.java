/*
 * Stand-in for djLayout of DianJu's PDF/AIP SDK (renamed com.caltemex.showpdf in this tree), written for
 * this project from the way the app uses it (no registry here serves the SDK). It is the RelativeLayout at
 * the root of the signing screen that tells a listener when the soft keyboard shows (-3) or hides (-2),
 * which it sees as its own height shrinking or growing back.
 */
package com.caltemex.showpdf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class djLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;

    private onKybdsChangeListener listener;

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    public djLayout(Context context) {
        super(context);
    }

    public djLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public djLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null || oldh == 0 || h == oldh) {
            return;
        }
        listener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }
}
