/*
 * Feeds a list view with forum posts, one row per PostInfo, or a single placeholder row when the
 * list is empty. getCount, getItemViewType and isEnabled all depend on whether items is empty:
 * type 0 is the placeholder and type 1 is a post row. getView inflates the post layout only for a
 * new view and caches its five text views in a ForumViewHolder stored as the view's tag. It then
 * fills those views from the post and styles the subject from the post's style string.
 */
package app.forum;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.forum2.PostInfo;

import java.util.List;

public class ForumListAdapter extends BaseAdapter {
	public Context context;
	/**
	 * The constructor keeps the caller's list by reference and every method reads it directly, so
	 * changes to it show once the list view is asked to refresh.
	 */
	public List<PostInfo> items;

	public ForumListAdapter(Context context, List<PostInfo> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// an empty list still shows one "no data" row
		if (items.size() == 0) {
			return 1;
		} else {
			return items.size();
		}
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
	 * The type depends only on whether the list is empty, not on position: with 3 posts every
	 * position is type 1, and with none the single position 0 is type 0.
	 */
	@Override
	public int getItemViewType(int position) {
		if (items.size() == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two types make the list view keep placeholder rows and post rows in separate recycling
		// pools, so neither is handed to the other's branch of getView.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		if (itemViewType == 0) {
			// The placeholder is inflated anew on each call and any convertView passed in is
			// ignored.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_no_data, null);
		} else if (itemViewType == 1) {
			ForumViewHolder h = null;
			// Only a newly inflated row needs its views looked up; a recycled row already carries
			// its holder as its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.forum_list_item, null,false);
				convertView.setBackgroundResource(R.drawable.selector_list_style2);
				h = new ForumViewHolder();
				h.setSubject((TextView) convertView.findViewById(R.id.txtSubject));
				h.setTotalReplies((TextView) convertView.findViewById(R.id.txtTotalreplies));
				h.setForumName((TextView) convertView.findViewById(R.id.txtForumName));
				h.setAuthor  ((TextView) convertView.findViewById(R.id.txtAuthor));
				h.setTime   ((TextView) convertView.findViewById(R.id.txtTime));
				convertView.setTag(h);
			} else {
				h = (ForumViewHolder) convertView.getTag();
			}

			PostInfo postInfo = items.get(position);
			
			h.getSubject().setText(postInfo.getSubject());
			String style = postInfo.getStyle();
			// Color and typeface are reset first because a recycled row keeps the styling of the
			// post it showed before; a style string that matches nothing below leaves the subject
			// plain black.
			h.getSubject().setTextColor(Color.BLACK);
			h.getSubject().setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			// Each style string must match exactly, spacing and punctuation included; for example
			// "color:red;" with a trailing semicolon matches none of these branches and ends up
			// black.
			if("colcolor:gray;or:gray;".equals(style)){
				h.getSubject().setTextColor(Color.GRAY);
			}else if("color:red".equals(style)){
				h.getSubject().setTextColor(Color.RED);
			} else if("color:blue".equals(style)){
				h.getSubject().setTextColor(Color.BLUE);
			} else if("font-weight: bold;".equals(style)) {
				h.getSubject().setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			} else if("color:red; font-weight:bold;".equals(style)){
				h.getSubject().setTextColor(Color.RED);
				h.getSubject().setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			} else if("color:green; font-weight:bold;".equals(style)){
				h.getSubject().setTextColor(Color.GREEN);
				h.getSubject().setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			} else if("color:blue; font-weight:bold;".equals(style)){
				h.getSubject().setTextColor(Color.BLUE);
				h.getSubject().setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			} else if("font-style:italic;".equals(style)){
				h.getSubject().setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			} else{
				h.getSubject().setTextColor(Color.BLACK);
			}
			
			// Concatenating with an empty string hands setText a String, so the reply count shows
			// as its value in text.
			h.getTotalReplies().setText(postInfo.getTotalReplies() + "");
			h.getForumName().setText(postInfo.getForumName());
			h.getAuthor().setText(postInfo.getAuthorName());
			h.getTime().setText(hf.iOffice.helper.DateFormatter.formatDisplay(postInfo.getDate(),false));
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// The placeholder row cannot be clicked or selected, while post rows can.
		int type = getItemViewType(position);
		return (type != 0);
	}
	/**
	 * Caches a row's five text views so getView can skip findViewById when it gets a recycled row.
	 */
	public class ForumViewHolder {
		public TextView subject;
		public TextView forumName;
		public TextView author;
		public TextView time;
		public TextView totalReplies;
		public TextView getSubject() {
			return subject;
		}
		public void setSubject(TextView subject) {
			this.subject = subject;
		}
		public TextView getForumName() {
			return forumName;
		}
		public void setForumName(TextView forum) {
			this.forumName = forum;
		}
		public TextView getAuthor() {
			return author;
		}
		public void setAuthor(TextView author) {
			this.author = author;
		}
		public TextView getTime() {
			return time;
		}
		public void setTime(TextView time) {
			this.time = time;
		}

		public TextView getTotalReplies() {
			return totalReplies;
		}

		public void setTotalReplies(TextView totalReplies) {
			this.totalReplies = totalReplies;
		}

	}
}
