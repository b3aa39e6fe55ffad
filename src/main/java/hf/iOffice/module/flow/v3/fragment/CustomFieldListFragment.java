/*
 * Shows a read-only list of custom fields with dividers and a no-data image. newInstance stores
 * the fields as a Serializable array in the arguments, onCreate copies them into customFields, and
 * onCreateView wraps that list in a CustomFieldAdapter; no click handling is attached.
 */
package hf.iOffice.module.flow.v3.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hf.iOffice.R;

import flow.adapter.CustomFieldAdapter;
import com.valdavo.m2.network.models.flowAddUp.common.CustomField;
import hf.iOffice.widget.EmptyRecyclerView;
import app.paging.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomFieldListFragment extends BaseFragment {

    public EmptyRecyclerView recyclerView;
    public CustomFieldAdapter adapter;
    public ArrayList<CustomField> customFields;

    /**
     * The key "CustomFields" must match the one read back in onCreate; an empty list becomes a
     * zero-length array, which is valid.
     */
    public static CustomFieldListFragment newInstance(List<CustomField> items) {
        CustomField[] aryCustomFields = items.toArray(new CustomField[items.size()]);
        CustomFieldListFragment fragment = new CustomFieldListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("CustomFields", aryCustomFields);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customFields = new ArrayList<>();

        // Requires the argument set by newInstance: a missing array makes Arrays.asList throw,
        // while a zero-length one simply leaves the list empty.
        CustomField[] aryCustomFields = (CustomField[]) getArguments().getSerializable("CustomFields");
        customFields.addAll(Arrays.asList(aryCustomFields));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview, container, false);
        recyclerView = view.findViewById(com.valdavo.m2.db.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Orientation 1 is DividerItemDecoration.VERTICAL, so dividers separate rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        // customFields is already filled here, because onCreate runs before onCreateView.
        adapter = new CustomFieldAdapter(getActivity(), customFields);
        recyclerView.setAdapter(adapter);

        ImageView ivNoData = (ImageView) view.findViewById(R.id.ivNoData);
        ivNoData.setImageResource(R.drawable.ic_tips_nodata);
        recyclerView.setEmptyView(ivNoData);

        return view;
    }
}
