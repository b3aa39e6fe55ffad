/*
 * Shows frequently contacted employees loaded from the database, capped by a count from Setting
 * and filtered by a PyName prefix or a Name substring. filterData refills entities from each
 * query, and the adapter draws it against the host's selected list; tapping a row adds or removes
 * that employee in the host list and notifies the host. The fragment inflates its own list layout
 * instead of calling the base onCreateView.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import emp.select.CommonEmpAdapter;

import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;

public class FrequentContactFragment extends SearchListFragment {

    public SelectEmpTabHostActivity host;
    public CommonEmpAdapter adapter;
    public ArrayList<SelEmpEntity> entities = new ArrayList<>();

    @Override
    public void filterData(String query) {
        String condition = "";
        if (!query.equals("")) {
            // Quotes are doubled so the text stays inside the SQL string literal
            String escaped = query.replace("'", "''");
            condition += " and (";
            condition += " PyName like '" + escaped + "%'";
            condition += " or Name like '%" + escaped + "%'";
            condition += " )";
        }
        // The row limit comes from the app settings and is passed with the condition to the query.
        int commonUseCount = Setting.getInstance(getActivity()).getCommonUseCount();
        ArrayList<SelEmpEntity> list = SelEmpEntity.getFrequentlyContactCmpAddrNew(getActivity(), condition, commonUseCount);
        entities.clear();
        // Refilled in place because the adapter was built with this list instance.
        entities.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList() {
        // Only redraws, since the adapter was given the host's own selected list, which can change
        // from other tabs.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        host = (SelectEmpTabHostActivity) getActivity();
        View view = inflater.inflate(R.layout.list, container, false);
        listView = view.findViewById(R.id.lv);
        listView.setOnItemClickListener(new FrequentContactClickListener());
        adapter = new CommonEmpAdapter(getActivity(), entities, host.getSelectedEmps());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        filterData("");
        super.onStart();
    }

    public class FrequentContactClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SelEmpEntity item = entities.get(position);
            ImageView iv = view.findViewById(R.id.btnSelectEmp);

            // Membership is tested by EmpID through the host, so an entity loaded by a fresh query
            // still matches an employee selected elsewhere; removal also goes by ID, while
            // selecting appends this object.
            if (host.isEmpSelected(item.getEmpID())) {
                host.toggleEmp(item.getEmpID());
                iv.setImageResource(R.drawable.btn_select_off);
                view.setBackgroundResource(R.drawable.list_jbcolor);
            } else {
                host.getSelectedEmps().add(item);
                iv.setImageResource(R.drawable.btn_select_on);
                view.setBackgroundResource(R.drawable.list_jbcolor2);
            }
            host.notifySelectionChanged();
        }
    }
}
