/*
 * Lays out a table whose rows share one horizontal scroll position with a header. Each row is a
 * list of strings: the first string fills a fixed left column and the rest become cells in a
 * horizontally scrolling strip. When a row view is first inflated, its scroll view is registered
 * with the header scroll view through ScrollSyncListener, so header scrolling moves every row
 * built so far.
 */
package detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.chart.FormHScrollView;

import java.util.List;

public class FormRowAdapter extends BaseAdapter{
	
	public Context context;
	
	/**
	 * Header scroll view that drives every row; one listener is added to it for each row view
	 * inflated.
	 */
	public FormHScrollView headerScrollView;
	
	/**
	 * Each inner list is one row, and each row needs at least one entry because its first entry is
	 * read without a check.
	 */
	public List<List<String>> rows;

	public FormRowAdapter(Context context, FormHScrollView scrollView, List<List<String>> rows) {
		super();
		this.context = context;
		this.headerScrollView = scrollView;
		this.rows = rows;
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return rows.size();
	}
	
	/**
	 * Builds one white cell for the scrolling part of a row; a fresh view is inflated for every
	 * cell on every bind.
	 */
	public final View createCellView(String text) {
		View cellView = LayoutInflater.from(context).inflate(R.layout.newportal_form_item, null);
		TextView columnName = (TextView) cellView.findViewById(R.id.np_form_item_column_name);
		columnName.setText(text);
		columnName.setBackgroundColor(Color.WHITE);
		return cellView;
	}

	/**
	 * A new view is inflated only when convertView is null. A reused view has its leftover cells
	 * removed, so they never carry over into another row.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.newportal_form_listview_item, null);
			holder = new RowHolder();
			holder.setFirstColumnView((TextView)convertView.findViewById(R.id.np_form_top_first_TextView));
			holder.setScrollView((FormHScrollView) convertView.findViewById(R.id.np_FormHScrollView));
			// The listener is registered only when the row is inflated, so a recycled row keeps
			// the link it already has and the header never gets a second listener for it.
			headerScrollView.addOnScrollChangedListener(new ScrollSyncListener(holder.getScrollView()));
			holder.setContentLayout((LinearLayout) convertView.findViewById(R.id.np_FormHScrollView_ll ));
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
			holder.getContentLayout().removeAllViews();
		}
		// Example: the row ["Name", "3", "7"] puts "Name" in the fixed column and adds two cells,
		// "3" and "7", to the strip.
		List<String> columnNames = rows.get(position);
		holder.getFirstColumnView().setText(columnNames.get(0));
		for(int j = 1; j < columnNames.size(); j ++) {
			holder.getContentLayout().addView(createCellView(columnNames.get(j)));
		}
		return convertView;
	}
	
	public class RowHolder{
		
		public TextView firstColumnView;
		
		public FormHScrollView scrollView;
		
		public LinearLayout contentLayout;

		public LinearLayout getContentLayout() {
			return contentLayout;
		}

		public void setContentLayout(LinearLayout contentLayout) {
			this.contentLayout = contentLayout;
		}

		public TextView getFirstColumnView() {
			return firstColumnView;
		}

		public void setFirstColumnView(TextView firstColumnView) {
			this.firstColumnView = firstColumnView;
		}

		public FormHScrollView getScrollView() {
			return scrollView;
		}

		public void setScrollView(FormHScrollView scrollView) {
			this.scrollView = scrollView;
		}
		
	}
	
	/**
	 * Forwards the header's scroll offsets to one row's scroll view.
	 */
	public class ScrollSyncListener implements FormHScrollView.OnScrollChangedListener{

		public FormHScrollView scrollView;
		
		public ScrollSyncListener(FormHScrollView scrollView) {
			super();
			this.scrollView = scrollView;
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// The header's new left and top offsets are applied as they are, so rows only stay
			// aligned if their content is as wide as the header's.
			scrollView.smoothScrollTo(l, t);
		}
		
	}

}
