/*
 * Shows a list of related flows handed in at creation, and opens a flow's detail screen when its
 * row is tapped. newInstance packs the list into the arguments bundle as an array. onCreate
 * restores that array into the field. onCreateView builds the list from it and registers this
 * fragment as the click listener, so onItemClick can map a row position back to the array.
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

import flow.adapter.RelativeFlowAdapter;
import app.paging.BaseFragment;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.flow.v2.model.RelativeFlow;
import hf.iOffice.widget.EmptyRecyclerView;
import ui.loadmore.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 说明：关联流程列表
 */
public class RelativeFlowFragment extends BaseFragment implements LoadMoreAdapter.OnItemClickListener {

    public EmptyRecyclerView recyclerView;
    public RelativeFlowAdapter adapter;
    public RelativeFlow[] flows;

    public static RelativeFlowFragment newInstance(List<RelativeFlow> flows) {
        // The list becomes an array so the bundle can hold it as one Serializable value. An empty
        // list gives an empty array.
        RelativeFlow[] array = flows.toArray(new RelativeFlow[flows.size()]);
        Bundle args = new Bundle();
        args.putSerializable("RelativeFlows", array);
        RelativeFlowFragment fragment = new RelativeFlowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions line up with the array because the adapter's list is copied from it in the
        // same order.
        RelativeFlow flow = flows[position];
        // 打开流程详情界面
        Navigator.openFlowDetail(getActivity(), flow.getDocID(), 1, flow.getModCode(), true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on arguments set by newInstance. Creating the fragment another way leaves
        // getArguments() null here.
        flows = (RelativeFlow[]) getArguments().getSerializable("RelativeFlows");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.recyclerview, container, false);
        recyclerView = (EmptyRecyclerView) root.findViewById(com.valdavo.m2.db.R.id.recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // This local shadows the field. It gives the adapter a mutable copy, whereas Arrays.asList
        // alone would be fixed-size.
        List<RelativeFlow> flows = new ArrayList<>();
        flows.addAll(Arrays.asList(this.flows));

        adapter = new RelativeFlowAdapter(getActivity(), flows);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        ImageView ivNo = (ImageView) root.findViewById(R.id.ivNoData);
        recyclerView.setEmptyView(ivNo);
        return root;
    }
}
