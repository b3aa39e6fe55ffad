/*
 * Shows a flow's file attachments in a sectioned list and starts a download when one is tapped.
 * The attachments, mode and mode id travel through the arguments from newInstance to onCreate.
 * onViewCreated then builds an AttachmentSectionAdapter from preview items derived from that list
 * and wires the clicks. A click is resolved back to the IoFileAtt at the same index and handed to
 * a DownloadService looked up through ARouter, which addAttachment also uses.
 */
package hf.iOffice.module.flow.v3.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hf.iOffice.R;
import com.valdavo.m2.common.service.DownloadService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

import app.attachment.AttachmentItem;
import i9.AttachmentSectionAdapter;
import flowview.AttachmentCallback;
import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.widget.EmptyRecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import app.paging.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class FileAttachmentFragment extends BaseFragment implements AttachmentCallback {
    public List<IoFileAtt> attachments;
    public AttachmentSectionAdapter fileAdapter;
    public SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
    public ImageView emptyView;

    public String mode;
    public int modeId;

    public static FileAttachmentFragment newInstance(List<IoFileAtt> attachments, String mode, int modeId) {
        IoFileAtt[] aryAttachments = attachments.toArray(new IoFileAtt[attachments.size()]);
        FileAttachmentFragment fragment = new FileAttachmentFragment();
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
        this.attachments = new ArrayList<>();
        IoFileAtt[] attArray = (IoFileAtt[]) getArguments().getSerializable("IoFileAtts");
        // A missing array is tolerated here and just leaves the list empty.
        if (null != attArray) {
            this.attachments.addAll(Arrays.asList(attArray));
        }

        mode = getArguments().getString("Mode");
        modeId = getArguments().getInt("ModeId");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; the wiring happens in onViewCreated once the view tree exists.
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EmptyRecyclerView recyclerView = view.findViewById(com.valdavo.m2.db.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Creates fileAdapter and registers its section before the section adapter is set on the
        // list.
        initAdapter();
        recyclerView.setAdapter(sectionAdapter);

        emptyView = (ImageView) view.findViewById(R.id.ivNoData);
        emptyView.setImageResource(R.drawable.ic_tips_nodata);
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * Needs onViewCreated to have run, since it uses emptyView and fileAdapter. The empty image is
     * hidden when the new list has items, but it is never shown again here, even for an empty
     * list.
     */
    @Override
    public void updateAttachments(List<IoFileAtt> attachments) {
        if (attachments.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }
        this.attachments.clear();
        this.attachments.addAll(attachments);
        fileAdapter.setAttachments(buildPreviewItems());
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one AttachmentItem per attachment in list order, so an item index equals an
     * attachments index. modeId becomes a string (7 gives "7"); the empty string and the
     * false/true flags are the same for every item.
     */
    public final List<AttachmentItem> buildPreviewItems() {
        List<AttachmentItem> items = new ArrayList<>();
        for (IoFileAtt att : this.attachments) {
            AttachmentItem item = new AttachmentItem(att.getFileId(), att.fileName, att.getFileSize(), att.getPostEmpName(),
                    mode, String.valueOf(modeId), "", att.getUDate(), att.getPreviewUrl(), false, true);
            items.add(item);
        }

        return items;
    }

    public final void initAdapter() {
        // Without an activity it returns before creating fileAdapter, so fileAdapter stays null
        // and no click listener is set.
        if (getActivity() == null) return;

        List<AttachmentItem> items = buildPreviewItems();

        fileAdapter = new AttachmentSectionAdapter(getActivity(), mode, String.valueOf(modeId), items);
        fileAdapter.setHasHeader(false);
        fileAdapter.setHasFooter(false);
        sectionAdapter.addSection("tag", fileAdapter);
        setItemClickListener();
    }

    /**
     * position indexes this.attachments directly and relies on buildPreviewItems keeping the same
     * order. The download runs only when ARouter finds a DownloadService and the fragment still
     * has a context; otherwise the tap does nothing.
     */
    private Unit onFileClick(View view, Integer position) {
        IoFileAtt att = this.attachments.get(position);
        DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);
        if (downloadService != null && getContext() != null) {
            downloadService.downloadFileV15(getContext(), att.getFileId(), mode,
                    modeId, att.getFileName(), att.getUDate(), att.getPreviewUrl(),
                    att.isSaveToLocal(), null);
        }

        return null;
    }

    public final void setItemClickListener() {
        fileAdapter.setOnItemClick((view, position) -> onFileClick(view, position));
    }

    /**
     * Starts a download for the file described by the parameters and does not touch the
     * attachments list or the adapter. The date is passed empty and the save-to-local flag is
     * always true, whereas a tapped item passes its own flag.
     */
    @Override
    public void addAttachment(String mode, int modeId, int fidx, String filename, String previewUrl) {
        DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);
        if (downloadService != null && getContext() != null) {
            downloadService.downloadFileV15(getContext(), fidx, mode,
                    modeId, filename, "", previewUrl,
                    true, null);
        }
    }

}
