/*
 * Shows notifications in three swipeable tabs, each holding a BoardListFragment built with a
 * different argument, on top of the base class's pager. onCreate fills a title list and a fragment
 * list and hands both to the base class's tab setup. It then picks the starting tab from a stored
 * setting. The options menu adds a search box whose queries go to a SearchQueryListener tagged
 * with this class's simple name.
 */
package hf.iOffice.deprecated.v65.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;

import app.search.SearchQueryListener;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.deprecated.v65.fragment.BoardListFragment;
import hf.iOffice.module.notification.v3.activity.NotificationAddActivity;

import java.util.ArrayList;

public class NotificationActivity extends PagerSlidingTabsBaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Titles are added in the same order as the fragments below, so the two lists must stay in
		// step when either is changed.
		ArrayList<String> tabTitleList = new ArrayList<>();
		tabTitleList.add("未读");
		tabTitleList.add("已读");
		tabTitleList.add("全部");
		fragments = new ArrayList<>();
		fragments.add(BoardListFragment.newInstance(1));
		fragments.add(BoardListFragment.newInstance(2));
		fragments.add(BoardListFragment.newInstance(0));
		setupTabsWithTitleList(fragments,tabTitleList);

		//默认页面
		if(ServiceSetting.getInstance(this).notificationDefaultAllSwitch){
			// Index 2 is the third fragment added above, the one built with newInstance(0). The
			// pager must already be set up by the call above for this to take effect.
			viewPager.setCurrentItem(2);
		}else {
			viewPager.setCurrentItem(0);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_noti_add, menu);

		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchItem.setVisible(true);
		SearchView searchView = (SearchView) searchItem
				.getActionView();

		searchView.setQueryHint(getString(R.string.search));
		searchView.setOnQueryTextListener(new SearchQueryListener(NotificationActivity.class.getSimpleName()));

		MenuItem addItem = menu.findItem(R.id.action_add);
		addItem.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.action_add) {
			this.navigateTo(NotificationAddActivity.class);
		}
		// Returns true for every item, so each selection is reported as handled even when nothing
		// matched.
		return true;
	}

}
