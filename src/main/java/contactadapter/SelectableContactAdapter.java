/*
 * Adapts a list of SelectableContact to rows showing each contact's name, mobile number and a
 * selected or unselected icon. The list is read on every call, so a changed selected flag appears
 * the next time a row is drawn.
 */
package contactadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavo.m2.module.addressbook.R;

import java.util.List;

import contactmodel.SelectableContact;

/**
 * Rows of the phone contacts offered for upload: name, mobile number and the check icon.
 */
public class SelectableContactAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, so the count and rows follow the list's current contents.
     */
    private final List<SelectableContact> items;

    public SelectableContactAdapter(Context context, List<SelectableContact> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given. Name, number and icon are all set on every call, so a
        // recycled row never shows the previous contact's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.addressbook_adapter_personal_upload, parent, false);
        }
        SelectableContact item = items.get(position);
        ((TextView) convertView.findViewById(R.id.comName)).setText(item.contact.getName());
        ((TextView) convertView.findViewById(R.id.comIphone)).setText(item.contact.getMobile());
        ((ImageView) convertView.findViewById(R.id.imgComSelected)).setImageResource(item.selected
                ? R.drawable.ic_icon_section_select : R.drawable.ic_icon_section_unselect);
        return convertView;
    }
}
