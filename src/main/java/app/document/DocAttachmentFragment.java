/*
 * Shows the attachments of one document in a sectioned list and lets the user download them. Once
 * the view exists, setupList attaches the shared sectioned adapter to the RecyclerView.
 * loadAttachments then asks the server for the document's files and turns each result into an
 * AttachmentItem, marked with whether DownloadService already has the file. addAttachmentSection
 * puts those items in a section tagged "Attachment". Tapping a row calls downloadAttachment, whose
 * listener marks the finished file as present and redraws that row through the same tag. When
 * ARouter finds no DownloadService, items show as not downloaded and taps do nothing.
 */
package app.document;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attachment.AttachmentItem;
import app.network.NetworkError;
import app.paging.BaseFragment;
import app.soap.callback.ApiClient;
import app.soap.callback.ResultCallback;

import com.valdavo.m2.common.service.DownloadService;
import com.valdavo.m2.module.fm.R;
import com.valdavo.m2.module.fm.v2.model.DocFileInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fmdoc.GetDocFilesRequest;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;


import com.alibaba.android.arouter.launcher.ARouter;

import i9.AttachmentSectionAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import security.callback.FileOperationListener;

public class DocAttachmentFragment extends BaseFragment {
    /**
     * Document id read from the arguments in onCreate. It is -1 when the fragment was created
     * without arguments. It is sent with every file request.
     */
    public int docId;
    public RecyclerView attachmentList;

    /**
     * Created with the fragment, so onResume and the load callbacks can use it whether or not the
     * view exists. Rows are later refreshed through the section tag "Attachment".
     */
    public SectionedRecyclerViewAdapter attachmentSections = new SectionedRecyclerViewAdapter();

    public ProgressBar loadingBar;

    /**
     * The id and address go into the arguments bundle so they survive the system recreating the
     * fragment. onCreate reads the id back.
     */
    public static DocAttachmentFragment newInstance(int docID, String address) {
        DocAttachmentFragment f = new DocAttachmentFragment();
        Bundle args = new Bundle();
        args.putInt("docId", docID);
        args.putString("address", address);
        f.setArguments(args);
        return f;

    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);

        docId = getArguments() != null ? getArguments().getInt("docId") : -1;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle saved) {
        return inflater.inflate(R.layout.fm_doc_iofileatt_fragment, container, false);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Redraws every row on return to the foreground, so item state changed in the meantime,
        // such as a file marked present, is shown.
        if (attachmentSections != null) {
            attachmentSections.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle saved) {
        super.onViewCreated(v, saved);
        loadingBar = v.findViewById(R.id.fm_pbLoading);
        attachmentList = v.findViewById(R.id.fm_lvIoFileAtt);
        // The adapter must be attached before loading, because the success callback adds a section
        // to it and notifies it.
        setupList();
        // The document id is also passed as the request id. With docId 42 the request carries 42
        // twice, and each item stores the text "42".
        loadAttachments("fmDoc", docId);
    }

    /**
     * module names what is queried on the server. requestID goes into the request and, as text,
     * into each item.
     */
    public final void loadAttachments(String module, int requestID) {
        GetDocFilesRequest soapRquest = new GetDocFilesRequest(docId, module, requestID);
        ApiClient.fetchWithSession(getActivity(), soapRquest, new ResultCallback<List<DocFileInfo>>() {
            @Override
            public void onStart() {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(List<DocFileInfo> docFileInfoList) {
                // The bar is hidden before the context check so it does not stay visible if the
                // fragment was detached while the request ran. In that case no items are built.
                loadingBar.setVisibility(View.GONE);
                if (getContext() == null) return;

                List<AttachmentItem> items = new ArrayList<>();
                // Looked up once for the whole result list rather than once per file.
                DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);

                for (DocFileInfo info : docFileInfoList) {
                    boolean isExist = false;
                    // Without a download service, every file is shown as not downloaded.
                    if (downloadService != null) {
                        isExist = downloadService.isFileDownloaded(getContext(), info.getFileId());
                    }
                    items.add(new AttachmentItem
                            (
                                    info.fileId,
                                    info.fileName,
                                    info.getSize(),
                                    info.getCreateEmpName(),
                                    info.getModCode(),
                                    "" + requestID,
                                    "",
                                    info.getUpdateDate(),
                                    info.getDownloadUrl(),
                                    isExist,
                                    info.isSaveToLocal()
                            )
                    );
                }
                // getContext is non-null here because of the early return above.
                addAttachmentSection(getContext(), module, requestID, items);
            }

            @Override
            public void onError(NetworkError error) {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The click handler holds on to the given list, so downloads update the same item objects this
     * section displays.
     */
    public final void addAttachmentSection(@NonNull Context context, String modCode, int requestID, List<AttachmentItem> attachments) {
        AttachmentSectionAdapter section = new AttachmentSectionAdapter(context, modCode, String.valueOf(requestID), attachments);
        section.setHasHeader(false);
        section.setHasFooter(false);
        section.setOnItemClick((view, position) -> {
            downloadAttachment(attachments, context, modCode, requestID, view, position);
            // The click callback is a Kotlin function returning Unit, so the lambda returns null.
            return null;
        });
        attachmentSections.addSection("Attachment", section);
        attachmentSections.notifyDataSetChanged();
    }

    /**
     * Returns null as Unit to fit the click callback. position indexes attachments, the list the
     * tapped section was built from.
     */
    private Unit downloadAttachment
            (
                    List<AttachmentItem> attachments,
                    Context context,
                    String modCode,
                    int requestID,
                    View view,
                    Integer position
            )
    {
        DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);
        // When no download service is registered, a tap does nothing.
        if (downloadService != null) {
            AttachmentItem item = attachments.get(position);
            downloadService.downloadFileV15(context, item.getFileId(), modCode, requestID,
                    item.getFileName(), item.getUDate(), item.getPreviewUrl(), item.getSaveToLocal(),
                    new FileOperationListener()
            {
                @Override
                public void onFileStart(int fileId, @NonNull String path) {

                }

                @Override
                public void onProgress(int fileId, int progress) {

                }

                @Override
                public void onFileReady(int fileId, @NonNull String path, @NonNull String fileName, @NonNull String fileType, @NonNull String extra) {
                    // mark the finished file as present and refresh its row
                    int index = 0;
                    // The listener reports only a file id, so the item is found by a linear
                    // search. If fileId matches the third item, that item is marked present and
                    // row 2 of the section is redrawn.
                    for (int i = 0; i< attachments.size(); i++) {
                        AttachmentItem item = attachments.get(i);
                        if (item.getFileId() == fileId) {
                            item.setExist(true);
                            index = i;
                            break;
                        }
                    }
                    attachmentSections.notifyItemChangedInSection("Attachment",index);
                }

                @Override
                public void onFileComplete(int fileId, @NonNull String path) {

                }
            });
        }
    return null;
    }
    public final void setupList() {
        attachmentList.setLayoutManager(new LinearLayoutManager(getContext()));
        attachmentList.setAdapter(attachmentSections);
    }
}
