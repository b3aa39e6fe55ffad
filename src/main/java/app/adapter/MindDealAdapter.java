/*
 * Binds one editable row per assignment: a send checkbox or radio button, a link name, recipients
 * and an optional limit time. The same adapter also reacts to taps through ItemClickListener. Each
 * row's index is stored as the tag on its clickable views, and the handlers parse that tag back to
 * find the assignment to change. Handlers change assignResults in place and then call
 * notifyDataSetChanged to redraw. Link choice uses a popup list built by showLinkPopup and
 * populateLinkList. Time choice uses a date dialog that writes back text in dateFormat's pattern.
 */
package app.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.newDoc.activity.NewDocMindDealWithActivity;
import hf.iOffice.module.newDoc.model.NewDocAssignResult;
import hf.iOffice.module.newDoc.model.NewDocLinkOption;
import hf.iOffice.module.newDoc.model.NewDocMindDealData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MindDealAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<NewDocLinkOption> linkOptions;
	public ArrayList<NewDocAssignResult> assignResults;
	/**
	 * Index of the row whose radio button is on, or -1 if none. It is set while binding and when a
	 * radio is tapped.
	 */
	public int checkedPosition = -1;
	public boolean forbidAdd;
	public boolean isRadio;
	public ArrayList<String> linkNames;
	public ArrayList<Integer> linkIds;
	public PopupWindow popupWindow;
	public ListView listView;
	public boolean showLimitTime;
	/**
	 * Limit times are stored as text in this pattern. showDatePicker parses them with it and
	 * writes them back with it.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

	public MindDealAdapter(Context context, NewDocMindDealData result) {
		this.context = context;
		this.isRadio = result.isIsRadio();
		this.forbidAdd = result.isForbidAdd();
		this.showLimitTime = result.getIsShowLimitTime();
		this.linkOptions = result.getLinkOption();
		this.assignResults = result.getAssignResult();
		// In radio mode at most one row may start selected. If rows 1, 3 and 4 are selected, rows
		// 1 and 3 are cleared and row 4 stays, because the loop stops before the last index
		// collected.
		ArrayList<Integer> tmpPosition = new ArrayList<Integer>();// 单选时若有多个选中，只保留最后一个
		if (isRadio) {
			if (this.assignResults != null && this.assignResults.size() > 0) {
				for(int i=0;i<this.assignResults.size();i++){
					if(this.assignResults.get(i).getIsmustsel()){
						tmpPosition.add(i);
					}
				}
				if(tmpPosition.size()>1){
					for (int i = 0;i<tmpPosition.size()-1; i++) {
						this.assignResults.get(tmpPosition.get(i)).setIsmustsel(false);
					}
				}
				tmpPosition.clear();
			}
		}
	}

	@Override
	public int getCount() {
		if (this.assignResults != null) {
			return this.assignResults.size();
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return assignResults.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MindDealViewHolder holder;

		if (convertView == null) {
			holder = new MindDealViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.new_doc_mind_deal_with_item, null);

			holder.sendCheck = (CheckBox) convertView
					.findViewById(R.id.isSend);
			holder.radioSend = (RadioButton) convertView
					.findViewById(R.id.isRadioSend);
			holder.selectedLinkName = (TextView) convertView
					.findViewById(R.id.selectedLinkName);
			holder.selectedEmpName = (TextView) convertView
					.findViewById(R.id.selectedEmpName);
			holder.selectedLimitTime = (TextView) convertView
					.findViewById(R.id.selectedLimitTime);
			holder.lblLimitTime = (TextView) convertView
					.findViewById(R.id.lblLimitTime);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.deleteSelectedItem);
			holder.addButton = (ImageView) convertView
					.findViewById(R.id.addSelectedItem);
			
			// Listeners are attached only when a row is inflated. Because the position tags are
			// reset on every bind, a recycled view still acts on the row it now shows.
			holder.sendCheck.setOnClickListener(new ItemClickListener());
			holder.radioSend.setOnClickListener(new ItemClickListener());
			holder.selectedLinkName.setOnClickListener(new ItemClickListener());
			holder.selectedEmpName.setOnClickListener(new ItemClickListener());
			holder.selectedLimitTime.setOnClickListener(new ItemClickListener());
			holder.deleteButton.setOnClickListener(new ItemClickListener());
			holder.addButton.setOnClickListener(new ItemClickListener());
			
			convertView.setTag(holder);
		} else {
			holder = (MindDealViewHolder) convertView.getTag();
		}
		
		
		if( position == 0 ){
			holder.addButton.setVisibility(View.VISIBLE);
		}
		
		// Radio mode swaps the checkbox for a radio button and hides add and delete. forbidAdd
		// also hides them and locks both pickers.
		if (isRadio) {

			holder.sendCheck.setVisibility(View.GONE);
			holder.radioSend.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.GONE);
			holder.selectedLinkName.setEnabled(false);
		}
		if (forbidAdd) {
			holder.deleteButton.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.GONE);
			holder.selectedLinkName.setEnabled(false);
			holder.selectedEmpName.setEnabled(false);
		}
		// The labels beside the add and delete icons follow the icons' visibility.
		convertView.findViewById(R.id.lblDeleteSelectedItem).setVisibility(holder.deleteButton.getVisibility());
		convertView.findViewById(R.id.lblAddSelectedItem).setVisibility(holder.addButton.getVisibility());
		if (isRadio) {
			holder.radioSend
					.setChecked(assignResults.get(position).getIsmustsel());
			if (assignResults.get(position).getIsmustsel()) {
				// Records the checked row so the next radio tap can clear it.
				checkedPosition = position;
			}
		} else {
			holder.sendCheck
					.setChecked(assignResults.get(position).getIsmustsel());
		}
		// 设置显示环节默认值
		boolean setTypeText = true;
		// Finds the option whose id matches the row's link id. With no match, the first option's
		// name is shown, but the row's stored link id is not changed.
		for (int i = 0, len = linkOptions.size(); i < len; i++) {
			if (assignResults.get(position).getLinkId() == linkOptions.get(i)
					.getLinkID()) {
				holder.selectedLinkName
						.setText(linkOptions.get(i).getLinkName());
				setTypeText = false;
				break;
			}
		}
		if (setTypeText && linkOptions != null && linkOptions.size() > 0) {
			holder.selectedLinkName.setText(linkOptions.get(0).getLinkName());

		}

		holder.selectedEmpName.setText(assignResults.get(position).getEmpNames());

		if (showLimitTime) {
			holder.lblLimitTime.setVisibility(View.VISIBLE);
			holder.selectedLimitTime.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the space, so rows line up whether or not the time
			// is shown.
			holder.lblLimitTime.setVisibility(View.INVISIBLE);
			holder.selectedLimitTime.setVisibility(View.INVISIBLE);
		}
		holder.selectedLimitTime.setText(assignResults.get(position).getLimitTime());
		// The add button gets no tag because its handler does not read one.
		holder.sendCheck.setTag(position);
		holder.radioSend.setTag(position);
		holder.selectedLinkName.setTag(position);
		holder.selectedEmpName.setTag(position);
		holder.selectedLimitTime.setTag(position);
		holder.deleteButton.setTag(position);

		return convertView;
	}

	public static class MindDealViewHolder {
		public CheckBox sendCheck;// 是否发送
		public RadioButton radioSend;
		public TextView selectedLinkName;// 选择环节
		public TextView selectedEmpName;// 选择发送人
		public TextView selectedLimitTime;// 选择限处理时间
		public TextView lblLimitTime;
		public ImageView deleteButton;// 删除
		public ImageView addButton;// 添加
	}

	/**
	 * Blank-named options are skipped, and linkIds is filled alongside so list positions map to
	 * ids. For options [A, "", B], the names become [A, B], and tapping position 1 picks B's id.
	 */
	public final void populateLinkList() {
		linkNames = new ArrayList<String>();
		linkIds = new ArrayList<Integer>();
		for (int i = 0, len = linkOptions.size(); i < len; i++) {
			if (!"".equals(linkOptions.get(i).getLinkName())) {
				linkNames.add(linkOptions.get(i).getLinkName());
				linkIds.add(linkOptions.get(i).getLinkID());
			}
		}
		// 适配器
		ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(
				context, android.R.layout.simple_list_item_1, linkNames);
		listView.setAdapter(arr_adapter);
	}

	public void showLinkPopup(final View anchor) {

		NewDocMindDealWithActivity docMindDealWithActivity = (NewDocMindDealWithActivity) context;
		View view = docMindDealWithActivity.getLayoutInflater()
				.inflate(R.layout.new_doc_menu_select_link_option, null, false);
		// Sizes are raw pixels. Each row is counted as 70 plus one extra row, so three options
		// give a height of 70 × 4 = 280.
		int listItemHeight = 60 + 10;
		int width = 520;
		int height = listItemHeight * (linkOptions.size() + 1);

		popupWindow = new PopupWindow(view, width, height);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The transparent background, together with setOutsideTouchable, lets a touch outside the
		// popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return true;
			}
		});
		listView = (ListView) view.findViewById(R.id.main_grid);
		populateLinkList();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The anchor is the tapped link-name view, and its tag holds the row index set in
				// getView.
				int tag = Integer.parseInt(anchor.getTag().toString());
				assignResults.get(tag).setLinkId(linkIds.get(position));
				notifyDataSetChanged();
				popupWindow.dismiss();
			}
		});
	}

	public class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Flips the row's send flag.
			case R.id.isSend: // 是否需要发送 多选
				assignResults.get(Integer.parseInt(view.getTag().toString()))
						.setIsmustsel(
								!assignResults.get(
										Integer.parseInt(view.getTag()
												.toString())).getIsmustsel());
				break;
			case R.id.isRadioSend: // 是否需要发送 单选
				// Clears the previously checked row first, so only one row keeps its flag set.
				if (checkedPosition != -1) {
					assignResults.get(checkedPosition).setIsmustsel(false);
				}
				assignResults.get(Integer.parseInt(view.getTag().toString()))
						.setIsmustsel(true);
				checkedPosition = Integer.parseInt(view.getTag().toString());
				break;
			case R.id.deleteSelectedItem: // 删除
				// Both branches remove the row. When it was the only row, the activity's
				// addAssignResult is then called.
				if (assignResults.size() > 1) {
					assignResults.remove(Integer.parseInt(view.getTag()
							.toString()));
				} else {
					assignResults.remove(Integer.parseInt(view.getTag()
							.toString()));
					((NewDocMindDealWithActivity) context).addAssignResult();
				}
				break;
			case R.id.selectedEmpName: // 选择发送人
				((NewDocMindDealWithActivity) context).selectedEmp(view);
				break;
			case R.id.selectedLinkName: // 选择环节
				// A second tap while the popup is open just closes it and returns, so it skips the
				// notifyDataSetChanged at the end.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					return;
				}
				if (linkOptions.size() > 0) {
					showLinkPopup(view);
					// showLinkPopup builds the popup, and this call opens it 5 pixels below the
					// tapped view.
					popupWindow.showAsDropDown(view, 0, 5);
				}
				break;
			case R.id.selectedLimitTime: // 选择限处理时间
				showDatePicker(view);
				break;
			case R.id.addSelectedItem: // 增加
				((NewDocMindDealWithActivity) context).addAssignResult();
				break;
			}
			// Redraws after the change so checks, names and tags match the data.
			notifyDataSetChanged();
		}
	}

	public void showDatePicker(final View view) {
		// The dialog starts on the date in the row's text, or on today if the text is empty or
		// does not parse.
		Calendar calendar = Calendar.getInstance();
		Date date;
		try {
			if ("".equals(((TextView) view).getText().toString())) {
				date = calendar.getTime();
			} else {
				date = dateFormat.parse(
						((TextView) view).getText().toString());
			}
		} catch (ParseException e) {
			date = calendar.getTime();
		}
		calendar.setTime(date);
		int mYear = calendar.get(Calendar.YEAR);
		int mMonth = calendar.get(Calendar.MONTH);
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker arg0, int year,
							int monthOfYear, int dayOfMonth) {
						// Only the year, month and day are replaced. The hour and minute come from
						// the parsed text, or from the current time. Calendar and DatePicker both
						// count months from 0, so the month passes across unchanged.
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						assignResults
								.get(Integer.parseInt(view.getTag().toString()))
								.setLimitTime(
										dateFormat.format(calendar.getTime()));
						notifyDataSetChanged();
					}
				}, mYear, mMonth, mDay);
		// The cancel button also clears the row's limit time to an empty string, rather than only
		// closing the dialog.
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						assignResults.get(
								Integer.parseInt(view.getTag().toString()))
								.setLimitTime("");
						notifyDataSetChanged();
					}
				});

		datePickerDialog.show();

	}
}
