/*
 * Shows a searchable tree of branch and department rows loaded from the local database, which the
 * user expands and collapses one row at a time. The base class's debounced search calls
 * filterData, which refills the shared items list with either the root rows or a flat set of
 * matches, and the adapter draws that list. Row clicks go to an inner listener that queries the
 * clicked row's children and either splices them into items or removes them, using each row's
 * indent. The adapter is built with selType and the listener passed to newInstance, and
 * getSelectedItems reads back its checked rows.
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

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.BranchDepItem;

import emp.select.BranchDepAdapter;

import java.util.ArrayList;
import java.util.List;

public class BranchDepFragment extends SearchListFragment {

    public BranchDepAdapter adapter;
    public List<BranchDepItem> items = new ArrayList<>();
    public BranchDepAdapter.OnBranchDepSelectListener listener;
    /**
     * Read from the arguments in onCreate; it decides whether the confirm action is shown and is
     * handed to the adapter.
     */
    public int selType;

    @Override
    public void filterData(String query) {
        // An empty query leaves the condition empty, and only the root rows are loaded (ObjID
        // equal to ParentID, TypeID 1); a query such as ab builds " and ( PyName like 'ab%' or
        // ObjName like '%ab%' ) and TypeID<>3 ", a flat match list with no tree structure.
        String condition = "";
        if (!query.equals("")) {
            // Quotes are doubled so the text stays inside the SQL string literal
            String escaped = query.replace("'", "''");
            condition += " and (";
            condition += " PyName like '" + escaped + "%'";
            condition += " or ObjName like '%" + escaped + "%'";
            condition += " ) and TypeID<>3 ";
        }
        BranchDepItem[] list;
        if (condition.equals("")) {
            list = BranchDepItem.getBranchDepEmpList(getActivity(), " and ObjID=ParentID and TypeID=1 ");
        }else {
            list = BranchDepItem.getBranchDepEmpList(getActivity(), condition);
        }
        // The list is cleared and refilled rather than reassigned, because the adapter was built
        // with this instance and the click listener indexes into it.
        items.clear();
        for (BranchDepItem scheInfo : list) {
            items.add(scheInfo);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * selType travels in the arguments bundle so onCreate can read it back, but the listener is
     * only set on the field and is not stored in the bundle.
     */
    public static BranchDepFragment newInstance(int selType, BranchDepAdapter.OnBranchDepSelectListener listener) {
        BranchDepFragment fragment = new BranchDepFragment();
        Bundle args = new Bundle();
        args.putInt("selType", selType);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance.
        selType = getArguments().getInt("selType");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sel_emp, menu);
        menu.findItem(R.id.action_select_all).setVisible(false);
        // Select-all is always hidden here, and confirm is shown only when selType is 0 or 2.
        menu.findItem(R.id.action_confirm).setVisible((selType == 0) || (selType == 2));

        MenuItem searchMenu = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        searchView.setOnQueryTextListener(queryListener);
        // Restores the current search text after the menu is rebuilt; because the text equals the
        // stored query, the base listener does not start another search.
        String queryText = getQuery();
        if (!queryText.equals("")) {
            searchView.setQuery(queryText, false);
            searchView.setIconified(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setOnItemClickListener(new BranchItemClickListener());
        // listView is only set by super.onCreateView, so the adapter can be attached only after
        // that call.
        adapter = new BranchDepAdapter(getActivity(), items, selType, listener);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        // Each time the fragment starts, the list is reset to the root rows, which drops any
        // expanded branches.
        filterData("");
        super.onStart();
    }

    public ArrayList<BranchDepItem> getSelectedItems() {
        return adapter.getCheckedItems();
    }

    public class BranchItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BranchDepItem item = items.get(position);
            BranchDepItem list[];
            // A TypeID 1 row gets its TypeID 1 sub-rows (ParentID equal to its ObjID, excluding
            // itself) plus the TypeID 2 rows with that BranchID that are their own parent; any
            // other row gets the TypeID 2 rows whose ParentID is its ObjID.
            if (item.getTypeID() == 1) {
                String condition = String.format(" and ((ParentID=%s and TypeID=1 and ObjID<>ParentID) or (BranchID=%s and TypeID=2 and ObjID=ParentID ))", item.getObjID(), item.getObjID());
                list = BranchDepItem.getBranchDepEmpList(getActivity(), condition);
            } else {
                String condition = String.format(" and (ParentID=%s and TypeID=2 and ObjID<>ParentID)", item.getObjID(), item.getObjID());
                list = BranchDepItem.getBranchDepEmpList(getActivity(), condition);
            }
            if (item.isExpanded()) {
                // Collapse: drop the deeper rows that follow until the next row at the same level
                List<BranchDepItem> lists = new ArrayList<>();
                // The scan stops only at a row with the same indent. Example: clicking position 2
                // at indent 0, with rows 3 to 5 at indents 1, 2, 1 and row 6 at indent 0, collects
                // rows 3 to 5 and stops at 6.
                for (int i = position + 1; i < items.size(); i++) {
                    BranchDepItem temp = items.get(i);
                    if (temp.getIndent() > item.getIndent()) {
                        lists.add(temp);
                    } else if (temp.getIndent() == item.getIndent()) {
                        break;
                    }
                }
                // Rows are collected first and then removed in one call, so the list is not
                // changed while the loop walks it.
                items.removeAll(lists);
            } else {
                // Expand: insert the children right below the clicked row, one level deeper
                int j=position+1;
                for (int i = 0; i < list.length; i++) {
                    // Inserted children start collapsed, so their first click expands them; the
                    // indent of one deeper is what the collapse scan relies on.
                    list[i].setExpanded(false);
                    list[i].setIndent(item.getIndent()+1);
                    items.add(j,list[i]);
                    j=j+1;
                }
            }
            // The flag is flipped only after the list edit, because the branch above tested the
            // old state.
            item.setExpanded(!item.isExpanded());
            adapter.notifyDataSetChanged();
        }
    }
}
