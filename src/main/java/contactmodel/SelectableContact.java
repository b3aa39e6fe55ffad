package contactmodel;

/**
 * A phone contact with the check state of the upload list.
 */
public class SelectableContact {

    public ContactEntity contact;
    public boolean selected;

    public SelectableContact(ContactEntity contact, boolean selected) {
        this.contact = contact;
        this.selected = selected;
    }
}
