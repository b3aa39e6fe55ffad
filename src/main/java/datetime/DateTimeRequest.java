package datetime;

/**
 * A form page's request for a date/time picker (UdfWebView.showDateAndTimePicker): the picker type
 * (0 date and time, 1 time, 2 date), the field to fill and its current value.
 */
public class DateTimeRequest {

    private int type;

    private String fieldId;

    private String value;

    public int getType() {
        return type;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getValue() {
        return value;
    }
}
