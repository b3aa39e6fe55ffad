/*
 * Shows a flow's file attachments as a divided vertical list and opens the one tapped. newInstance
 * packs the attachment list, mode and mode id into the fragment arguments, and onCreate unpacks
 * them into fields before any view exists. onCreateView builds the adapter over that same
 * attachments list, so an adapter position is also an index into it. Taps come back through
 * onItemClick, which passes the matching attachment with the stored mode and id to the inherited
 * openAttachmentRecord.
 */
package hf.iOffice.module.flow.v3.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hf.iOffice.R;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.binding3.AttachmentFragment;
import flow.adapter.AttachmentAdapter;
import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.widget.EmptyRecyclerView;
import ui.loadmore.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttachmentListFragment extends AttachmentFragment implements LoadMoreAdapter.OnItemClickListener {

    public EmptyRecyclerView recyclerView;
    public ArrayList<IoFileAtt> attachments;
    public AttachmentAdapter adapter;

    public String mode;
    public int modeId;

    /**
     * The list is stored as an array because the Bundle keeps it as one Serializable; the three
     * keys must match those read in onCreate.
     */
    public static AttachmentListFragment newInstance(List<IoFileAtt> attachments, String mode, int modeId) {
        IoFileAtt[] aryAttachments = attachments.toArray(new IoFileAtt[attachments.size()]);
        AttachmentListFragment fragment = new AttachmentListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("IoFileAtts", aryAttachments);
        arguments.putString("Mode", mode);
        arguments.putInt("ModeId", modeId);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachments = new ArrayList<>();
        // Assumes the fragment came from newInstance: without an "IoFileAtts" argument the array
        // is null and the loop below throws.
        IoFileAtt[] aryAttachments = (IoFileAtt[]) getArguments().getSerializable("IoFileAtts");
        for (IoFileAtt attachment : aryAttachments) {
            attachments.add(attachment);
        }

        mode = getArguments().getString("Mode");
        modeId = getArguments().getInt("ModeId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview, container, false);
        recyclerView = view.findViewById(com.valdavo.m2.db.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The 1 is DividerItemDecoration.VERTICAL, drawing a divider between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        adapter = new AttachmentAdapter(getActivity(), attachments);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        ImageView ivNoData = (ImageView) view.findViewById(R.id.ivNoData);
        ivNoData.setImageResource(R.drawable.ic_tips_nodata);
        recyclerView.setEmptyView(ivNoData);

        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        // modeId is passed as a string, so an id of 42 becomes "42"; the last argument is always
        // null.
        openAttachmentRecord(attachments.get(position), mode, "" + modeId, null);
    }
}
