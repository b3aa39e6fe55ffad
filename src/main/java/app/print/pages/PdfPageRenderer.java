/*
 * Draws pages into an Android PrintedPdfDocument, where createCanvas starts a new PDF page and
 * endPage finishes it, so each sheet becomes one PDF page. Built with a Context, the renderer
 * creates the document in prepare with an ISO A-series medium, and finish writes it to the
 * settings' file path and closes it. Built with a supplied document, context stays null and the
 * document is left open for the caller.
 */
package app.print.pages;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.os.RemoteException;
import android.print.PrintAttributes;
import android.print.PrintAttributes.Margins;
import android.print.PrintAttributes.MediaSize;
import android.print.pdf.PrintedPdfDocument;

import app.contract.Shading;
import cn.wps.base.io.MetricUtility;

import java.io.FileOutputStream;
import java.io.IOException;

public class PdfPageRenderer extends PageRenderer {
	
	public PrintedPdfDocument pdfDocument;
	/**
	 * Zero-based number for the next page; it advances each time a page starts.
	 */
	public int pageIndex = 0;
	public Page page;
	
	public Context context;
	
	private boolean writeFailed = false;
	
	@Override
	public Canvas createCanvas(int width, int height) {
		// Each call starts a new page, so endPage must run before the next call because the
		// document allows only one open page.
		PageInfo pageInfo = new PageInfo.Builder(width, height, pageIndex++).create();
		page = pdfDocument.startPage(pageInfo);
		return page.getCanvas();
	}
	
	public PdfPageRenderer(PageProvider source, Context context) {
		super(source);
		this.context = context;
	}
	
	public PdfPageRenderer(PageProvider source, PrintedPdfDocument pdfDoc) {
		super(source);
		this.pdfDocument = pdfDoc;
	}
	
	/**
	 * The comparison is strict: a medium fits only if both of its sides are smaller than the
	 * page's.
	 */
	public static boolean fitsMedia(MediaSize mediaSize, float widthMils, float heightMils) {
		return (mediaSize.getWidthMils() < widthMils && mediaSize.getHeightMils() < heightMils);
	}

	/**
	 * Converts the page size to mils (thousandths of an inch, so 8.5 inches is 8500) and walks
	 * from A0 down to A10. It returns the first medium smaller than the page on both sides, and
	 * falls back to A4 when none is.
	 */
	public static MediaSize findMediaSize(float pageWidth, float pageHeight) {
		float widthMils = MetricUtility.Points2Inches(pageWidth) * 1000f;
		float heightMils = MetricUtility.Points2Inches(pageHeight) * 1000f;
		MediaSize[] sizes = new MediaSize[] { MediaSize.ISO_A0, MediaSize.ISO_A1, MediaSize.ISO_A2, MediaSize.ISO_A3, MediaSize.ISO_A4, MediaSize.ISO_A5, MediaSize.ISO_A6, MediaSize.ISO_A7, MediaSize.ISO_A8, MediaSize.ISO_A9, MediaSize.ISO_A10 };
		int index = 0;
		while (index < sizes.length) {
			if (fitsMedia(sizes[index], widthMils, heightMils)) {
				return sizes[index];
			}
			++index;
		}
		return MediaSize.ISO_A4;
	}

	public PrintedPdfDocument createDocument(Shading settings, Context context) {
		PrintAttributes attributes = null;
		try {
			// Colour mode follows the settings and margins are zero. A remote failure returns
			// null, which prepare reports as failure.
			attributes = new PrintAttributes.Builder().setColorMode(settings.isColorMode() ? PrintAttributes.COLOR_MODE_COLOR : PrintAttributes.COLOR_MODE_MONOCHROME).setMediaSize(findMediaSize(settings.getPageWidth(), settings.getPageHeight())).setMinMargins(Margins.NO_MARGINS).build();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
		PrintedPdfDocument pdfDoc = new PrintedPdfDocument(context, attributes);
		return pdfDoc;
	}

	public PrintedPdfDocument getDocument() {
		return this.pdfDocument;
	}

	public void writeToFile() {
		// If the path cannot be read, the flag is set so finish returns false, and nothing is
		// written.
		writeFailed = false;
		try {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(settings.getFilePath());
			} catch (RemoteException e) {
				e.printStackTrace();
				writeFailed = true;
			}
			if (fos != null && this.pdfDocument != null) {
				this.pdfDocument.writeTo(fos);
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void release() {
		// Only a document created from a Context is closed here; a supplied one belongs to the
		// caller.
		if (context != null && this.pdfDocument != null) {
			this.pdfDocument.close();
			this.pdfDocument = null;
		}
		super.release();
	}
	
	@Override
	public boolean finish() {
		if (context != null) {
			if (pdfDocument != null) {
				// The contents are written before closing, because a closed document can no longer
				// be written.
				this.writeToFile();
				this.pdfDocument.close();
				this.pdfDocument = null;
			}
		}
		return super.finish() && !writeFailed;
	}
	
	@Override
	public void endPage() {
		// The null check makes a second endPage for the same page harmless.
		if (this.page != null) {
			this.pdfDocument.finishPage(this.page);
			this.page = null;
		}
	}
	
	@Override
	public boolean prepare(Shading context) {
		if (this.pdfDocument == null) {
			this.pdfDocument = createDocument(context, this.context);
		}

		if (this.pdfDocument == null) {
			return false;
		}

		return true;
	}

}
