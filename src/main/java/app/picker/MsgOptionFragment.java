/*
 * Lists message options from the database and reports the tapped option's ID to an
 * OptionSelectListener. filterData passes the query text to getMsgOptionInfo with a fixed 0 and
 * refills the options list that the adapter shows. onStart loads the unfiltered list each time the
 * fragment starts. setListener has to be called before a row is tapped, because the click handler
 * calls the listener directly.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.MsgOptionInfo;

import emp.select.OptionAdapter;

import java.util.ArrayList;

public class MsgOptionFragment extends SearchListFragment {

    public ArrayList<MsgOptionInfo> options = new ArrayList<>();
    public OptionAdapter adapter;
    public OptionSelectListener listener;

    @Override
    public void filterData(String query) {
        // Cleared and refilled rather than reassigned, since the adapter holds this list instance.
        options.clear();
        MsgOptionInfo[] list = MsgOptionInfo.getMsgOptionInfo(getActivity(),query,0);
        for (MsgOptionInfo optionInfo : list) {
            options.add(optionInfo);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list, container, false);
        listView = view.findViewById(R.id.lv);
        listView.setOnItemClickListener(new MsgOptionClickListener());
        adapter = new OptionAdapter(getActivity(), options);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        filterData("");
        super.onStart();
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public class MsgOptionClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes options directly, because the adapter draws exactly that list.
            int optionsID = options.get(position).getOptionID();
            listener.onOptionSelected(optionsID);
        }
    }
}
