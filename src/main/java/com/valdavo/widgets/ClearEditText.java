/*
 * EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the field when a touch is released over that icon. init fetches the icon, sizes it to
 * 32dp and registers the view as its own focus and text listener. onFocusChange and onTextChanged
 * decide visibility through setClearIconVisible, and onTouchEvent turns a release inside the
 * icon's area into setText(""), which in turn hides the icon again.
 */
package com.valdavo.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;
    private Context mContext;

    /**
     * Each shorter constructor delegates down to the three-argument one, which runs init; the
     * later mContext assignment only repeats what that constructor already set.
     */
    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        mContext=context;
    }

    public ClearEditText(Context context) {
        this(context, null);
        mContext=context;
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext= context;
        init();
    }

    /**
     * Rounds dp to the nearest pixel: 32dp at density 1.33 gives 42.56 + 0.5 = 43.06, truncated to
     * 43px.
     */
    public static int dip2px(float dpValue, Context context) {
        final float scale =  context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        // Index 2 of getCompoundDrawables is the right drawable, so an icon set in XML through
        // drawableRight takes priority over the bundled one.
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.clearedittext);
        }
        // setCompoundDrawables does not measure drawables, so the bounds must be set here or the
        // icon would draw with empty bounds.
        mClearDrawable.setBounds(0, 0, dip2px(32, mContext), dip2px(32, mContext));

        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 -图标到控件右边的间距 -图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距 之间，并且在竖直居中的图标高度之内，我们就算点击了图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked, so the text clears once per tap; the right drawable is null
        // whenever the icon is hidden, so hidden icons never react.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int clearIconHeight = getCompoundDrawables()[2].getBounds().height();
                int top = (getHeight() - clearIconHeight) / 2;
                int bottom = top + clearIconHeight;
                // getTotalPaddingRight includes the icon width and drawable padding, so this range
                // spans the icon horizontally; vertically the hit band is the icon's height
                // centred in the view.
                boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
                boolean isInnerHeight = y > top && y < bottom;
                if (isInnerWidth && isInnerHeight) {
                    this.setText("");
                }
            }
        }
        // The event always reaches EditText so cursor placement and focus still work, including on
        // taps that cleared the text.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored so onTextChanged can ignore text set programmatically while the field is
        // unfocused.
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Clearing through the icon lands here with an empty sequence and hides the icon while
        // focused.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        // Rebuilds the drawables from the current left, top and bottom ones so only the right slot
        // changes.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * Takes a drawable resource id; the new icon appears only on the next setClearIconVisible
     * call, not immediately.
     */
    public void setClearDrawable(int drawable) {
        mClearDrawable = getResources().getDrawable(drawable);
        mClearDrawable.setBounds(0, 0, dip2px(32, mContext), dip2px(32, mContext));
    }
}
