/*
 * Button drawn as a transparent rounded rectangle with a coloured border, whose colour scheme
 * comes from a numeric style attribute. init reads the attributes, initTheme picks the base colour
 * from the style code, and that colour is the default for both border and text. The text colour is
 * a ColorStateList built once, while the border is rebuilt by setBackground each time setEnabled
 * runs, using the disable colour for a disabled button.
 */
package com.valdavo.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class HfButton extends Button {
    /**
     * Instance initializers run after the super constructor, so these constants and mDisableColor
     * are set before init reads them.
     */
    private final int COLOR_POSITIVE=Color.parseColor("#49B9E8");
    private final int COLOR_NEGATIVE=Color.parseColor("#808080");
    private final int COLOR_WARNING=Color.parseColor("#FF0000");

    private int mThemeColor;//主题颜色
    private int mBorderColor;//边框颜色
    /**
     * 0 selects COLOR_POSITIVE, 1 COLOR_NEGATIVE and 2 COLOR_WARNING; any other value leaves
     * mThemeColor at its default int 0.
     */
    private int mTheme;//按钮样式（参照编码）
    private int mTextColor;//文本颜色
    private int mDisableColor=COLOR_NEGATIVE;
    private Context mContext;

    public HfButton(Context context) {
        super(context);
        mContext=context;
        init(context,null,0,0);
    }

    public HfButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init(context,attrs,0,0);
    }

    public HfButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        init(context,attrs,defStyleAttr,0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HfButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext=context;
        init(context,attrs,defStyleAttr,defStyleRes);
    }
    public static int dip2px(float dpValue, Context context) {
        final float scale =  context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    private ColorStateList getColorStateList(){
        // The first matching state wins: an enabled button uses mTextColor, a disabled one in a
        // focused window uses mDisableColor, and the empty state set catches the rest with
        // mTextColor.
        int[] colors=new int[]{mTextColor,mDisableColor,mTextColor};
        int [][] states=new int[3][];
        states[0]=new int[]{android.R.attr.state_enabled};
        states[1]=new int[]{android.R.attr.state_window_focused};
        states[2]=new int[]{};
        return new ColorStateList(states,colors);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.hfButton, defStyleAttr, defStyleRes);
        CharSequence theme=ty.getText(R.styleable.hfButton_style);
        // The style attribute is read as text and parsed, so non-numeric text throws
        // NumberFormatException; a missing attribute means style 0.
        mTheme=theme==null?0:Integer.parseInt(theme.toString());
        initTheme(mTheme);
        // initTheme must run before these two reads, since the theme colour is their fallback when
        // borderColor or textColor is absent.
        mBorderColor=ty.getInteger(R.styleable.hfButton_borderColor,mThemeColor);
        mTextColor=ty.getInteger(R.styleable.hfButton_textColor,mThemeColor);
        ty.recycle();
        setTextColor(getColorStateList());
        setBackground();
    }

    private void initTheme(int mTheme) {
        switch (mTheme){
            case 1:
                mThemeColor=COLOR_NEGATIVE;
                break;
            case 2:
                mThemeColor=COLOR_WARNING;
                break;
            case 0:
                mThemeColor=COLOR_POSITIVE;
                break;
        }
    }

    /**
     * Skips work while mContext is still null, because mContext is only assigned after the super
     * constructor returns.
     */
    private void setBackground(){
        if(mContext==null)
            return;
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(dip2px(8,mContext));
        // Example: enabled with style 2 and no borderColor gives a 2dp stroke in COLOR_WARNING;
        // disabled gives the same stroke in COLOR_NEGATIVE.
        gradientDrawable.setStroke(dip2px(2,mContext),isEnabled()?mBorderColor:mDisableColor);
        setBackgroundDrawable( gradientDrawable);
    }

    /**
     * Rebuilds the border so its colour follows the new enabled state; the text colour switches
     * through its ColorStateList without further work.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setBackground();
    }
}
