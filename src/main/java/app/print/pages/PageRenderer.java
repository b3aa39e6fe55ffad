/*
 * Drives the print loop. setup reads the settings from a Shading, orients the page and derives
 * pixel and cell sizes, then prepare lets subclasses open their output. renderNext is called
 * repeatedly and draws either one page per canvas or several pages into grid cells; pages are
 * picked by the PageRangeSelector and drawn by the PageProvider, and it returns false once the
 * range is used up. Subclasses supply createCanvas and endPage, which bracket every sheet, and
 * finish closes the source after the loop.
 */
package app.print.pages;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.RemoteException;

import app.contract.Shading;
import cn.wps.base.io.MetricUtility;
import cn.wps.graphics.SizeF;
import cn.wps.moffice.service.base.print.PagesNum;
import cn.wps.moffice.service.base.print.PrintOrder;
import cn.wps.moffice.service.base.print.PrintOutPages;
import cn.wps.moffice.service.base.print.PrintOutRange;

public class PageRenderer {
	
	public PageProvider source;
	public PageRangeSelector pager;
	public PrintOutPages outputPages;
	public PrintOrder order;
	public boolean drawGrid;
	
	public int rows;
	public int columns;
	public boolean sideBySide;
	public float cellWidth;
	public float cellHeight;
	public int pagesPerSheet;

	public float pixelWidth;
	public float pixelHeight;
	public float pageWidth;
	public float pageHeight;
	
	public int copies = 1;
	
	/** 当前操作的页码 **/
	public int pageNumber;
	
	/** 打印整篇文档的比例 **/
	public float[] scaleBuffer;
	
	public boolean allDocument;
	
	public Shading settings;

	public PageRenderer(PageProvider source) {
		super();
		this.source = source;
		this.pager = new PageRangeSelector();
	}

	public boolean prepare(Shading context) {
		return true;
	}
	
	public void finishDocument() {
		
	}

	public Canvas createCanvas(int width, int height) {
		return null;
	}

	public void endPage() {

	}
	
	public void onFinished() {
		
	}

	/**
	 * Headroom the heap can still grow into: the maximum heap minus what is already reserved.
	 */
	public static long freeMemory() {
		return Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
	}

	/**
	 * Picks a resolution from free megabytes: above 38 gives 300, 1 to 37 gives seven per megabyte
	 * (20 MB gives 140), and no headroom gives 72.
	 */
	public static int computeResolution() {
		int freeMB = (int) (freeMemory() / (1024 * 1024));
		if (freeMB > 38) {
			return 300;
		} else if (freeMB > 0 && 38 > freeMB) {
			return freeMB * 7;
		} else {
			return 72;
		}
	}

	/**
	 * Two-, six- and eight-up layouts need a landscape sheet, and four-, nine- and sixteen-up need
	 * a portrait one; any other layout keeps the page as it is.
	 */
	public void orientToLayout(PagesNum layout) {
		if (layout == PagesNum.num2 || layout == PagesNum.num6 || layout == PagesNum.num8) {
			if (this.pageWidth < this.pageHeight) {
				swapDimensions();
			}
		} else if (layout == PagesNum.num4 || layout == PagesNum.num9 || layout == PagesNum.num16) {
			if (this.pageWidth > this.pageHeight) {
				swapDimensions();
			}
		}
	}
	
	public boolean drawOverlay(Canvas canvas, float width, float height) {
		drawGrid(canvas, width, height);
		return true;
	}
	
	public void release() {
		if (this.source != null) {
			this.source.close();
		}
	}
	
	public boolean finish() {
		if (this.source != null) {
			this.source.close();
		}
		return true;
	}
	
	public void drawGrid(Canvas canvas, float width, float height) {
		if (!this.drawGrid) {
			return;
		}
		// A 1 by 1 layout has no inner borders to draw.
		if (this.columns < 2 && this.rows < 2) {
			return;
		}
		Paint paint = new Paint();
		paint.setColor(0xFF222222);
		paint.setStrokeWidth(1);
		float x;
		float y;
		// Lines fall at equal fractions; three columns on a 900-pixel sheet give verticals at 300
		// and 600.
		for (int i = 1; i < this.columns; ++i) {
			x = width / this.columns * i;
			canvas.drawLine(x, 0, x, height, paint);
		}
		for (int j = 1; j < this.rows; ++j) {
			y = height / this.rows * j;
			canvas.drawLine(0, y, width, y, paint);
		}
	}
	
	public PageProvider getSource() {
		return this.source;
	}
	
	public int getPageCount() {
		return this.pager.getPageCount();
	}

	/**
	 * For a whole-document print this is the first slot of the buffer handed to drawPage;
	 * otherwise it is visited pages over total pages, so 3 of 12 gives 0.25.
	 */
	public float getScale() {
		if (allDocument) {
			return scaleBuffer[0];
		} else {
			float pageCount = this.pager.getPageCount();
			int visitCount = this.pager.getVisitedCount();
			return visitCount / pageCount;
		}
	}

	public boolean renderNext() {
		try {
			// A one-up layout goes through renderSinglePage; any other layout packs pages through
			// renderSheet.
			if (this.settings.getPagesNum() == PagesNum.num1) {
				return this.renderSinglePage();
			} else {
				return this.renderSheet();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// A remote failure ends the loop as if no pages remained.
		return false;
	}

	public boolean setup(Shading context) {
		// A range that cannot be loaded aborts before any settings are stored.
		if (!pager.load(context)) {
			return false;
		}
		this.settings = context;
		// A remote failure here skips the remaining reads, but the source is still set up and
		// prepare still runs.
		try {
			drawGrid = context.isDrawGrid();
			outputPages = context.getOutputPages();
			float pageWidth = context.getPageWidth();
			float pageHeight = context.getPageHeight();
			this.pageWidth = pageWidth;
			this.pageHeight = pageHeight;
			order = context.getOrder();
			pageNumber = context.getPageNumber();
			copies = context.getCopies();

			PrintOutRange range = context.getPrintRange();
			// Only a whole-document range gets a scale buffer; otherwise getScale relies on the
			// visit count.
			allDocument = (range == PrintOutRange.wdPrintAllDocument);
			if (allDocument) {
				scaleBuffer = new float[1];
			}
			
			// Orientation must be fixed before the pixel sizes are taken, and those must exist
			// before configureLayout divides them into cells.
			orientToLayout(context.getPagesNum());
			
			this.pixelWidth = (int) MetricUtility.points2Pixels(this.pageWidth, 96);
			this.pixelHeight = (int) MetricUtility.points2Pixels(this.pageHeight, 96);
			
			configureLayout(context.getPagesNum());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		source.setup(this.settings);
		return this.prepare(context);
	}
	
	public boolean printWithProgress(Shading context, ProgressMonitor monitor) {
		int startProgress = 0;
		if (monitor != null) {
			startProgress = monitor.getProgress() + 1;
			monitor.setProgress(startProgress);
		}

		if (!setup(context)) {
			return false;
		}

		// Progress starts one step past the monitor's value and maps the render fraction onto the
		// span up to 98. A monitor at 9 gives a start of 10 and a range of 88, so a fraction of
		// 0.5 reports 54.
		int range = 98 - startProgress;
		while (renderNext()) {
			if (monitor != null) {
				// Cancelling stops rendering, but finish still runs and true is still returned.
				if (monitor.isCanceled()) {
					break;
				}
				float scale = this.getScale();
				int progress = (int) (startProgress + scale * range);
				monitor.setProgress(progress);
			}
		}

		finish();
		return true;
	}

	/**
	 * Cells split the pixel sheet evenly; six-up on a 1123 by 794 sheet gives cells of about 374
	 * by 397.
	 */
	public void configureLayout(PagesNum layout) {
		columns = 1;
		rows = 1;
		sideBySide = false;
		switch (layout) {
		case num2:
			columns = 2;
			rows = 1;
			cellHeight = pixelHeight;
			cellWidth = pixelWidth / 2;
			pagesPerSheet = 2;
			sideBySide = true;
			break;
		case num4:
			columns = 2;
			rows = 2;
			cellHeight = pixelHeight / 2;
			cellWidth = pixelWidth / 2;
			pagesPerSheet = 4;
			break;
		case num6:
			columns = 3;
			rows = 2;
			cellHeight = pixelHeight / 2;
			cellWidth = pixelWidth / 3;
			pagesPerSheet = 6;
			sideBySide = true;
			break;
		case num8:
			columns = 4;
			rows = 2;
			cellHeight = pixelHeight / 2;
			cellWidth = pixelWidth / 4;
			pagesPerSheet = 8;
			sideBySide = true;
			break;
		case num9:
			columns = 3;
			rows = 3;
			cellHeight = pixelHeight / 3;
			cellWidth = pixelWidth / 3;
			pagesPerSheet = 9;
			break;
		case num16:
			columns = 4;
			rows = 4;
			cellHeight = pixelHeight / 4;
			cellWidth = pixelWidth / 4;
			pagesPerSheet = 16;
			break;
		// Any other layout, one-up included, keeps a 1 by 1 grid and leaves the cell size as it
		// was.
		default:
			pagesPerSheet = 1;
		}
	}

	public boolean isSinglePage() {
		return pagesPerSheet == 1;
	}

	public boolean renderSinglePage() {
		int pageNumber = this.pager.nextPage();
		if (pageNumber < 0) {
			return false;
		}
		// A page missing from the source moves the range on and returns true, so the loop keeps
		// going.
		if (!source.hasPage(pageNumber)) {
			this.pager.advanceRange();
			return true;
		}
		SizeF pageSize = source.pageSize(pageNumber);
		// A landscape source page swaps the canvas sides, so it is drawn on a sheet of matching
		// orientation.
		boolean landscape = (pageSize.width > pageSize.height);
		Canvas canvas = createCanvas((int) (landscape ? pixelHeight : pixelWidth), (int) (landscape ? pixelWidth : pixelHeight));
		source.drawPage(canvas, pageNumber, this.scaleBuffer);
		endPage();
		source.pageDone();
		return true;
	}

	/**
	 * Fills every cell of one sheet with the same page. Each copy is moved to its cell origin and
	 * clipped to the cell size so it cannot spill into its neighbours.
	 */
	public boolean renderRepeat(int copies) {
		int pageNumber = this.pager.nextPage();
		if (pageNumber < 0) {
			return false;
		}
		if (!source.hasPage(pageNumber)) {
			this.pager.advanceRange();
			return true;
		}
		Canvas canvas = createCanvas((int) pixelWidth, (int) pixelHeight);
		RectF clipRect = new RectF(0, 0, cellWidth, cellHeight);
		for (int i = 0; i < copies; ++i) {
			PointF offset = cellOrigin(pixelWidth, pixelHeight, columns, rows, i);
			canvas.save();
			canvas.translate(offset.x, offset.y);
			canvas.clipRect(clipRect);
			source.drawPage(canvas, pageNumber, this.scaleBuffer);
			canvas.restore();
		}
		drawOverlay(canvas, pixelWidth, pixelHeight);
		endPage();
		source.pageDone();
		return true;
	}

	/**
	 * Maps a cell index to its top-left corner. Left-to-right order fills rows first and any other
	 * order fills columns first; with 3 columns and 2 rows, index 4 is column 1, row 1 in the
	 * first case and column 2, row 0 in the second.
	 */
	public PointF cellOrigin(float totalWidth, float totalHeight, int columns, int rows, int index) {
		float cellWidth = totalWidth / columns;
		float cellHeight = totalHeight / rows;
		if (order == PrintOrder.left2Right) {
			int col = index % columns;
			int row = index / columns;
			return new PointF(col * cellWidth, row * cellHeight);
		} else {
			int col = index / rows;
			int row = index % rows;
			return new PointF(col * cellWidth, row * cellHeight);
		}
	}

	/**
	 * 打印所有页面
	 */
	public boolean printAll() {
		while (renderNext()) {
		}
		finish();
		return true;
	}

	/**
	 * 打印过程可以取消
	 */
	public boolean printCancellable(ProgressMonitor monitor) {
		while (renderNext()) {
			// Rendering goes on until no pages remain or a non-null monitor reports cancellation.
			if (monitor == null || !monitor.isCanceled()) {
				continue;
			}
			break;
		}
		finish();
		return true;
	}

	public boolean renderSheet() {
		// The repeat order draws one page into every cell instead of taking distinct pages.
		if (order == PrintOrder.repeat) {
			return renderRepeat(pagesPerSheet);
		}
		float width = (float) pixelWidth;
		float height = (float) pixelHeight;
		int localPagesPerSheet = pagesPerSheet;
		Canvas canvas = null;
		RectF clipRect = new RectF(0, 0, cellWidth, cellHeight);
		int i = 0;
		while (i < localPagesPerSheet) {
			int pageNumber = this.pager.nextPage();
			if (pageNumber < 0) {
				break;
			}

			// Pages the source lacks are skipped by advancing the range until a present page or
			// the end is reached.
			while (!source.hasPage(pageNumber)) {
				this.pager.advanceRange();
				if ((pageNumber = this.pager.nextPage()) < 0) {
					break;
				}
			}
			if (pageNumber < 0) {
				break;
			}
			// The canvas is created only once a drawable page exists, so an exhausted range
			// produces no blank sheet.
			if (canvas == null) {
				canvas = createCanvas((int) width, (int) height);
			}
			PointF offset = cellOrigin(width, height, columns, rows, i);
			canvas.save();
			canvas.translate(offset.x, offset.y);
			canvas.clipRect(clipRect);
			source.drawPage(canvas, pageNumber, scaleBuffer);
			source.pageDone();
			canvas.restore();
			++i;
		}
		// A partly filled sheet is still finished. The result is true only for a full sheet, so a
		// short last sheet ends the render loop.
		if (i > 0) {
			drawOverlay(canvas, width, height);
			endPage();
		}
		return i == localPagesPerSheet;
	}

	/**
	 * Only the point sizes swap; pixel and cell sizes must be derived afterwards.
	 */
	public void swapDimensions() {
		float temp = this.pageWidth;
		this.pageWidth = this.pageHeight;
		this.pageHeight = temp;
	}
}
