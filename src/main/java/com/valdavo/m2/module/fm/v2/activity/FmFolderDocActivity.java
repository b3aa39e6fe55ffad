/*
 * Android screen that browses a server-side folder tree of documents, with a breadcrumb strip and
 * a search mode. onCreate binds views and listeners, then loads the root folder (id -1) through
 * ApiClient. Folder listings are cached per folder id, and search results per folder, text and
 * filter. Every result is copied into documentList, the one list the adapter shows, followed by
 * refreshList. Opening a folder pushes a crumb onto navStack only while not searching; Back and
 * crumb taps restore a crumb's saved children and trim the trail. Tapping a document opens
 * FmDocActivity with a path built from the crumbs.
 */
package com.valdavo.m2.module.fm.v2.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.fm.adapter.FolderListAdapter;
import app.fm.adapter.NavigationMenuAdapter;
import model.DocSearchRequest;
import app.fm.model.FolderDocItem2;
import model.FolderListRequest;
import app.fm.model.FolderNavItem;
import app.network.NetworkError;
import app.session.LoginSession;
import app.soap.callback.ApiClient;
import app.soap.callback.ResultCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.module.fm.R;
import com.valdavo.m2.module.fm.v2.widget.EditTextWithDel;
import com.valdavo.m2.module.fm.v2.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *@des  公用文档界面
 *
 */
@Route(path = "/fm/v2/index")
public class FmFolderDocActivity extends BaseActivity {
	/**
	 * navBar1 is shown while browsing and navBar2 while searching; the search open and close
	 * listeners swap their visibility.
	 */
	private RelativeLayout navBar1;
	private RelativeLayout navBar2;
	private ImageButton searchButton1;
	private ImageButton searchButton2;
	private HorizontalListView navMenuList;
	private NavigationMenuAdapter navMenuAdapter;
	private EditTextWithDel searchText;
	private ProgressBar loadingBar;

	private ListView folderDocList;
	private FolderListAdapter folderDocAdapter;

	/**
	 * Current folder, set before its request returns; the name and id feed the search cache key
	 * and the code is sent as the search location.
	 */
	private String folderName;
	private String folderCode;
	private int folderId = -1;

	/**
	 * Breadcrumb trail shared with navMenuAdapter, so it is changed in place and then the adapter
	 * is notified; each entry keeps the child list taken from folderCache.
	 */
	private List<FolderNavItem> navStack = new ArrayList<FolderNavItem>();
	/**
	 * The list object handed to FolderListAdapter; it is never reassigned, only cleared and
	 * refilled, so the adapter sees every change.
	 */
	private List<FolderDocItem2> documentList = new ArrayList<FolderDocItem2>();
	/**
	 * Keyed by "" + folder id, e.g. "-1" for the root; the first response stored for an id is kept
	 * and later loads of that id do not replace it.
	 */
	private Map<String, List<FolderDocItem2>> folderCache = new HashMap<String, List<FolderDocItem2>>();
	/**
	 * Keyed by folderName + folderId + search text + filterType, e.g. "公用文档" + -1 + "abc" + 0 gives
	 * "公用文档-1abc0".
	 */
	private Map<String, List<FolderDocItem2>> searchCache = new HashMap<String, List<FolderDocItem2>>();
	/**
	 * Copy of documentList taken when search opens and put back when search closes.
	 */
	private List<FolderDocItem2> backupList = new ArrayList<FolderDocItem2>();

	/**
	 * -1 means no filter is in use; 0 is all, 1 folders only, 2 documents only, matching the menu
	 * items.
	 */
	private int filterType = -1;
	/**
	 * 0 while browsing, 1 while searching; in search mode opening a folder adds no crumb.
	 */
	private int searchMode = 0;

	/**
	 * Trims navStack so that folderPosition is the last crumb, removing from the end so the
	 * indexes still to visit do not shift; e.g. size 4 and position 1 removes indexes 3 and 2.
	 * With -1 nothing is removed and only the strip is redrawn.
	 */
	private void popNavigationTo(int folderPosition) {
		if(folderPosition != -1) {
			for(int i = navStack.size() - 1; i > folderPosition; i--) {
				navStack.remove(i);
			}
		}

		navMenuAdapter.notifyDataSetInvalidated();
		// Passes a large fixed offset to the strip's scrollTo after the redraw.
		navMenuList.scrollTo(1000000);
	}

	/**
	 * Maps the flag pair to filterType: (1,1) gives 0, (1,0) gives 1, (0,1) gives 2; (0,0) leaves
	 * filterType as it was.
	 */
	private void loadSearchResults(int isFolder, int isDocument, String location, String query) {
		if(isFolder == 1 && isDocument == 1) filterType = 0;
		else if(isFolder == 1 && isDocument == 0) filterType = 1;
		else if(isFolder == 0 && isDocument == 1) filterType = 2;

		showDefaultLoadingDialog();
		ApiClient.fetchWithSession(this, new DocSearchRequest(isFolder, isDocument, location, query),
				new ResultCallback<List<FolderDocItem2>>() {
					@Override
					public void onStart() {
						loadingBar.setVisibility(View.VISIBLE);
						folderDocList.setEnabled(false);
					}

					@Override
					public void onSuccess(List<FolderDocItem2> items) {
						List<FolderDocItem2> newList = new ArrayList<FolderDocItem2>();
						newList.addAll(items);

						// Same key format as in onOptionsItemSelected and SearchSubmitListener, so
						// repeating a query in the same folder with the same filter is served from
						// searchCache; an existing entry is kept and copied into documentList.
						String cacheKey = folderName + folderId + searchText.getText().toString() + filterType;
						if(!searchCache.containsKey(cacheKey)) {
							searchCache.put(cacheKey, newList);
						}

						documentList.clear();
						if(searchCache.containsKey(cacheKey)) {
							documentList.addAll(searchCache.get(cacheKey));
						}
					}

					@Override
					public void onError(NetworkError error) {

					}

					@Override
					public void onFinish() {
						// This runs after errors too, so the list is redrawn either way once the
						// adapter exists; refreshList needs folderDocAdapter, which is created only
						// by the first successful loadFolder.
						if(folderDocAdapter != null) refreshList();
						folderDocList.setEnabled(true);
						loadingBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Stores the new folder as current right away, then requests its listing.
	 */
	private void loadFolder(String name, int id, String code) {
		folderName = name;
		folderId = id;
		folderCode = code;

		ApiClient.fetchWithSession(this, new FolderListRequest(id, ""),
				new ResultCallback<List<FolderDocItem2>>() {
					@Override
					public void onSuccess(List<FolderDocItem2> items) {
						// The cache keeps its own ArrayList rather than the list the callback
						// received.
						List<FolderDocItem2> newList = new ArrayList<FolderDocItem2>();
						newList.addAll(items);

						// This uses the id argument, so each response is stored under its own folder.
						if(!folderCache.containsKey("" + id)) {
							folderCache.put("" + id, newList);
						}

						documentList.clear();
						if(folderCache.containsKey("" + id)) {
							documentList.addAll(getCachedItems(id));
						}

						// The first successful load creates the adapter and attaches the item
						// click listeners; later loads only redraw.
						if(folderDocAdapter != null) {
							refreshList();
						} else {
							folderDocAdapter = new FolderListAdapter(FmFolderDocActivity.this, documentList);
							folderDocList.setAdapter(folderDocAdapter);
							folderDocList.setOnItemClickListener(new ItemClickListener());
							folderDocList.setOnItemLongClickListener(new ItemLongClickListener());
						}

						// The crumb carries the cached list, which Back and crumb taps copy back
						// into documentList.
						if(searchMode == 0) {
							navStack.add(new FolderNavItem(name, id, code, getCachedItems(id)));
							popNavigationTo(-1);
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onError(NetworkError error) {

					}

					@Override
					public void onFinish() {

					}
				});
	}

	/**
	 * Returns null when the id has not been cached.
	 */
	private List<FolderDocItem2> getCachedItems(int folderId) {
		return folderCache.get("" + folderId);
	}

	/**
	 * Needs folderDocAdapter, so it must not run before the first loadFolder succeeds; it also
	 * jumps the list back to the top.
	 */
	private void refreshList() {
		folderDocAdapter.notifyDataSetChanged();
		folderDocList.setSelection(0);
	}

	private void bindViews() {
		navBar1 = (RelativeLayout) findViewById(R.id.rlMuneList1);
		navBar2 = (RelativeLayout) findViewById(R.id.rlMuneList2);
		searchButton1 = (ImageButton) findViewById(R.id.fmSearch1);
		searchButton2 = (ImageButton) findViewById(R.id.fmSearch2);

		navMenuList = (HorizontalListView) findViewById(R.id.fm_LvNavigationMenu);
		searchText = (EditTextWithDel) findViewById(R.id.txtSearch);
		folderDocList = (ListView) findViewById(R.id.lvFolderDoc);
		loadingBar = (ProgressBar) findViewById(R.id.check_loading);
	}

	/**
	 * navMenuAdapter is created here, so this must run before loadFolder can call popNavigationTo.
	 */
	private void setupListeners() {

		searchText.setEditTextWithDelListener(new SearchCloseListener());
		searchButton1.setOnClickListener(new SearchOpenListener());
		searchButton2.setOnClickListener(new SearchSubmitListener());

		navMenuAdapter = new NavigationMenuAdapter(this, navStack);
		navMenuList.setAdapter(navMenuAdapter);
		navMenuList.setOnItemClickListener(new NavItemClickListener());
	}

	/**
	 * Disables the item for the active filter so it cannot be picked again; an index outside 0 to
	 * 2 leaves all three unchanged.
	 */
	private void updateMenuState(Menu menu, int index) {
		MenuItem filterAll = menu.findItem(R.id.action_all);
		MenuItem filterFolder = menu.findItem(R.id.action_folder);
		MenuItem filterDocument = menu.findItem(R.id.action_doc);

		if(index == 0) {
			filterAll.setEnabled(false);
			filterFolder.setEnabled(true);
			filterDocument.setEnabled(true);
		}
		else if(index == 1) {
			filterAll.setEnabled(true);
			filterFolder.setEnabled(false);
			filterDocument.setEnabled(true);
		}
		else if(index == 2) {
			filterAll.setEnabled(true);
			filterFolder.setEnabled(true);
			filterDocument.setEnabled(false);
		}
	}

	/**
	 * The three filter items share one visibility; the new item is shown only when filters are
	 * hidden and the session's web service version is at least 20900.
	 */
	private void updateMenuVisibility(Menu menu, boolean visible) {
		MenuItem filterAll = menu.findItem(R.id.action_all);
		MenuItem filterFolder = menu.findItem(R.id.action_folder);
		MenuItem filterDocument = menu.findItem(R.id.action_doc);
		MenuItem menuNew = menu.findItem(R.id.action_new);

		filterAll.setVisible(visible);
		filterFolder.setVisible(visible);
		filterDocument.setVisible(visible);
		if(LoginSession.getInstance(this).getWebserviceVersion() >= 20900){
			menuNew.setVisible(!visible);
		}else{
			menuNew.setVisible(false);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_fmfolderdocactivity);

		bindViews();
		setupListeners();
		loadFolder("公用文档", -1, "");
	}

	@Override
	public void onBackPressed() {
		int navStackSize = navStack.size();
		// With at most one crumb, Back leaves the activity; during a load it also falls through to the
		// default Back.
		switch (navStackSize) {
			case 0:
			case 1: {
				super.onBackPressed();
				break;
			}
			default:
				if(loadingBar.getVisibility() == View.VISIBLE) {
					super.onBackPressed();
					break;
				}

				// Goes up one level: for a trail root, A, B the parent is A at index 1, whose
				// saved children are shown and popNavigationTo(1) drops B.
				documentList.clear();
				if(navStackSize >= 2) {
					FolderNavItem parent = navStack.get(navStackSize - 2);
					documentList.addAll(parent.getChildren());
					folderName = parent.getName();
					folderId = parent.getFolderId();
					folderCode = parent.getFolderCode();
					refreshList();
					popNavigationTo(navStackSize - 2);
				}
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_fm_folderdoc_activity, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Filter items set filterType and fall through to the cache lookup below; the new item opens
	 * FmNewDocActivity and returns early.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_all) {
			filterType = 0;
		}
		else if (id == R.id.action_folder) {
			filterType = 1;
		}
		else if (id == R.id.action_doc) {
			filterType = 2;
		} else if (id == R.id.action_new) {
			Intent intent = new Intent(this, FmNewDocActivity.class);
			intent.putExtra("FmNewType", FmNewDocActivity.FmNewType.FmNewPortal.mValue);
			startActivity(intent);
			return true;
		}

		showDefaultLoadingDialog();
		// Looks up the current folder, text and newly chosen filter; on a miss the filter is
		// turned back into the flag pair for loadSearchResults.
		String cacheKey = folderName + folderId + searchText.getText().toString() + filterType;
		documentList.clear();

		if(searchCache.containsKey(cacheKey)) {
			documentList.addAll(searchCache.get(cacheKey));
			refreshList();
		} else {
			if(filterType == 0) loadSearchResults(1, 1, folderCode, searchText.getText().toString());
			else if(filterType == 1) loadSearchResults(1, 0, folderCode, searchText.getText().toString());
			else if(filterType == 2) loadSearchResults(0, 1, folderCode, searchText.getText().toString());
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// filterType stays -1 until a search runs or a filter is picked, so the filters only
		// appear in search mode and closing search hides them again.
		if(filterType > -1) {
			updateMenuVisibility(menu, true);
			updateMenuState(menu, filterType);
		}
		else updateMenuVisibility(menu, false);
		return super.onPrepareOptionsMenu(menu);
	}

	private class SearchCloseListener implements EditTextWithDel.OnDeleteListener {

		@Override
		public void onDeleteClick() {
			// Leaves search mode: resets the filter, restores the list saved by SearchOpenListener
			// and redraws the crumb strip without trimming it.
			searchMode = 0;
			navBar1.setVisibility(View.VISIBLE);
			navBar2.setVisibility(View.GONE);
			searchText.setText("");
			filterType = -1;
			ToastHelper.hideKeyboard(FmFolderDocActivity.this);
			showDefaultLoadingDialog();

			documentList.clear();
			documentList.addAll(backupList);
			refreshList();

			popNavigationTo(-1);
		}
	}

	private class SearchOpenListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The backup is taken before any search result replaces documentList.
			searchMode = 1;
			navBar1.setVisibility(View.GONE);
			navBar2.setVisibility(View.VISIBLE);
			backupList.clear();
			backupList.addAll(documentList);
			searchText.setFocusable(true);
			searchText.setFocusableInTouchMode(true);
			searchText.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private class SearchSubmitListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Empty text shows a prompt and sends nothing.
			if(StringUtils.isEmpty(searchText.getText().toString())) {
				showMessage("请输入搜索文字");
				return;
			}

			String cacheKey = folderName + folderId + searchText.getText().toString() + filterType;
			if(searchCache.containsKey(cacheKey)) {
				documentList.clear();
				documentList.addAll(searchCache.get(cacheKey));
				refreshList();
			} else loadSearchResults(1, 1, folderCode, searchText.getText().toString());
		}
	}

	private class NavItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// Jumps to the tapped crumb: shows its saved children, makes it the current folder and
			// drops every crumb after it.
			documentList.clear();
			FolderNavItem folder = navStack.get(i);
			documentList.addAll(folder.getChildren());
			folderName = folder.getName();
			folderId = folder.getFolderId();
			folderCode = folder.getFolderCode();
			searchText.setHint("搜索：" + navStack.get(i).getName());
			refreshList();
			popNavigationTo(i);
		}
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			// A tap on an empty list is ignored.
			if(documentList.size() == 0) return;
			FolderDocItem2 selectedItem = documentList.get(i);

			if(selectedItem.isFolder()) {
				// A private folder opens only when its owner id matches the logged-in employee id.
				if (selectedItem.isPrivate() && selectedItem.getOwnerId() != (LoginSession.getInstance(FmFolderDocActivity.this).getEmpId())) {
                    showToastMessage("你没有权限访问私人文件夹");
					return;
				}

				// A cached folder opens without a request, following the same crumb rule as
				// loadFolder.
				if (folderCache.containsKey("" + selectedItem.getId())) {
					folderName = selectedItem.getName();
					searchText.setHint("搜索：" + folderName);
					folderId = selectedItem.getId();
					folderCode = selectedItem.getCode();

					documentList.clear();
					documentList.addAll(getCachedItems(folderId));
					refreshList();

					if(searchMode == 0) {
						navStack.add(new FolderNavItem(folderName, folderId, folderCode, getCachedItems(folderId)));
						popNavigationTo(-1);
					}
					return;
				}
				loadFolder(selectedItem.getName(), selectedItem.getId(), selectedItem.getCode());
			} else {
				// Path is each crumb name followed by "/", e.g. crumbs 公用文档 and A give "公用文档/A/".
				String navPath = "";
				for(int k = 0; k < navStack.size(); k++) navPath += navStack.get(k).getName() + "/";
				Intent intent = new Intent(FmFolderDocActivity.this, FmDocActivity.class);
				intent.putExtra(FmDocActivity.Companion.getDocId(), selectedItem.getId());
				intent.putExtra(FmDocActivity.Companion.getAddress(), navPath);
				intent.putExtra(FmDocActivity.Companion.getDocName(), selectedItem.getName());
				startActivity(intent);
			}
		}
	}

	private class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
			// Shows a dialog titled by item type with the item's name and a single confirm button
			// that only closes it.
			FolderDocItem2 selectedItem = documentList.get(i);
			AlertDialog.Builder builder = new AlertDialog.Builder(FmFolderDocActivity.this);
			if(selectedItem.isFolder()) builder.setTitle(R.string.fm_action_folder);
			else builder.setTitle(R.string.fm_action_doc);
			builder.setMessage(selectedItem.getName());
			builder.setNegativeButton(getString(R.string.confirm), (dialog1, which) -> dialog1.dismiss());

			AlertDialog dialog = builder.create();
			dialog.show();
			// Returning true consumes the long press.
			return true;
		}
	}
}
