package hf.iOffice.helper;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.TextView;

import com.hf.iOffice.R;

/**
 * Shows a toolbar item's title beside the icon the code gives it: under 480dp width AppCompat's
 * ActionMenuItemView shows an item that has an icon as its icon alone, even with withText.
 */
public final class MenuItemWord {

    private MenuItemWord() {
    }

    /**
     * Call after the item's icon is set. The shown view takes the item's id, so
     * findViewById(itemId) still finds an anchor for a popup, and a tap goes to the activity's
     * onOptionsItemSelected with the item, as a tap on the item's own view does.
     */
    public static void show(Activity activity, MenuItem item) {
        item.setActionView(R.layout.menu_item_word);
        TextView view = (TextView) item.getActionView();
        view.setId(item.getItemId());
        view.setText(item.getTitle());
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        view.setOnClickListener(v -> activity.onOptionsItemSelected(item));
    }
}
