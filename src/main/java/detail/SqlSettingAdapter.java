/*
 * Edits a list of query conditions, one NewPortSqlSettingItem per row, holding a column, a value
 * and a query type. The column list and the value-type array are parallel: choosing column i in
 * the dialog also sets value type i. getView fills each row from its item and creates new click
 * listeners for that position. ItemClickListener then writes the user's choices back into the
 * items and either restyles the row at once or calls notifyDataSetChanged to rebuild it. A
 * ValueWatcher on each row's edit field copies typed text into the item at the position set last
 * by getView, and selectedPosition carries the focused row across rebuilds.
 */
package detail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.NewPortSqlSettingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SqlSettingAdapter extends BaseAdapter{
	public Context context;
	public List<NewPortSqlSettingItem> items;
	public ArrayList<String> columnNames;
	/**
	 * Indexed like columnNames; each entry is compared with "String" and "Boolean", and any other
	 * value is treated as numeric.
	 */
	public String[] valueTypes;
	/**
	 * Position of the row whose value field was last touched, or -1 before any touch; getView
	 * gives focus back to this row when it is bound again.
	 */
	public int selectedPosition = -1;

	/**
	 * Records the row of the touched edit field from the position stored in its tag, and returns
	 * false so the touch still reaches the field and it takes focus as usual.
	 */
	private boolean rememberFocusedPosition(View v, MotionEvent ev) {
		selectedPosition = (Integer) v.getTag();
		return false;
	}

	public SqlSettingAdapter(Context context, List<NewPortSqlSettingItem> items, ArrayList<String> columnNames, String[] valueTypes) {
		super();
		this.context = context;
		this.items = items;
		this.columnNames = columnNames;
		this.valueTypes = valueTypes;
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
		return position;
	}

	/**
	 * Each bind resets all selection styling to gray and then highlights only the item's current
	 * choice, because a recycled row still shows the styling of the item it held before.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SqlItemHolder holder = null;
		if(convertView == null) {
			holder = new SqlItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.newportal_form_sql_setting_adapter_item, null);
			holder.setRowLayout((RelativeLayout) convertView.findViewById(R.id.adapter_form_sql_columnName_rl));
			holder.setColumnNameView((TextView) convertView.findViewById(R.id.adapter_form_sql_columnName));
			holder.setBtn1((TextView) convertView.findViewById(R.id.adapter_form_sql_btn1));
			holder.setBtn2((TextView) convertView.findViewById(R.id.adapter_form_sql_btn2));
			holder.setBtn3((TextView) convertView.findViewById(R.id.adapter_form_sql_btn3));
			holder.setBtn4((TextView) convertView.findViewById(R.id.adapter_form_sql_btn4));
			holder.setDeleteView((TextView) convertView.findViewById(R.id.adapter_form_sql_del));
			holder.setOtherView(convertView.findViewById(R.id.adapter_type_other));
			holder.setBooleanView(convertView.findViewById(R.id.adapter_type_boolean));
			holder.setTrueView((TextView) convertView.findViewById(R.id.adapter_form_sql_true));
			holder.setFalseView((TextView) convertView.findViewById(R.id.adapter_form_sql_false));
			holder.setValueEdit((EditText) convertView.findViewById(R.id.adapter_form_sql_et));
			// Every edit field shares this one touch handler; it can tell rows apart only through
			// the position tag set further down on each bind.
			holder.getValueEdit().setOnTouchListener(this::rememberFocusedPosition);
			// One watcher is made per inflated row and kept in the holder, so a recycled row
			// reuses it rather than stacking a new text listener.
			holder.setWatcher(new ValueWatcher());
			holder.getValueEdit().addTextChangedListener(holder.getWatcher());
			// The watcher's position must be updated before setText below: setText fires
			// afterTextChanged, which writes the text back into the item at the watcher's
			// position.
			holder.updatePosition(position);
			convertView.setTag(holder);
		}else {
			holder = (SqlItemHolder) convertView.getTag();
			holder.updatePosition(position);
		}
		// New listeners are attached on every bind so each click carries the position and holder
		// of the item now shown in this row.
		holder.getRowLayout().setOnClickListener(new ItemClickListener(holder, position));
		holder.getBtn1().setOnClickListener(new ItemClickListener(holder, position));
		holder.getBtn2().setOnClickListener(new ItemClickListener(holder, position));
		holder.getBtn3().setOnClickListener(new ItemClickListener(holder, position));
		holder.getBtn4().setOnClickListener(new ItemClickListener(holder, position));
		holder.getDeleteView().setOnClickListener(new ItemClickListener(holder, position));
		holder.getFalseView().setOnClickListener(new ItemClickListener(holder, position));
		holder.getTrueView().setOnClickListener(new ItemClickListener(holder, position));
		NewPortSqlSettingItem item = items.get(position);
		holder.getColumnNameView().setText(item.getColumnName());
		
		// This setText runs the watcher, which stores the same text back into this item, so the
		// item's value is left as it was.
		holder.getValueEdit().setText(item.getValue());
		// The tag is read by rememberFocusedPosition when the field is touched.
		holder.getValueEdit().setTag(position);
		// After a rebuild, only the row that was last touched takes focus again, with the cursor
		// at the end of its text; every other row has its focus cleared.
		if(selectedPosition == position) {
			holder.getValueEdit().requestFocus();
			holder.getValueEdit().setSelection(holder.getValueEdit().getText().length());
		} else {
			holder.getValueEdit().clearFocus();
		}
		
		holder.getBtn1().setTextColor(context.getResources().getColor(R.color.gray));
		holder.getBtn1().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);
		
		holder.getBtn2().setTextColor(context.getResources().getColor(R.color.gray));
		holder.getBtn2().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);
		
		holder.getBtn3().setTextColor(context.getResources().getColor(R.color.gray));
		holder.getBtn3().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);
		
		holder.getBtn4().setTextColor(context.getResources().getColor(R.color.gray));
		holder.getBtn4().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);
		
		holder.getTrueView().setTextColor(context.getResources().getColor(R.color.gray));
		holder.getTrueView().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);
		
		holder.getFalseView().setTextColor(context.getResources().getColor(R.color.gray));
		holder.getFalseView().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);
		
		// Query types 0 to 3 each highlight one of the four buttons; any other value leaves all
		// four gray.
		if(item.getQueryType() == 0) {
			holder.getBtn1().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
			holder.getBtn1().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
		}else if(item.getQueryType() == 1) {
			holder.getBtn2().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
			holder.getBtn2().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
		}else if(item.getQueryType() == 2) {
			holder.getBtn3().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
			holder.getBtn3().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
		}else if(item.getQueryType() == 3) {
			holder.getBtn4().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
			holder.getBtn4().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
		}
		// Boolean items show the true/false pair in place of the other controls, and for them
		// query type 0 highlights true and 1 highlights false.
		if(item.getValueType().equals("Boolean")) {
			holder.getBooleanView().setVisibility(View.VISIBLE);
			holder.getOtherView().setVisibility(View.GONE);
			if(item.getQueryType() == 0) {
				holder.getTrueView().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
				holder.getTrueView().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
			}else if(item.getQueryType() == 1) {
				holder.getFalseView().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
				holder.getFalseView().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
			}
		}else {
			holder.getOtherView().setVisibility(View.VISIBLE);
			holder.getBooleanView().setVisibility(View.GONE);
		}
		// Text items show the first two buttons and a text keyboard; numeric items hide those two
		// buttons and allow signed decimal input; Boolean items hide the value field and leave the
		// buttons' visibility as it was.
		switch (item.getValueType()) {
		case "String":
			holder.getBtn1().setVisibility(View.VISIBLE);
			holder.getBtn2().setVisibility(View.VISIBLE);
			holder.getValueEdit().setInputType(InputType.TYPE_CLASS_TEXT);
			holder.getValueEdit().setVisibility(View.VISIBLE);
			break;
		case "Boolean":
			holder.getValueEdit().setVisibility(View.GONE);
			break;
		default:
			holder.getBtn1().setVisibility(View.GONE);
			holder.getBtn2().setVisibility(View.GONE);
			holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			holder.getValueEdit().setVisibility(View.VISIBLE);
			break;
		}
		return convertView;
	}
	
	/**
	 * Handles clicks on one row, using the holder and position captured when that row was last
	 * bound.
	 */
	public class ItemClickListener implements View.OnClickListener{
		
		public SqlItemHolder holder;
		
		public int position;

		public ItemClickListener(SqlItemHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Tapping the row's column area opens a list of all column names, and the chosen index
			// picks both the column and its value type.
			if(v.getId() == R.id.adapter_form_sql_columnName_rl) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle("选择查询条件");
				String[] columnNameStrings = new String[columnNames.size()];
				for(int i = 0; i  < columnNames.size(); i ++) {
					columnNameStrings[i] = columnNames.get(i);
				}
				dialog.setItems(columnNameStrings, (dialog1, which) -> {
					items.get(position).setColumnName(columnNames.get(which));
					items.get(position).setValueType(valueTypes[which]);
					// The query type is set to 0 first, so for numeric columns the check below
					// always finds 0 and the type ends up as 2, while text and Boolean columns
					// keep 0.
					items.get(position).setQueryType(0);
					// numeric columns: switch off the text query types and drop non-digit values
					if(!valueTypes[which].equals("String") && !valueTypes[which].equals("Boolean")) {
						if(items.get(position).getQueryType() == 0 || items.get(position).getQueryType() == 1) {
							items.get(position).setQueryType(2);
						}
						// The pattern "[0-9]*" keeps values such as "" or "42" but clears "1.5",
						// "-3" or any text, even though the numeric keyboard allows signs and
						// decimals.
						if(!Pattern.compile("[0-9]*").matcher(items.get(position).getValue()).matches()) {
							items.get(position).setValue("");
						}
					}
					// Rebuilding the list applies the new value type's layout, keyboard and
					// highlight through getView.
					notifyDataSetChanged();
					dialog1.dismiss();
				});
				dialog.create().show();
			}else if(v.getId() == R.id.adapter_form_sql_del){
				// Positions of later items shift down by one here, and the rebuild binds every
				// visible row again with fresh positions.
				items.remove(position);
				notifyDataSetChanged();
			}else {
				// Button clicks restyle only this row in place, with no rebuild: all six choices
				// go gray and the clicked one is highlighted below.
				holder.getBtn1().setTextColor(context.getResources().getColor(R.color.gray));
				holder.getBtn1().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);
				
				holder.getBtn2().setTextColor(context.getResources().getColor(R.color.gray));
				holder.getBtn2().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);
				
				holder.getBtn3().setTextColor(context.getResources().getColor(R.color.gray));
				holder.getBtn3().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);
				
				holder.getBtn4().setTextColor(context.getResources().getColor(R.color.gray));
				holder.getBtn4().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);

				holder.getTrueView().setTextColor(context.getResources().getColor(R.color.gray));
				holder.getTrueView().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);

				holder.getFalseView().setTextColor(context.getResources().getColor(R.color.gray));
				holder.getFalseView().setBackgroundResource(R.drawable.yuanjiao_2_kong_gray);
				
				// The four buttons store query types 0 to 3, and true and false store 0 and 1
				// again, so one field holds either meaning according to the value type.
				if(v.getId() == R.id.adapter_form_sql_btn1) {
					items.get(position).setQueryType(0);
					holder.getBtn1().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
					holder.getBtn1().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
				}else if(v.getId() == R.id.adapter_form_sql_btn2){
					items.get(position).setQueryType(1);
					holder.getBtn2().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
					holder.getBtn2().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
				}else if(v.getId() == R.id.adapter_form_sql_btn3){
					items.get(position).setQueryType(2);
					holder.getBtn3().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
					holder.getBtn3().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
				}else if(v.getId() == R.id.adapter_form_sql_btn4){
					items.get(position).setQueryType(3);
					holder.getBtn4().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
					holder.getBtn4().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
				}
				else if(v.getId() == R.id.adapter_form_sql_true) {
					items.get(position).setQueryType(0);
					holder.getTrueView().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
					holder.getTrueView().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
				}else if(v.getId() == R.id.adapter_form_sql_false) {
					items.get(position).setQueryType(1);
					holder.getFalseView().setTextColor(context.getResources().getColor(R.color.toolbar_blue));
					holder.getFalseView().setBackgroundResource(R.drawable.yuanjiao_2_kong_toolbar);
				}
			}
		}
		
	}
	
	/**
	 * Copies the edit field's text into the item at the position set last through setPosition.
	 */
	public class ValueWatcher implements TextWatcher{
		public int position;
		public ValueWatcher() {
			super();
		}
		
		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs on every edit, including the setText in getView, and overwrites the item's
			// value with the field's full text.
			items.get(position).setValue(s.toString());
		}
		
	}
	
	/**
	 * Keeps one inflated row's views and its text watcher, so each row is looked up only once.
	 */
	public class SqlItemHolder{
		public EditText valueEdit;
		public RelativeLayout rowLayout;
		public TextView columnNameView;
		public TextView btn1;
		public TextView btn2;
		public TextView btn3;
		public TextView btn4;
		public TextView deleteView;
		public TextView trueView;
		public TextView falseView;
		public ValueWatcher watcher;
		public View otherView;
		public View booleanView;

		/**
		 * Points the row's watcher at the item now shown, so typed text goes to that item.
		 */
		public void updatePosition(int position) {
			watcher.setPosition(position);
		}

		public EditText getValueEdit() {
			return valueEdit;
		}

		public ValueWatcher getWatcher() {
			return watcher;
		}

		public TextView getTrueView() {
			return trueView;
		}

		public TextView getFalseView() {
			return falseView;
		}

		public View getOtherView() {
			return otherView;
		}

		public View getBooleanView() {
			return booleanView;
		}

		public RelativeLayout getRowLayout() {
			return rowLayout;
		}

		public TextView getColumnNameView() {
			return columnNameView;
		}

		public TextView getBtn1() {
			return btn1;
		}

		public TextView getBtn2() {
			return btn2;
		}
		
		public TextView getBtn3() {
			return btn3;
		}
		
		public TextView getBtn4() {
			return btn4;
		}
		
		public TextView getDeleteView() {
			return deleteView;
		}

		public void setValueEdit(EditText valueEdit) {
			this.valueEdit = valueEdit;
		}
		
		public void setRowLayout(RelativeLayout rowLayout) {
			this.rowLayout = rowLayout;
		}
		
		public void setColumnNameView(TextView columnNameView) {
			this.columnNameView = columnNameView;
		}
		
		public void setBtn1(TextView btn1) {
			this.btn1 = btn1;
		}
		
		public void setBtn2(TextView btn2) {
			this.btn2 = btn2;
		}
		
		public void setBtn3(TextView btn3) {
			this.btn3 = btn3;
		}
		
		public void setBtn4(TextView btn4) {
			this.btn4 = btn4;
		}
		
		public void setWatcher(ValueWatcher watcher) {
			this.watcher = watcher;
		}

		public void setDeleteView(TextView deleteView) {
			this.deleteView = deleteView;
		}

		public void setTrueView(TextView trueView) {
			this.trueView = trueView;
		}

		public void setFalseView(TextView falseView) {
			this.falseView = falseView;
		}
		
		public void setOtherView(View otherView) {
			this.otherView = otherView;
		}
		
		public void setBooleanView(View booleanView) {
			this.booleanView = booleanView;
		}
	}

}
