/*
 * Shows a list of document entries, or one placeholder row with a message when the list is empty.
 * getCount, getItemViewType and getView all check whether items is empty, so the placeholder and
 * real rows never share a recycled view. The type field picks the placeholder message.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;

import docmodel.DocListItem;

import java.util.List;

/**
 * The items list is kept by reference, so a caller that changes it must call notifyDataSetChanged
 * for the rows to update.
 */
public class DocListAdapter extends BaseAdapter {

	public int type;
	public Context context;
	public List<DocListItem> items;

	public DocListAdapter(Context context, List<DocListItem> items, int type) {
		this.context = context;
		this.items = items;
		this.type = type;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		// Reports one row for an empty list so the placeholder row can be drawn in it.
		if (items.size() == 0) {
			return 1;
		} else {
			return items.size();
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep placeholder views, which have no holder tag, from being recycled into the
		// data-row branch.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Depends only on whether the list is empty, so every row shares the same type.
		if (items.size() == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	public class MessageHolder {
		public ImageView icon;
		public TextView subject;
		public TextView time;
		public TextView author;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int listTyme = getItemViewType(position);// 当前内容类型
		if (listTyme == 0) {// 无数据
			// Placeholder views are inflated fresh each time rather than reused from convertView.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_no_data, null);// 文件：list_item_no_data
														// 无数据填充视图
			TextView contextTextView = (TextView) convertView
					.findViewById(R.id.nodata);// 文件：list_item_no_data
													// 无数据填充视图TextView的id
			if (type != 0) {
				// Type 0 says there are no pending documents, 2 no documents in progress, 3 no
				// finished documents, and 4 an empty drafts box. Type 1 and any other value keep
				// the layout's own text.
				switch (type) {
				case 1:
					break;
				case 2:
					contextTextView.setText("目前没有办理中文件");
					break;
				case 3:
					contextTextView.setText("目前没有已结束文件");
					break;
				case 4:
					contextTextView.setText("草稿箱里没有文件");
					break;

				default:
					break;
				}
			} else {
				contextTextView.setText("目前没有待办文件");
			}

		} else if (listTyme == 1) {// 有数据

			MessageHolder holder;
			// A new row gets its child views looked up once and stored as the view's tag, and
			// recycled rows read them back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.msg_list_item, null);
				holder = new MessageHolder();

				holder.icon = (ImageView) convertView
						.findViewById(R.id.msg_img);
				holder.subject = (TextView) convertView
						.findViewById(R.id.msg_subject);
				holder.author = (TextView) convertView
						.findViewById(R.id.msg_author);
				holder.time = (TextView) convertView
						.findViewById(R.id.msg_time);

				convertView.setTag(holder);
			} else {
				holder = (MessageHolder) convertView.getTag();
			}
			DocListItem item = items.get(position);
			// getStatusImg is used as a drawable resource id.
			holder.icon.setImageDrawable(context.getResources().getDrawable(item.getStatusImg()));// 文档状态图片标识
			holder.subject.setText(item.getTitle());// 文档标题
			holder.author.setText(item.getEmpName());// 提交人
			holder.time.setText(item.getDate());// 提交时间
		}
		return convertView;
	}

}
