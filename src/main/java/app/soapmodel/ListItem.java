/*
 * A mutable holder for a label, a detail text and a count, filled through setters after the
 * no-argument constructor; until they are set, label and detail are null and count is 0.
 */
package app.soapmodel;

public class ListItem {
    public String label;
    public String detail;
    public int count;

    public ListItem () {}

    public String getDetail() {
        return detail;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
