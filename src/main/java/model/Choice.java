/*
 * Option with an id, a label, an optional count and a selected flag that callers can change after
 * creation.
 */
package model;

public class Choice {
    public int id;
    public String label;
    public int count;

    public boolean selected;

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * With this constructor the count stays 0, and selected starts false with either constructor.
     */
    public Choice(int id, String label) {
        this.id = id;
        this.label = label;

    }

    public Choice(int id, int count, String label) {
        this.id = id;
        this.count = count;
        this.label = label;
    }
}
