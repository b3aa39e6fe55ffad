/*
 * Pages a fixed list of prebuilt views. Each view is both added to the container and used as its
 * page key, so isViewFromObject can compare by identity.
 */
package app.ui.lists;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class PagerViewsAdapter extends PagerAdapter{
	public List<View> views = new ArrayList<View>();

	public PagerViewsAdapter(List<View> views) {
		this.views = views;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inserted at child index 0 of the container.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
		}
	}
