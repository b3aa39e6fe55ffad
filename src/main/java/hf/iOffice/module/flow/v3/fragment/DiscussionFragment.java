/*
 * Lists a flow's discussion entries as one titled section in a sectioned list. Entries arrive as
 * FlowDiscussion objects and are kept in discussions. buildMessages converts them into the
 * MsgFlowDicussionModel list that the DiscussSection is given. onCreate does this conversion so
 * the data is ready when onCreateView calls initHeader. Later, showDiscussions and
 * updateDiscussions replace the entries, rebuild the messages and notify the sectioned adapter.
 */
package hf.iOffice.module.flow.v3.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hf.iOffice.R;

import app.message.flow.DiscussSection;
import flowview.DiscussionView;
import hf.iOffice.module.common.bean.MsgFlowDicussionModel;
import hf.iOffice.module.flow.v2.model.FlowDiscussion;
import hf.iOffice.widget.EmptyRecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import app.paging.BaseFragment;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;
import java.util.List;

public class DiscussionFragment extends BaseFragment implements DiscussionView {
    public ArrayList<FlowDiscussion> discussions;

    /**
     * Created once at field initialisation and refilled in place by buildMessages, so the object
     * handed to the section in initHeader never changes identity.
     */
    public List<MsgFlowDicussionModel> messages = new ArrayList<>();
    public EmptyRecyclerView recyclerView;
    public DiscussSection discussionHeader;

    public SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
    public ImageView emptyView;


    public static DiscussionFragment newInstance(List<FlowDiscussion> discussions) {
        FlowDiscussion[] aryDiscussions = discussions.toArray(new FlowDiscussion[discussions.size()]);
        DiscussionFragment fragment = new DiscussionFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("FlowDiscussions", aryDiscussions);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the "FlowDiscussions" argument set by newInstance; a null array would make the
        // loop below throw.
        FlowDiscussion[] arys = (FlowDiscussion[]) getArguments().getSerializable("FlowDiscussions");

        discussions = new ArrayList<>();
        for (FlowDiscussion discussion : arys) {
            discussions.add(discussion);
        }

        buildMessages(discussions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview, container, false);
        recyclerView = view.findViewById(com.valdavo.m2.db.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        initHeader();
        recyclerView.setAdapter(sectionAdapter);

        emptyView = (ImageView) view.findViewById(R.id.ivNoData);
        emptyView.setImageResource(R.drawable.ic_tips_nodata);
        recyclerView.setEmptyView(emptyView);

        return view;
    }

    /**
     * Adds the single section under id "dis", titled with the entry count at call time: three
     * entries give "讨论（3）". The update methods below do not rebuild it, so the title keeps the
     * count computed here.
     */
    @SuppressWarnings("ConstantConditions")
    public final void initHeader() {
        SectionParameters section = SectionParameters.builder().itemResourceId(R.layout.section_message_discuss).build();
        String title = String.format("讨论（%d）", discussions.size());
        this.discussionHeader = new DiscussSection(title, this.messages, section);
        sectionAdapter.addSection("dis", this.discussionHeader);
    }

    public final void buildMessages(ArrayList<FlowDiscussion> discussions) {
        messages.clear();
        for (FlowDiscussion item : discussions) {
            // The first argument is fixed at 0 and the fourth at an empty string; the others come
            // from the entry, one message per entry in input order.
            MsgFlowDicussionModel msg = new MsgFlowDicussionModel(0, item.getEmpId(),
                    item.getName(), "", item.getContent(), item.getHumanizedCDate());
            messages.add(msg);
        }
    }

    /**
     * Unlike updateDiscussions, this leaves the visibility of the list and the empty image
     * untouched.
     */
    public void showDiscussions(List<FlowDiscussion> discussions) {
        this.discussions.clear();
        this.discussions.addAll(discussions);
        buildMessages(this.discussions);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Must run after onCreateView, since it uses recyclerView and emptyView. It forces the list
     * visible and hides the empty image even when the new list is empty.
     */
    public void updateDiscussions(List<FlowDiscussion> discussions) {
        this.discussions.clear();

        for (FlowDiscussion discussion : discussions) {
            this.discussions.add(discussion);
        }

        buildMessages(this.discussions);
        sectionAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
    }
}
