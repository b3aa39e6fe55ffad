/*
 * Draws a 3x3 grid of circles and turns one touch stroke into an ordered pattern of cells. A touch
 * point selects a cell only inside its circle, whose radius is a third of the cell size. Each cell
 * joins the pattern at most once, in the order reached. The listener gets cleared and start on
 * down, a copy of the pattern on each added cell and each move, and the encoded pattern on up when
 * at least one cell was hit. It gets cleared again on cancel. The display mode changes only
 * colours, and clearPattern resets it to Correct.
 */
package hf.iOffice.widget.gestureLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势图案：手指划过的点依次连成图案，抬起时把编码后的图案交给监听者
 */
public class LockPatternView extends View {

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternProgress(List<Cell> progressPattern);

		void onPatternDetected(String encodePattern);
	}

	public static class Cell {
		private final int row;
		private final int column;

		Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	/**
	 * Created once in the constructor, so hitCell returns the same Cell instance for a position
	 * every time.
	 */
	private final Cell[][] cells = new Cell[3][3];
	/**
	 * Mirrors the contents of pattern by position and is what keeps a cell from being added twice.
	 */
	private final boolean[][] selected = new boolean[3][3];
	private final List<Cell> pattern = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener onPatternListener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean tactileFeedbackEnabled = true;
	/**
	 * -1 means no finger is down; onDraw then skips the line that trails to the finger.
	 */
	private float touchX = -1;
	private float touchY = -1;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				cells[r][c] = new Cell(r, c);
			}
		}
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		this.tactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				selected[r][c] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Forces a square whose side is the offered width; the height spec is ignored.
		setMeasuredDimension(width, width);
	}

	private float cellSize() {
		// Example: a 900 px square gives 300 px cells, so circles and hit areas have a 100 px
		// radius.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int column) {
		// Example with no padding and 300 px cells: column 1 has its centre at 300 + 150 = 450.
		return getPaddingLeft() + cellSize() * column + cellSize() / 2;
	}

	private float centerY(int row) {
		return getPaddingTop() + cellSize() * row + cellSize() / 2;
	}

	private Cell hitCell(float x, float y) {
		// Points in the gaps between circles match no cell, so a finger passing between circles
		// adds nothing.
		float radius = cellSize() / 3;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				if (Math.hypot(x - centerX(c), y - centerY(r)) <= radius) {
					return cells[r][c];
				}
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		// A null from hitCell and an already selected cell are both ignored, which keeps each cell
		// in the pattern at most once.
		if (cell == null || selected[cell.getRow()][cell.getColumn()]) {
			return;
		}
		selected[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (tactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (onPatternListener != null) {
			// A copy is handed out, so later changes to the internal list do not reach what the
			// listener holds.
			onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view does not consume the event, so it draws no pattern.
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every new down discards a pattern left on screen from an earlier stroke before
				// collecting new cells.
				clearPattern();
				if (onPatternListener != null) {
					onPatternListener.onPatternCleared();
					onPatternListener.onPatternStart();
				}
				addCell(hitCell(touchX, touchY));
				break;
			case MotionEvent.ACTION_MOVE:
				addCell(hitCell(touchX, touchY));
				if (onPatternListener != null) {
					onPatternListener.onPatternProgress(new ArrayList<>(pattern));
				}
				break;
			case MotionEvent.ACTION_UP:
				// Hides the trailing line; the finished pattern stays drawn until clearPattern
				// runs.
				touchX = -1;
				touchY = -1;
				// A tap that hit no circle produces no onPatternDetected call.
				if (!pattern.isEmpty() && onPatternListener != null) {
					onPatternListener.onPatternDetected(PatternUtils.encodePattern(pattern));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				if (onPatternListener != null) {
					onPatternListener.onPatternCleared();
				}
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Wrong mode paints the selected circles and the connecting lines red; unselected circles
		// stay gray in both modes.
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.parseColor("#0288ce");
		float radius = cellSize() / 3;
		// Example: a 100 px radius gives lines about 16.7 px wide.
		paint.setStrokeWidth(radius / 6);
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(selected[r][c] ? color : Color.GRAY);
				canvas.drawCircle(centerX(c), centerY(r), radius, paint);
				if (selected[r][c]) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX(c), centerY(r), radius / 3, paint);
				}
			}
		}
		paint.setColor(color);
		// Joins consecutive cells in the order they were added, so the drawn path follows the
		// stroke.
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = pattern.get(i - 1);
			Cell to = pattern.get(i);
			canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()), centerX(to.getColumn()), centerY(to.getRow()), paint);
		}
		// Drawn only while a finger is down and at least one cell is selected.
		if (!pattern.isEmpty() && touchX >= 0) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
		}
	}
}
