/*
 * Lets the user pick one or more records from a server-side data source and hands them back to the
 * calling activity. The caller passes a SelectDataSourceModel in the intent under MODEL_KEY.
 * loadData sends that model's fields, the search text and the page offset to the "UdfDataSearch"
 * SOAP service, and the returned items fill the list behind the adapter. A single pick, a
 * selection change, the confirm button and the confirm menu item all end in returnResult, which
 * sets RESULT_OK with the chosen items and the model's pid and closes the screen.
 */
package hf.iOffice.widget.udf;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.util3.CryptoUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.DesignListBaseActivity;
import hf.iOffice.widget.udf.model.SelectDataSourceModel;
import hf.iOffice.widget.udf.model.UdfDataSearchItem;
import hf.iOffice.widget.udf.model.UdfDataSearchModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SelectDataSourceActivity extends DesignListBaseActivity {

    /**
     * Created lazily by getDataList and shared with the adapter, so rows appended here are the
     * rows the list shows.
     */
    public List<UdfDataSearchItem> items;
    public UdfDataSearchAdapter adapter;
    public SelectDataSourceModel dataSourceModel;

    public static final String MODEL_KEY = "model";
    public static final String RETURN_MODEL_KEY = "returnModel";
    public static final String RETURN_PID_KEY = "returnPid";

    /**
     * Starts empty, so a first load whose searchText equals it keeps the selection instead of
     * clearing it.
     */
    public String lastQuery = "";

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        if (adapter == null) {
            // Built once, on first use; it reads dataSourceModel.isMultiSelect(), so the model
            // must already be loaded from the intent.
            adapter = new UdfDataSearchAdapter(this, (List<UdfDataSearchItem>) getDataList(), dataSourceModel.isMultiSelect());
            adapter.setItemListener(new UdfDataSearchAdapter.ItemSelectListener() {
                @Override
                public void onItemSelected(UdfDataSearchItem item) {
                    // A single pick is wrapped in a one-element list so the caller always receives
                    // a list.
                    List<UdfDataSearchItem> returnData = new ArrayList<>();

                    returnData.add(item);

                    returnResult(returnData);
                }

                @Override
                public void onSelectionChanged(List<UdfDataSearchItem> items) {
                    // Every selection change reported by the adapter returns at once with the
                    // whole current selection.
                    returnResult(items);
                }
            });
        }

        return adapter;
    }

    @Override
    public List<?> getDataList() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public void onPreInit() {
        super.onPreInit();
        // getAdapter, loadData and returnResult all dereference this model, so it has to be read
        // here before any of them run.
        dataSourceModel = (SelectDataSourceModel) getIntent().getSerializableExtra(MODEL_KEY);
    }

    @Override
    public void initViews() {
        super.initViews();

        // 1 is the vertical orientation, giving a divider between rows.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        Button button = (Button) findViewById(R.id.select_data_source_btn_confirm);
        button.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        returnResult(adapter.getSelectedItems());
    }

    @Override
    public void loadData(int offset) {

        // A changed search query drops the current selection
        if (!lastQuery.equals(searchText)) {
            ((UdfDataSearchAdapter) getAdapter()).clearSelection();
            // Remembering the query lets later pages of the same search keep the selection.
            lastQuery = searchText;
        }

        // Names and values are paired by position, so both arrays must keep the same length and
        // order. The search text goes in as "where", the offset as pageIndex, the page size is
        // fixed at 10, and sqlFilter is Base64-encoded before sending.
        Utility.callWebService(this,
                new String[]{"dataTable",
                        "dataField",
                        "dataSourceId",
                        "where",
                        "orderByString",
                        "queryList",
                        "pageIndex",
                        "pageSize",
                        "colHide",
                        "dataMapping",
                        "sysObjectType",
                        "inputPara",
                        "isBpm",
                        "sqlFilter"
                },
                new String[]{dataSourceModel.getDataTable(),
                        dataSourceModel.getDataField(),
                        dataSourceModel.getDataSourceId(),
                        searchText,
                        dataSourceModel.getOrderByString(),
                        dataSourceModel.getQueryList(),
                        offset + "",
                        "10",
                        dataSourceModel.getColHide(),
                        dataSourceModel.getDataMapping(),
                        dataSourceModel.getSysObjectType() + "",
                        dataSourceModel.getInputPara(),
                        "false",
                        CryptoUtils.encodeBase64String(dataSourceModel.getSqlFilter())
                },
                "UdfDataSearch",
                new SoapCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        // The response is used only when its first property is a nested
                        // SoapObject; otherwise it is dropped and no status is shown.
                        if (soapObject.getProperty(0).getClass() == SoapObject.class) {
                            SoapObject modelSoapObj = (SoapObject) soapObject.getProperty(0);
                            UdfDataSearchModel model = UdfDataSearchModel.getInstance(modelSoapObj);
                            handleResponse(model.getItems());
                            // The count comes from the server's total, not from the number of rows
                            // loaded so far.
                            updateCountText(model.getTotalCount());
                        }
                    }

                    @Override
                    public void onTimeout() {

                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {
                        // Only errors show the failed status; onTimeout leaves the view unchanged.
                        showStatus(ControlStatus.FAILED);
                    }
                });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.layout_select_data_source);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_udf_select_data_source, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setQueryHint("请输入关键字");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            returnResult(adapter.getSelectedItems());
            // The activity is already finishing after returnResult, so the event is not passed to
            // the superclass.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleListData(List list) {
        // Pages are appended and never cleared here, so scrolling builds one growing list.
        items.addAll(list);
    }

    public final void returnResult(List<UdfDataSearchItem> returnModel) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The cast needs the passed list to implement Serializable, as the ArrayList built for a
        // single pick does.
        bundle.putSerializable(RETURN_MODEL_KEY, (Serializable) returnModel);
        // The pid is returned alongside the items so the caller can tell which field asked for the
        // selection.
        bundle.putString(RETURN_PID_KEY, dataSourceModel.getPid());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void handleSoapObject(SoapObject soapObject) {

    }

}
