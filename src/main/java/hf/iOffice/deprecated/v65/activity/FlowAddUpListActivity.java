/*
 * Lists the form types the user can create and opens the matching creation screen for the tapped
 * row. onCreate hides the list, shows the progress bar and requests GetFlowAddUpList. A SoapObject
 * response is parsed into addUpItems, bound to the adapter, and the list replaces the progress
 * bar. The click listener reads the module code of the tapped row from addUpItems.
 */
package hf.iOffice.deprecated.v65.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import flow.adapter.FlowAddUpAdapter;
import app.flow.model2.FlowAddUpListItem;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.module.flow.add.FlowEvecAddUpActivity;
import hf.iOffice.module.flow.add.FlowFeeLoanAddUp;
import hf.iOffice.module.flow.add.FlowGeneralAddUpListActivity;
import hf.iOffice.module.flow.add.FlowUdfAddUpListActivity;
import hf.iOffice.module.flow.v3.activity.HrcarAppFlowActivity;
import hf.iOffice.module.flow.add.HrkqFlowAnomalyActivity;
import hf.iOffice.module.flow.add.HrkqFlowVacationActivity;
import hf.iOffice.module.flow.v3.activity.MtAddActivity;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 表單增加列表頁面
 */
public class FlowAddUpListActivity extends BaseActivity {
	public List<FlowAddUpListItem> addUpItems;
	public ProgressBar loadingBar;
	public ListView listView;
	public FlowAddUpAdapter addUpAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		// 設置表單回呼事件
		listView = (ListView) findViewById(R.id.lv);
		// The list stays invisible until a parsed response arrives, so it can't be tapped before
		// addUpItems is filled.
		listView.setOnItemClickListener(new AddUpItemClickListener());
		listView.setVisibility(View.INVISIBLE);
		listView.setDivider(new ColorDrawable(Color.parseColor("#dcdcdc")));
		listView.setDividerHeight(1);

		this.loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
		this.loadingBar.setVisibility(View.VISIBLE);

		loadAddUpList();
	}

	/**
	 * 載入表單增加清單
	 */
	public final void loadAddUpList() {
		ApiClient.request(this,new String[]{}, new String[]{},
				"GetFlowAddUpList",
				new SoapCallback() {
					@Override
					public void onStart() {}

					@Override
					public void onResponse(SoapObject soapObject) {
						Object result = soapObject.getProperty("GetFlowAddUpListResult");
						// Only a SoapObject result is parsed; a result of any other type is logged
						// with the server address and the method name.
						if(result.getClass() == SoapObject.class) {
							SoapObject so = (SoapObject) result;
							// The adapter and the click listener share this list, so row positions
							// map directly to items.
							addUpItems = FlowAddUpListItem.parseList(so);
							addUpAdapter = new FlowAddUpAdapter(FlowAddUpListActivity.this, addUpItems);
							listView.setAdapter(addUpAdapter);
							loadingBar.setVisibility(View.INVISIBLE);
							listView.setVisibility(View.VISIBLE);
						}else{
							LogHelper.logError(FlowAddUpListActivity.class.getSimpleName(),
									String.format("解析数据失败，服务地址：%s,方法：%s", LoginInfo.getInstance(FlowAddUpListActivity.this).getServerAddr(),"GetFlowAddUpList"));
						}
					}

					@Override
					public void onError(SOAP_STATE state) {
						showLoadError();
					}

					@Override
					public void onTimeout() {
						showLoadError();
					}
				});
	}

	/**
	 * Used for both errors and timeouts: the spinner goes away, the list stays hidden and a
	 * failure message is shown.
	 */
	private void showLoadError() {
		loadingBar.setVisibility(View.INVISIBLE);
		showMessage("加载失败");
	}

	/**
	 * 使用者表單列點選事件
	 */
	public class AddUpItemClickListener implements	AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Exact codes are checked first. Any code starting with "udf" opens the udf form
			// screen with the whole code as "mode", for example "udf12" is passed unchanged. "mt"
			// opens MtAddActivity with mtStyle 0. Any other code does nothing.
			String modeCode = addUpItems.get(position).getModCode();

			if (modeCode.equals("hrkqout")) {
				// 跳轉到休假單
				navigateTo(HrkqFlowVacationActivity.class);
			} else if (modeCode.equals("hrkqlate")) {
				// 跳轉到異常單
				navigateTo(HrkqFlowAnomalyActivity.class);
			} else if (modeCode.equals("hrkqeve")) {
				// 跳轉到加班單
				navigateTo(FlowEvecAddUpActivity.class);
			} else if (modeCode.equals("feeloan")) {
				// 跳轉到借支單
				navigateTo(FlowFeeLoanAddUp.class);
			} else if (modeCode.equals("carapplyuse")) {
				// 跳轉到公務用車單
				navigateTo(HrcarAppFlowActivity.class);
			} else if (modeCode.equals("wm")) {
				// 跳轉到泛用型表單
				navigateTo(FlowGeneralAddUpListActivity.class);
			} else if (modeCode.startsWith("udf")) {
				// 跳轉到udf泛用表單
				Intent i = new Intent(FlowAddUpListActivity.this, FlowUdfAddUpListActivity.class);
				i.putExtra("mode", modeCode);
				startActivity(i);
			} else if(modeCode.equals("mt")) {
				//会议排程跳转到
				Intent i = new Intent(FlowAddUpListActivity.this, MtAddActivity.class);
				i.putExtra("mtStyle", 0);
				startActivity(i);
			}
		}
	}
}
