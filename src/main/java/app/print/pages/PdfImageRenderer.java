/*
 * Builds a PDF from page images. prepare opens a PDFFile at the settings' file path, each endPage
 * compresses the finished bitmap to a temporary JPEG and appends it as a page, and finish stamps
 * the document info and closes the file. A page that fails to save marks the run, so finish
 * reports false.
 */
package app.print.pages;

import android.graphics.Bitmap;
import android.os.RemoteException;

import app.contract.Shading;
import cn.wps.core.runtime.Platform;
import cn.wps.imagetopdf.PDFFile;
import cn.wps.imagetopdf.obj.PDFInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;

public class PdfImageRenderer extends BitmapPageRenderer {
	
	public String tempDir = Platform.getTempDirectory();
	
	public PDFFile pdfFile;
	
	private boolean pageFailed;
	
	/**
	 * Fills the document info with a fixed locale, author and producer, and the current time as
	 * both creation and modification date.
	 */
	public static void setPdfInfo(PDFFile pdfFile) {
		PDFInfo pdfInfo = pdfFile.getInfo();
		Locale locale = Locale.SIMPLIFIED_CHINESE;
		pdfInfo.setLocale(locale);
		pdfInfo.setAuthor("acme");
		pdfInfo.setProducer("Acme Suite");
		pdfInfo.setCreationDate(new Date());
		pdfInfo.setModData(new Date());
	}
	
	public PdfImageRenderer(PageProvider source) {
		super(source);
	}
	
	@Override
	public void release() {
		if (this.pdfFile != null) {
			try {
				this.pdfFile.close();
				this.pdfFile = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.release();
	}
	
	@Override
	public boolean finish() {
		if (this.pdfFile != null) {
			setPdfInfo(this.pdfFile);
			try {
				this.pdfFile.close();
				this.pdfFile = null;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		// A failed page makes the whole run report failure even though the file was closed
		// normally.
		return super.finish() && !this.pageFailed;
	}
	
	@Override
	public void endPage() {
		super.endPage();
		if (this.bitmap != null) {
			try {
				// Each page gets its own uniquely named JPEG at quality 85 in the temp directory,
				// and the PDF refers to it by absolute path.
				File file = File.createTempFile("bitmap_", ".jpg", new File(tempDir));
				OutputStream fos = new FileOutputStream(file);
				this.bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
				fos.close();
				this.pdfFile.getPages().addPage(file.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
				this.pageFailed = true;
			}
		}
	}

	@Override
	public boolean prepare(Shading context) {
		// Clears the failure flag left by any earlier run.
		this.pageFailed = false;
		try {
			configureLayout(context.getPagesNum());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		this.source.setup(context);
		
		try {
			// The path comes from the settings stored by setup, not from the passed context, so
			// setup must have assigned them first.
			this.pdfFile = new PDFFile(this.settings.getFilePath());
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

}
