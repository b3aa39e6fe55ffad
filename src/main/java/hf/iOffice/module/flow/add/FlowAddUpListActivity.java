/*
 * Shows a grid of flow types the user can start and opens the matching application screen when a
 * tile is tapped. onCreate keeps the grid hidden behind a progress bar. Each onResume sends the
 * parameterless "GetFlowAddUpList" SOAP request. Its callback parses the result into
 * flowAddUpList, builds the adapter over that same list, then shows the grid and hides the bar.
 * onItemClick reads flowAddUpList by the tapped position, so it depends on the response having
 * arrived first.
 */
package hf.iOffice.module.flow.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import app.flow.model2.FlowAddUpListItem;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.helper.LogHelper;
import hf.iOffice.module.carService.activity.CarServiceAddActivity;
import hf.iOffice.module.flow.v3.activity.HrcarAppFlowActivity;
import hf.iOffice.module.flow.v3.activity.IfOutDirAddUpActivity;
import hf.iOffice.module.flow.v3.activity.MtAddActivity;
import flow.adapter.FlowAddUpBaseAdapter;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FlowAddUpListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Null until the first successful response; each later response replaces it with a freshly
	 * parsed list.
	 */
	private List<FlowAddUpListItem> flowAddUpList = null;
	private GridView flowAddMenuGrid = null;
	private ProgressBar loadingBar = null;
	private FlowAddUpBaseAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_add_up_list_base);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.flowAddUp);
		}

		// 绑定
		flowAddMenuGrid = (GridView) findViewById(R.id.flowAddMenu);
		loadingBar = (ProgressBar) findViewById(R.id.flowLoading);

		// 初始化
		flowAddMenuGrid.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.VISIBLE);

		flowAddMenuGrid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes flowAddUpList directly because the adapter was built from the same
		// list. A code that matches none of the branches below does nothing.
		String modCode = flowAddUpList.get(position).getModCode();
		if (modCode.equals("hrkqout")) {
			navigateTo(HrkqFlowVacationActivity.class);
		} else if (modCode.equals("hrkqlate")) {
			navigateTo(HrkqFlowAnomalyActivity.class);
		} else if (modCode.equals("hrkqeve")) {
			navigateTo(FlowEvecAddUpActivity.class);
		} else if (modCode.equals("feeloan")) {
			navigateTo(FlowFeeLoanAddUp.class);
		} else if (modCode.equals("carapplyuse")) {
			navigateTo(HrcarAppFlowActivity.class);
		} else if (modCode.equals("wm")) {
			navigateTo(FlowGeneralAddUpListActivity.class);
		} else if (modCode.startsWith("udf")) {
			Intent intent = new Intent(this, FlowUdfAddUpListActivity.class);
			intent.putExtra("mode", modCode);
			startActivity(intent);
		} else if (modCode.equals("mt")) {
			Intent intent = new Intent(this, MtAddActivity.class);
			intent.putExtra("mtStyle", 0);
			startActivity(intent);
		} else if (modCode.equals("carservice")) {
			startActivity(new Intent(this, CarServiceAddActivity.class));
		} else if (modCode.equals("ifoutdir")) {
			startActivity(IfOutDirAddUpActivity.Companion.createIntent(this,
					IfOutDirAddUpActivity.IfOutDirAddUpType.IfOutDirAddUpTypeAdd, 0));
		}
	}

	private void loadFlowAddUpList() {

		// The two empty arrays mean the request carries no parameters.
		ApiClient.request(this, new String[]{}, new String[]{}, "GetFlowAddUpList", new SoapCallback() {
			@Override
			public void onResponse(SoapObject soapObject) {
				// If the result is not a SoapObject, it is only logged. The grid stays hidden and
				// the progress bar keeps spinning, which is also what happens on timeout or error,
				// since those callbacks are empty.
				if(soapObject.getProperty("GetFlowAddUpListResult").getClass() == SoapObject.class) {
					SoapObject result = (SoapObject)soapObject.getProperty("GetFlowAddUpListResult");
					flowAddUpList = FlowAddUpListItem.parseList(result);
					adapter = new FlowAddUpBaseAdapter(FlowAddUpListActivity.this, flowAddUpList);
					flowAddMenuGrid.setNumColumns(3);
					flowAddMenuGrid.setAdapter(adapter);
					flowAddMenuGrid.setVisibility(View.VISIBLE);
					loadingBar.setVisibility(View.GONE);
				} else {
					String s = soapObject.toString();
					LogHelper.logDebug(FlowAddUpListActivity.class, "FlowAddUpListActivity get soapresult:"+s);
				}
			}
			@Override
			public void onStart() {}
			@Override
			public void onTimeout() {}
			@Override
			public void onError(SOAP_STATE soapState) {}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here rebuilds the list and adapter each time the user comes back from a form,
		// not just on first launch.
		loadFlowAddUpList();
	}

}
