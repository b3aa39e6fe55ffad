/*
 * RelativeLayout that hands all badge behaviour to one BGABadgeViewHelper created with right-top
 * gravity, and the BGABadgeable methods forward to it. Drawing and touch also pass through the
 * helper: the badge is painted after the children, and every touch event goes to the helper
 * instead of the layout's own handling.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import cn.bingoogolapple.badgeview.BGABadgeable;
import cn.bingoogolapple.badgeview.BGADragDismissDelegate;

/**
 * 角标在右上角的RelativeLayout
 */
public class BGABadgeRelativeLayout extends RelativeLayout implements BGABadgeable {
    public BGABadgeViewHelper badgeHelper;

    public BGABadgeRelativeLayout(Context context) {
        this(context, null);
    }

    public BGABadgeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here with null attributes and style 0, so the helper is
     * created exactly once, with whatever attributes were inflated.
     */
    public BGABadgeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgeHelper = new BGABadgeViewHelper(this, context, attrs, BGABadgeViewHelper.BadgeGravity.RightTop);
    }


    /**
     * 显示数字或文本提示
     */
    @Override
    public void showTextBadge(String text) {
        badgeHelper.showTextBadge(text);
    }

    /**
     * 设置拖拽消失的回调
     */
    @Override
    public void setDragDismissDelegage(BGADragDismissDelegate delegate) {
        badgeHelper.setDragDismissDelegage(delegate);
    }

    /**
     * 是否正在被拖拽
     */
    @Override
    public boolean isDragging() {
        return badgeHelper.t();
    }

    /**
     * 重置拖拽状态
     */
    @Override
    public void resetDrag() {
        badgeHelper.K();
    }

    /**
     * 关闭徽章
     */
    @Override
    public void hiddenBadge() {
        badgeHelper.hiddenBadge();
    }

    /**
     * 徽章是否显示
     */
    @Override
    public boolean isShowBadge() {
        return badgeHelper.isShowBadge();
    }

    /**
     * 当前徽章是否可被拖拽
     */
    @Override
    public boolean isDraggable() {
        return badgeHelper.s();
    }

    /**
     * 设置拖拽过程中的图片
     */
    @Override
    public void showDrawableBadge(Bitmap dragBitmap) {
        badgeHelper.showDrawable(dragBitmap);
    }

    /**
     * 执行onTouchEvent(event)默认实现
     */
    @Override
    public boolean callSuperOnTouchEvent(MotionEvent event) {
        // The only route to RelativeLayout's own touch handling, because onTouchEvent below sends
        // every event to the helper.
        return super.onTouchEvent(event);
    }

    /**
     * 获取右上角提示控件帮助类
     */
    @Override
    public BGABadgeViewHelper getBadgeViewHelper() {
        // Returns the same helper that every method here uses, so changes made through it affect
        // this view's badge.
        return badgeHelper;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the badge is painted on top of them.
        super.dispatchDraw(canvas);
        badgeHelper.drawBadge(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper's result is returned unchanged as this view's answer for the event.
        return badgeHelper.onTouchEvent(event);
    }
}
