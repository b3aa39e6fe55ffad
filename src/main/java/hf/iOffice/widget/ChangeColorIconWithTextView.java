package hf.iOffice.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.hf.iOffice.R;

/**
 * Bottom tab label whose colour moves from grey to the theme colour as its alpha goes from 0 to 1.
 */
public class ChangeColorIconWithTextView extends AppCompatTextView {

    public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconAlpha(0);
    }

    public void setIconAlpha(float alpha) {
        setTextColor((Integer) new ArgbEvaluator().evaluate(alpha, Color.GRAY,
                ContextCompat.getColor(getContext(), R.color.colorPrimary)));
    }

    /**
     * The size is in pixels, as read from a dimension resource.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
