/*
 * Walks the pages the print settings select without knowing the document length, yielding
 * zero-based indexes until the caller stops. load caches the page and range modes, builds
 * inclusive page-number ranges, totals them in pageCount and rewinds the cursor. nextPage,
 * nextRangePage, advanceRange and hasMorePagesBelow then share and move rangeIndex, currentPage
 * and visitedCount.
 */
package app.print.pages;

import android.os.RemoteException;

import cn.wps.base.assertion.KSAssert;
import cn.wps.moffice.service.base.print.PrintOutPages;
import cn.wps.moffice.service.base.print.PrintOutRange;

import java.util.Vector;

import printsettings.Shading;

public class PageRangeSelector {
    public static final int MAX_PAGE_NUMBER = 999999999;
    public Shading settings = null;
    public Vector<PageRange> ranges = null;
    public int currentPage = 0;
    public int rangeIndex = 0;
    public int pageCount = 0;
    public int visitedCount = 0;
    public int firstPage = 1;
    public PrintOutPages pagesMode;
    public PrintOutRange rangeMode;

    public static boolean isFromToRange(Shading setting) {
        try {
            return setting.getRangeMode() == PrintOutRange.wdPrintFormTo;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Drops reversed ranges and ones ending before firstPage, and lifts a low start to firstPage,
     * with no upper limit. With firstPage 1, 0-3 becomes [1,3] and a lone 0 is dropped.
     */
    public final void addRange(int start, int end) {
        if (end < start) {
            return;
        }
        if (end < firstPage) {
            return;
        }
        if (start < firstPage) {
            start = firstPage;
        }
        ranges.add(new PageRange(start, end));
    }

    /**
     * Sums inclusive lengths, so [1,1] and [3,5] give 4; whole-document mode leaves pageCount at
     * 0. It reads the range mode from settings, not from the cached field.
     */
    public void countPages() {
        pageCount = 0;
        try {
            if (this.settings.getRangeMode() != PrintOutRange.wdPrintAllDocument) {
                for (int i = 0; i < this.ranges.size(); i++) {
                    PageRange range = this.ranges.elementAt(i);
                    this.pageCount += (range.end - range.start) + 1;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        reset();
    }

    public final boolean buildRanges() throws RemoteException {
        int from;
        int to;
        this.ranges = new Vector<>();
        switch (settings.getRangeMode()) {
            default:
                // Whole-document and unlisted modes get one range up to MAX_PAGE_NUMBER, so the
                // walk runs until the caller stops.
                this.ranges.add(new PageRange(this.firstPage + 0, MAX_PAGE_NUMBER));
                break;
            case wdPrintFormTo:
                from = this.settings.getFromPage() + this.firstPage;
                to = this.settings.getToPage() + this.firstPage;
                KSAssert.assertEquals(from, Math.min(from, to));
                addRange(from, to);
                break;
            case wdPrintRangeOfPages:
                // Parses a list such as "1,3-5"; the appended comma closes the last entry.
                String rangeText = this.settings.getPageRangeText() + ",";
                boolean isStart = true;
                int len = rangeText.length();
                from = 0;
                to = 0;
                int pos = 0;
                while (pos < len) {
                    char ch = rangeText.charAt(pos);
                    // Any character other than a digit or '-' closes an entry, so spaces flush one
                    // too. An empty entry has from 0 and is dropped while firstPage is 1.
                    if (ch < '0' || ch > '9') {
                        if (ch == '-') {
                            isStart = false;
                        } else {
                            if (isStart) {
                                addRange(from, from);
                            } else {
                                addRange(from, to);
                            }
                            isStart = true;
                            to = 0;
                            from = 0;
                        }
                    } else if (isStart) {
                        from = (from * 10) + (ch - 48);
                    } else {
                        to = (to * 10) + (ch - 48);
                    }
                    pos++;
                }
                break;
        }
        if (this.ranges.size() < 1) {
            return false;
        }
        this.rangeIndex = 0;
        this.currentPage = this.ranges.elementAt(0).start;
        return true;
    }

    /**
     * min starts at 0, and addRange and the default range start every range at firstPage or above,
     * so with firstPage 1 this gives 0 - 1 = -1.
     */
    public int minPageOffset() {
        int min = 0;
        for (int i = 0; i < this.ranges.size(); i++) {
            int page = this.ranges.elementAt(i).start;
            if (page < min) {
                min = page;
            }
        }
        return min - this.firstPage;
    }

    /**
     * Uses the pagesMode cached by load. Each call counts in visitedCount. Filter modes other than
     * all and even act as odd, tested on the page number before firstPage is subtracted.
     */
    public int nextPage() {
        this.visitedCount++;
        int page = nextRangePage();
        if (this.pagesMode == PrintOutPages.wdPrintAllPages) {
            return page - this.firstPage;
        }
        int parity;
        if (this.pagesMode == PrintOutPages.wdPrintEvenPagesOnly) {
            parity = 0;
        } else {
            parity = 1;
        }
        // Skips pages that do not match the odd/even filter.
        while (page >= 0 && page % 2 != parity) {
            page = nextRangePage();
        }
        return page - this.firstPage;
    }

    /**
     * Moves to the next range once currentPage passes the current end, and returns -1 when all are
     * used. For example, [1,1] and [3,5] give 1, 3, 4, 5, -1.
     */
    public final int nextRangePage() {
        if (this.rangeIndex >= this.ranges.size()) {
            return -1;
        }
        if (this.currentPage > this.ranges.elementAt(this.rangeIndex).end) {
            this.rangeIndex++;
            if (this.rangeIndex >= this.ranges.size()) {
                return -1;
            }
            int page = this.ranges.elementAt(this.rangeIndex).start;
            this.currentPage = page + 1;
            return page;
        }
        int i = this.currentPage;
        this.currentPage = i + 1;
        return i;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public int getVisitedCount() {
        return this.visitedCount;
    }

    public int getFirstPage() {
        return this.firstPage;
    }

    /**
     * Looks ahead by consuming the shared cursor and visitedCount, so a caller wanting the full
     * walk again calls reset afterwards. With [3,5], firstPage 1 and all pages, page 3 meets index
     * 2 first and returns true. Page 1 sees 2, 3, 4, then the end, and returns false.
     */
    public boolean hasMorePagesBelow(int page) {
        if (this.rangeMode == PrintOutRange.wdPrintFormTo) {
            return true;
        }
        if (this.rangeMode == PrintOutRange.wdPrintAllDocument && page > 1) {
            return true;
        }
        int next;
        do {
            next = nextPage();
            if (next < 0) {
                return false;
            }
        } while (next >= page);
        return true;
    }

    /**
     * The modes are read once here, so later changes to settings reach nextPage and
     * hasMorePagesBelow only after another load.
     */
    public boolean load(Shading settings) {
        this.settings = settings;
        this.visitedCount = 0;
        try {
            this.pagesMode = settings.getPagesMode();
            this.rangeMode = this.settings.getRangeMode();
            if (buildRanges()) {
                countPages();
                return true;
            }
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void reset() {
        if (this.ranges.size() < 1) {
            return;
        }
        this.rangeIndex = 0;
        this.currentPage = this.ranges.elementAt(0).start;
        this.visitedCount = 0;
    }

    /**
     * Past the last range currentPage is left as it was, but nextRangePage then returns -1.
     */
    public void advanceRange() {
        this.rangeIndex++;
        if (this.rangeIndex < this.ranges.size()) {
            this.currentPage = this.ranges.elementAt(this.rangeIndex).start;
        }
    }
}
