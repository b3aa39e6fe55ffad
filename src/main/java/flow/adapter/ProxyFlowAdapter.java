/*
 * Lists flow proxy settings in a ListView, one FlowItem per row, showing module, kind, flow name,
 * agent, reminder person and a mobile-reminder checkbox. getView reuses recycled rows through a
 * ProxyFlowHolder stored as the view's tag. Each row's delete button carries its position as a
 * tag, and a tap passes that position to the DeleteListener registered through setDeleteListener.
 */
package flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.model5.FlowItem;

import java.util.ArrayList;

/**
 * 流程代理设置列表适配器
 */
public class ProxyFlowAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<FlowItem> items;
	public DeleteListener deleteListener;

	public ProxyFlowAdapter(Context context, ArrayList<FlowItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public FlowItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	public void setDeleteListener(DeleteListener listener) {
		this.deleteListener = listener;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		if (items != null && items.size() > 0)
			return items.size();
		else
			return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProxyFlowHolder holder;
		final FlowItem item = items.get(position);
		if (convertView == null) {
			// A new row is inflated with no parent, and its looked-up views are kept in a holder
			// tag so recycled rows skip findViewById.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.setting_flow_proxy_flow_list, null);

			holder = new ProxyFlowHolder();
			holder.modNameView = (TextView) convertView.findViewById(R.id.flowModName);
			holder.kindView = (TextView) convertView.findViewById(R.id.flowKind);
			holder.flowNameView = (TextView) convertView.findViewById(R.id.flowName);
			holder.proxyAgentView = (TextView) convertView.findViewById(R.id.sylaBexAgent);
			holder.remindNameView = (TextView) convertView.findViewById(R.id.sylaBexRemindName);
			holder.remindPhoneBox = (CheckBox) convertView.findViewById(R.id.flowRemindPhone);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.flowDelete);
			convertView.setTag(holder);
		} else {
			holder = (ProxyFlowHolder) convertView.getTag();
		}
		
		holder.modNameView.setText(item.getModName());/*模块名称*/
		holder.kindView.setText(item.getKindName());/*工作流类型*/
		holder.flowNameView.setText(item.getFlowName());/*工作流名称*/
		holder.proxyAgentView.setText(item.getAgentName());/*代理人名称*/
		
		holder.remindNameView.setText(item.getRemindName());/*提醒人名称*/
		holder.remindPhoneBox.setChecked(item.isMobile());/*是否推送手机提醒*/
		// The position tag is rewritten on every bind because a recycled row's button may now
		// stand for a different item; a new listener object is also created each time.
		holder.deleteButton.setOnClickListener(new DeleteClickListener());
		holder.deleteButton.setTag(position);
		return convertView;
	}
	
	public class DeleteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The index is parsed from the tag set in getView. setDeleteListener must be called
			// before any tap, as deleteListener is used without a check.
			deleteListener.onDelete(Integer.parseInt(view.getTag().toString()));
		}
	}

	public interface DeleteListener {
		void onDelete(int index);
	}
	
	public static class ProxyFlowHolder {
		public TextView modNameView;
		public TextView kindView;
		public TextView flowNameView;
		public TextView proxyAgentView;
		public TextView remindNameView;
		public CheckBox remindPhoneBox;
		public ImageView deleteButton;
	}
}
