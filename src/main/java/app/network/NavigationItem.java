/*
 * Menu entry that ties a lookup key and a display label to the activity class it opens.
 */
package app.network;

public class NavigationItem {
    public Class<?> target;
    public String label;
    public String key;

    public NavigationItem(String key,String label, Class<?> activity) {
        this.key = key;
        this.label = label;
        this.target = activity;
    }

    public Class<?> getTarget() {
        return target;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }
}
