/*
 * Draws a vertical strip of index labels, one per equal-height slot, and turns a touch position
 * into the label under it for a listener. Callers replace the public indexLabels list and then
 * call invalidate to redraw. Text size is worked out from the slot size on every draw, so the
 * strip fits any height and label count.
 */
package hf.iOffice.widget.selemp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class QuickContactBar extends View {

	public QuickContactBar(Context context) {

		super(context);
		initPaint();
	}

	public QuickContactBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public final void initPaint() {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
	}

	public ArrayList<String> indexLabels = new ArrayList<String>();

	public Paint paint = new Paint();

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);

		super.onDraw(canvas);

		if (indexLabels.size() > 0) {
			int itemWidth = (getWidth() - getPaddingLeft() - getPaddingRight());
			// Worked case: 520 px inner height and 26 labels give 20 px slots; with a 30 px wide
			// strip the slot is the shorter side, so text size becomes 20 - 3 = 17.
			int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom())
					/ indexLabels.size();
			if (itemHeight < itemWidth) {
				itemWidth = itemHeight - 3;
			} else {
				itemWidth = itemWidth - 2;
			}
			paint.setTextSize(itemWidth);

			for (int i = 0; i < indexLabels.size(); i++) {
				float centerx = 8;
				float centery = itemHeight * i + centerx;
				float realC = itemWidth / 2 + centerx;
				// The baseline is the slot top plus 8, plus half the text size (integer division),
				// plus 8 again; slot 0 with size 17 lands at 8 + 8 + 8 = 24.
				float labYPoint = centery + realC;
				float width = paint.measureText(indexLabels.get(i));

				float labXPoint = (getWidth() - width) / 2;
				canvas.drawText(indexLabels.get(i), labXPoint, labYPoint,
						paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch at y 130 on a 520 px view with 26 labels gives 6.5, truncated to 6; a y past the
		// bottom is clamped to the last label.
		int selectedIndex = (int) ((event.getY() / getHeight()) * indexLabels
				.size());

		if (selectedIndex >= indexLabels.size()) {
			selectedIndex = indexLabels.size() - 1;
		}

		// With an empty list the clamp yields -1, so no callback fires; the event is consumed
		// either way, so later moves in the gesture keep arriving.
		if (naviListener != null && selectedIndex >= 0) {
			naviListener.onLetterSelected(indexLabels.get(selectedIndex));
		}

		return true;
	}

	public QuickNaviListener naviListener = null;

	public void setQuickNaviListener(QuickNaviListener l) {
		this.naviListener = l;
	}

	public interface QuickNaviListener {
		public void onLetterSelected(String ch);
	}
}
