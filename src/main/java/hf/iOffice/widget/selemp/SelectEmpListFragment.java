/*
 * Lists employees for the option, branch or department filter held by the host activity, searches
 * them by name, and lets the user toggle them into the host's shared selection. filterData builds
 * an SQL condition and starts LoadEmpsTask on a new thread. Its result comes back through
 * resultHandler, which rebuilds the row list, inserts letter header rows when sorting by letter,
 * and passes the index letters to the QuickContactBar. Row taps and the select-all item write to
 * the host's selection list and then call the host's notifySelectionChanged. Local copies of the
 * filters let refreshList reload only when the host's filter has changed.
 */
package hf.iOffice.widget.selemp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.BranchDepEmpList;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.MsgOptionInfo;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import androidx.annotation.NonNull;

import app.picker.SearchListFragment;

import emp.select.EmpListAdapter;

import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public class SelectEmpListFragment extends SearchListFragment {
	
	public ProgressDialog progressDialog;
	public EmpListAdapter adapter;
	public QuickContactBar quickContactBar = null;
	public SelectEmpTabHostActivity tabHost;
	/**
	 * Holds the rows shown in the list: employees with type 0 and, in letter-order mode, header
	 * entries with type 1; the user's actual selection lives in the host, not here.
	 */
	public Vector<SelEmpEntity> selectedEmps = new Vector<>();
	/**
	 * Local copies of the host's filters, compared in refreshList to detect a change.
	 */
	public int optionId = 0;
	public int branchId = 0;
	public String departmentId = "";
	public int ownEmpId = 0;

	public void setOwnEmpId(int empID) {
		this.ownEmpId = empID;
	}

	public Handler resultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A null dialog means onDestroy has run, so a result arriving late is dropped.
			if (msg.what == 0 && progressDialog != null) {
				selectedEmps.clear();
				EmpListResult result = (EmpListResult)msg.obj;
				for(SelEmpEntity emp : result.getEmployees()) {
					// Employees with an empty sort name are left out of the list entirely; for the
					// rest, the first character of the sort name, upper-cased, becomes the key
					// used by header rows and by the index bar.
					if (!emp.getSortName().equals("")) {
						// Sorry for using magic number.
						emp.type = 0;
						emp.nameFirstLetter = emp.getSortName().substring(0, 1).toUpperCase(Locale.getDefault());
						selectedEmps.add(emp);
					}
				}
				sortByFirstLetter();
				progressDialog.dismiss();
				adapter.notifyDataSetChanged();
				// The bar shows the letter list from the loader's separate index query, not
				// letters taken from the rows just built.
				quickContactBar.indexLabels = result.getCharacterIndexes();
				quickContactBar.invalidate();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Carries one load's index letters and rows from the worker thread to resultHandler.
	 */
	public static class EmpListResult {
		public ArrayList<String> characterIndexes;

		public ArrayList<SelEmpEntity> employees;

		public EmpListResult(ArrayList<String> characterIndexes, ArrayList<SelEmpEntity> employees) {
			this.characterIndexes = characterIndexes;
			this.employees = employees;
		}

		public ArrayList<String> getCharacterIndexes() {
			return characterIndexes;
		}

		public ArrayList<SelEmpEntity> getEmployees() {
			return employees;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be SelectEmpTabHostActivity; creating the fragment also
		// gives the host a fresh empty cache.
		tabHost = (SelectEmpTabHostActivity) getActivity();
		this.tabHost.cache = new HashMap<>();
		optionId = tabHost.optionId;
		branchId = tabHost.branchId;
		departmentId = tabHost.departmentId;
		// The dialog is shown by filterData and dismissed by resultHandler when the result
		// arrives.
		progressDialog = Utility.createProgressDialog(getActivity(), false);
	}

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_sel_emp, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// Search text goes to queryListener; an existing query is put back into the view without
		// submitting it, and the view is expanded so the text is visible.
		searchView.setOnQueryTextListener(queryListener);
		String query = getQuery();
		if (!query.equals("")) {
			searchView.setQuery(query, false);
			searchView.setIconified(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.selectemp_list, container, false);
		listView = view.findViewById(R.id.lvEmp);
		listView.setOnItemClickListener(new EmpItemClickListener());
		// selectedEmps is filled in place by resultHandler rather than replaced, so
		// notifyDataSetChanged is enough after each load.
		adapter = new EmpListAdapter(getActivity(), tabHost.getSelectedEmps(), selectedEmps);
		listView.setAdapter(adapter);

		quickContactBar = (QuickContactBar) view.findViewById(R.id.main_quickcontactbar);
		quickContactBar
				.setQuickNaviListener(new QuickContactBar.QuickNaviListener() {

					@Override
					public void onLetterSelected(String ch) {
						// Jumps to the first row whose letter matches; in letter mode that row is
						// the header, because headers are inserted before their group. If nothing
						// matches, the list goes to the top.
						int pos = 0;
						for (int x = 0; x < selectedEmps.size(); x++) {
							if (selectedEmps.elementAt(x).nameFirstLetter
									.equals(ch)) {
								pos = x;
								break;
							}
						}
						listView.setSelection(pos);

					}
				});

		// The bar is shown only for order setting 5, the same value that makes sortByFirstLetter
		// insert headers.
		if (ServiceSetting.getInstance(getActivity()).empOrderValue == 5) {
			quickContactBar.setVisibility(View.VISIBLE);
		} else {
			quickContactBar.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onStart() {
		// Every start reloads with an empty query, whatever text the search view holds.
		filterData("");
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// LoadEmpsTask checks resultHandler for null, so a load that finishes after destroy posts
		// nothing.
		progressDialog.dismiss();
		progressDialog = null;
		resultHandler.removeCallbacksAndMessages(null);
		resultHandler = null;
		refreshRunnable = null;
		super.onDestroy();
	}



	@Override
	public void refreshList() {
		// Reloads with the current query only when the host's option, branch or department differs
		// from the local copies; otherwise it only redraws the rows.
		if (!this.departmentId.equals(tabHost.departmentId)
				|| this.branchId != tabHost.branchId
				|| this.optionId != tabHost.optionId) {
			this.departmentId = tabHost.departmentId;
			this.branchId = tabHost.branchId;
			this.optionId = tabHost.optionId;
			filterData(getQuery());
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.action_select_all) {
			// The item's title holds its state: one label selects every employee row and switches
			// to the other label, and the other label clears the host's selection and switches
			// back.
			if (item.getTitle().equals("全选")) {
				restoreSelection();

				item.setTitle("全不选");
			} else {
				tabHost.getSelectedEmps().clear();
				adapter.notifyDataSetChanged();
				tabHost.notifySelectionChanged();
				item.setTitle("全选");
			}

			return true;
		} else if (item.getItemId() == 1) {
			// Item 1 clears all three host filters, empties the rows and reloads the unfiltered
			// list one second later through resultHandler; with no filter set it does nothing.
			if (tabHost.optionId > 0 || tabHost.departmentId.length() > 0 || tabHost.branchId > 0) {
				tabHost.optionId = 0;
				tabHost.departmentId = "";
				tabHost.branchId = 0;
				selectedEmps.clear();
				resultHandler.postDelayed(refreshRunnable, 1000);
			}
		}
		return super.onOptionsItemSelected(item);
	}

    public Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			filterData("");
		}
	};

    public final void restoreSelection() {
		// Rebuilds the host selection from type 0 rows only, so header entries never enter it, and
		// rows excluded by the current search are not added.
		tabHost.getSelectedEmps().clear();
		for (SelEmpEntity entity : selectedEmps) {
			if (entity.type == 0) {
				tabHost.getSelectedEmps().add(entity);
			}
		}
		adapter.notifyDataSetChanged();
		tabHost.notifySelectionChanged();
	}
    
    @Override
    public void filterData(String name) {
    	String strOption = "";
		// Option members are joined into a comma list: ids 3 and 7 give "3,7," and then "3,7" once
		// the trailing comma is cut; an option with no members leaves the string empty.
		if (tabHost.optionId > 0) {
			MsgOptionInfo[] optionInfos = MsgOptionInfo.getMsgOptionInfo(getActivity(), "", tabHost.optionId);
			for (MsgOptionInfo optionInfo : optionInfos) {
				strOption += optionInfo.getEmpID() + ",";
			}
			if (strOption.length() > 0) {
				strOption = strOption.substring(0, strOption.length() - 1);
			}
		}
		
		String criteria = "";

		if (!name.equals("")) {
			// Quotes are doubled so the search text stays inside the SQL literal
			String escapedName = name.replace("'", "''");
			criteria += "";
			criteria += " and (";
			// For the input O'Neil the clause becomes " and ( PyName like 'O''Neil%' or Name like
			// '%O''Neil%' ) ", so PyName must start with the text while Name may contain it
			// anywhere.
			criteria += " PyName like '" + escapedName + "%'";
			criteria += " or Name like '%" + escapedName + "%'";
			criteria += " ) ";
		}
		
		progressDialog.show();
		Runnable runnable = new LoadEmpsTask(criteria, strOption);
		new Thread(runnable).start();
    }
    
    /**
     * Runs off the main thread and hands its result to resultHandler rather than touching views.
     */
    public class LoadEmpsTask implements Runnable {

    	public String whereClause;
    	
    	public String excludeIds;

    	public LoadEmpsTask(String whereClause, String excludeIds) {
			this.whereClause = whereClause;
			this.excludeIds = excludeIds;
		}

		@Override
		public void run() {
			int orderbyValue = ServiceSetting.getInstance(getActivity()).empOrderValue;
			// The stored order setting is passed on plus one to look up the ORDER BY value.
			String OrderBy = BranchDepEmpList.getOrderValue(getActivity(),
					orderbyValue + 1);
			ArrayList<SelEmpEntity> list;

			// The source is chosen by precedence: a nonzero option id wins, then a nonzero branch
			// id, then the department id, which may be empty.
			if (tabHost.optionId != 0) {
				list = SelEmpEntity.getAllEmpListByOption(getActivity(), excludeIds, OrderBy, whereClause);
			} else {
				if (tabHost.branchId != 0) {
					list = SelEmpEntity.getBranchEmployees(getActivity(), tabHost.branchId, whereClause, OrderBy);
				} else {
					list = SelEmpEntity.getDepartmentEmployees(getActivity(), tabHost.departmentId, whereClause, OrderBy);
				}
			}

			// The field is read once into a local, so the null check and the send use the same
			// reference even if onDestroy clears the field in the meantime.
			Handler handler = resultHandler;
			if (handler != null) {
				// The index query gets the option member ids, branch, department and search
				// clause, but not the option id itself.
				ArrayList<String> characterIndexes = EmpInfo.getEmpInfoCharacterIndexs(getActivity(), excludeIds, tabHost.branchId, tabHost.departmentId, whereClause);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = new EmpListResult(characterIndexes, list);
				handler.sendMessage(msg);
			}
		}
    }
    
    public final void sortByFirstLetter() {
		if (ServiceSetting.getInstance(getActivity()).empOrderValue == 5) {
			// The sort relies on SelEmpEntity's natural ordering, and headers are added only in
			// letter-order mode.
			Collections.sort(selectedEmps);
			int n = selectedEmps.size();
			String lastTag = "";
			for (int i = 0; i < n; i++) {
				SelEmpEntity entity = selectedEmps.elementAt(i);
				// Trace: sorted letters A, A, B start as three rows; at i 0 an A header is
				// inserted and n becomes 4, so i 1 and 2 hold the A employees and match; at i 3
				// the B employee gets a header, giving A header, A, A, B header, B. Raising n
				// keeps the shifted rows in range, and after an insert the next index lands on the
				// employee that caused it.
				if (!entity.nameFirstLetter.equals(lastTag)) {
					// Sorry for using magic number.
					SelEmpEntity tagEntity = new SelEmpEntity(1);
					tagEntity.nameFirstLetter = entity.nameFirstLetter;
					selectedEmps.insertElementAt(tagEntity, i);
					n += 1;
					lastTag = tagEntity.nameFirstLetter;
				}
			}
		}
	}

    public class EmpItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			SelEmpEntity emp = selectedEmps.get(position);

			// A nonzero ownEmpId set by the caller stops that employee from being chosen; a short
			// toast is shown and the selection is left unchanged.
			if (ownEmpId != 0 && ownEmpId == emp.getEmpID()) {
				Toast.makeText(getActivity(), "委托不能委托自己", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			ImageView iv = (ImageView) view.findViewById(R.id.btnSelectEmp);

			boolean isSelected = tabHost.isEmpSelected(emp.getEmpID());

			// A selected employee is removed and its row restyled in place. In single mode a new
			// pick replaces the whole selection and redraws the list, because another row may have
			// lost its mark; in multi mode only the tapped row is restyled.
			if (isSelected) {
				tabHost.toggleEmp(emp.getEmpID());
				iv.setImageResource(R.drawable.btn_select_off);
				view.setBackgroundResource(R.drawable.list_jbcolor);
			} else {
				if (tabHost.singleSelect) {
					tabHost.getSelectedEmps().clear();
					tabHost.getSelectedEmps().add(emp);
					adapter.notifyDataSetChanged();
				} else {
					tabHost.getSelectedEmps().add(emp);

					iv.setImageResource(R.drawable.btn_select_on);
					view.setBackgroundResource(R.drawable.list_jbcolor2);
				}
			}
			tabHost.notifySelectionChanged();
		}
		
    }

	public int getOwnEmpId() {
		return ownEmpId;
	}
}
