/*
 * A named, coded choice with a selected flag. Equality compares only name, so options with the
 * same name but different codes are equal, and a non-Option falls back to identity.
 */
package app.model2;

import android.text.TextUtils;

public class Option {
    public String name;
    public String code;
    public boolean selected;

    public Option(String name, String code,boolean selected) {
        this.name = name;
        this.code = code;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            Option option = (Option) obj;
            return TextUtils.equals(name, option.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return super.equals(obj);
        }
    }
}
