/*
 * Builds three NotificationFragment tabs whose first argument carries the iType: 1 for the unread
 * tab, 2 for read and 0 for all. The opening tab is picked from the notificationDefaultAllSwitch
 * setting. The menu shows only the add action, and only when notificationAddUp is on.
 */
package hf.iOffice.module.notification.v2.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;

import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.module.notification.v2.fragment.NotificationFragment;
import hf.iOffice.module.notification.v3.activity.NotificationAddActivity;

import java.util.ArrayList;

/**
 * Notices for servers from 66 on: unread, read and all in tabs (GetBordListV65 by iType). The
 * lists search themselves; the add button publishes a notice where the server allows it
 * (NotificationAddUp).
 */
public class NotificationActivity extends PagerSlidingTabsBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> tabTitleList = new ArrayList<>();
		tabTitleList.add("未读");
		tabTitleList.add("已读");
		tabTitleList.add("全部");
		fragments = new ArrayList<>();
		fragments.add(NotificationFragment.newInstance(1, ""));
		fragments.add(NotificationFragment.newInstance(2, ""));
		fragments.add(NotificationFragment.newInstance(0, ""));
		setupTabsWithTitleList(fragments, tabTitleList);

		// Index 2 is the all tab and 0 the unread tab, matching the order in which the fragments
		// were added.
		if (ServiceSetting.getInstance(this).notificationDefaultAllSwitch) {
			viewPager.setCurrentItem(2);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_noti_add, menu);
		menu.findItem(R.id.action_search).setVisible(false);
		menu.findItem(R.id.action_add).setVisible(ServiceSetting.getInstance(this).notificationAddUp);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// true is returned for every item after super has seen it; the add action is the only one
		// handled here.
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.action_add) {
			this.navigateTo(NotificationAddActivity.class);
		}
		return true;
	}
}
