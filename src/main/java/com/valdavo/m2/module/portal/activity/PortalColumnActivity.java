/*
 * Shows a portal channel's columns as an expandable tree in a ListView, fetched through a chain of
 * three SOAP requests. onCreate calls loadChannels, whose response fills channelItems, selects the
 * first channel and calls loadColumns. That response fills columns and passes their comma-joined
 * ids to loadColumnInfo, whose response groups entries by parent column id into columnInfoMap and
 * ends in buildColumnTree. buildColumnTree turns columns into the flat displayItems list behind a
 * new ColumnTreeAdapter. toggleNode expands or collapses a node by inserting or removing its
 * children in that list. The options menu offers a channel picker that re-runs loadColumns for the
 * chosen channel, or opens a web view for channels of type 3.
 */
package com.valdavo.m2.module.portal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.chart.ChartsActivity;
import com.valdavo.m2.module.portal.chart.FormActivity;
import com.valdavo.m2.module.portal.model.ChannelColumn;
import com.valdavo.m2.module.portal.model.ChannelColumnInfo;
import com.valdavo.m2.module.portal.model.ChannelItem;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.network.model.ColumnSettings;

import detail.ColumnTreeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 栏目树状结构列表
 */
@Route(path = "/portal/column")
public class PortalColumnActivity extends BaseActivity {

    /**
     * Recreated on every buildColumnTree; toggleNode notifies it after editing displayItems.
     */
    public ColumnTreeAdapter adapter = null;
    public int selectedChannelId = 0;

    /**
     * Filled by loadChannels in response order; the channel dialog indexes into it by position.
     */
    public List<ChannelItem> channelItems = new ArrayList<>();
    public List<ChannelColumn> columns = new ArrayList<>();
    /**
     * Child entries keyed by their parent column id; lists are only ever appended to, with
     * containsInfo skipping repeated conIds, and buildColumnTree and buildChildNodes read them.
     */
    public SparseArray<List<ChannelColumnInfo>> columnInfoMap = new SparseArray<>();

    /**
     * Rows currently shown, in display order: top-level columns, each followed by the children of
     * expanded nodes; ListView positions index straight into it.
     */
    public ArrayList<ColumnSettings> displayItems;

    /**
     * Starts the column info screen with the first argument as the id extra.
     */
    private void openColumnInfo(int channelId, int columnInfoId) {
        Intent intent = new Intent(PortalColumnActivity.this, PortalColumnInfoActivity.class);
        intent.putExtra("id", channelId);
        startActivity(intent);
    }


    /**
     * Rows with a row count of 1 open the detail route by column id. Other rows dispatch on type:
     * 8 goes to the single-choice list, 9 to charts, and 10 and 11 to the form screen with false
     * and true. Any other type expands or collapses the node in place.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ColumnSettings column = displayItems.get(position);
        if (column.getRowCount() == 1) {
            ARouter.getInstance().build("/portal/detail").withInt("conID", column.getColumnId()).navigation();
        } else {
            if (column.getType() == 8) {
                Intent intent = new Intent(this, PortalSSoSingleListChoiceActivity.class);
                intent.putExtra("columnID", column.getColumnId());
                intent.putExtra("isDeskURL", true);
                intent.putExtra("title", column.getColumnName());
                startActivity(intent);
            } else if (column.getType() == 9) {
                Intent intent = new Intent(this, ChartsActivity.class);
                intent.putExtra("columnID", column.getColumnId());
                startActivity(intent);
            } else if (column.getType() == 10) {
                startActivity(FormActivity.createIntent(this, column.getColumnId(), false));
            } else if (column.getType() == 11) {
                startActivity(FormActivity.createIntent(this, column.getColumnId(), true));
            } else {
                toggleNode(position);
            }
        }
    }

    /**
     * selectedChannelId is updated even when a type 3 channel only opens a web view, so the picker
     * preselects it next time; the dialog is dismissed after either branch.
     */
    private void onChannelSelected(DialogInterface dialog, int position) {
        ChannelItem channelItem = channelItems.get(position);
        selectedChannelId = channelItem.getId();
        if (channelItem.getType() == 3) {
            ARouter.getInstance().build("/app/widget/webView")
                    .withString("url", channelItem.getPath())
                    .withString("title", channelItem.getName())
                    .navigation();
        } else {
            loadColumns();
        }
        dialog.dismiss();
    }

    /**
     * Sends GetChannelAllItem with no parameters; the loading dialog is shown on start and
     * dismissed on each outcome, and timeouts and errors leave channelItems and the tree as they
     * were.
     */
    public final void loadChannels() {
        ApiClient.request(PortalColumnActivity.this, new String[]{},
                new String[]{}, "GetChannelAllItem", new SoapCallback() {
                    @Override
                    public void onStart() {
                        PortalColumnActivity.this.showDefaultLoadingDialog();
                    }

                    @Override
                    public void onTimeout() {
                        PortalColumnActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        PortalColumnActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        PortalColumnActivity.this.dismissLoadingDialog();
                        SoapObject res = (SoapObject) response.getProperty("GetChannelAllItemResult");

                        // Clearing first keeps list positions in step with the picker dialog built
                        // from this list.
                        channelItems.clear();
                        if (res.getPropertyCount() > 0) {
                            for (int i = 0; i < res.getPropertyCount(); i++) {
                                SoapObject item = (SoapObject) res.getProperty(i);
                                channelItems.add(new ChannelItem(item, null));
                            }

                            // The first channel becomes the default. With no channels the tree is
                            // built from columns as it stands, which stays empty until a column
                            // request succeeds.
                            selectedChannelId = channelItems.get(0).getId();
                            loadColumns();
                        } else {
                            PortalColumnActivity.this.dismissLoadingDialog();
                            buildColumnTree();
                        }
                    }
                });
    }

    /**
     * Requests the columns of selectedChannelId, so callers set that field first.
     */
    public final void loadColumns() {
        ApiClient.request(PortalColumnActivity.this,
                new String[]{"channelID"}, new String[]{"" + selectedChannelId},
                "GetChannelColumn", new SoapCallback() {
                    @Override
                    public void onStart() {
                        PortalColumnActivity.this.showDefaultLoadingDialog();
                    }

                    @Override
                    public void onTimeout() {
                        PortalColumnActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        PortalColumnActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        PortalColumnActivity.this.dismissLoadingDialog();
                        columns.clear();
                        // The result is parsed only when it is a SoapObject; any other class, or
                        // an empty SoapObject, leaves columns empty and goes straight to
                        // buildColumnTree.
                        if (response.getProperty("GetChannelColumnResult").getClass() == SoapObject.class) {
                            SoapObject res = (SoapObject) response.getProperty("GetChannelColumnResult");

                            if (res.getPropertyCount() > 0) {
                                StringBuilder columnsBuilder = new StringBuilder();
                                for (int i = 0; i < res.getPropertyCount(); i++) {
                                    SoapObject item = (SoapObject) res.getProperty(i);
                                    columns.add(new ChannelColumn(item));
                                    // columns was cleared above, so index i is the item just
                                    // added.
                                    columnsBuilder.append(columns.get(i).getId());
                                    columnsBuilder.append(",");
                                }

                                // Drops the trailing comma: ids 3, 7 and 9 give "3,7,9".
                                String str = columnsBuilder.toString();
                                if (columnsBuilder.length() > 0) {
                                    str = columnsBuilder.substring(0, columnsBuilder.length() - 1);
                                }
                                loadColumnInfo(str);
                            } else {
                                PortalColumnActivity.this.dismissLoadingDialog();
                                buildColumnTree();
                            }
                        } else {
                            PortalColumnActivity.this.dismissLoadingDialog();
                            buildColumnTree();
                        }
                    }
                });
    }

    /**
     * Sends all column ids in one request with fixed PageNum 1 and PageSize 10; timeouts and
     * errors only dismiss the dialog without rebuilding the tree.
     */
    public final void loadColumnInfo(String ids) {
        ApiClient.request(PortalColumnActivity.this,
                new String[]{"columnID", "PageNum", "PageSize"},
                new String[]{ids, "1", "10"},
                "GetChannelColumnInfo", new SoapCallback() {
                    @Override
                    public void onStart() {
                        PortalColumnActivity.this.showDefaultLoadingDialog();
                    }

                    @Override
                    public void onTimeout() {
                        PortalColumnActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        PortalColumnActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        PortalColumnActivity.this.dismissLoadingDialog();
                        SoapObject res = (SoapObject) response.getProperty("GetChannelColumnInfoResult");
                        SoapObject datalist = (SoapObject) res.getProperty("datalist");
                        // Entries are read only when data is a SoapObject; otherwise the map is
                        // left as it is, and the tree is rebuilt either way.
                        if (datalist.getProperty("data").getClass() == SoapObject.class) {
                            SoapObject data = (SoapObject) datalist.getProperty("data");

                            if (data.getPropertyCount() > 0) {
                                for (int i = 0; i < data.getPropertyCount(); i++) {
                                    SoapObject prop = (SoapObject) data.getProperty(i);
                                    ChannelColumnInfo info = new ChannelColumnInfo(prop);
                                    // Groups each entry under its parent column id, creating the
                                    // list on first use; containsInfo skips an entry whose conId
                                    // is already present, so reloading a channel does not
                                    // duplicate children.
                                    List<ChannelColumnInfo> list = columnInfoMap.get(info.getPColumnID());
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        columnInfoMap.put(info.getPColumnID(), list);
                                    }
                                    if (!containsInfo(list, info)) {
                                        list.add(info);
                                    }
                                }
                            }
                        }
                        buildColumnTree();
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.portal_list);
        loadChannels();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_newportal_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select_channel) {
            // selected ends as the index of the first channel whose id equals selectedChannelId,
            // or -1, which leaves no item checked.
            String[] items = new String[channelItems.size()];
            int selected = -1;
            for (int i = 0; i < channelItems.size(); i++) {
                items[i] = channelItems.get(i).getName();
                if (selected == -1 && selectedChannelId == channelItems.get(i).getId()) {
                    selected = i;
                }
            }

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.action_title_select_channel)
                    .setSingleChoiceItems(items, selected, (dialog1, position) -> {
                        onChannelSelected(dialog1, position);
                    })
                    .create();
            dialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds new child rows for one parent from its columnInfoMap entries, using each entry's
     * conId, title, file count and new flag; a parent with no entries gives an empty list.
     * toggleNode then overwrites each row's row count and selection.
     */
    public final ArrayList<ColumnSettings> buildChildNodes(int pID) {
        ArrayList<ColumnSettings> list = new ArrayList<>();
        List<ChannelColumnInfo> data = columnInfoMap.get(pID);

        if (data != null && data.size() > 0) {
            for (ChannelColumnInfo item : data) {
                list.add(new ColumnSettings(item.getConId(),
                        item.getTitle(), true, false, pID, 1,
                        false, item.getFileCount(),
                        item.isNew(), -1));
            }
        }
        return list;
    }

    /**
     * Linear scan comparing conId only, so two entries with the same conId count as one even if
     * other fields differ.
     */
    public final boolean containsInfo(List<ChannelColumnInfo> list, ChannelColumnInfo info) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getConId() == info.getConId()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Rebuilds displayItems from columns alone, so any expanded nodes collapse. The fourth
     * constructor argument is true only for columns that have a list in columnInfoMap.
     */
    public final void buildColumnTree() {
        displayItems = new ArrayList<>();
        if (columns != null) {
            for (int i = 0; i < columns.size(); i++) {
                ChannelColumn column = columns.get(i);
                ColumnSettings settings;
                if (columnInfoMap.get(column.getId()) != null) {
                    settings = new ColumnSettings(column.getId(), column.getName(), false,
                            true, 0, 0, false, 0, false, column.getTypeId());
                } else {
                    settings = new ColumnSettings(column.getId(), column.getName(), false,
                            false, 0, 0, false, 0, false, column.getTypeId());
                }
                displayItems.add(settings);
            }
        }

        // A new adapter and click listeners are attached on each rebuild, replacing the previous
        // ones on the same ListView.
        adapter = new ColumnTreeAdapter(this, R.layout.portal_list_item, displayItems);
        adapter.setOnInfoClickListener((v, columnInfoId) -> {
            openColumnInfo(v, columnInfoId);
        });

        ListView listView = (ListView) findViewById(R.id.lv);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemClick(parent, view, position, id);
        });
    }

    /**
     * isSelected serves as the expanded flag: an expanded node is collapsed, otherwise its
     * children are inserted below it.
     */
    public final void toggleNode(int position) {
        ColumnSettings column;

        if (displayItems.get(position).isSelected()) {
            displayItems.get(position).setSelected(false);

            column = displayItems.get(position);
            ArrayList<ColumnSettings> child = new ArrayList<ColumnSettings>();

            // Removes the consecutive deeper rows below and stops at the first row that is not
            // deeper: in A(0), a1(1), a2(1), B(0), collapsing A removes a1 and a2 and stops at B.
            for (int i = position + 1; i < displayItems.size(); i++) {
                ColumnSettings childItem = displayItems.get(i);
                if (column.getRowCount() >= childItem.getRowCount()) {
                    break;
                } else {
                    child.add(childItem);
                }
            }

            displayItems.removeAll(child);
        } else {
            column = displayItems.get(position);
            column.setSelected(true);

            // Children go in right after the node with a row count one deeper, so expanding a
            // depth-0 row at position 2 puts its children at 3, 4 and onward, each collapsed.
            int offset = position + 1;
            int rowCount = column.getRowCount() + 1;

            for (ColumnSettings col : buildChildNodes(column.getColumnId())) {
                col.setRowCount(rowCount);
                col.setSelected(false);
                displayItems.add(offset++, col);
            }
        }

        // One notify after the edit redraws the list.
        adapter.notifyDataSetChanged();
    }
}
