/*
 * Shows a flow's attachments in a list and starts downloads through the DownloadService resolved
 * via ARouter. The factory packs the attachments, mode and mode id into arguments, and onCreate
 * unpacks them into the attachments list. onCreateView builds the adapter over that list, and row
 * clicks index back into the same list. As an AttachmentCallback it also takes single-file
 * download requests and whole-list replacements, switching between the list and a no-data image.
 */
package app.flow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.hf.iOffice.R;
import com.valdavo.m2.common.service.DownloadService;

import hf.iOffice.module.common.bean.IoFileAtt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.attachment.section.AttachmentListAdapter;

import flowview.AttachmentCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import app.paging.BaseFragment;

public class AttachmentListFragment extends BaseFragment implements AttachmentCallback{

    /**
     * The list becomes an array so the arguments can hold it as one Serializable value under
     * "IoFileAtts"; mode and mode id go under their own keys, which onCreate reads back.
     */
    public static AttachmentListFragment newInstance(List<IoFileAtt> attachments, String mode, int modeId) {

        Bundle args = new Bundle();
        IoFileAtt[] attachmentArr = attachments.toArray(new IoFileAtt[attachments.size()]);
        args.putSerializable("IoFileAtts", attachmentArr);
        args.putString("Mode", mode);
        args.putInt("ModeId",modeId);

        AttachmentListFragment fragment = new AttachmentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public List<IoFileAtt> attachments;
    public AttachmentListAdapter adapter;
    public String mode;
    public int modeId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachments = new ArrayList<>();
        // A missing array leaves attachments empty rather than null, so the adapter and the size
        // check in onCreateView still work.
        IoFileAtt[] guestAtt = (IoFileAtt[]) getArguments().getSerializable("IoFileAtts");
        if (guestAtt != null) {
            attachments.addAll(Arrays.asList(guestAtt));
        }
        mode = getArguments().getString("Mode");
        modeId = getArguments().getInt("ModeId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.flow_att_fragment, container, false);
        ListView listView = (ListView) root.findViewById(R.id.flow_att_fragment_listview);
        ImageView ivNoData = (ImageView) root.findViewById(R.id.ivNoData);
        // The adapter and row click handler are always created; an empty list is hidden behind the
        // no-data image.
        adapter = new AttachmentListAdapter(getActivity(), attachments, "wmFlowDoc", modeId, false);
        adapter.setEditListener(AttachmentListFragment::onAttachmentClick);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::downloadAttachment);
        if (attachments.size() == 0) {
            listView.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
        return root;

    }


    public static void onAttachmentClick(IoFileAtt attachment) {
    }

    /**
     * The click position indexes attachments directly, which holds while the adapter's rows follow
     * that list's order. Nothing is downloaded if the service cannot be resolved or the fragment
     * has no context.
     */
    private void downloadAttachment(AdapterView<?> parent, View view, int position, long id) {
        IoFileAtt att = attachments.get(position);
        DownloadService dService = ARouter.getInstance().navigation(DownloadService.class);
        if (dService != null && getContext() != null) {
            dService.downloadFileV15(getContext(), att.getFileId(), mode, modeId, att.getFileName(), att.getUDate(),
                    att.getPreviewUrl(), att.isSaveToLocal(), null);
        }
    }

    /**
     * 下载附件
     */
    @Override
    public void addAttachment(String mode, int modeId, int id, String fileName, String previewUrl) {
        // Unlike a row click, this request uses the caller's id and name, passes an empty date
        // string and always asks to save locally.
        DownloadService dService = ARouter.getInstance().navigation(DownloadService.class);
        if (dService != null && getContext() != null) {
            dService.downloadFileV15(getContext(), id, mode, modeId, fileName, "", previewUrl, true, null);
        }
    }

    /**
     * Refills the list in place, keeping the instance the adapter was built over, and so expects
     * onCreateView to have set adapter. The visibility switch is skipped when the fragment has no
     * view.
     */
    @Override
    public void updateAttachments(List<IoFileAtt> att) {
        attachments.clear();
        attachments.addAll(att);
        adapter.notifyDataSetChanged();
        View root = getView();
        if (root != null) {
            boolean empty = attachments.isEmpty();
            root.findViewById(R.id.flow_att_fragment_listview).setVisibility(empty ? View.GONE : View.VISIBLE);
            root.findViewById(R.id.ivNoData).setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
