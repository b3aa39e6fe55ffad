/*
 * Hosts employee selection and chooses at creation between the newer SelectEmpFragment and the
 * older SelectEmpTabHostFragment, based on the cached style setting and a webservice version of at
 * least 30000. Static helpers build the launch intent with a single-select flag or a maximum
 * count, optional preselected entities and a ReturnType code. Child fragments read and write the
 * public option, branch and department filters and the cache held here. The selection helpers
 * forward to the older fragment, while the option and search menu items and returned activity
 * results go to the newer fragment's view model.
 */
package hf.iOffice.widget.selemp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import app.picker.SelectEmpTabHostFragment;
import app.settingscache.SettingsCache;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.widget.selemp.v3.fragment.SelectEmpFragment;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/app/widget/selectEmp")
public class SelectEmpTabHostActivity extends BaseActivity {
	
	public static final String TITLE = "title";

	public static final String RETURN_TYPE = "ReturnType";

	public static final String MAX_SELECT_NUMBER = "maxSelectNumber";
	
	/**
	 * Only the int value is put into the intent, under RETURN_TYPE.
	 */
	public enum ReturnType {
		IdArray(0), Entities(1), IdList(2);

		private int value;

		private ReturnType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static Intent createIntent(Context context, int maxSelectNumber, ReturnType returnType) {
		Intent intent = new Intent(context, SelectEmpTabHostActivity.class);
		
		// The key first gets a boolean true; when more than one is allowed, the int put below
		// replaces it under the same key, a limit of 1 sets bSingle instead, and 0 or less keeps
		// only the boolean.
		intent.putExtra(MAX_SELECT_NUMBER, true);
		if (maxSelectNumber == 1) {
            intent.putExtra("bSingle", true);
        } else if (maxSelectNumber > 1) {
            intent.putExtra("maxSelectNumber", maxSelectNumber);
        }
		
		intent.putExtra(RETURN_TYPE, returnType.getValue());
		
		return intent;
	}

	public static Intent createIntentWithEntities(Context context, ArrayList<SelEmpEntity> entities, int maxSelectNumber, ReturnType returnType) {
        Intent intent = new Intent(context, SelectEmpTabHostActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("SelEmpEntities", entities);
        intent.putExtras(bundle);

        // Same limit rules as createIntent but without the boolean; the entities travel as a
        // serializable list under SelEmpEntities.
        if (maxSelectNumber == 1) {
            intent.putExtra("bSingle", true);
        } else if (maxSelectNumber > 1) {
            intent.putExtra("maxSelectNumber", maxSelectNumber);
        }

        intent.putExtra(RETURN_TYPE, returnType.getValue());

        return intent;
    }

	public static ArrayList<SelEmpEntity> getSelEmpEntities(Intent intent) {
	    try {
	        // The caught NullPointerException covers a null intent and gives an empty list; an
	        // intent without the extra yields null instead, and the unchecked cast assumes the
	        // extra holds a SelEmpEntity list.
	        return (ArrayList<SelEmpEntity>) intent.getSerializableExtra("SelEmpEntities");
        } catch (NullPointerException e) {
	        return new ArrayList<>();
        }
    }

    public SelectEmpTabHostFragment legacyFragment;
    public SelectEmpFragment selectEmpFragment;

	/**
	 * The list fragment replaces this with a fresh map in its onCreate.
	 */
	public HashMap<String, String> cache = new HashMap<>();

	/**
	 * Filters read by the list fragment's loader: a nonzero optionId takes precedence over
	 * branchId, which takes precedence over departmentId.
	 */
	public int optionId = 0;
	public int branchId = 0;
	public String departmentId = "";
	public boolean singleSelect;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 with request 1000, 2000 or 3000 passes the data to the new fragment's view
		// model without submitting; RESULT_OK hands it over and submits, and runs only when the
		// new fragment exists.
		if(resultCode ==1){
			if(requestCode == 1000 || requestCode == 2000 || requestCode == 3000){
				selectEmpFragment.viewModel.handleResult(data);
			}
        }
    	if(resultCode == RESULT_OK && selectEmpFragment != null){
    		selectEmpFragment.viewModel.handleResult(data);
    		selectEmpFragment.viewModel.submit(this);
    	}
    }

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout);
		
		initFragment();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SettingsCache settingsCache = SettingsCache.Companion.getInstance();
		// This is the same test as in initFragment; in the older style the method returns false
		// and inflates nothing.
		boolean isSpecialStyle = settingsCache.isSpecialStyle(this) && LoginInfo.getInstance(this).getWebserviceVersion() >= 30000;
		if (!isSpecialStyle) {
			return false;
		}

		getMenuInflater().inflate(R.menu.menu_select_emp_v3, menu);

        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Confirm goes to the older fragment, and the option and search items go to the newer
		// fragment's view model; each call assumes that fragment was created.
		case R.id.action_confirm:
			legacyFragment.confirmSelection();
			break;

		/**
		 * 新版本功能
		 */
		case R.id.action_select_emp_option:
			selectEmpFragment.viewModel.openOptionPeople(this);
			break;

		case R.id.action_select_emp_search:
			selectEmpFragment.viewModel.openSearch(this);
			break;
		}

		return super.onOptionsItemSelected(item);
	}


    /**
     * Returns the older fragment's own list, so callers' clear and add calls change the selection
     * directly; this method and the three helpers below need legacyFragment, which is set only in
     * the older style.
     */
    public ArrayList<SelEmpEntity> getSelectedEmps() {
		return legacyFragment.selectedEmps;
	}

	public final void initFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		SettingsCache settingsCache = SettingsCache.Companion.getInstance();
		boolean isSpecialStyle = settingsCache.isSpecialStyle(this) && LoginInfo.getInstance(this).getWebserviceVersion() >= 30000;

		// Only one of the two fragment fields is set here; the other stays null.
		if (isSpecialStyle) {
		    selectEmpFragment = new SelectEmpFragment();
			transaction.replace(R.id.fragment_body, selectEmpFragment);
		} else {
            legacyFragment = new SelectEmpTabHostFragment();
			transaction.replace(R.id.fragment_body, legacyFragment);
		}

		transaction.commit();
	}

	public boolean isEmpSelected(int empID) {
		return legacyFragment.containsEmp(empID);
	}

	public void toggleEmp(int empID) {
		legacyFragment.removeEmp(empID);
	}

	public void notifySelectionChanged() {
		legacyFragment.updateSelectedCount();
	}
}
