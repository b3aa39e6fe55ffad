/*
 * Builds a parameter list where each row shows a label plus either a check box (types 2, 3 and 4)
 * or an operator spinner and value field (any other type). Each getView call inflates a fresh row.
 * Its listeners write the chosen operator and typed value straight into that row's
 * NewportalSettingItem, so the items list always holds the current conditions.
 */
package detail;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.NewportalSettingItem;

import java.util.Arrays;
import java.util.List;

/**
 * One row per chart or form parameter. Types 2 to 4 are chosen with the check box; the others
 * take an operator (position 0 is no condition) and a value, both written back to the item.
 */
public class SettingAdapter extends BaseAdapter {

	/**
	 * Index 0 is the no-condition choice and is stored as an empty string; indices 1 to 7 are
	 * stored as the literal operator text.
	 */
	public static final String[] OPERATORS = {"不限", "=", ">", "<", ">=", "<=", "<>", "like"};

	public Context context;

	public List<NewportalSettingItem> items;

	public SettingAdapter(Context context, List<NewportalSettingItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public NewportalSettingItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewportalSettingItem item = getItem(position);
		View view = LayoutInflater.from(context).inflate(R.layout.newportal_setting_item, parent, false);
		SettingViewHolder holder = new SettingViewHolder();
		holder.nameText = (TextView) view.findViewById(R.id.newportal_setting_name);
		holder.checkBox = (CheckBox) view.findViewById(R.id.newportal_setting_cb);
		holder.operatorSpinner = (Spinner) view.findViewById(R.id.newportal_setting_operator);
		holder.valueText = (EditText) view.findViewById(R.id.newportal_setting_value);
		view.setTag(holder);

		holder.nameText.setText(item.getParmDisplay());
		// The value is shown for every type, but for types 2 to 4 the field is disabled and gets
		// no watcher, so it cannot change there.
		holder.valueText.setText(item.getEqualValue());
		int parmType = item.getParmType();
		if (parmType == 2 || parmType == 3 || parmType == 4) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(item.isCheck());
			holder.operatorSpinner.setVisibility(View.GONE);
			holder.valueText.setEnabled(false);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.operatorSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, OPERATORS));
			// indexOf returns -1 when the stored operator is empty or not in OPERATORS, and the
			// next line maps that to 0; for example, "like" gives 7, and "" gives -1, then 0.
			int selected = Arrays.asList(OPERATORS).indexOf(item.getEqual());
			holder.operatorSpinner.setSelection(selected > 0 ? selected : 0);
			holder.operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Picking ">=" (position 4) stores ">=", while position 0 stores "" rather
					// than the 不限 label.
					item.setEqual(position == 0 ? "" : OPERATORS[position]);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			holder.valueText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit replaces the item's value with the full current text.
					item.setEqualValue(s.toString());
				}
			});
		}
		return view;
	}

	/**
	 * Holds one row's views; getView attaches it to the row as its tag.
	 */
	public class SettingViewHolder {
		public TextView nameText;
		public CheckBox checkBox;
		public Spinner operatorSpinner;
		public EditText valueText;
	}
}
