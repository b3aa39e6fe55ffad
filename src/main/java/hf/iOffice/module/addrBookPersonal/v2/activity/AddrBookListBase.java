/*
 * Shared base for address-book list screens: it builds the options menu, debounces search-box
 * typing into searchAddrBook, toggles menu items between normal and edit mode, and routes the more
 * menu's frequent-contact entry and a data-loaded message to abstract hooks. Subclasses supply the
 * search, the frequent-contact action and the data-loaded reaction. handler exists only after
 * onCreate, and the menu item fields only after onCreateOptionsMenu.
 */
package hf.iOffice.module.addrBookPersonal.v2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;

import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.module.base.BaseActivity;

import java.lang.ref.WeakReference;

// 文件名: AddrBookListBase.java
public abstract class AddrBookListBase extends BaseActivity {

	/**
	 * Latest search-box text with single quotes removed; the pending runnable reads this field
	 * when it fires, not the text typed when it was scheduled.
	 */
	public String searchKeyword = "";
	public Runnable pendingSearch = null;
	public final Handler searchHandler = new Handler();
	public PopupMenu moreMenu;

	public boolean editMode = false;
	public MenuItem downloadItem;
	public MenuItem cancelItem;
	public MenuItem doneItem;
	public MenuItem moreItem;
	public MenuItem uploadItem;
	public Handler handler;

	@Override
	public void finish() {
		handler = null;
		moreMenu = null;
		// Drops any queued search so searchAddrBook does not run after finish with the keyword
		// cleared below.
		searchHandler.removeCallbacks(pendingSearch);
		pendingSearch = null;
		searchKeyword = null;

		cancelItem = null;
		doneItem = null;
		downloadItem = null;
		moreItem = null;
		super.finish();
	}
	public abstract void searchAddrBook(String searchKey);
	public abstract void onFrequentContactClick();
	public abstract void onDataLoaded();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.handler = new AddrBookHandler(this);
	}

	// 收到 arg1 == 1 的消息时通知数据已加载
	public static class AddrBookHandler extends Handler {
		/**
		 * Held weakly so a queued message does not keep a finished activity alive; messages
		 * arriving after it is collected are dropped.
		 */
		public WeakReference<AddrBookListBase> activityReference;

		public AddrBookHandler(AddrBookListBase addrBookListBase) {
			activityReference = new WeakReference<>(addrBookListBase);
		}

		@Override
		public void handleMessage(Message message) {
			AddrBookListBase activity = activityReference.get();
			if (activity != null) {
				if (message.arg1 == 1) {
					activity.onDataLoaded();
				}
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_addr_list_outtime_21600, menu);

		MenuItem searchMenuItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) searchMenuItem.getActionView();
		searchView.setOnQueryTextListener(this.searchListener);

		downloadItem = menu.findItem(R.id.action_download);
		// 开关打开时隐藏下载通信录按钮。
		if (ServiceSetting.getInstance(this).vipShopFunctionSwtich) {
			downloadItem.setVisible(false);
		} else {
			downloadItem.setVisible(true);
		}
		cancelItem = menu.findItem(R.id.action_cancle);
		doneItem = menu.findItem(R.id.action_done);
		moreItem = menu.findItem(R.id.action_more);
		uploadItem = menu.findItem(R.id.action_upload);

		return super.onCreateOptionsMenu(menu);
	}
	public final SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String newText) {

			return true;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			// Each change cancels the previous pending search and schedules a new one 1000 ms
			// later, so typing "ab" quickly runs one search for "ab"; "O'Neil" is searched as
			// "ONeil".
			searchKeyword = newText.replace("'", "");
			if (pendingSearch != null) {
				searchHandler.removeCallbacks(pendingSearch);
				pendingSearch = null;
			}
			pendingSearch = () -> {
                searchAddrBook(searchKeyword);
            };
			searchHandler.postDelayed(pendingSearch, 1000);
			return true;
		}

	};
	public void setEditMode(boolean isEditMode) {

		editMode = isEditMode;

		if (isEditMode) {
			// Requires onCreateOptionsMenu to have run; before that these fields are null.
			downloadItem.setVisible(false);
			cancelItem.setVisible(true);
			doneItem.setVisible(true);
			moreItem.setVisible(false);
			uploadItem.setVisible(false);
		} else {
			downloadItem.setVisible(true);
			doneItem.setVisible(false);
			cancelItem.setVisible(false);
			moreItem.setVisible(true);
			uploadItem.setVisible(true);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_search:
				return true;
			case R.id.action_download: {
				// The download item only switches to edit mode; action_done and action_upload are
				// not handled here and go to the superclass.
				setEditMode(true);
			}
			return true;
			case R.id.action_more: {
				// The popup is anchored to the more action's view, found by its menu item id.
				moreMenu = new PopupMenu(this, findViewById(R.id.action_more));
				moreMenu.inflate(R.menu.sub_menu_addr_frequently_contact);
				moreMenu.setOnMenuItemClickListener(new MoreMenuClickListener());
				moreMenu.show();
			}
			return true;
			case R.id.action_cancle: {
				setEditMode(false);
			}
			return true;

		}
		return super.onOptionsItemSelected(item);
	}
	public class MoreMenuClickListener implements PopupMenu.OnMenuItemClickListener {

		public MoreMenuClickListener() {
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
				case R.id.action_frequently_contact: {
					onFrequentContactClick();
				}
				break;
			}
			// Returns false even after handling, so the click is reported as unhandled.
			return false;
		}

	}

}
