/*
 * Shows the approval steps of a document flow, one row per step. Each row shows a numbered link
 * name, status, sender, date, and a comment line that appears only when the comment is not empty.
 * Row child views are looked up once per inflated view and kept in a FlowItemHolder stored as the
 * view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.newDoc.model.NewDocFlowContListItem;

import java.util.ArrayList;

public class NewDocFlowAdapter extends BaseAdapter {
	public Context context;
	public ArrayList<NewDocFlowContListItem> items;

	public NewDocFlowAdapter(Context context, ArrayList<NewDocFlowContListItem> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		if (this.items != null) {
			return this.items.size();
		} else {
			return 0;
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public NewDocFlowContListItem getItem(int position) {
		return items.get(position);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        FlowItemHolder holder = null;
        if (convertView == null) {
            holder = new FlowItemHolder();
            convertView = LayoutInflater.from(context)
            		.inflate(R.layout.new_doc_flow_cont_item, null);
            holder.empName = (TextView) convertView
					.findViewById(R.id.lblSendEmpName);
            holder.linkName = (TextView) convertView
            		.findViewById(R.id.lblLinkName);
            holder.comment = (TextView) convertView
            		.findViewById(R.id.lblComment);
            holder.cDate = (TextView) convertView
            		.findViewById(R.id.lblCDate);
            holder.cStatus = (TextView) convertView
            		.findViewById(R.id.lblCStatus);

            convertView.setTag(holder);
        } else {
            holder = (FlowItemHolder) convertView.getTag();
        }
		// position + 1 is added as numbers before the text is joined, so position 0 shows "1. "
		// followed by the link name.
		holder.linkName.setText(position + 1 + ". " + 
						items.get(position).getLinkName());
		holder.cStatus.setText(
					items.get(position).getCSatus());
	    holder.empName.setText(
					items.get(position).getEmpName());
		holder.cDate.setText(
					items.get(position).getCDate());

		// The comment view is hidden when the comment is empty, and shown again when a recycled
		// row gets one. Because both branches set visibility, a reused view never keeps the
		// previous row's state.
		if (!"".equals(items.get(position).getComment())) {
			holder.comment.setVisibility(View.VISIBLE);
			holder.comment.setText(
					items.get(position).getComment());
		} else {
			holder.comment.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public static class FlowItemHolder {
		public TextView empName;// 发送人
		public TextView linkName;//环节名称
		public TextView comment;//审批意见
		public TextView cDate;//审批时间
		public TextView cStatus;//审批状态
	}
}
