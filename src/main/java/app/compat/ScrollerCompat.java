/*
 * Hides the difference between Scroller and OverScroller behind one abstract scrolling API, and
 * create picks the implementation once from the running SDK level. Each subclass owns one platform
 * scroller and forwards every call to it. Callers start motion with fling, then call
 * computeScrollOffset on each frame to advance the animation and read the new position with
 * getCurrX and getCurrY. computeScrollOffset returns false once the scroll has ended, and
 * forceFinished stops it early.
 */
package app.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Wraps {@link Scroller} below API 9 and {@link OverScroller} from API 9 on.
 */
public abstract class ScrollerCompat {
    /**
     * Below Gingerbread (API 9), where OverScroller does not exist, the plain Scroller wrapper is
     * returned; on API 9 and later the OverScroller wrapper is.
     */
    public static ScrollerCompat create(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new ScrollerCompatBase(context);
        } else {
            return new ScrollerCompatGingerbread(context);
        }
    }

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean computeScrollOffset();

    /**
     * Both subclasses pass the third and fourth arguments on as the X and Y fling velocities. min
     * and max bound the end position, and overX and overY are the allowed overscroll distances.
     */
    public abstract void fling(
            int scrollX,
            int scrollY,
            int horizontal,
            int vertical,
            int minX,
            int maxX,
            int minY,
            int maxY,
            int overX,
            int overY);

    public static class ScrollerCompatBase extends ScrollerCompat {
        public Scroller scroller;

        public ScrollerCompatBase(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(
                int startX,
                int startY,
                int velocityX,
                int velocityY,
                int minX,
                int maxX,
                int minY,
                int maxY,
                int overX,
                int overY) {
            // Scroller.fling has no overscroll parameters, so this fling is held to the min and
            // max bounds and overX and overY have no effect.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

    }

    /**
     * Marked API 9 because OverScroller only exists from that level; create keeps it from being
     * built on older devices.
     */
    @TargetApi(9)
    public static class ScrollerCompatGingerbread extends ScrollerCompat {
        public OverScroller overScroller;

        public ScrollerCompatGingerbread(Context context) {
            overScroller = new OverScroller(context);
        }

        @Override
        public void forceFinished(boolean finished) {
            overScroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return overScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return overScroller.getCurrY();
        }

        @Override
        public boolean computeScrollOffset() {
            return overScroller.computeScrollOffset();
        }

        @Override
        public void fling(
                int startX,
                int startY,
                int velocityX,
                int velocityY,
                int minX,
                int maxX,
                int minY,
                int maxY,
                int overX,
                int overY) {
            overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }
    }
}
