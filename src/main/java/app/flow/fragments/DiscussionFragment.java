/*
 * Displays a flow's discussion entries in a vertical recycler list with dividers and a no-data
 * image. The factory stores the entries as an array argument, and onCreate copies them into
 * discussions. onCreateView hands that list to a DiscussionAdapter and registers the image as the
 * recycler's empty view. Both update methods refill the same list in place and notify the adapter,
 * so onCreateView must run first; showDiscussions also forces the list visible and the image
 * hidden.
 */
package app.flow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hf.iOffice.R;

import flow.adapter.DiscussionAdapter;

import hf.iOffice.module.flow.v2.model.FlowDiscussion;
import hf.iOffice.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import flowview.DiscussionView;

import app.paging.BaseFragment;

public class DiscussionFragment extends BaseFragment implements DiscussionView {

    public static DiscussionFragment newInstance(List<FlowDiscussion> discussions) {

        Bundle args = new Bundle();
        FlowDiscussion[] disArr = discussions.toArray(new FlowDiscussion[discussions.size()]);
        args.putSerializable("FlowDiscussions", disArr);

        DiscussionFragment fragment = new DiscussionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ArrayList<FlowDiscussion> discussions;
    public DiscussionAdapter discussionAdapter;
    public ImageView noDataView;
    public EmptyRecyclerView recyclerView;

    @Override
    public void updateDiscussions(List<FlowDiscussion> discussions) {
        this.discussions.clear();
        this.discussions.addAll(discussions);
        discussionAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike updateDiscussions, this sets visibility explicitly instead of leaving it to the empty
     * view.
     */
    public void showDiscussions(ArrayList<FlowDiscussion> discussions) {
        this.discussions.clear();
        this.discussions.addAll(discussions);
        discussionAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collections.addAll reads this array directly, so the arguments must hold the array that
        // newInstance stored.
        FlowDiscussion[] discussions = (FlowDiscussion[]) getArguments().getSerializable("FlowDiscussions");
        this.discussions = new ArrayList<>();
        Collections.addAll(this.discussions, discussions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recyclerview, container, false);
        // The recycler's id comes from the com.valdavo.m2.db R class, while the layout and the
        // no-data image use this app's R.
        recyclerView = (EmptyRecyclerView) v.findViewById(com.valdavo.m2.db.R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        discussionAdapter = new DiscussionAdapter(getActivity(), discussions);
        recyclerView.setAdapter(discussionAdapter);
        noDataView = (ImageView) v.findViewById(R.id.ivNoData);
        noDataView.setImageResource(R.drawable.ic_tips_nodata);
        recyclerView.setEmptyView(noDataView);
        return v;
    }
}
