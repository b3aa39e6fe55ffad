package app.dropdown;

/**
 * One row of the dropdown picker: its text and a count shown after it when above zero.
 */
public class PickerItem {
    public String name;
    public int count;

    public PickerItem(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
