/*
 * Holds an inclusive page span with value equality, used by the page calculators to list what gets
 * printed.
 */
package app.print.pages;

import cn.wps.base.assertion.Assert;

public class PageRange {
    public int end;
    public int start;

    public PageRange(PageRange range) {
        this(range.start, range.end);
    }

    public PageRange(int value) {
        this(value, value);
    }

    public PageRange() {
        this(0, 0);
    }

    /**
     * Only this constructor asserts start <= end; setRange and copyFrom set the fields unchecked.
     */
    public PageRange(int start, int end) {
        Assert.assertTrue(start + " <= " + end + " should be true!", start <= end);
        this.start = start;
        this.end = end;
    }

    /**
     * Gives end minus start, so the inclusive span [3,5] of three pages reports 2.
     */
    public int length() {
        return this.end - this.start;
    }

    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void copyFrom(PageRange range) {
        this.start = range.start;
        this.end = range.end;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PageRange)) {
            return false;
        }
        PageRange r = (PageRange) o;
        if (this.start == r.start && this.end == r.end) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Both fields feed the value, so equal ranges hash alike.
        return (this.start << 16) + this.end;
    }

    @Override
    public String toString() {
        return "[" + this.start + ", " + this.end + "]";
    }
}
