/*
 * Hosts a branch and department picker fragment and returns the chosen department to the caller as
 * an activity result. In single mode the fragment's select callback finishes at once with that one
 * item; in multi mode only the confirm menu item returns, carrying the fragment's current
 * selection. The mode comes from the boolean extra written by createIntent and defaults to single
 * when the extra is absent.
 */
package hf.iOffice.widget.selemp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.BranchDepItem;

import app.picker.BranchDepFragment;

import emp.select.BranchDepAdapter;

import hf.iOffice.module.base.BaseActivity;

public class SelectDepartmentActivity extends BaseActivity {

	public static Intent createIntent(Context context, boolean isSingle) {
		Intent intent = new Intent(context, SelectDepartmentActivity.class);
		intent.putExtra("isSingle", isSingle);
		return intent;
	}

	public BranchDepFragment mDeptFragment;

	public boolean isSingleSelect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fragment_container);

		Intent intent = getIntent();
		isSingleSelect = intent.getBooleanExtra("isSingle", true);

		// The picker fragment receives 1 in single mode and 2 otherwise.
		int count = isSingleSelect ? 1 : 2;
		mDeptFragment = BranchDepFragment.newInstance(count, new DepartmentSelectListener());


		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, mDeptFragment);
		transaction.commit();



	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_confirm:
			Intent intent = new Intent();
			// Multi-select results use the plural key, while the single-item callback uses the
			// singular one, so a caller must read the key that matches the mode it asked for.
			intent.putExtra("branchDepEntitys", mDeptFragment.getSelectedItems());
			setResult(RESULT_OK, intent);
			finish();
			break;
			
		default:
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	public class DepartmentSelectListener implements BranchDepAdapter.OnBranchDepSelectListener {

		@Override
		public void onBranchDepSelected(BranchDepItem item) {
			// In multi mode a tap does nothing here; a result is produced only by the confirm
			// item.
			if (isSingleSelect) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("branchDepEntity", item);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

	}

}
