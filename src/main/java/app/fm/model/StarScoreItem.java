package app.fm.model;

/**
 * One of the ten stars of a document score; a selected star is worth 10 points.
 */
public class StarScoreItem {
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
