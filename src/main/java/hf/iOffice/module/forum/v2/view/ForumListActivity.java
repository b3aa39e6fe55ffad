/*
 * Hosts three ForumPostListFragment tabs, created with indexes 0, 1 and 2, and reaches them only
 * through EventBus. Typed search text is posted as SearchArgs one second after the last change,
 * and picking a group posts a RefreshEvent. The chosen group id and the group list are held here,
 * read and filled through the public getters and setters. The add entry is offered only above
 * webservice version 57, and checkCanAddForum asks the server whether adding is allowed.
 */
package hf.iOffice.module.forum.v2.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import observer.ResponseObserver;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.network.exception.ApiException;
import com.valdavo.m2.network.models.common.CustomOperationResult;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.im.IMAddActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.config7.ServiceFactory;

import io.reactivex.schedulers.Schedulers;

import app.route.RefreshEvent;
import app.route.SearchArgs;

import app.forum2.ForumGroup;

import app.forum.ui.ForumPostListFragment;

public class ForumListActivity extends PagerSlidingTabsBaseActivity {

	/**
	 * Id of the chosen group; -1 means none has been picked.
	 */
	private int selectedGroup = -1;
	/**
	 * Null until setGroups is called, and the group dialog is not shown while it is null.
	 */
	private List<ForumGroup> groups = null;
	private String searchText = "";
	private Runnable searchRunnable = null;
	private final Handler handler = new Handler();

	private void onGroupSelected(DialogInterface dialog, int which) {
		// which indexes groups in the same order the names were listed in the dialog.
		selectedGroup = groups.get(which).getGroupId();
		EventBus.getDefault().post(new RefreshEvent());
		dialog.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedGroup = -1;

		fragments = new ArrayList<>();
		fragments.add(ForumPostListFragment.newInstance(0));
		fragments.add(ForumPostListFragment.newInstance(1));
		fragments.add(ForumPostListFragment.newInstance(2));

		setupTabsWithTitleArray(fragments, new String [] {"最新", "热门", "全部"});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_forum_list, menu);
		SearchView searchView = (SearchView)menu.findItem(R.id.action_search).getActionView();
		searchView.setQueryHint(getString(R.string.search));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				// Single quotes are removed from the query before it is stored.
				searchText = newText.replace("'", "");
				// Cancelling the pending search restarts the one-second wait, so typing "abc"
				// quickly posts a single search for "abc".
				if(searchRunnable != null) {
					handler.removeCallbacks(searchRunnable);
					searchRunnable = null;
				}

				// 输入停止1秒后再发起搜索
				searchRunnable = ()-> postSearch();
				handler.postDelayed(searchRunnable, 1000);
				return true;
			}

			private void postSearch(){
				// Reads searchText when it runs, so the latest text is sent.
				EventBus.getDefault().post(new SearchArgs(searchText));
			}
		});


		MenuItem addItem = menu.findItem(R.id.action_add_forum);
		// Hidden for webservice version 57 and below, shown above it.
		if (LoginInfo.getInstance(this).getWebserviceVersion() <= 57){
			addItem.setVisible(false);
		}else {
			addItem.setVisible(true);
		}
		return true;
	}

	@Override
	public void onDestroy() {

		groups = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		super.onOptionsItemSelected(item);

		final ForumListActivity activity = this;
		if (item.getItemId() == R.id.action_add_forum){
			Navigator.openForumAdd(this);
		} else if (item.getItemId() == R.id.action_group) {

			if(groups == null) {
				return false;
			}

			String[] groupNames = new String[groups.size()];
			// Stays -1 when no group matches selectedGroup, which opens the dialog with nothing
			// checked; otherwise the first matching index is checked.
			int checked = -1;
			for (int i = 0; i < groups.size(); ++i) {
				groupNames[i] = groups.get(i).getName();
				if(checked == -1 && selectedGroup == groups.get(i).getGroupId()) {
					checked = i;
				}
			}
			new AlertDialog.Builder(this)
					.setTitle(R.string.selectForumGroup)
					.setSingleChoiceItems(groupNames, checked, (dialog, which) -> activity.onGroupSelected(dialog, which))
					.create()	// 创建对话框
					.show();	// 显示对话框
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("AutoDispose")
	public void checkCanAddForum(){

		// The request runs on an IO thread and its result is handled on the main thread.
		ServiceFactory.INSTANCE.getWorkflowApi(this).canAddForum().observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new ResponseObserver<CustomOperationResult>(this) {
					@Override
					public void onApiError(ApiException e) {
						// An API error still opens IMAddActivity once the loading indicator is
						// dismissed.
						super.dismissLoading();
						Intent intent = new Intent(ForumListActivity.this, IMAddActivity.class);
						startActivity(intent);
					}

					@Override
					public void onNext(CustomOperationResult result) {
						super.onNext(result);

						// Status 0 refuses adding and shows the server message, or a default text
						// when that message is empty; any other status opens IMAddActivity.
						if (result.getStatus() == 0){

							if (result.getMessage().isEmpty()){
								ToastHelper.showToast(ForumListActivity.this, "禁止新增论坛");
							}else {
								ToastHelper.showToast(ForumListActivity.this, result.getMessage());
							}
						}else {
							Intent intent = new Intent(ForumListActivity.this, IMAddActivity.class);
							startActivity(intent);
						}
					}
				});

	}

	public List<ForumGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<ForumGroup> groups) {
		this.groups = groups;
	}

	public int getSelectedGroup() {
		return selectedGroup;
	}

	public void setSelectedGroup(int selectedGroup) {
		this.selectedGroup = selectedGroup;
	}
}
