/*
 * Lists the user-defined flow forms returned by the SelUdfFlow service for the mode passed in the
 * launching intent, and opens the chosen one in FlowUdfAddUpActivity. onCreate hides the list,
 * shows the progress bar and calls loadFlowList. The response fills flowItems and a list of names
 * in the same order, so a tapped list position indexes flowItems directly to get its flowId.
 */
package hf.iOffice.module.flow.add;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import flow.adapter.StringListAdapter;

import hf.iOffice.module.flow.v2.model.addup.SelFlowItem;
import hf.iOffice.module.flow.v3.activity.FlowUdfAddUpActivity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FlowUdfAddUpListActivity extends BaseActivity {

	public ListView listView;
	public ProgressBar progressBar;
	public String mode;

	/**
	 * Appended to on each response and never cleared; its order must match the names given to the
	 * adapter.
	 */
	public ArrayList<SelFlowItem> flowItems = new ArrayList<SelFlowItem>();

	// 读取自定义表单
	public final void loadFlowList() {
		final String[] parameterNames = new String[] { "mode" };

		final String[] parameterValues = new String[] { mode };

		// On error or timeout the progress bar is hidden and a message is shown.
		ApiClient.request(this, parameterNames, parameterValues, "SelUdfFlow", new SoapCallback() {

			@Override
			public void onStart() {}

			@Override
			public void onError(SOAP_STATE ss) {
				showLoadError();
			}

			@Override
			public void onTimeout() {
				showLoadError();
			}

			@Override
			public void onResponse(SoapObject so) {
				SoapObject flowList = (SoapObject) so.getProperty("SelUdfFlowResult");
				// Each child of the result is one flow; an empty result still shows an empty list.
				if (flowList.getPropertyCount() > 0) {
					for (int i = 0; i < flowList.getPropertyCount(); i++) {
						SoapObject flowObj = (SoapObject) flowList.getProperty(i);
						flowItems.add(SelFlowItem.getInstance(flowObj));
					}
				}

				List<String> flowTypes = new ArrayList<String>();
				for (int i = 0; i < flowItems.size(); i++) {
					flowTypes.add(flowItems.get(i).getFlowName());
				}

				final StringListAdapter adapter = new StringListAdapter(
						FlowUdfAddUpListActivity.this, flowTypes);
				listView.setAdapter(adapter);
				listView.setDivider(new ColorDrawable(Color.parseColor("#dcdcdc")));
				listView.setDividerHeight(1);

				// The list becomes visible only after its adapter is set.
				progressBar.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * Shared by the error and timeout callbacks; the list stays hidden in both cases.
	 */
	private void showLoadError() {
		progressBar.setVisibility(View.INVISIBLE);
		showMessage("数据加载失败！");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		Intent intent = this.getIntent();
		// Null when the extra is absent; it is passed unchanged as the only value of the mode
		// parameter.
		mode = intent.getStringExtra("mode");
		listView = (ListView) this.findViewById(R.id.lv);
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setVisibility(View.INVISIBLE);

		progressBar = (ProgressBar) findViewById(R.id.pbLoading);
		progressBar.setVisibility(View.VISIBLE);

		loadFlowList();

	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(FlowUdfAddUpListActivity.this,	FlowUdfAddUpActivity.class);
			// position equals the index in flowItems because the adapter's names were built from
			// that list in the same order.
			intent.putExtra("flowId", flowItems.get(position).getFlowId());
			startActivity(intent);

		}

	}

}
