/*
 * Holds one work entry: id, title, progress, creator and end date, all filled by the constructor.
 * The fields are public, and getId is the only accessor.
 */
package fragment;

/**
 * A row of the assigned-work list (GetWorkList items).
 */
public class WorkItem {
    public int id;
    public String title;
    public int progress;
    public String creator;
    public String endDate;

    public WorkItem(int id, String title, int progress, String creator, String endDate) {
        this.id = id;
        this.title = title;
        this.progress = progress;
        this.creator = creator;
        this.endDate = endDate;
    }

    public int getId() {
        return id;
    }
}
