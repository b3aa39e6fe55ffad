/*
 * Lets the user choose employees for each preset step of a workflow transition and returns the
 * choices to the caller. The PreSelMobileModel from the intent feeds a PreSelAdapter list with one
 * row per step. Tapping a step that needs employees opens SelectEmpTabHostActivity, using the row
 * position as the request code, and onActivityResult stores the returned employees for that step.
 * Confirm runs validateSelection and, if it passes, finishes with result code 1 and the activity
 * ids, step ids and employee ids.
 */
package hf.iOffice.module.bpm;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hf.iOffice.R;

import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.module.flow.v2.model.bpm.PreSelMobileModel;
import hf.iOffice.module.flow.v2.model.bpm.PreSelStepMobileModel;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import app.bpm.adapters.PreSelAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class BpmPreSelActivity extends BaseActivity {
	public ListView listView;
	public PreSelAdapter listAdapter;

	/**
	 * Read from the "PreSelMobileModel" extra; list positions index directly into getPreSteps().
	 */
	public PreSelMobileModel preSelModel;

	public class PreSelItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PreSelStepMobileModel mobileModel = preSelModel.getPreSteps().get(
					position);

			// Taps on steps that need no employees are ignored.
			if (mobileModel.isNeedPreEmp()) {
				Intent intent = new Intent(BpmPreSelActivity.this,
						SelectEmpTabHostActivity.class);
				// Passes the step's current selection to the picker.
				intent.putExtra("SelEmpEntities", (Serializable) listAdapter
						.getSelectedEmployees().get(position));
				intent.putExtra("ReturnType", 1);
				// The picker allows only one employee unless the step allows several.
				intent.putExtra("bSingle", !preSelModel.getPreSteps().get(
						position).isAllowMultiple());

				// The row position becomes the request code so the result can be matched to its
				// step. For example, tapping the third row sends code 2, and the result goes to
				// setStepEmployees(2, ...).
				startActivityForResult(intent, position);
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 carries a selection; any other result leaves the step's employees
		// unchanged.
		if (resultCode == 1) {
			ArrayList selEmployees = (ArrayList) data
					.getSerializableExtra("SelEmpEntities");

			listAdapter.setStepEmployees(requestCode, selEmployees);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list);
		getSupportActionBar().setTitle(R.string.bpm_set_pre_sel);

		listView = (ListView) findViewById(R.id.lv);
		listView.setDivider(getResources().getDrawable(R.drawable.divider_dot));
		listView.setOnItemClickListener(new PreSelItemClickListener());
		
		preSelModel = (PreSelMobileModel) getIntent().getSerializableExtra("PreSelMobileModel");
		listAdapter = new PreSelAdapter(this, preSelModel);
		listView.setAdapter(listAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_confirm, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		preSelModel = null;
		listView = null;
		listAdapter = null;

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_confirm: {
			// If validation fails the screen stays open, and the click is still reported as
			// handled.
			if (listAdapter.validateSelection()) {
				Intent intent = new Intent();

				intent.putExtra("FromActivityId", preSelModel.getFromActivityId());
				intent.putExtra("ToActivityId", preSelModel.getToActivityId());
				intent.putStringArrayListExtra("StepId", listAdapter.getSelectedStepIds());
				intent.putStringArrayListExtra("EmpId", listAdapter.getSelectedEmpIds());
	
				// Result code 1, the same code that onActivityResult here expects from the
				// employee picker.
				setResult(1, intent);
				finish();
			}

			return true;
		}
		}

		return super.onOptionsItemSelected(item);
	}
}
