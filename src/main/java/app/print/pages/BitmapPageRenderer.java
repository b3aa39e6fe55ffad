/*
 * Renders each page into one reusable RGB_565 bitmap. createCanvas allocates or reuses it, fills
 * it white and saves the canvas state, and endPage restores that state so subclasses can read the
 * finished bitmap. Both finish and release recycle the bitmap before the base class closes the
 * source.
 */
package app.print.pages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class BitmapPageRenderer extends PageRenderer {

	public Bitmap bitmap;
	public int bitmapWidth = 0;
	public int bitmapHeight = 0;
	public Canvas canvas;
	
	public BitmapPageRenderer(PageProvider source) {
		super(source);
	}
	
	@Override
	public Canvas createCanvas(int width, int height) {
		// The bitmap is reused only when it is live and exactly the requested size; otherwise the
		// old one is recycled before a new one is allocated.
		if (this.bitmap == null || this.bitmap.isRecycled() || this.bitmapWidth != width || this.bitmapHeight != height) {
			if (this.bitmap != null && !this.bitmap.isRecycled()) {
				this.bitmap.recycle();
			}
			// On OutOfMemoryError both sides shrink by 20% and allocation retries, so 1000 by 1400
			// becomes 800 by 1120, and the stored size may be smaller than requested.
			while (true) {
				try {
					this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					break;
				} catch (OutOfMemoryError e) {
					width = (int) (width * 0.8f);
					height = (int) (height * 0.8f);
				}
			}
		}
		this.bitmapWidth = width;
		this.bitmapHeight = height;
		this.canvas = new Canvas(this.bitmap);
		this.canvas.drawColor(Color.WHITE);
		this.canvas.save();
		return this.canvas;
	}
	
	@Override
	public void endPage() {
		this.canvas.restore();
	}
	
	public void recycleBitmap() {
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
		// Zeroed sizes make the next createCanvas allocate again.
		this.bitmapWidth = 0;
		this.bitmapHeight = 0;
		this.canvas = null;
	}
	
	@Override
	public void release() {
		this.recycleBitmap();
		super.release();
	}
	
	@Override
	public boolean finish() {
		this.recycleBitmap();
		return super.finish();
	}

}
