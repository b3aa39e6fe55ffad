/*
 * Drives a ListView that works as a message editing form. Three fixed rows come first: a
 * basic-info heading, the title and content editors, and a recipients heading with an add button.
 * One row per selected employee follows. Rows are rebuilt and recycled, so typed text is copied
 * into the title and content fields on every change and written back on each bind. Two focus flags
 * let a rebind return focus to the editor last used, and tapping an employee's remove icon deletes
 * that entry and refreshes the list.
 */
package app.message.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import java.util.ArrayList;

public class MsgEditAdapter extends BaseAdapter implements View.OnFocusChangeListener {

	/**
	 * Called when the add button on the recipients heading is tapped.
	 */
	public static interface TagListener {
		public void onTagClick();
	}
	public Context context;
	/**
	 * These ids must stay within 0 to 3, because getViewTypeCount returns 4 and ListView indexes
	 * its recycled views by type.
	 */
	public final int typeHeader = 0;
	public final int typeForm = 1;
	public final int typeTagHeader = 2;
	public final int typeEmp = 3;
	public String title = "";
	public String content = "";
	/**
	 * The focus listeners set only one of the two flags to true at a time; the title starts out
	 * focused.
	 */
	public Boolean contentFocused = false;
	public Boolean titleFocused = true;
	public ArrayList<SelEmpEntity> employees;

	public TagListener listener;

	/**
	 * init listener
	 * 
	 * @param listener
	 */
	public void setListener(TagListener listener) {
		this.listener = listener;
	}

	public MsgEditAdapter(Context context,String title,String content,ArrayList<SelEmpEntity> employees) {
		this.context = context;
		this.title = title;
		this.content = content;
		this.employees = employees;
	}

	/**
	 * Disabling every row stops list selection and item clicks, while the editors and buttons
	 * inside still take their own input.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * With 2 employees the list has 5 rows; a null list still gives the three fixed rows.
	 */
	@Override
	public int getCount() {
		// 前三行固定：标题、表单、传阅人员标题
		if (employees==null) {
			return 3;
		}
		return employees.size() + 3;
	}

	@Override
	public int getItemViewType(int pos) {
		if (pos == 0) {
			return typeHeader;
		}
		if (pos == 1) {
			return typeForm;
		}
		if (pos == 2) {
			return typeTagHeader;
		}
		// Positions 3 and up are employee rows, each mapped to employees index position - 3.
		return typeEmp;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	public String getContentHtml() {
		// 返回编辑框中编辑的内容
		return content.replace("\n", "<br />");
	}

	public String getTitle() {
		return title;
	}

	public static class EntryHolder {
		public EditText titleEdit;
		public EditText contentEdit;
		public TextView tagText;
		public TextView empName;
		public TextView empDepart;
		public ImageView removeButton;
		public Button tagButton;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		EntryHolder holder;
		// Because view types are declared, ListView only hands back a convertView of the same
		// type, so the cached holder has the fields this type needs.
		int type = getItemViewType(position);

		if (convertView == null) {
			holder = new EntryHolder();

			LayoutInflater inflater = LayoutInflater.from(context);
			switch (type) {
			case typeHeader:
				convertView = inflater.inflate(R.layout.list_item_tag, null);
				holder.tagText = (TextView) convertView.findViewById(R.id.list_item_tag);
				holder.tagText.setGravity(Gravity.LEFT);
				break;
			case typeForm:
				convertView = inflater.inflate(R.layout.msg_add_baseinfo, null);
				holder.titleEdit = (EditText) convertView.findViewById(R.id.txtMsgTitle);
				// Recording which editor gained focus lets the typeForm bind below request focus
				// on it again after the row is rebuilt.
				holder.titleEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							titleFocused = true;
							contentFocused = false;
						}
					}
				});
				holder.titleEdit.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Keeps title current so that getTitle and later binds see what was typed.
						// setText during a bind also fires this watcher and stores the same text.
						title = s.toString();
					}
				});

				holder.contentEdit = (EditText) convertView.findViewById(R.id.txtMsgContent);
				holder.contentEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							titleFocused = false;
							contentFocused = true;
						}
					}
				});
				holder.contentEdit.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						content = s.toString();
					}
				});
				break;
			case typeEmp:
				convertView = inflater.inflate(R.layout.msg_add_emp, null);
				holder.empName = (TextView) convertView.findViewById(R.id.lblMsgAddEmp);
				holder.empDepart = (TextView) convertView.findViewById(R.id.lblMsgAddDepart);
				holder.removeButton = (ImageView) convertView.findViewById(R.id.btnRemoveEmp);
				break;
			case typeTagHeader:
				convertView = inflater.inflate(R.layout.list_item_tag, null);
				float dips = context.getResources().getDisplayMetrics().density;
				// Converts 30dp to pixels, rounding to nearest: at density 2.0, 2.0 * 30 + 0.5 =
				// 60.5, which gives 60 px. The button is that size square, aligned right, centred
				// vertically, with a right margin of the same size.
				int size = (int) (dips * 30.0f + 0.5f);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.setMargins(0, 0, size, 0);
				holder.tagButton = (Button) convertView.findViewById(R.id.list_item_tag_button);
				holder.tagButton.setVisibility(View.VISIBLE);
				holder.tagButton.setLayoutParams(params);
				// TagClickListener calls the listener without a null check, so setListener must be
				// called before this button can be tapped.
				holder.tagButton.setOnClickListener(new TagClickListener());
				holder.tagText = (TextView) convertView.findViewById(R.id.list_item_tag);
				holder.tagText.setGravity(Gravity.LEFT);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (EntryHolder) convertView.getTag();
		}

		switch (type) {
		case typeHeader:
			holder.tagText.setText("基本信息");
			holder.tagText.setTextColor(context.getResources().getColor(R.color.white));
			break;
		case typeForm:
			holder.titleEdit.setText(title);
			holder.contentEdit.setText(content);
			// Focus goes back to whichever editor last gained it, as recorded by the focus
			// listeners.
			if (holder.contentEdit != null && contentFocused == true) {
				holder.contentEdit.requestFocus();
			} else if (holder.titleEdit != null && titleFocused == true) {
				holder.titleEdit.requestFocus();
			}
			break;
		case typeEmp:
			holder.empName.setText(employees.get(position - 3).getName());
			holder.empDepart.setText(employees.get(position - 3).getDepName());
			// The index is fixed at bind time. A removal calls notifyDataSetChanged, so every row
			// is rebound and gets a fresh index.
			holder.removeButton.setOnClickListener(new RemoveEmpListener(position - 3));
			break;
		case typeTagHeader:
			// Shows the current recipient count, or 0 when the list is null.
			holder.tagText.setText("传阅人员(" + (employees == null ? 0 : employees.size()) + ")");
			holder.tagText.setTextColor(context.getResources().getColor(R.color.white));
			break;
		default:
			break;
		}

		return convertView;
	}

	public class TagClickListener implements View.OnClickListener {
		public void onClick(View v) {
			listener.onTagClick();
		}
	}

	public class RemoveEmpListener implements View.OnClickListener {
		public int position;

		public RemoveEmpListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			// Removes from the same list object passed to the constructor, so the caller's list
			// changes too.
			employees.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		
	}
}
