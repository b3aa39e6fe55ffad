/*
 * Shows one forum thread as a paged list: each "GetThreadDet" SOAP call fetches ten entries and
 * appends them to the shared items list that ForumDetailAdapter displays. Scrolling drives paging.
 * When the footer row comes into view while the list is idle, the next page is requested, and the
 * LoadingMore tag blocks more requests until showItems sets it back to Normal. Refresh, an order
 * toggle, a reply result and a RefreshEvent all go through reloadFirstPage, which forgets the
 * total so the next response rebuilds the list. A vote flagged in the response is fetched onto the
 * first item, and attachments are opened from a local folder, after downloading them there if
 * needed.
 */
package hf.iOffice.module.forum.v2.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.hf.iOffice.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.soap.callback.SoapCallback;

import downloader.FileDownloader;

import io.reactivex.Observer;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.helper.FileOpener;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.module.forum.v2.model.ForumDetailItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.constants.AppConstants;

import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

import app.forum.ForumDetailAdapter;

import app.route.RefreshEvent;

import app.forum2.VoteInfo;

public class ForumDetailActivity
	extends DownloadAttFileActivity
	implements OnScrollListener {

	/**
	 * Both the request code and the result code must equal this value for onActivityResult to
	 * reload the thread.
	 */
	public final static int REQUEST_REPLY = 1000;

	private int postId;
	private int postType;
	private ForumDetailAdapter adapter;
	private List<ForumDetailItem> items;
	private ListView listView;
	private TextView loadingNextText;
	private TextView totalItemsText;
	private View footerView;
	/**
	 * Read from the AnonnymousFlag field of each response, defaulting to true when the field is
	 * absent, and passed along whenever a reply screen is opened.
	 */
	private Boolean anonymous;
	private ProgressBar loadingBar;
	private boolean inOrder;// True为正序，False为倒序
	/**
	 * 1-based page of the latest request; scrolling increments it and reloads reset it to 1.
	 */
	private int pageNum = 1;
	private PopupMenu moreMenu;
	/**
	 * Index of the last visible row, counting the footer, as reported by onScroll.
	 */
	private int lastVisibleIndex = 0;
	/**
	 * Total entry count reported by the server; -1 means not yet known, so the first response
	 * after a reload sets it and later pages leave it unchanged.
	 */
	private int totalCount;
	/**
	 * Subscription of the running attachment download, kept so finish and onBackPressed can cancel
	 * it.
	 */
	private Disposable disposable = null;

	private void updateProgress(int nProgress, boolean isDownloaded) {
		// 下载附件进度更新监听
		if (progressDialog != null) {
			progressDialog.setProgress(nProgress);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Any other combination, such as a reply screen closed without posting, leaves the list as
		// it is.
		if ((requestCode == REQUEST_REPLY) && (resultCode == REQUEST_REPLY)) {
			reloadFirstPage();
		}
	}

	public void onLoadFailed(String filePath) {
		listView.removeFooterView(footerView);
	}

	/**
	 * A totalCount of -1 lets the next response record a fresh total, and pageNum 1 makes
	 * showItems clear the old entries before appending.
	 */
	private void reloadFirstPage(){
		totalCount = -1;
		pageNum = 1;
		loadPage(pageNum);
	}

	@Override
	public void finish() {
		super.finish();
		adapter = null;
		listView = null;
		footerView = null;
		// Cancels a running download so its observer no longer updates this screen after it has
		// finished.
		if (disposable != null && !disposable.isDisposed()){
			disposable.dispose();
			disposable = null;
		}
	}

	/**
	 * Runs on the main thread because the reload touches views; registration happens at the end of
	 * onCreate.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleData(RefreshEvent event) {
		reloadFirstPage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.list);

		setActionBarTitle("");

		postId = this.getIntent().getIntExtra("PostID", 0);
		postType = this.getIntent().getIntExtra("PostType", 0);
		inOrder = Setting.getInstance(this).getForumDetailListOrderMode();	// True为正序，False为倒序
		totalCount = -1;

		listView = (ListView)findViewById(R.id.lv);
		loadingBar = (ProgressBar)findViewById(R.id.pbLoading);
		footerView = this.getLayoutInflater().inflate(R.layout.moredata, null);
		loadingNextText = (TextView)footerView.findViewById(R.id.txtLoadingNext);
		totalItemsText = (TextView)footerView.findViewById(R.id.txtTotalItems);
		items = new ArrayList<ForumDetailItem>();

		anonymous = true;
		// resetList must run before loadPage so the footer, scroll listener and adapter exist when
		// the response arrives.
		resetList();
		loadPage(pageNum);

		// 注册事件通道接收
		EventBus.getDefault().register(this);
	}

	@Override
	public void onBackPressed() {
		if (disposable != null && !disposable.isDisposed()){
			disposable.dispose();
			disposable = null;
		}
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_forum_detail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		if (itemId == R.id.action_reply) {
			replyToPost();
			return true;

		} else if (itemId == R.id.action_refresh) {
			reloadFirstPage();
			return true;

		} else if (itemId == R.id.action_more) {

			// The popup is built on first use and reused afterwards.
			if (moreMenu == null) {
				moreMenu = new PopupMenu(this, findViewById(R.id.action_more));
				moreMenu.inflate(R.menu.sub_menu_forum_detail);
				moreMenu.setOnMenuItemClickListener(new SortMenuListener());
			}

			MenuItem orderMenuItem = moreMenu.getMenu().findItem(R.id.action_inorder);
			MenuItem disorderMenuItem = moreMenu.getMenu().findItem(R.id.action_not_in_order);
			// Only the option that switches to the other order is shown, which lets
			// SortMenuListener simply toggle.
			if (inOrder){

				orderMenuItem.setVisible(false);
				disorderMenuItem.setVisible(true);

			}else {

				orderMenuItem.setVisible(true);
				disorderMenuItem.setVisible(false);
			}

			moreMenu.show();
			return true;

		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer counts as a row, so with 10 items and the footer on screen the result is 10.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// The footer sits at index adapter.getCount(), so reaching it means the list end was hit;
		// once the footer has been removed that index is never reached and paging stops, and the
		// LoadingMore tag skips requests while one is in flight.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && adapter != null) {
			// 滑动到底部时加载下一页
			if (lastVisibleIndex == adapter.getCount()) {
				if(listView.getTag() != Utility.ListViewStatus.LoadingMore) {
					pageNum++;
					loadPage(pageNum);
				}
			}
		}
	}

	@Override
	@SuppressLint("SetTextI18n")
	public void onSuccess2(String methodName, SoapObject result, int id) {
		if (methodName.equals("GetThreadDet")) {
			// The payload is nested as methodName plus "Result", then datalist, then data holding
			// one child per entry.
			result = (SoapObject)result.getProperty(methodName + "Result");
			SoapObject data = (SoapObject) result.getProperty("datalist");

			anonymous = true;
			if(data.hasProperty("AnonnymousFlag")) {
				anonymous = Boolean.parseBoolean(data.getProperty("AnonnymousFlag").toString());
			}

			int totalItem = Integer.parseInt(data.getProperty("totalItem").toString());
			if (totalItem > 0) {
				// Only the first response after a reload records the total.
				if(totalCount == -1) {
					totalCount = totalItem;
				}
				showItems((SoapObject) data.getProperty("data"));
			} else {
				showItems(null);
			}

			listView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);

			// With totalCount 35 and 20 items loaded, 15 remain and the footer reads page 3; after
			// the next page only 5 remain and it reads the last page.
			if((totalCount - items.size()) <= 10){
				loadingNextText.setText("正在加载最后1页......");
			}else{
				loadingNextText.setText("正在加载第" + (items.size() / 10 + 1) + "页......");
			}
			// Rounds up, so 35 entries give 4 pages and 30 give 3.
			int totalPage = totalCount % 10 == 0 ? (totalCount / 10) : (totalCount / 10 + 1);	// 每页10条记录
			totalItemsText.setText("共" + totalCount + "项，" + totalPage + "页");

			// The vote is fetched only after showItems has filled items, because loadVote reads
			// the first entry.
			if(data.hasProperty("isShowVote") && Boolean.parseBoolean(data.getProperty("isShowVote").toString())) {
				loadVote();
			}
		}
	}

	/**
	 * Empties items, resets paging and rebuilds the adapter and footer; it runs at creation and
	 * again from showItems whenever page 1 arrives.
	 */
	private void

	resetList() {

		items.clear();
		pageNum = 1;
		lastVisibleIndex = 0;

		footerView.setVisibility(View.GONE);
		// showItems may have removed the footer once everything was loaded, so it is re-added only
		// when missing, never twice.
		if(listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
		listView.setOnScrollListener(this);
		listView.setVisibility(View.GONE);

		// 隐藏分割线
		listView.setDivider(null);
		listView.setTag(Utility.ListViewStatus.Normal);
		adapter = new ForumDetailAdapter(this, items);
		adapter.setListener(new AdapterListener());
		listView.setAdapter(adapter);

		loadingNextText.setTextColor(Color.GRAY);
		totalItemsText.setTextColor(Color.GRAY);
	}

	private class SortMenuListener implements PopupMenu.OnMenuItemClickListener {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Either visible item flips the order, since only the opposite option is shown; the
			// choice is saved in Setting and the thread reloads from page 1.
			inOrder = !inOrder;
			Setting.getInstance(ForumDetailActivity.this).setForumDetailListOrderMode(inOrder);
			reloadFirstPage();
			return false;
		}
	}

	private class AdapterListener implements ForumDetailAdapter.ForumActionListener {

		@Override
		public void onReply(int position) {
			// position indexes the shared items list, so it must match the adapter's rows.
			ForumDetailItem item = items.get(position);
			Navigator.openForumReply(
							ForumDetailActivity.this,
							item.getSubject(),
							item.getPostId(),
							item.getForumId(),
							true,
							anonymous);
		}

		@Override
		public void onVoteSubmit() {
			submitVote();
		}

		@Override
		public void onAttachmentClick(String filename, String url) {
			String dir = AppConstants.BBS_ATTACHMENT_DIR;
			// The resolved path must stay inside the attachment folder, otherwise nothing is
			// opened or downloaded.
			if (!isInsideDir(dir, filename)) {
				showMessage("下载失败！");
				return;
			}
			String filePath = dir + filename;
			// A file already on disk is opened directly instead of being fetched again.
			if(new File(filePath).exists()) {
				FileOpener.openFile(ForumDetailActivity.this, dir, filename, "");
			}
			else {
				downloadFile(url, filename, dir);
				showProgress2();
			}
		}
	}

	private void replyToPost() {

		// The first entry supplies subject and ids, so there is nothing to reply to before a page
		// has arrived.
		if (items.isEmpty()) {
			return;
		}
		Navigator.openForumReply(
						ForumDetailActivity.this,
						items.get(0).getSubject(),
						items.get(0).getPostId(),
						items.get(0).getForumId(),
						false,
						anonymous);
	}

	private void showItems(SoapObject buildings) {

		// A first-page response replaces the current list rather than adding to it.
		if(pageNum == 1){
			resetList();
		}

		if(totalCount == 0) {
			listView.removeFooterView(footerView);
		}
		if(buildings != null) {
			appendItems(buildings);
		}

		// Everything is loaded or nothing exists, so the footer, and with it further paging, goes
		// away.
		if(totalCount == 0 || items.size() == totalCount){

			listView.removeFooterView(footerView);
		}

		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		listView.requestFocus();
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		// Restoring Normal lets onScrollStateChanged request the next page again.
		listView.setTag(Utility.ListViewStatus.Normal);
	}

	private void appendItems(SoapObject buildings) {

		for (int i = 0; i < buildings.getPropertyCount(); ++i) {

			ForumDetailItem item = new ForumDetailItem((SoapObject) buildings.getProperty(i));
			items.add(item);
		}

		if(getSupportActionBar() != null) {

			// The action bar shows the first entry's subject.
			String title = items.get(0).getSubject();
			getSupportActionBar().setTitle(title);
		}
	}

	private void loadPage(int pageNum) {

		// Marks a request in flight so scrolling cannot start another; showItems clears the mark.
		listView.setTag(Utility.ListViewStatus.LoadingMore);
		String[] properties = {"iPostID", "iPostYype", "iPageNum", "iPageSize", "bUp"};
		// Page size is fixed at 10 to match the divisions by 10 in onSuccess2, and the order flag
		// is sent as "true" or "false".
		String[] values = {
						postId+ "",
						postType+ "",
						pageNum + "",
						"10",
						inOrder + ""
		};
		requestSoapOptional(properties, values, "GetThreadDet", pageNum == 1);
	}

	private void loadVote() {
		String[] properties = {"postID"};
		// Needs at least one loaded entry, since the vote belongs to the first item.
		String[] values = {items.get(0).getPostId() + ""};
		loadingBar.setVisibility(View.VISIBLE);

		Utility.callWebService(this, properties, values, "GetForumVote", new SoapCallback() {
			@Override
			public void onStart() {
				loadingBar.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(SoapObject result) {
				if(result.hasProperty("GetForumVoteResult")) {
					result = (SoapObject)result.getProperty("GetForumVoteResult");
					// Stores the vote on the first item and redraws the list.
					items.get(0).setForumVote(VoteInfo.fromSoap(result));
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				loadingBar.setVisibility(View.GONE);
			}

			@Override
			public void onError(SOAP_STATE error) {
				loadingBar.setVisibility(View.GONE);
			}

			@Override
			public void onTimeout() {

			}
		});
	}

	private void submitVote(){

		// Keys of the selection map serve as indexes into the vote's options.
		Set<Integer> selectedSet = adapter.getVoteAdapter().getSelected().keySet();
		if(selectedSet.size() == 0) {
			showMessage("请选择选项");
			return;
		}

		VoteInfo vote = items.get(0).getForumVote();

		String[] properties = {"threadID", "opTionIDs", "isHideName"};
		String id = "";
		Iterator<Integer> iterator = selectedSet.iterator();
		// With keys 0 and 2 pointing at options whose ids are 5 and 9, the loop builds "5,9," and
		// the trailing comma is cut below.
		while (iterator.hasNext()){
			id += vote.getOptions().get(Integer.parseInt(iterator.next().toString())).getOptionId() + ",";
		}
		id = id.substring(0, id.length() - 1);
		String[] values = {vote.getThreadId() + "", id, adapter.isAnonymous() + ""};

		Utility.callWebService(this, properties, values, "SubmitForumVoteList", new SoapCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onResponse(SoapObject result) {

				if(result.hasProperty("SubmitForumVoteListResult")){

					int status = Integer.parseInt(result.getProperty("SubmitForumVoteListResult").toString());
					// Status 1 means success, after which the vote is reloaded from the server.
					if(status == 1) {

						loadVote();
						showMessage("成功投票");
					}else {
						showMessage("投票失败");
					}
				}
			}

			@Override
			public void onError(SOAP_STATE error) {

			}

			@Override
			public void onTimeout() {

			}
		});

		return;
	}


	/**
	 * Both paths are resolved canonically and the target must begin with the base plus a
	 * separator; for dir "/a/b/" and filename "../c" the target is "/a/c", which fails. An empty
	 * dir means the current directory, and an IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String filename) {
		try {
			String base = new File(dir.isEmpty() ? "." : dir).getCanonicalPath();
			String target = new File(dir + filename).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public void downloadFile(String strUrl, String filename, String saveDir){

		if (!isInsideDir(saveDir, filename)) {
			showMessage("下载失败！");
			return;
		}
		File file = new File(saveDir + filename);
		// The server address from LoginInfo is cut from the URL, so the downloader gets only the
		// remainder.
		strUrl = strUrl.replace(LoginInfo.getInstance(this).getServerAddr(), "");
		Observer<File> processor = new Observer<File>() {
			@Override
			public void onSubscribe(Disposable d) {
				// Kept so finish and onBackPressed can cancel the download.
				disposable = d;
				showProgressDialog();
			}

			@Override
			public void onNext(File f) {

				dismissProgress2();
				FileOpener.openFile(ForumDetailActivity.this, saveDir, filename, "");
			}

			@Override
			public void onError(Throwable e) {

				dismissProgress2();
				showMessage("下载失败！");
			}

			@Override
			public void onComplete() {

			}
		};
		// Download progress is forwarded to the progress dialog.
		FileDownloader loader = new FileDownloader(this, (v, b) -> {
			updateProgress(v, b);
		});
		loader.download(strUrl, file, processor);
	}
}
