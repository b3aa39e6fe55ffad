/*
 * Streams rendered bitmaps to a PsBitmapWriter. prepare opens the writer on the file path from the
 * settings and sets copies, each endPage hands the finished bitmap to it, and finish closes it
 * before the base cleanup runs.
 */
package app.print.pages;

import android.graphics.Canvas;
import android.os.RemoteException;

import app.contract.Shading;

public class DocumentPageRenderer extends BitmapPageRenderer {

	public PsBitmapWriter encoder;

	public DocumentPageRenderer(PageProvider source) {
		super(source);
	}

	@Override
	public void release() {
		finish();
		super.release();
	}

	@Override
	public boolean finish() {
		if (this.encoder != null) {
			this.encoder.close();
			this.encoder = null;
		}
		return super.finish();
	}

	@Override
	public boolean renderSinglePage() {
		int pageNumber = this.pager.nextPage();
		if (pageNumber < 0) {
			return false;
		}

		if (!this.source.hasPage(pageNumber)) {
			this.pager.advanceRange();
			return true;
		}

		// Unlike the base version, every page uses the oriented sheet's pixel size, with no swap
		// for landscape pages.
		Canvas canvas = createCanvas((int) pixelWidth, (int) pixelHeight);
		this.source.drawPage(canvas, pageNumber, this.scaleBuffer);

		endPage();
		this.source.pageDone();
		return true;
	}

	@Override
	public void endPage() {
		super.endPage();
		if (this.bitmap != null) {
			// The bitmap is passed with the page size in points rather than its pixel size.
			this.encoder.writeRawPage(this.bitmap, (int) pageWidth, (int) pageHeight, true);
		}
	}

	@Override
	public boolean prepare(Shading context) {
		String filePath;
		try {
			filePath = context.getFilePath();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
		this.encoder = new PsBitmapWriter();
		// A writer that fails to open is closed and dropped, so finish finds no encoder.
		if (!this.encoder.open(filePath)) {
			this.encoder.close();
			this.encoder = null;
			return false;
		}

		try {
			this.encoder.setCopies(context.getCopies(), context.isCollate());
		} catch (RemoteException e) {
			// A failure to read copies is only logged; the writer stays open and prepare still
			// succeeds.
			e.printStackTrace();
		}

		return true;
	}

}
