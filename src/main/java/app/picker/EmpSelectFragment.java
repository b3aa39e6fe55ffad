/*
 * Shows the employees currently selected in the host activity, with a text filter, and lets the
 * user deselect and reselect them. refreshList copies the host's selected list into allEmps;
 * shownEmps is the filtered subset given to the adapter, and selectedEmps is the adapter's record
 * of which rows are checked. A click toggles the employee in both the host list and selectedEmps,
 * then notifies the host, while allEmps is left as it is, so a deselected row stays visible until
 * the next refresh. The host and the adapter are set in onCreateView, which has to run before
 * refreshList or filterData.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import emp.select.EmpSelectionAdapter;

import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;

public class EmpSelectFragment extends SearchListFragment {
    public EmpSelectionAdapter adapter;
    public SelectEmpTabHostActivity host;
    public ArrayList<SelEmpEntity> allEmps = new ArrayList<>(), shownEmps = new ArrayList<>(), selectedEmps = new ArrayList<>();

    @Override
    public void filterData(String query) {
        shownEmps.clear();
        for (SelEmpEntity empInfo : allEmps) {
            if (query.equals("")) {
                shownEmps.add(empInfo);
                continue;
            }
            // A row matches when its PyName starts with the query or its name contains it; the
            // test is case-sensitive, and an empty query keeps every row.
            if (empInfo.getPyName().startsWith(query) || empInfo.getName().contains(query)) {
                shownEmps.add(empInfo);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList() {
        // All three lists are rebuilt from the host, so a change made in another tab shows here;
        // every row loaded this way starts out checked.
        allEmps.clear();
        shownEmps.clear();
        selectedEmps.clear();
        for (SelEmpEntity empInfo : host.getSelectedEmps()) {
            allEmps.add(empInfo);
            selectedEmps.add(empInfo);
            // Applies the current search text while rebuilding, so a refresh keeps the active
            // filter.
            String query = getQuery();
            if (query.equals("")) {
                shownEmps.add(empInfo);
                continue;
            }
            if (empInfo.getPyName().startsWith(query) || empInfo.getName().contains(query)) {
                shownEmps.add(empInfo);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sel_emp, menu);
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        searchView.setOnQueryTextListener(queryListener);
        String queryText = getQuery();
        if (!queryText.equals("")) {
            searchView.setQuery(queryText, false);
            searchView.setIconified(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        host = (SelectEmpTabHostActivity) getActivity();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setOnItemClickListener(new EmpToggleClickListener());
        adapter = new EmpSelectionAdapter(getActivity(), shownEmps, selectedEmps);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only select-all is handled here; every other action goes to the superclass.
        if (item.getItemId()== R.id.action_select_all){
            selectAll();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        refreshList();
        super.onStart();
    }

    public class EmpToggleClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row's icon and background are updated directly instead of through
            // notifyDataSetChanged, so the list does not redraw.
            ImageView iv = view.findViewById(R.id.btnSelectEmp);
            SelEmpEntity item = shownEmps.get(position);
            // contains and remove use SelEmpEntity equality on the instances copied from the host
            // list in refreshList.
            if (host.getSelectedEmps().contains(item)) {
                host.getSelectedEmps().remove(item);
                selectedEmps.remove(item);
                iv.setImageResource(R.drawable.btn_select_off);
                view.setBackgroundResource(R.drawable.list_jbcolor);
            } else {
                host.getSelectedEmps().add(item);
                selectedEmps.add(item);
                iv.setImageResource(R.drawable.btn_select_on);
                view.setBackgroundResource(R.drawable.list_jbcolor2);
            }
            host.notifySelectionChanged();
        }
    }

    /**
     * Puts every entry of allEmps back into the host selection, including rows deselected since
     * the last refresh; shownEmps receives every entry regardless of the current query.
     */
    public final void selectAll(){
        host.getSelectedEmps().clear();
        shownEmps.clear();
        selectedEmps.clear();
        for (SelEmpEntity item : allEmps) {
            host.getSelectedEmps().add(item);
            shownEmps.add(item);
            selectedEmps.add(item);
        }
        host.notifySelectionChanged();
        adapter.notifyDataSetChanged();
    }

}
