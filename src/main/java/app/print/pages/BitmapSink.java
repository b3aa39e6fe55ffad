/*
 * Forwards bitmap output to a Borders delegate and records whether open succeeded, so a write
 * before a successful open or after close returns false, and close then does nothing.
 */
package app.print.pages;

import android.graphics.Bitmap;

public class BitmapSink implements BitmapOutput {
	public Borders delegate;
	public boolean isOpen = false;

	public BitmapSink() {
		this.delegate = new Borders();
		this.isOpen = false;
	}

	@Override
	public void close() {
		if (!this.isOpen) {
			return;
		}
		this.delegate.close();
		this.isOpen = false;
	}

	@Override
	public boolean writeBitmap(Bitmap bitmap, int duplex, int version, boolean flipY) {
		if (!this.isOpen) {
			return false;
		}
		return this.delegate.writeBitmap(bitmap, duplex, version, flipY);
	}

	@Override
	public boolean open(String path) {
		this.isOpen = this.delegate.open(path);
		return this.isOpen;
	}

	@Override
	public void destroy() {
		this.delegate = null;
	}

}
