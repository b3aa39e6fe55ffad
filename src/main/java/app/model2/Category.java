/*
 * Groups options under a title. Equality compares only code, and an object of another type falls
 * back to identity after the cast error is printed.
 */
package app.model2;

import android.text.TextUtils;

import java.util.List;

public class Category  {

    public String title;
    public String code;
    public Option parent;
    public List<Option> children;

    @Override
    public boolean equals(Object obj) {
        try {
            Category category = (Category) obj;
            return TextUtils.equals(category.code, code);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return super.equals(obj);
        }
    }
}
