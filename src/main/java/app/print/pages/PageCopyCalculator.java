/*
 * Turns print settings into a walk over zero-based page indexes for a document of known length,
 * and counts the sheets a job needs. load stores the settings. buildRanges turns the range mode
 * into inclusive page-number ranges clipped to the document. countTotal then drains the page
 * cursor once before reset rewinds it. nextRangePage, nextPage and reset share the cursor fields
 * rangeIndex, currentPage and visitedCount, so ranges must be built before any of them runs.
 */
package app.print.pages;

import android.os.RemoteException;

import cn.wps.moffice.service.base.print.PagesNum;
import cn.wps.moffice.service.base.print.PrintOrder;
import cn.wps.moffice.service.base.print.PrintOutPages;

import java.util.Vector;

import printsettings.Shading;

public class PageCopyCalculator {
    public Shading settings = null;
    public Vector<PageRange> ranges = null;
    public int currentPage = 0;
    public int rangeIndex = 0;
    public int totalPages = 0;
    public int visitedCount = 0;
    public int firstPage = 1;

    /**
     * Keeps a range only if its start lies inside the document, and clips its end to the last
     * page. With firstPage 1 and 10 pages, 8-15 becomes [8,10], while 12-15 is dropped since 12 -
     * 1 is past index 9.
     */
    public final void addRange(int start, int end, int pages) {
        if (end < start) {
            return;
        }
        int start1 = start - this.firstPage;
        if (start1 >= 0 && start1 <= pages - 1) {
            int end1 = end - this.firstPage;
            if (end1 > pages - 1) {
                end1 = (pages + this.firstPage) - 1;
            } else {
                end1 = end;
            }
            this.ranges.add(new PageRange(start, end1));
        }
    }

    /**
     * Counts the indexes nextPage yields below pages, then divides by pages per sheet, rounding
     * up. For example, 7 pages at 4 per sheet give 7 / 4 = 1, plus 1 for the remainder 3, so 2.
     * After a RemoteException the count reached so far stays.
     */
    public void countTotal(int pages) {
        try {
            PrintOutPages pagesMode = this.settings.getPagesMode();
            this.totalPages = 0;
            int page = nextPage(pagesMode);
            while (page >= 0) {
                if (page < pages) {
                    this.totalPages++;
                }
                page = nextPage(pagesMode);
            }
            int countPerSheet = pagesPerSheet(this.settings.getPagesPerSheet());
            // Several pages share one sheet unless each page is repeated.
            if (this.settings.getOrder() != PrintOrder.repeat && countPerSheet > 1) {
                int remainder = this.totalPages % countPerSheet;
                this.totalPages /= countPerSheet;
                if (remainder > 0) {
                    this.totalPages++;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        reset();
    }

    public final boolean buildRanges(int pages) throws RemoteException {
        this.ranges = new Vector<>();
        switch (this.settings.getRangeMode()) {
            default:
                this.ranges.add(new PageRange(this.firstPage + 0, (pages + this.firstPage) - 1));
                break;
            case wdPrintFormTo:
                addRange(this.firstPage + this.settings.getFromPage(), this.firstPage + this.settings.getToPage(), pages);
                break;
            case wdPrintRangeOfPages:
                // Parses a list such as "1,3-5"; the appended comma closes the last entry.
                String rangeText = this.settings.getPageRangeText() + ",";
                boolean isStart = true;
                int len = rangeText.length();
                int from = 0;
                int to = 0;
                int pos = 0;
                while (pos < len) {
                    char ch = rangeText.charAt(pos);
                    // Any character other than a digit or '-' closes an entry, so spaces also
                    // flush one. An empty entry has from 0, which addRange drops while firstPage
                    // is 1. Numbers in the text are used as page numbers, with no firstPage added.
                    if (ch < '0' || ch > '9') {
                        if (ch == '-') {
                            isStart = false;
                        } else {
                            if (isStart) {
                                addRange(from, from, pages);
                            } else {
                                addRange(from, to, pages);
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
        // Ranges keep text order and are neither sorted nor merged, so "5,1-2" walks 5, 1, 2.
        if (this.ranges.size() < 1) {
            return false;
        }
        this.rangeIndex = 0;
        this.currentPage = this.ranges.elementAt(0).start;
        return true;
    }

    /**
     * Returns the next page number across the ranges, or -1 once they are used up, and keeps
     * returning -1 after that. With [1,1] and [3,5] it yields 1, then sees 2 past the first end
     * and yields 3 with currentPage at 4, then 4, 5 and -1.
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

    /**
     * Every call counts in visitedCount, even one that hits the end. Modes other than all and even
     * pages act as odd, tested on the page number before firstPage is subtracted. With firstPage 1
     * and [1,5], odd mode yields 0, 2, 4 and then -1 - 1 = -2.
     */
    public int nextPage(PrintOutPages mode) {
        this.visitedCount++;
        int page = nextRangePage();
        if (mode == PrintOutPages.wdPrintAllPages) {
            return page - this.firstPage;
        }
        int parity;
        if (mode == PrintOutPages.wdPrintEvenPagesOnly) {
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

    public int pagesPerSheet(PagesNum settingPps) {
        switch (settingPps) {
            case num2:
                return 2;
            case num4:
                return 4;
            case num6:
                return 6;
            case num8:
                return 8;
            case num9:
                return 9;
            case num16:
                return 16;
            default:
                return 1;
        }
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    public int getVisitedCount() {
        return this.visitedCount;
    }

    public int getFirstPage() {
        return this.firstPage;
    }

    public boolean hasPages() {
        return this.totalPages > 0;
    }

    /**
     * Returns false when no range survives or a settings call fails. countTotal is then skipped
     * and totalPages keeps its earlier value.
     */
    public boolean load(Shading settings, int pages) {
        this.settings = settings;
        try {
            if (buildRanges(pages)) {
                countTotal(pages);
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
}
