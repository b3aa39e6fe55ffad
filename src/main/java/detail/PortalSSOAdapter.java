/*
 * Shows SSO parameters as label-and-value rows and stores every edit in the NewPortalSSOItem
 * objects themselves. Callers read the edited values through getItems(), which returns the list
 * the adapter was built with.
 */
package detail;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.NewPortalSSOItem;

import java.util.List;

/**
 * One row per SSO parameter: its display name and an edit box whose text is written back to the item.
 */
public class PortalSSOAdapter extends BaseAdapter {

	public LayoutInflater inflater;

	public List<NewPortalSSOItem> items;

	public PortalSSOAdapter(Context context, List<NewPortalSSOItem> items) {
		super();
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public List<NewPortalSSOItem> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public NewPortalSSOItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewPortalSSOItem item = getItem(position);
		// A new row is inflated on every call and convertView is ignored, so each EditText has
		// exactly one watcher, tied to this item.
		View view = inflater.inflate(R.layout.portal_sso_list_item, parent, false);
		((TextView) view.findViewById(R.id.txtSsoName)).setText(item.getDisPlayName());
		EditText valueEdit = (EditText) view.findViewById(R.id.etSsoValue);
		// The text is set before the watcher is added, so filling in the stored value does not
		// write it back.
		valueEdit.setText(item.getValue());
		valueEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit replaces the item's value with the full current text.
				item.setValue(s.toString());
			}
		});
		return view;
	}
}
