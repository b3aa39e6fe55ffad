/*
 * Saves each finished page bitmap as a PNG, either in a chosen writable directory or as a temp
 * file, and collects the absolute paths in output order. finishDocument repeats that list once for
 * each extra copy, and prepare resets the list and counter for a new run.
 */
package app.print.pages;

import android.graphics.Bitmap;
import android.os.RemoteException;

import app.contract.Shading;
import cn.wps.core.runtime.Platform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PngPageRenderer extends BitmapPageRenderer {
	
	public static final String PNG_EXTENSION = ".png";
	public int pageCounter = 0;
	public String outputDir;
	public List<String> filePaths;

	public List<String> getFilePaths() {
		return this.filePaths;
	}

	public PngPageRenderer(PageProvider source) {
		super(source);
	}
	
	public final void writePng(Bitmap bmp) {
		if (this.filePaths == null) {
			this.filePaths = new ArrayList<String>();
		}
		File pngFile = null;
		// Without an output directory the platform creates a temp file; otherwise the names run
		// page_0_.png, page_1_.png and so on.
		if (this.outputDir == null) {
			pngFile = Platform.createTempFile("page_" + pageCounter + "_", PNG_EXTENSION);
		} else {
			pngFile = new File(this.outputDir + "page_" + pageCounter + "_" + PNG_EXTENSION);
		}
		// The counter advances even when writing fails, so names stay unique.
		++pageCounter;
		FileOutputStream out;
		try {
			out = new FileOutputStream(pngFile);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// The bitmap is recycled after a successful write, so the next createCanvas allocates
			// a fresh one instead of reusing it.
			bmp.recycle();
			// Only pages written without error are listed.
			this.filePaths.add(pngFile.getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void endPage() {
		super.endPage();
		if (this.bitmap != null) {
			this.writePng(this.bitmap);
		}
	}
	
	@Override
	public void finishDocument() {
		// Copies repeat the whole list, so three pages with copies of 2 give six paths in the
		// order 1, 2, 3, 1, 2, 3.
		if (this.filePaths != null && this.filePaths.size() >= 1 && this.copies > 1) {
			List<String> list = new ArrayList<String>();
			// A snapshot is needed because filePaths grows during the loop, and appending it
			// directly would double it each pass.
			list.addAll(this.filePaths);
			for (int i = 1; i < this.copies; i++) {
				this.filePaths.addAll(list);
			}
		}
	}

	@Override
	public boolean prepare(Shading context) {
		this.filePaths = null;
		this.pageCounter = 0;
		try {
			if (context.isOutputToDirectory()) {
				File dir = new File(context.getFilePath());
				if (dir.isDirectory() && dir.canWrite()) {
					this.outputDir = dir.getAbsolutePath();
					// The trailing separator lets file names be appended straight onto the
					// directory path.
					if (!this.outputDir.endsWith(File.separator)) {
						this.outputDir += File.separator;
					}
				}
			} else {
				this.outputDir = null;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return true;
	}

}
