/*
 * Stores every print option in a public field behind the Shading.SettingsBase getters and setters,
 * with no checks. None of the shown bodies throws RemoteException despite the declarations. The
 * defaults ask for one collated copy of the whole document, all pages, one page per sheet,
 * left-to-right order, A4 paper and scale 1.
 */
package app.print.pages;

import android.os.RemoteException;

import cn.wps.base.Paper;
import cn.wps.moffice.service.base.print.PagesNum;
import cn.wps.moffice.service.base.print.PrintOrder;
import cn.wps.moffice.service.base.print.PrintOutPages;
import cn.wps.moffice.service.base.print.PrintOutRange;

import printsettings.Shading;

public class PrintSettings extends Shading.SettingsBase {
    public int copies = 1;
    /**
     * Zero-based offset: the page calculators add firstPage to fromPage and toPage, so 0 and 2
     * select pages 1 to 3 when firstPage is 1.
     */
    public int fromPage = 0;
    public boolean printSelection = false;
    /**
     * Not initialised, so it starts false, just as jobName starts null.
     */
    public boolean duplex;
    public String jobName;
    /**
     * Only num2 through num16 change the sheet count in PageCopyCalculator; any other value counts
     * as one page per sheet.
     */
    public PagesNum pagesPerSheet = PagesNum.num1;
    public int toPage = 0;

    /**
     * PageCopyCalculator skips the pages-per-sheet division only when this is PrintOrder.repeat.
     * The repeat flag below is separate and is not consulted there.
     */
    public PrintOrder order = PrintOrder.left2Right;

    public PrintOutPages pagesMode = PrintOutPages.wdPrintAllPages;
    public boolean collate = true;
    public float paperWidth = Paper.paper_A4.width;
    public float paperHeight = Paper.paper_A4.height;
    public float scale = 1.0f;
    /**
     * Starts null, and the calculators append a comma, giving "null,". Each of its letters closes
     * an empty entry that addRange drops while firstPage is 1. Range-of-pages mode then yields no
     * ranges and load returns false.
     */
    public String pageRangeText = null;
    public boolean repeat = false;
    /**
     * Kept apart from copies; setting one leaves the other unchanged.
     */
    public int copyCount = 1;
    /**
     * The calculators treat any mode besides from-to and range-of-pages as the whole document.
     */
    public PrintOutRange rangeMode = PrintOutRange.wdPrintAllDocument;

    public String outputPath = null;

    @Override
    public void setPagesMode(PrintOutPages pages) throws RemoteException {
        this.pagesMode = pages;
    }

    @Override
    public PrintOutPages getPagesMode() throws RemoteException {
        return this.pagesMode;
    }

    @Override
    public void setToPage(int page) throws RemoteException {
        this.toPage = page;
    }

    @Override
    public int getToPage() throws RemoteException {
        return this.toPage;
    }

    @Override
    public void setOrder(PrintOrder o) throws RemoteException {
        this.order = o;
    }

    @Override
    public PrintOrder getOrder() throws RemoteException {
        return this.order;
    }

    @Override
    public void setPagesPerSheet(PagesNum n) throws RemoteException {
        this.pagesPerSheet = n;
    }

    @Override
    public PagesNum getPagesPerSheet() throws RemoteException {
        return this.pagesPerSheet;
    }

    @Override
    public void setJobName(String name) throws RemoteException {
        this.jobName = name;
    }

    @Override
    public String getJobName() throws RemoteException {
        return this.jobName;
    }

    @Override
    public void setDuplex(boolean useDuplex) throws RemoteException {
        this.duplex = useDuplex;
    }

    @Override
    public boolean isDuplex() throws RemoteException {
        return this.duplex;
    }

    @Override
    public void setPrintSelection(boolean selection) throws RemoteException {
        this.printSelection = selection;
    }

    @Override
    public boolean isPrintSelection() throws RemoteException {
        return this.printSelection;
    }

    /**
     * Accepts any value; the calculators decide whether the resulting range is clipped or dropped.
     */
    @Override
    public void setFromPage(int page) throws RemoteException {
        this.fromPage = page;
    }

    @Override
    public int getFromPage() throws RemoteException {
        return this.fromPage;
    }

    @Override
    public void setCopies(int copies) throws RemoteException {
        this.copies = copies;
    }

    @Override
    public int getCopies() throws RemoteException {
        return this.copies;
    }

    @Override
    public void setCollate(boolean collate) throws RemoteException {
        this.collate = collate;
    }

    @Override
    public boolean isCollate() throws RemoteException {
        return this.collate;
    }

    @Override
    public void setPaperWidth(float width) throws RemoteException {
        this.paperWidth = width;
    }

    @Override
    public float getPaperWidth() throws RemoteException {
        return this.paperWidth;
    }

    @Override
    public void setPaperHeight(float height) throws RemoteException {
        this.paperHeight = height;
    }

    @Override
    public float getPaperHeight() throws RemoteException {
        return this.paperHeight;
    }

    @Override
    public void setScale(float scale) throws RemoteException {
        this.scale = scale;
    }

    @Override
    public float getScale() throws RemoteException {
        return this.scale;
    }

    @Override
    public void setOutputPath(String path) throws RemoteException {
        this.outputPath = path;
    }

    @Override
    public String getOutputPath() throws RemoteException {
        return this.outputPath;
    }

    /**
     * Unlike the other accessors, this pair declares no RemoteException.
     */
    @Override
    public void setPageRangeText(String text) {
        this.pageRangeText = text;
    }

    @Override
    public String getPageRangeText() {
        return this.pageRangeText;
    }

    @Override
    public void setRepeat(boolean valid) throws RemoteException {
        this.repeat = valid;
    }

    @Override
    public boolean isRepeat() throws RemoteException {
        return this.repeat;
    }

    @Override
    public void setCopyCount(int count) throws RemoteException {
        this.copyCount = count;
    }

    @Override
    public int getCopyCount() throws RemoteException {
        return this.copyCount;
    }

    @Override
    public void setRangeMode(PrintOutRange mode) throws RemoteException {
        this.rangeMode = mode;
    }

    @Override
    public PrintOutRange getRangeMode() throws RemoteException {
        return this.rangeMode;
    }
}
