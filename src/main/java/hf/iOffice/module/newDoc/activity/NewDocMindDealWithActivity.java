/*
 * Lets the user fill in the forwarding rows for a document, each row a step link plus chosen
 * employees, and hands the result back to the caller. onCreate takes a NewDocMindDealData from the
 * intent, makes sure it has at least one row, and builds MindDealAdapter on it. assignResults is
 * the same list object that dealData holds, so edits made here show in the list. selectedEmp
 * stores the row in pendingIndex and opens the employee picker with request code 1, and
 * onActivityResult writes the picked employees into that row. Submitting returns the rows with
 * result code 2; the back key returns the whole data object with result code 1.
 */
package hf.iOffice.module.newDoc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import app.adapter.MindDealAdapter;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.module.newDoc.model.NewDocAssignResult;
import hf.iOffice.module.newDoc.model.NewDocMindDealData;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;

public class NewDocMindDealWithActivity extends BaseActivity {

	public NewDocMindDealData dealData = null;
	public MindDealAdapter adapter = null;
	public ListView listView;
	/**
	 * Row whose employee pick is in progress; -1 means none. selectedEmp sets it before the picker
	 * opens, and it is reset once the result is stored.
	 */
	public int pendingIndex = -1;

	public ArrayList<NewDocAssignResult> assignResults = null;

	/**
	 * Appends a blank optional row. Link id 0 means no step has been chosen yet, and the empty
	 * strings mean no employees. assignResults must already be non-null.
	 */
	public void addAssignResult() {
		NewDocAssignResult assignResult = new NewDocAssignResult();
		assignResult.setIsmustsel(false);
		assignResult.setLinkId(0);
		assignResult.setEmpNames("");
		assignResult.setEmpIds("");
		assignResult.setLimitTime("");
		assignResults.add(assignResult);
	}

	/**
	 * Checks only rows marked required. It stops at the first one missing a step or employees and
	 * names it by its 1-based position: a third row with link id 0 gives 第3项环节没选. Submit goes
	 * ahead only if at least one required row passes. With no required rows, or an empty list, the
	 * not-selected message shows even when optional rows are filled.
	 */
	public final void submitAssignResults() {
		boolean isSelected = false;
		//是否环节都有选人
		if (assignResults != null && assignResults.size() > 0) {

			for (int i = 0; i < assignResults.size(); i++) {
				// 必选才验证
				if (assignResults.get(i).getIsmustsel()) {
					if (assignResults.get(i).getLinkId() == 0) {
						showMessage("第" + (i + 1) + "项环节没选,请选择");
						return;
					}
					if ("".equals(assignResults.get(i).getEmpNames())) {
						showMessage("第" + (i + 1) + "项人员没选,请选择");
						return;
					}
					isSelected = true;
				}
			}
		}

		if (isSelected) {
			Intent intent = new Intent();

			Bundle bundle = new Bundle();

			bundle.putSerializable("assignResult", assignResults);

			intent.putExtras(bundle);

			// Result code 2 tells the caller the rows were submitted, as opposed to code 1 from
			// the back key.
			setResult(2, intent);

			finish();
		} else {
			showMessage("您还没选择人员和环节，请选择");
		}
	}
	/**
	 * Handles the employee picker's reply under request code 1, and any positive result code
	 * counts as a pick. The ids and names are joined with commas in the same order, so picks (12,
	 * A) and (7, B) give "12,7" and "A,B". The entity list is kept too, so the next pick for this
	 * row starts from it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// 选择人员
			case 1: {
				if (resultCode > 0) {
					ArrayList<SelEmpEntity> selEmpEntities = (ArrayList<SelEmpEntity>)data.getSerializableExtra("SelEmpEntities");
					ArrayList<String> empINameList = new ArrayList<String>();
					ArrayList<String> empIDList = new ArrayList<String>();
					int length = selEmpEntities.size();
					for (int i = 0; i < length; i++) {
						EmpInfo selEmpEntity = selEmpEntities.get(i);
						empIDList.add(selEmpEntity.getEmpID() + "");
						empINameList.add(selEmpEntity.getName());
					}
					// pendingIndex must still hold the row chosen in selectedEmp; it is cleared
					// only after the row is updated.
					NewDocAssignResult assignResult = assignResults.get(pendingIndex);
					assignResult.setSelEmpEntity(selEmpEntities);
					assignResult.setEmpIds(StringUtils.joinStringList(empIDList, ","));
					assignResult.setEmpNames(StringUtils.joinStringList(empINameList, ","));
					// Redraws the list so the row shows the new names.
					adapter.notifyDataSetChanged();
					pendingIndex = -1;
				}
			}
			break;
		}
	}

	/**
	 * Finishes at once when no data was passed. An empty row list gets one blank row, which is put
	 * back into dealData so the adapter has a row to show.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_doc_mind_deal_with);
		listView = (ListView) this.findViewById(R.id.sendActionLV);
		//获取传来的数据
		Intent intent = this.getIntent();
		dealData  = (NewDocMindDealData) intent.getSerializableExtra("newDocMindDealData");
		if (dealData == null) {
			finish();
			return;
		}
		if(dealData == null || dealData.getAssignResult().size() == 0){
			assignResults = new ArrayList<NewDocAssignResult>();
			addAssignResult();
			dealData.setAssignResult(assignResults);
		}

		// Taken from dealData, so this field and the data returned on back are the same list.
		assignResults = dealData.getAssignResult();
		// Outside single-choice mode the first row is made required, so submit needs at least that
		// row filled.
		if(!dealData.isIsRadio() && assignResults.size()>0){
			assignResults.get(0).setIsmustsel(true);
		}
		adapter = new MindDealAdapter(this, dealData);
		listView.setAdapter(adapter);
	}
	


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_new_doc_send_action, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * On the first press of back (repeat count 0), returns dealData with any edits under result
	 * code 1 and finishes. Repeats from a held-down key send nothing more.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					Intent intent = new Intent();

					Bundle bundle = new Bundle();

					bundle.putSerializable("newDocMindDealData", dealData);

					intent.putExtras(bundle);

					setResult(1, intent);
					finish();
				}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The home button finishes without setting a result here; the submit item goes through the
	 * checks in submitAssignResults.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_new_doc_submit:
				submitAssignResults();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	//选人
	public void selectedEmp(View view){
		// The clicked view's tag must hold the row index as a decimal string. A row read from the
		// server can have ids but no entity list. In that case the picker's starting selection is
		// rebuilt by splitting ids and names at commas and pairing them by position, so "12,7" and
		// "A,B" give (12, A) and (7, B).
		pendingIndex = Integer.parseInt(view.getTag().toString());
		NewDocAssignResult assignResult = assignResults.get(pendingIndex);
        ArrayList<SelEmpEntity> selEmpEntities = new ArrayList<>();
		//有人员id但还没有选人实体
		if (!assignResult.getEmpIds().equals("") && assignResult.getSelEmpEntity().size() == 0) {
			String[] empIdStrings = assignResult.getEmpIds().split(",");
			String[] empNameStrings = assignResult.getEmpNames().split(",");
			//有选人结果，重新拼接成ArrayList<SelEmpEntity>
			for (int i = 0; i < empIdStrings.length; i++) {
				selEmpEntities.add(new SelEmpEntity(Integer.parseInt(empIdStrings[i]), empNameStrings[i]));
			}
		} else {

			selEmpEntities = assignResult.getSelEmpEntity();
		}
		Intent intent = new Intent(this, SelectEmpTabHostActivity.class);
		intent.putExtra("SelEmpEntities",selEmpEntities);
		intent.putExtra("ReturnType", 1);
		// The reply arrives in onActivityResult under request code 1, where pendingIndex picks the
		// row to update.
		startActivityForResult(intent, 1);
	}
}
