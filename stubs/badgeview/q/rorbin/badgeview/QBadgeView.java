/*
 * Stand-in for BadgeView's QBadgeView (q.rorbin.badgeview), written for this project (no registry
 * serves the library). bindTarget puts the target view and this badge into a FrameLayout that takes
 * the target's place and layout parameters in its parent; the badge draws its count in white on a
 * red circle at the target's top right corner: nothing for 0, "99+" above 99, a plain dot below 0.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {

    private int badgeNumber;
    private View targetView;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.rgb(0xe8, 0x45, 0x3c));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public Badge bindTarget(View targetView) {
        ViewParent parent = targetView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            group.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            group.addView(container, index, params);
            container.addView(targetView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.targetView = targetView;
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the target's size, so that the container wraps the target alone.
        if (targetView != null) {
            setMeasuredDimension(targetView.getMeasuredWidth(), targetView.getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        if (badgeNumber < 0) {
            float radius = 4 * density;
            canvas.drawCircle(getWidth() - radius, radius, radius, backgroundPaint);
            return;
        }
        String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent + 2 * density;
        float width = Math.max(height, textPaint.measureText(text) + 8 * density);
        badgeRect.set(getWidth() - width, 0, getWidth(), height);
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, backgroundPaint);
        float baseline = badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, badgeRect.centerX(), baseline, textPaint);
    }
}
