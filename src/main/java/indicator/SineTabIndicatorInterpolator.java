/*
 * Moves a TabLayout's selection indicator between two tabs with the leading edge eased out and the
 * trailing edge eased in, so the indicator stretches and then shrinks as it travels. Only left and
 * right change, while top and bottom keep the drawable's current bounds.
 */
package indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

public class SineTabIndicatorInterpolator extends TabIndicatorInterpolator {

    public static float easeInSine(
            @FloatRange(from = 0.0, to = 1.0) float input) {
        return (float) (1.0 - Math.cos(input * Math.PI / 2.0));
    }

    public static float easeOutSine(
            @FloatRange(from = 0.0, to = 1.0) float input) {
        return (float) Math.sin(input * Math.PI / 2.0);
    }

    @Override
    public void setIndicatorBoundsForOffset(TabLayout tabLayout, View startTitle, View endTitle, float v, @NonNull Drawable drawable) {
        RectF startIcon = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTitle);
        RectF endIcon = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTitle);
        float startLeft;
        float endRight;
        // Compares left edges to find the direction, and equal edges take the leftward branch.
        if (startIcon.left < endIcon.left) {
            // Moving to the right
            startLeft = easeInSine(v);
            endRight = easeOutSine(v);
        } else {
            // Moving to the left
            startLeft = easeOutSine(v);
            endRight = easeInSine(v);
        }

        // Example moving right at v = 0.5: left edges 0 to 200 give 0 + round(0.293 × 200) = 59,
        // and right edges 100 to 300 give 100 + round(0.707 × 200) = 241.
        drawable.setBounds(
                AnimationUtils.lerp((int) startIcon.left, (int) endIcon.left, startLeft),
                drawable.getBounds().top,
                AnimationUtils.lerp((int) startIcon.right, (int) endIcon.right, endRight),
                drawable.getBounds().bottom);
    }
}
