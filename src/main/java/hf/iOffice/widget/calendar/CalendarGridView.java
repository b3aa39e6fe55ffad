/*
 * Makes a seven-column GridView for a month's day cells that fills its parent's width and centres
 * the columns, padding the left by half the pixels left after dividing the screen width by seven.
 */
package hf.iOffice.widget.calendar;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * 网格显示
 */
@Deprecated
public class CalendarGridView extends GridView {
	
	public Context context;
	
	public CalendarGridView(Context context) {
		super(context);
		
		this.context = context;
		initLayout();
	}
	
	public final void initLayout() {
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setNumColumns(7);
		setGravity(Gravity.CENTER_VERTICAL);
		
		setFastScrollEnabled(false);
		setScrollbarFadingEnabled(false);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int gridMargin = (dm.widthPixels - ((int)(dm.widthPixels / 7.0)) * 7) / 2;
		this.setPadding(gridMargin, 0, 0, 0);
	}
}
