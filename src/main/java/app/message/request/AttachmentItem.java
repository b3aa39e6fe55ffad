package app.message.request;

/**
 * An attachment row of the message form: file name, the second line and the size.
 */
public class AttachmentItem {
    public String name;
    public String date;
    public String size;

    public AttachmentItem(String name, String date, String size) {
        this.name = name;
        this.date = date;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getSize() {
        return size;
    }
}
