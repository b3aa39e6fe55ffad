/*
 * Observable header model for data binding. title, subtitle and name have @Bindable getters, and
 * their setters notify observers so bound views refresh. The remaining fields are read through
 * plain getters and have no notifying setters, so changing them directly does not update bound
 * views.
 */
package app.message.request;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class MessageHeaderModel extends BaseObservable {
    public String name;
    public String title;
    public String subtitle;
    public String time;
    public String footer;
    public String extra;
    public boolean checked;

    public MessageHeaderModel(String title, String subtitle, String name, String time, String footer, String extra, boolean checked) {
        this.title = title;
        this.subtitle = subtitle;
        this.name = name;
        this.time = time;
        this.footer = footer;
        this.extra = extra;
        this.checked = checked;
    }

    /**
     * Leaves extra null and checked false, so getExtra returns null for headers built this way.
     */
    public MessageHeaderModel(String title, String subtitle, String name, String time, String footer) {
        this.title = title;
        this.subtitle = subtitle;
        this.name = name;
        this.time = time;
        this.footer = footer;
    }

    @Bindable
    public String getSubtitle() {
        return subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public String getExtra() {
        return extra;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The notification follows the assignment so observers read the new value; the id passed is
     * what observers use to tell which property changed.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(13);
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(36);
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(56);
    }
}
