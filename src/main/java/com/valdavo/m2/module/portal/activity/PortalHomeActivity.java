/*
 * Shows a portal screen in one of three modes: home, search within one column, or search across
 * all columns. It switches its content area between a paged list of column entries and an embedded
 * chart, form, URL-list or EffShowFragment view. initData reads the mode, column id, path and an
 * optional serialized NewPortalHome from the intent, and initViews branches on that mode, so
 * initData has to run first. loadData then shows the effShow fragment, fetches the channel tree
 * with loadHomeData, or pages entries with loadChannelColumns, and both fetch paths end in
 * handleChannelCount. Picking a channel or column in the DropdownMenu rewrites the shared
 * columnId, typeId and path fields and reloads; typeId also decides which options-menu items
 * appear and which request code the settings screens answer under.
 */
package com.valdavo.m2.module.portal.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;

import app.soap.callback.ApiClient;
import app.soap.callback.ResultCallback;
import app.soap.callback.SoapCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.chart.ChartAndFormSettingActivity;
import com.valdavo.m2.module.portal.chart.FormSqlSettingActivity;
import com.valdavo.m2.module.portal.chart.UrlChannelListFragment;
import com.valdavo.m2.module.portal.model.ChannelColumn;
import com.valdavo.m2.module.portal.model.ChannelColumnInfo;
import com.valdavo.m2.module.portal.model.ChannelItem;
import com.valdavo.m2.module.portal.model.ChardbSetEmpList;
import com.valdavo.m2.module.portal.model.NewPortSqlSettingItem;
import com.valdavo.m2.module.portal.model.NewPortalChart;
import com.valdavo.m2.module.portal.model.NewPortalChartInfo;
import com.valdavo.m2.module.portal.model.NewPortalFormInfo;
import com.valdavo.m2.module.portal.model.NewPortalHome;
import com.valdavo.m2.module.portal.model.NewPortalSSO;
import com.valdavo.m2.module.portal.model.NewportalSettingItem;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.dropdown.DropdownMenu;
import app.dropdown.PickerItem;

import app.network.NetworkError;
import app.network.model.ChannelColumnInfoRequest;
import app.network.model.ChannelColumnInfoResponse;
import app.network.model.FilterCondition;
import app.network.model.PortalHomeRequest;
import app.network.model.TextHolder;

import app.data.DeskTopShowDao;
import app.session.LoginSession;
import app.portal.fragment.EffShowFragment;
import app.portal.fragment.ExcelWebFormFragment;

import java.util.ArrayList;
import java.util.List;

import detail.ChannelColumnInfoAdapter;
import ui.loadmore.LoadMoreAdapter;

import portal.chart2.ChartFragment;
import portal.chart2.ChartLoadListener;

import org.greenrobot.eventbus.EventBus;
import org.ksoap2.serialization.SoapObject;

/**
 * Selection state lives in public fields: columnId, typeId and path describe the current column,
 * portalHome holds the channel tree, and chart, chartInfo and formInfo cache what the embedded
 * fragments last loaded so the options menu can read them.
 */
@Route(path = "/portal/index")
public class PortalHomeActivity extends DesignListBaseActivity {
    /**
     * The mode chosen by the caller. initData turns the stored int back into a constant with
     * values()[n], which works because each value equals the constant's ordinal:
     * PortalHomeTypeSearchAll has value 2 and is values()[2].
     */
    public enum PortalHomeType {
        PortalHomeTypeHome(0),//首页
        PortalHomeTypeSearchId(1),//查询专栏
        PortalHomeTypeSearchAll(2);//查询全部

        /**
         * Sent to the server as the mode in PortalHomeRequest and ChannelColumnInfoRequest, and
         * stored in the intent by createIntent.
         */
        private int value = 0;

        private PortalHomeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    public static String TAG = PortalHomeActivity.class.getSimpleName();
    public static String EXTRA_TYPE = "PortalHomeType";
    public static String EXTRA_COLUMN_ID_NAME = "mColumnIDName";
    public static String EXTRA_COLUMN_ID = "mColumnID";
    /**
     * Read by initData, but createIntent never sets it, so path stays null unless a caller adds
     * this extra itself; isEffShowPage treats null as false.
     */
    public static String EXTRA_PATH = "path";
    public static String EXTRA_HOME = "NewPortalHome";


    /**
     * -1 means no single column is selected; SearchAll mode and the "全部" dropdown entry set it
     * back to -1.
     */
    public int columnId = -1;
    /**
     * Type of the current channel or column. Values 8, 9, 10 and 11 make the screen show a
     * fragment instead of the list, and the same number is reused as the request code for the
     * settings screens.
     */
    public int typeId = -1;
    /**
     * Column path; isEffShowPage compares it against one fixed value to decide whether
     * EffShowFragment is used.
     */
    public String path = "";
    public NewPortalHome portalHome;
    public PortalHomeType type;
    /**
     * Backing list for the adapter, which holds this same reference. In home mode a null element
     * is appended as a final row, and onChannelClick treats that row as a link to the column
     * search screen.
     */
    public List<ChannelColumnInfo> channelColumnInfos = new ArrayList<>();
    /**
     * Dropdown parent entries, index-aligned with channelColumnTitles. When a search-mode screen
     * starts with a portalHome, a "全部" entry is inserted at position 0, so dropdown positions are
     * one ahead of portalHome.getChannelList() and the listeners subtract one outside home mode.
     */
    public List<PickerItem> channelTitles = null;// 第一级(门户、专栏)
    /**
     * Child entries per parent: the list at index i belongs to channelTitles at index i, and the
     * inserted "全部" parent gets an empty child list.
     */
    public List<List<PickerItem>> channelColumnTitles = null;// 与第一级对应的第二级(专题、表格、图形、列表)
    /**
     * Created on the first selector click and reused afterwards, so it keeps the title lists it
     * was built with.
     */
    public DropdownMenu popupWindow = null;
    /**
     * Set by fragment callbacks and cleared whenever any fragment starts loading;
     * onPrepareOptionsMenu reads these to decide whether the settings item appears, and
     * onOptionsItemSelected passes them to the settings screen.
     */
    public NewPortalChartInfo chartInfo;
    public NewPortalChart chart;
    public NewPortalFormInfo formInfo;
    /**
     * Filter rows returned by FormSqlSettingActivity and handed back to it on the next typeId 11
     * settings request.
     */
    public List<NewPortSqlSettingItem> sqlSettingItems;
    public TextView channelText;
    public TextView channelColumnText;
    public TextView searchSelectText;
    public RelativeLayout searchLayout;

    public RelativeLayout homeSelectLayout;

    public ChannelColumnInfoAdapter adapter;
    public EditText searchEdit;

    /**
     * An empty column name falls back to "门户" as the title. Passing a non-null portalHome lets the
     * new screen reuse the channel tree: loadData only calls loadHomeData when portalHome is null,
     * and initViews builds the search-mode dropdown lists from it.
     */
    public static Intent createIntent(Context context, PortalHomeType type,
                                      int columnId, String columnIdName,
                                      NewPortalHome portalHome) {
        Intent intent = new Intent(context, PortalHomeActivity.class);
        intent.putExtra(EXTRA_TYPE, type.getValue());
        intent.putExtra(EXTRA_COLUMN_ID, columnId);
        if (!StringUtils.isEmpty(columnIdName)) {
            intent.putExtra(EXTRA_COLUMN_ID_NAME, columnIdName);
        } else {
            intent.putExtra(EXTRA_COLUMN_ID_NAME, "门户");
        }
        if (portalHome != null) {
            Bundle b = new Bundle();
            b.putSerializable(EXTRA_HOME, portalHome);
            intent.putExtras(b);
        }
        return intent;
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.newportal_home_activity);
    }

    @Override
    public void initViews() {
        super.initViews();

        // In SearchId mode this name has the "channel/column" form built by onChannelClick and is
        // split below.
        String columnIdName = getIntent().getStringExtra(EXTRA_COLUMN_ID_NAME);
        setTitle(columnIdName);

        // Home mode shows the two-part channel/column selector and the search modes show the
        // search bar, so channelText and channelColumnText stay null outside home mode and
        // searchEdit stays null in home mode.
        if (type == PortalHomeType.PortalHomeTypeHome) {
            homeSelectLayout = findViewById(R.id.select_tv_for_newportal);
            homeSelectLayout.setVisibility(View.VISIBLE);
            SelectorClickListener midListener = new SelectorClickListener();
            homeSelectLayout.setOnClickListener(midListener);
            channelText = findViewById(R.id.select_tv_Channel);
            channelColumnText = findViewById(R.id.select_tv_ChannelColumn);


        } else {
            searchLayout = findViewById(R.id.search_for_newportal);
            searchLayout.setVisibility(View.VISIBLE);
            searchSelectText = findViewById(R.id.btn_search_select);
            // In SearchAll the selector button is active and opens the dropdown; in SearchId it
            // only shows the fixed column and its click listener is removed.
            if (type == PortalHomeType.PortalHomeTypeSearchAll) {
                searchSelectText.setText("全部");
                searchSelectText.setTextColor(getResources().getColor(R.color.toolbar_blue));
                searchSelectText.setOnClickListener(new SelectorClickListener());

            } else if (type == PortalHomeType.PortalHomeTypeSearchId) {
                // Splits "channel/column" into two lines, cutting the channel name to six
                // characters plus "..": "Engineering/News" becomes "Engine..\nNews". A name
                // without "/" is shown whole; with more than one "/" only the text before the
                // first is shown.
                String[] names = columnIdName.split("/");
                if (names.length > 0) {
                    if (names.length == 2) {
                        String ch = names[0];
                        if (ch.length() > 6) {
                            ch = ch.substring(0, 6) + "..";
                        }

                        searchSelectText.setText(String.format("%s\n%s", ch, names[1]));
                    } else {
                        searchSelectText.setText(names[0]);
                    }
                    searchSelectText.setTextColor(Color.GRAY);
                    searchSelectText.setOnClickListener(null);
                }
            }

            searchEdit = findViewById(R.id.etDiscuss);
            // Every text change restarts the search. On the effShow page the text is posted as a
            // TextHolder on the default EventBus; otherwise reloadData is called, and
            // loadChannelColumns reads this field's text as its query.
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (isEffShowPage()) {
                        TextHolder textHolder = new TextHolder();
                        textHolder.setValue(s.toString());
                        EventBus.getDefault().post(textHolder);
                    } else reloadData();
                }
            });
            // SearchAll ignores any column id passed in the intent.
            if (type == PortalHomeType.PortalHomeTypeSearchAll) {
                columnId = -1;
            }
            // The lists are copied into new ArrayLists before "全部" is prepended, so portalHome's
            // own lists keep their positions; the listeners index those after subtracting one.
            if (portalHome != null) {
                this.channelTitles = new ArrayList<>();
                channelTitles.addAll(portalHome.getChannelTitles());
                channelTitles.add(0, new PickerItem("全部", 0));

                this.channelColumnTitles = new ArrayList<>();
                channelColumnTitles.addAll(portalHome.getChannelColumnTitles());
                channelColumnTitles.add(0, new ArrayList<PickerItem>());

            }
        }

    }


    /**
     * Resolves a channel's link through the GetNewPortalSSO SOAP call, keyed by the channel id as
     * TabID. A non-SSO channel opens its own path as a GET page. If SSO needs user setup,
     * PortalSSOActivity opens with request code 2 and onActivityResult case 2 opens the URL it
     * returns; otherwise the SSO URL is opened directly.
     */
    public final void loadSsoPage(ChannelItem channelItem) {
        ApiClient.request(this,
                new String[]{"TabID"},
                new String[]{channelItem.getId() + ""},
                "GetNewPortalSSO",
                new SoapCallback() {
                    @Override
                    public void onStart() {
                        // The channel type is recorded and the dropdown closed as soon as the
                        // request starts, before any response arrives.
                        typeId = channelItem.getType();
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onTimeout() {
                        showMessage("服务超时");
                    }

                    @Override
                    public void onResponse(SoapObject object) {
                        NewPortalSSO sso = NewPortalSSO.getInstance((SoapObject) object.getProperty("GetNewPortalSSOResult"));
                        if (sso.isSSO()) {
                            if (sso.isNeedSetting()) {
                                try {
                                    Intent intent = new Intent(PortalHomeActivity.this, PortalSSOActivity.class);
                                    intent.putExtra("tabID", channelItem.getId());
                                    intent.putExtra("title", channelItem.getName());
                                    intent.putExtra(NewPortalSSO.class.getName(), sso);
                                    startActivityForResult(intent, 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastHelper.showToast(PortalHomeActivity.this,"程序异常，请联系管理员");
                                }
                            } else if (sso.getParameterMethod() == 0) {
                                String[] temp = sso.getUrl().split("\\?");
                                if (temp.length == 2) {
                                    openWebView(temp[0], channelItem.getName(), false, temp[1]);
                                } else {
                                    openWebView(sso.getUrl(), channelItem.getName(), true, "");
                                }
                            } else {
                                openWebView(sso.getUrl(), channelItem.getName(), true, "");
                            }
                        } else {
                            openWebView(channelItem.getPath(), channelItem.getName(), true, "");
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE status) {
                        showMessage("服务错误");

                    }
                });
    }

    /**
     * Routes to the shared web view screen by path, handing over url, title, isGet and postDate
     * under those key names; every GET call in this class passes "" as postDate.
     */
    public final void openWebView(String url, String title, boolean isGet, String postDate) {
        ARouter.getInstance().build("/app/widget/webView")
                .withString("url",
                        url)
                .withString("title", title)
                .withBoolean("isGet", isGet)
                .withString("postDate", postDate)
                .navigation();
    }

    /**
     * A non-null row loses its new mark, the list redraws, and the detail screen opens by conId.
     * The null row of home mode instead opens a SearchId screen for the current column, titled
     * "channel/column" from the two selector labels and given portalHome so it skips the home
     * fetch.
     */
    private void onChannelClick(View view, int position) {
        ChannelColumnInfo column = channelColumnInfos.get(position);
        if (column != null) {
            column.setNew(false);
            adapter.notifyDataSetChanged();
            ARouter.getInstance().build("/portal/detail").withInt("conID", column.getConId()).navigation();
        } else {
            String title = channelText.getText().toString() + "/" + channelColumnText.getText().toString();
            Intent intent = PortalHomeActivity.createIntent(this,
                    PortalHomeActivity.PortalHomeType.PortalHomeTypeSearchId,
                    columnId,
                    title,
                    portalHome);
            startActivity(intent);
        }
    }

    @Override
    public LoadMoreAdapter getListAdapter() {
        // Created once; the adapter wraps channelColumnInfos itself, so later adds and clears on
        // that list are what it shows after a notify.
        if (adapter == null) {
            adapter = new ChannelColumnInfoAdapter(this, channelColumnInfos);
            adapter.setOnItemClickListener((view, position) -> onChannelClick(view, position));
        }
        return adapter;
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        loadingView.setReloadListener(PortalHomeActivity::onReloadClick);
        loadingView.setErrorText("加载错误");
    }

    @Override
    public void initData() {
        super.initData();
        // The int extra is used as an ordinal. A missing extra gives 0, which is home mode; a
        // value outside 0..2 throws ArrayIndexOutOfBoundsException.
        type = PortalHomeActivity.PortalHomeType.values()[getIntent().getIntExtra(EXTRA_TYPE, 0)];
        columnId = getIntent().getIntExtra(EXTRA_COLUMN_ID, -1);
        path = getIntent().getStringExtra(EXTRA_PATH);
        // Null unless the caller passed one through createIntent; loadData uses that null to
        // decide whether to fetch the channel tree.
        portalHome = (NewPortalHome) getIntent().getSerializableExtra(EXTRA_HOME);
    }

    public static void onReloadClick(View view) {

    }

    @Override
    public List<? extends Object> getItems() {
        return channelColumnInfos;
    }

    @Override
    public void addItems(List list) {
        channelColumnInfos.addAll(list);

        if (type == PortalHomeType.PortalHomeTypeHome) {
            channelColumnInfos.add(null);
        }
    }

    @Override
    public void loadData(int p) {
        if (isEffShowPage()) {
            this.showChartSearchFragment();
        } else if (portalHome == null) {
            this.loadHomeData();
        } else {
            loadChannelColumns(p);
        }
    }

    public final void loadHomeData() {
        // Fetches the channel tree for the current mode and column. On success it replaces
        // portalHome and takes its title lists unchanged, without the "全部" entry that initViews
        // adds. In home mode the selector is filled from the first channel and its first column.
        // If that column's typeId is 8 to 11, the matching fragment is shown and the method
        // returns before the list is touched; otherwise the entries in the response fill the list,
        // with their count as the total.
        ApiClient.fetchWithSession(this, new PortalHomeRequest(type.getValue(), columnId), new ResultCallback<NewPortalHome>() {
            @Override
            public void onStart() {
                loadingView.setStatus(LoadingView.ControlStatus.Loading);
            }

            @Override
            public void onError(NetworkError networkError) {
                loadingView.setStatus(LoadingView.ControlStatus.Error);
            }

            @Override
            public void onSuccess(NewPortalHome newPortalHome) {
                loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                portalHome = newPortalHome;
                channelTitles = portalHome.getChannelTitles();
                channelColumnTitles = portalHome.getChannelColumnTitles();
                if (type == PortalHomeType.PortalHomeTypeHome) {
                    homeSelectLayout.setVisibility(View.VISIBLE);
                    channelText.setVisibility(View.VISIBLE);
                    channelColumnText.setVisibility(View.VISIBLE);
                    if (portalHome.getChannelList().size() > 0) {
                        ChannelItem channelItem = portalHome.getChannelList().get(0);
                        channelText.setText(channelItem.getName());

                        if (channelItem.getChannelColumns().size() > 0) {
                            ChannelColumn column = channelItem.getChannelColumns().get(0);
                            channelColumnText.setText(column.getName());
                            columnId = column.getId();
                            typeId = column.getTypeId();
                            if (typeId == 8) {
                                showChartByColumn();
                                return;
                            } else if (typeId == 9) {
                                showChartFragment(new ChardbSetEmpList());
                                return;
                            } else if (typeId == 10) {
                                showFormFragment(new ChardbSetEmpList(),"");
                                return;
                            } else if (typeId == 11) {
                                showFormFragment(new ChardbSetEmpList(), "");
                                return;
                            }
                        } else {
                            channelColumnText.setText("");
                            columnId = -1;
                        }
                    } else {
                        // An empty channel list clears only the channel label.
                        channelText.setText("");
                    }
                }


                // Cleared before the response's entries are passed on, so rows from an earlier
                // load do not remain.
                channelColumnInfos.clear();
                handleChannelCount(portalHome.getChannelColumnInfoList(), portalHome.getChannelColumnInfoList().size());
            }

            @Override
            public void onFinish() {

            }
        });
    }


    // 门户专栏(表格、图形、列表)显示方式
    public final void loadChannelColumns(int p) {
        // Loads page p of the entries for columnId. Outside home mode the search text is the query
        // with single quotes removed, so "O'Brien" is sent as "OBrien"; home mode always sends an
        // empty query.
        String queryString = "";
        if (type != PortalHomeType.PortalHomeTypeHome) {
            queryString = searchEdit.getText().toString();
            queryString = queryString.replace("'", "");
        }
        ApiClient.fetchWithSession(this, new ChannelColumnInfoRequest(columnId, p, queryString, type.getValue()), new ResultCallback<ChannelColumnInfoResponse>() {

            @Override
            public void onStart() {
                // The list area is made visible again in case a fragment was showing. The
                // full-screen loading state appears only for the first page and only when no
                // pull-to-refresh is running.
                switchContentVisibility(0);
                if (pageNum == 1 && !swipeRefreshLayout.isRefreshing()) {
                    loadingView.setStatus(LoadingView.ControlStatus.Loading);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                loadingView.setStatus(LoadingView.ControlStatus.Error);
            }

            @Override
            public void onSuccess(ChannelColumnInfoResponse channelColumnInfoResponse) {
                loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                handleChannelCount(channelColumnInfoResponse.getChannelColumnInfoList(), channelColumnInfoResponse.getTotalCount());
                // Invalidating the menu makes onPrepareOptionsMenu recompute item visibility from
                // the current typeId.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Passes a batch to the base list handling and sets the total used for paging. Home mode
     * counts the trailing null row that addItems appends and caps the total at 11: 25 becomes 11
     * and 4 becomes 5. A total of zero or less goes to showEmptyState, and the batch is not added.
     */
    public final void handleChannelCount(List<ChannelColumnInfo> raw_data, int totalCount) {
        if (totalCount > 0) {
            if (type == PortalHomeType.PortalHomeTypeHome) {
                if (totalCount > 10) {
                    totalCount = 11;
                } else {
                    totalCount += 1;
                }
            }
            onDataReceived(raw_data);
            updateTotalCount(totalCount);
        } else {
            showEmptyState();
        }
    }

    /**
     * In home mode an empty result still leaves one null row, so the column search stays reachable
     * from an empty column. On the first page the list is reset, refreshing stops and the view
     * scrolls to the top, and the total becomes 1. Other modes hide the list and show the no-data
     * state.
     */
    public final void showEmptyState() {
        if (type == PortalHomeType.PortalHomeTypeHome) {
            if (pageNum == 1) {
                resetList();
            }
            channelColumnInfos.add(null);
            if (getListAdapter() != null) getListAdapter().notifyDataSetChanged();
            if (pageNum == 1) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.scrollToPosition(0);
            }
            updateTotalCount(1);
        } else {
            recyclerView.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.ControlStatus.NoData);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        overridePendingTransition(R.anim.calendar_slide_left_in, R.anim.calendar_slide_right_out);
        if (data == null) return;
        switch (requestCode) {

            // Request codes 9 and 10 are the typeId values used by onOptionsItemSelected. Each
            // returned setting becomes a FilterCondition with its parameter index as a string. The
            // chart (9) or form (10) reloads only when resultCode is 1, and an empty or missing
            // list changes nothing.
            case 9:
            case 10:
                List<NewportalSettingItem> list = (ArrayList<NewportalSettingItem>) data.getSerializableExtra("NewportalSettingItemList");

                if (list != null && list.size() > 0) {
                    ChardbSetEmpList setEmpList = new ChardbSetEmpList();
                    for (int i = 0; i < list.size(); i++) {
                        NewportalSettingItem item = list.get(i);
                        setEmpList.add(new FilterCondition(item.getParmIndex() + "", item.getEqual(), item.getEqualValue(), item.getDataAffiliation(), item.isCheck(), item.getParmType()));
                    }
                    if (requestCode == 9 && resultCode == 1) {
                        showChartFragment(setEmpList);

                    } else if (requestCode == 10 && resultCode == 1) {
                        showFormFragment(setEmpList,"");
                    }
                }
                break;
            // showFormFragment resets sqlSettingItems to an empty list, so the returned items have
            // to be stored after that call or they would be lost; the query from the SQL settings
            // screen is passed to the form.
            case 11:
                String query = data.getStringExtra("query");
                showFormFragment(new ChardbSetEmpList(), query);
                sqlSettingItems = (List<NewPortSqlSettingItem>) data.getSerializableExtra("list");
                break;
            // Result from PortalSSOActivity, started by loadSsoPage. With resultCode 1 the URL
            // opens the same way loadSsoPage opens it: a non-GET URL with exactly one '?' is split
            // into address and post body, and anything else is opened as GET.
            case 2:
                if (resultCode == 1) {
                    String url = data.getStringExtra("url");
                    boolean isGet = data.getBooleanExtra("isGet", true);
                    String title = data.getStringExtra("title");
                    if (!isGet) {
                        String[] temp = url.split("\\?");
                        if (temp.length == 2) {
                            openWebView(temp[0], title, false, temp[1]);
                        } else {
                            openWebView(url, title, true, "");
                        }
                    } else {
                        openWebView(url, title, true, "");
                    }


                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (type == PortalHomeType.PortalHomeTypeHome) {
            getMenuInflater().inflate(R.menu.menu_newportal_home_activity, menu);
            MenuItem progressMenuItem = menu.findItem(R.id.action_showAll);
            progressMenuItem.setVisible(false);

            MenuItem settingMenu = menu.findItem(R.id.action_ChartsActivity_setting);
            settingMenu.setVisible(false);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        columnId = -1;
        typeId = -1;
        portalHome = null;
        channelColumnInfos = null;
        channelTitles = null;
        channelColumnTitles = null;
        popupWindow = null;
        chartInfo = null;
        chart = null;
        formInfo = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_showAll) {
            Intent allIntent = PortalHomeActivity.createIntent(
                    this,
                    PortalHomeActivity.PortalHomeType.PortalHomeTypeSearchAll,
                    -1,
                    "全部",
                    portalHome);
            startActivity(allIntent);
        } else if (item.getItemId() == R.id.action_ChartsActivity_setting) {
            try {
                Intent intent = new Intent(PortalHomeActivity.this, ChartAndFormSettingActivity.class);
                if (typeId == 9) {
                    if (LoginSession.getInstance(this).getWebserviceVersion() >= 21300) {
                        intent.putExtra("newPortalChart", chart);
                    } else {
                        intent.putExtra("newPortalChartInfo", chartInfo);
                    }
                    intent.putExtra("chartOrForm", 0);
                    startActivityForResult(intent, typeId);
                } else if (typeId == 10) {
                    intent.putExtra("newPortalFormInfo", formInfo);
                    intent.putExtra("chartOrForm", 1);
                    startActivityForResult(intent, typeId);
                } else if (typeId == 11) {
                    Intent sqlSettingIntent = FormSqlSettingActivity.createIntent(this, formInfo.getColumnNames(), formInfo.getColumnTypes(), sqlSettingItems);
                    startActivityForResult(sqlSettingIntent, typeId);
                }
                overridePendingTransition(R.anim.calendar_slide_right_in, R.anim.calendar_slide_left_out);
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToast(this,"程序异常，请联系管理员");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (type == PortalHomeType.PortalHomeTypeHome) {
            MenuItem progressMenuItem = menu.findItem(R.id.action_showAll);
            progressMenuItem.setVisible(false);

            MenuItem settingMenu = menu.findItem(R.id.action_ChartsActivity_setting);
            settingMenu.setVisible(false);

            //图形
            if (typeId == 9) {
                if (LoginSession.getInstance(this).getWebserviceVersion() >= 21300) {
                    if (chart != null) {
                        if (chart.getIsAllowSetting() == 1) {
                            settingMenu.setTitle(getString(R.string.newportal_chart_setting));
                            settingMenu.setVisible(true);
                        }
                    }
                } else {
                    if (chartInfo != null) {
                        if (chartInfo.getIsAllowSetting() == 1) {
                            settingMenu.setTitle(getString(R.string.newportal_chart_setting));
                            settingMenu.setVisible(true);
                        }
                    }
                }
            }
            //表格
            else if (typeId == 10) {
                if (formInfo != null) {
                    if (formInfo.getIsAllowSetting() == 1) {
                        settingMenu.setTitle(getString(R.string.newportal_form_setting));
                        settingMenu.setVisible(true);
                    }
                }
            } else if (typeId == 11) {//表格
                settingMenu.setTitle("筛选");
                settingMenu.setVisible(true);
            } else {
                progressMenuItem.setVisible(true);
            }
        }


        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * True only when path equals this exact control path; a null path gives false.
     */
    public final boolean isEffShowPage() {
        return path != null && path.equals("prg/effShow/wpEffShowAdv.ascx");
    }

    /**
     * Replaces the content container with a chart for columnId filtered by setEmpList; the
     * listener is attached before commit, which only schedules the transaction. When loading
     * starts, the list and every cached chart or form are dropped and the container is shown. On
     * success the result is kept as the NewPortalChart that the menu and the settings screen read.
     */
    public final void showChartFragment(ChardbSetEmpList setEmpList) {
        FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();

        ChartFragment chartFragment = ChartFragment.newInstance(columnId, setEmpList);
        mFragTransaction.replace(R.id.newportal_chart_form_fragment, chartFragment);
        chartFragment.setListener(new ChartLoadListener() {
            @Override
            public void onFail() {
                loadingView.setStatus(LoadingView.ControlStatus.Error);

            }

            @Override
            public void onFinish() {
                loadingView.setStatus(LoadingView.ControlStatus.Error);
            }

            @Override
            public void onStart() {
                channelColumnInfos.clear();
                formInfo = null;
                chartInfo = null;
                chart = null;
                loadingView.setStatus(LoadingView.ControlStatus.Loading);
                switchContentVisibility(1);
            }

            @Override
            public void onSuccess(Object chart) {
                loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                PortalHomeActivity.this.chart = (NewPortalChart) chart;
                supportInvalidateOptionsMenu();
            }
        });
        mFragTransaction.commit();
    }

    /**
     * Builds an EffShowFragment from the search text and the two selector labels, each "" when its
     * view was not looked up in this mode. section is true only in home mode, the one mode where
     * channelColumnText is assigned. Unlike the other fragment starters, onStart here sets no
     * loading state and onSuccess stores nothing for the menu.
     */
    public final void showChartSearchFragment() {
        FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();

        String searchText = "";
        if (searchEdit != null) {
            searchText = searchEdit.getText().toString();
        }
        String leftText = "";
        if (channelText != null) {
            leftText = channelText.getText().toString();
        }
        String rightText = "";
        if (channelColumnText != null) {
            rightText = channelColumnText.getText().toString();
        }

        boolean section = channelColumnText != null;
        EffShowFragment chartFragment = EffShowFragment.Factory.createInstance(searchText, leftText, rightText, columnId, section);
        mFragTransaction.replace(R.id.newportal_chart_form_fragment, chartFragment);
        chartFragment.setListener(new ChartLoadListener() {
            @Override
            public void onFail() {
                loadingView.setStatus(LoadingView.ControlStatus.Error);

            }

            @Override
            public void onFinish() {
                loadingView.setStatus(LoadingView.ControlStatus.Error);
            }

            @Override
            public void onStart() {
                channelColumnInfos.clear();
                formInfo = null;
                chartInfo = null;
                chart = null;
                switchContentVisibility(1);
            }

            @Override
            public void onSuccess(Object chart) {
                loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);

                supportInvalidateOptionsMenu();
            }
        });

        mFragTransaction.commit();

    }

    /**
     * Shows a form for columnId with the given filters and an optional query from the SQL settings
     * screen, clearing sqlSettingItems on each call. On success a missing form or one without rows
     * shows the no-data state. formInfo is kept for the menu and for the typeId 11 settings
     * screen, which reads its column names and types.
     */
    public final void showFormFragment(ChardbSetEmpList setEmpList,String query) {
        sqlSettingItems = new ArrayList<>();
        FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();
        ExcelWebFormFragment formFragment = ExcelWebFormFragment.Factory.newInstance(columnId, setEmpList, query);
        mFragTransaction.replace(R.id.newportal_chart_form_fragment, formFragment);
        formFragment.setListener(new ChartLoadListener() {
            @Override
            public void onFail() {
                loadingView.setStatus(LoadingView.ControlStatus.Error);

            }

            @Override
            public void onFinish() {
                loadingView.setStatus(LoadingView.ControlStatus.Error);
            }

            @Override
            public void onStart() {
                channelColumnInfos.clear();
                formInfo = null;
                chartInfo = null;
                chart = null;
                loadingView.setStatus(LoadingView.ControlStatus.Loading);
                switchContentVisibility(1);
            }

            @Override
            public void onSuccess(Object form) {
                formInfo = (NewPortalFormInfo) form;
                if (formInfo != null && formInfo.getDatas() != null && !formInfo.getDatas().isEmpty()) {
                    loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);

                } else {
                    loadingView.setStatus(LoadingView.ControlStatus.NoData);
                }
                supportInvalidateOptionsMenu();
            }
        });
        mFragTransaction.commit();

    }

    /**
     * Shows the URL channel list for columnId. Its callback carries no data, so on success only
     * the loading state and the menu are updated.
     */
    public final void showChartByColumn() {
        FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();
        UrlChannelListFragment fragment = UrlChannelListFragment.newInstance(columnId);

        mFragTransaction.replace(R.id.newportal_chart_form_fragment, fragment);
        fragment.setCallback(new UrlChannelListFragment.ChannelListCallback() {
            @Override
            public void onFinish() {
                loadingView.setStatus(LoadingView.ControlStatus.Error);
            }

            @Override
            public void onFail() {
                loadingView.setStatus(LoadingView.ControlStatus.Error);
            }

            @Override
            public void onStart() {
                channelColumnInfos.clear();
                formInfo = null;
                chartInfo = null;
                chart = null;
                loadingView.setStatus(LoadingView.ControlStatus.Loading);
                switchContentVisibility(1);
            }

            @Override
            public void onSuccess() {
                loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                supportInvalidateOptionsMenu();
            }
        });

        mFragTransaction.commit();
    }


    /**
     * 0 shows the paged list and hides the fragment container; any other value does the reverse.
     * The parameter hides the activity's type field inside this method.
     */
    public final void switchContentVisibility(int type) {
        if (type == 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.newportal_chart_form_fragment).setVisibility(View.GONE);

        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            findViewById(R.id.newportal_chart_form_fragment).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the channel dropdown from either the home selector or the search-mode button, and does
     * nothing until both title lists exist. The popup is built once; the long-press listener for
     * adding shortcuts is attached only when the session's webservice version is at least 21300.
     */
    public class SelectorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.select_tv_for_newportal) {
                if (channelTitles == null || channelColumnTitles == null) {
                    return;
                } else {
                    if (popupWindow == null) {
                        popupWindow = new DropdownMenu(PortalHomeActivity.this, null, channelTitles, channelColumnTitles, 0, 0, -1, 0.0F);
                        popupWindow.setParentSelectListener(new ChannelSelectListener());

                        if (LoginSession.getInstance(PortalHomeActivity.this).getWebserviceVersion() >= 21300) {
                            popupWindow.setChildSelectListener(new ChannelLongClickListener());
                        }
                    }
                    popupWindow.showAsDropDown(homeSelectLayout, 0, 0);
                }
            } else if (v.getId() == R.id.btn_search_select) {
                if (channelTitles == null || channelColumnTitles == null) {
                    return;
                } else {
                    // Clearing the search box fires the TextWatcher before the dropdown opens, so
                    // the list reloads, or an empty TextHolder is posted on the effShow page.
                    searchEdit.setText("");
                    if (popupWindow == null) {
                        popupWindow = new DropdownMenu(PortalHomeActivity.this, null, channelTitles, channelColumnTitles, 0, -1, -1, 0.0F);
                        popupWindow.setParentSelectListener(new ChannelSelectListener());
                        if (LoginSession.getInstance(PortalHomeActivity.this).getWebserviceVersion() >= 21300) {
                            popupWindow.setChildSelectListener(new ChannelLongClickListener());
                        }
                    }
                    popupWindow.showAsDropDown(searchLayout, 0, 0);
                }
            }
        }
    }

    /**
     * Search modes shift the dropdown position back by one to skip "全部". Only channels of type 3
     * react. From webservice version 21500 the link goes through loadSsoPage, and below that the
     * channel path opens directly as a GET page; for other channel types this method does nothing.
     */
    private void handleChannelTabClick(int channelPosition) {
        if (type == PortalHomeType.PortalHomeTypeHome) {

        } else {
            channelPosition -= 1;
        }
        ChannelItem channelItem = portalHome.getChannelList().get(channelPosition);
        if (channelItem.getType() == 3) {
            if (LoginSession.getInstance(PortalHomeActivity.this).getWebserviceVersion() >= 21500) {
                loadSsoPage(channelItem);
            } else {
                typeId = channelItem.getType();
                openWebView(channelItem.getPath(), channelItem.getName(), true, "");
                popupWindow.dismiss();
            }
        }
    }

    public class ChannelSelectListener implements DropdownMenu.OnParentItemSelectListener {
        @Override
        public void onParentItemSelected(int id) {
            if (type != PortalHomeType.PortalHomeTypeHome && id == 0) {
                searchSelectText.setText("全部");
                setTitle("全部");
                popupWindow.dismiss();
                columnId = -1;
                showStatus(ControlStatus.LOADING);
                totalCount = -1;
                resetList();
                loadChannelColumns(1);
            } else {
                handleChannelTabClick(id);
            }
            supportInvalidateOptionsMenu();
        }

        @Override
        public void onChildItemSelected(int groupPosition, int childPosition) {
            int pickerPosition = groupPosition;
            if (type != PortalHomeType.PortalHomeTypeHome) {
                groupPosition -= 1;
            }
            ChannelItem channelItem = portalHome.getChannelList().get(groupPosition);
            ChannelColumn channelColumn = channelItem.getChannelColumns().get(childPosition);
            // When the server marks columns read on click, the channel's badge drops by this
            // column's unread count and the column's badge is zeroed; a channel at 7 with a column
            // at 3 shows 4. The popup then redraws.
            if (portalHome != null && portalHome.getActionRight().isClickColumnFlagRead()) {
                PickerItem channelPickerItem = channelTitles.get(pickerPosition);
                channelPickerItem.setCount(channelItem.getNoReadCount() - channelColumn.getNoReadCount());
                PickerItem columnItem = channelColumnTitles.get(pickerPosition).get(childPosition);
                columnItem.setCount(0);
                popupWindow.refreshAdapters();
            }
            columnId = channelColumn.getId();
            if (type == PortalHomeType.PortalHomeTypeHome) {
                channelText.setText(channelItem.getName());
                channelColumnText.setText(channelColumn.getName());
            } else {
                // Search modes show "channel/column" as the title and put on the button the same
                // two-line label that initViews builds, with the channel name cut to six
                // characters.
                String title = String.format("%s/%s", channelItem.getName(), channelColumn.getName());
                setTitle(title);
                String channelName = channelItem.getName();
                if (channelName.length() > 6) {
                    channelName = channelName.substring(0, 6) + "..";
                }
                title = channelName + "\n" + channelColumn.getName();

                searchSelectText.setText(title);
            }
            // typeId and path are updated before dispatch so that isEffShowPage and the options
            // menu see the new column.
            typeId = channelColumn.getTypeId();
            path = channelColumn.getPath();
            if (isEffShowPage()) {
                showChartSearchFragment();
            } else {
                int typeId = channelColumn.getTypeId();
                // The local typeId repeats the field's new value. Types 8 to 11 swap in a fragment
                // with no filters; any other type resets paging, empties the list and loads page 1
                // of the new column.
                switch (typeId) {
                    case 8:
                        showChartByColumn();
                        break;
                    case 9:// 图形
                        showChartFragment(new ChardbSetEmpList());
                        break;
                    case 10:// 表格
                        showFormFragment(new ChardbSetEmpList(),"");
                        break;
                    case 11:// 表格
                        showFormFragment(new ChardbSetEmpList(), "");
                        break;
                    default:
                        resetPaging();
                        channelColumnInfos.clear();
                        loadChannelColumns(1);
                        break;

                }
            }
        }
    }

    /**
     * Offers to add a channel or column to the office menu on long press; for channels, position 0
     * in search modes is "全部" and is ignored. An item already stored locally under the same code
     * and id only gets a message with no confirm button, so it cannot be added a second time.
     */
    public class ChannelLongClickListener implements DropdownMenu.OnChildItemSelectListener {
        @Override
        public void onParentItemLongClick(int id) {
            int position = id;
            if (type != PortalHomeType.PortalHomeTypeHome && position == 0) {
                return;
            }

            if (type != PortalHomeType.PortalHomeTypeHome) {
                position -= 1;
            }
            ChannelItem channelItem = portalHome.getChannelList().get(position);
            boolean exist = DeskTopShowInfo.isExistCustomItem(PortalHomeActivity.this, "NewPortalChannel", channelItem.getId() + "");
            AlertDialog.Builder builder = new AlertDialog.Builder(PortalHomeActivity.this);
            builder.setTitle(R.string.prompt);
            if (exist) {
                builder.setMessage("不能重复添加[" + channelItem.getName() + "]");
            } else {
                builder.setMessage("是否将[" + channelItem.getName() + "]添加到办公菜单中");
                builder.setPositiveButton(R.string.confirm, (dialog, which) -> addChannelShortcut(channelItem, dialog, which));
            }
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }

        @Override
        public void onChildItemLongClick(int groupPosition, int childPosition) {
            int position = groupPosition;
            if (type != PortalHomeType.PortalHomeTypeHome) {
                position -= 1;
            }
            ChannelItem channelItem = portalHome.getChannelList().get(position);
            ChannelColumn channelColumn = channelItem.getChannelColumns().get(childPosition);
            boolean exist = DeskTopShowInfo.isExistCustomItem(PortalHomeActivity.this, "NewPortalColumn", channelColumn.getId() + "");
            AlertDialog.Builder builder = new AlertDialog.Builder(PortalHomeActivity.this);
            builder.setTitle(R.string.prompt);
            if (exist) {
                builder.setMessage("不能重复添加[" + channelColumn.getName() + "]");
            } else {
                builder.setMessage("是否将[" + channelColumn.getName() + "]添加到办公菜单中");
                builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> addColumnShortcut(channelColumn, dialog, which));
            }
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }

        /**
         * Stores the shortcut in the local desktop table, then sends the same code, id, name and
         * note to the server. The note is the channel path only for type 3 channels and "" for the
         * others.
         */
        private void addChannelShortcut(ChannelItem channelItem, DialogInterface dialog, int id) {
            String param = "";
            if (channelItem.getType() == 3) {
                param = channelItem.getPath();
            }
            DeskTopShowInfo info = new DeskTopShowInfo(
                    "custom",
                    "",
                    channelItem.getName(),
                    true,
                    true,
                    "NewPortalChannel",
                    "" + channelItem.getId(),
                    param
            );
            DeskTopShowDao.insert(PortalHomeActivity.this, info);

            addDesktopItem("NewPortalChannel", "" + channelItem.getId(), channelItem.getName(), param);
            dialog.dismiss();
        }

        /**
         * Same steps as for channels, with code "NewPortalColumn" and the column's typeId as the
         * note.
         */
        private void addColumnShortcut(ChannelColumn channelColumn, DialogInterface dialog, int id) {
            DeskTopShowInfo info = new DeskTopShowInfo(
                    "custom",
                    "",
                    channelColumn.getName(),
                    true,
                    true,
                    "NewPortalColumn",
                    channelColumn.getId() + "",
                    channelColumn.getTypeId() + ""
            );
            DeskTopShowDao.insert(PortalHomeActivity.this, info);
            addDesktopItem("NewPortalColumn", "" + channelColumn.getId(), channelColumn.getName(), channelColumn.getTypeId() + "");

            dialog.dismiss();
        }
    }

    /**
     * Sends AddDesktopItem over SOAP with no callback, so its outcome is not observed; the local
     * record from DeskTopShowDao has already been written by the time this runs.
     */
    public final void addDesktopItem(String modCode, String id, String name, String note) {
        String[] propertyNames = new String[]{"modCode", "modId", "name", "note"};
        String[] propertyValues = new String[]{modCode, id, name, note};
        String url = "AddDesktopItem";
        ApiClient.request(this, propertyNames, propertyValues, url, null);
    }

}
