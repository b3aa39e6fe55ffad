/*
 * Lists a document's attachments, downloads one when its row is tapped, and runs an
 * edit-then-upload cycle for office files. A download listener dismisses progress and, on
 * completion, offers to open or edit the file. Editing goes through startAttachmentUpload, which
 * stores an EditSession in pendingUpload and asks the base class to lock the file. SaveReceiver
 * marks that session modified when the external editor saves, and unlocks it when the editor
 * closes. onFileLocked then offers to upload a modified session. After a successful upload, the
 * list is reloaded through the GetIoFileAtt call, whose result updates matching rows in place.
 */
package newdoc;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.attachment.section.AttachmentListAdapter;
import app.binding3.AttachmentFragment;
import app.constants.AppConstants;
import app.download2.FileDownloadTask;
import app.soap.callback.SoapUtils;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.service.DownloadService;

import com.alibaba.android.arouter.launcher.ARouter;

import hf.iOffice.helper.FileOpener;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.common.bean.IoFileAtt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import portal.model.EditSession;

import org.ksoap2.serialization.SoapObject;

public class AttachmentListFragment extends AttachmentFragment {
    /**
     * Backing list shared with the adapter, so changes made in place by onSoapSuccess show after
     * notifyDataSetChanged; built in onCreate from the fragment arguments.
     */
    public List<IoFileAtt> attachments;
    public AttachmentListAdapter adapter;
    /**
     * Record id of the document, sent as "iModeID" when loading attachments and used as the source
     * id for downloads and edit sessions.
     */
    public int modeId;
    public ListView listView;
    /**
     * Non-null while an upload prompt exists, which stops onFileLocked from stacking a second
     * dialog; both button handlers reset it.
     */
    public AlertDialog.Builder dialogBuilder = null;
    /**
     * Current edit session, created by startAttachmentUpload; onFileLocked and the dialog handlers
     * expect it to be set, while SaveReceiver ignores broadcasts until it is.
     */
    public EditSession pendingUpload;
    public SaveReceiver saveReceiver;

    /**
     * Clears the modified flag before uploading so a later lock callback does not prompt again for
     * the same edits. The file path comes from the session passed to onFileLocked, which may hold
     * a path reported by the editor; the other fields come from pendingUpload.
     */
    private void onUploadConfirmed(EditSession editSession, DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        dialogBuilder = null;

        pendingUpload.setModified(false);

        ArrayList<String> paths = new ArrayList<>();
        paths.add(editSession.getSavePath());
        // The record id must be numeric or parseInt throws; the update date changes from
        // "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-ddTHH:mm:ss" form.
        uploadAttachments(Integer.parseInt(pendingUpload.getRecordId()),
                pendingUpload.getModuleType(),
                paths,
                pendingUpload.getFileId(),
                pendingUpload.getUpdateDate().replace(" ", "T"));
    }

    /**
     * Clearing the flag means a later lock callback will not offer these edits for upload.
     */
    private void onUploadCancelled(DialogInterface dialog, int whichButton) {
        pendingUpload.setModified(false);
        dialog.dismiss();
        dialogBuilder = null;
    }

    /**
     * Edit listener for rows that already have a local copy: looks up the stored record by file id
     * and starts an edit session from its stored path and name, which requires such a record to
     * exist.
     */
    private void openLocalAttachment(IoFileAtt att) {
        com.valdavo.m2.db.sqlite.model.IoFileAtt ioFileAtt = com.valdavo.m2.db.sqlite.model.IoFileAtt.getIoFileAtt(getActivity(), att.getFileId());
        startAttachmentUpload(ioFileAtt.getFileID(), ioFileAtt.getFilePath(), ioFileAtt.getFileName());
    }

    /**
     * The download service is looked up through ARouter on each tap; if no implementation is
     * registered, or the row is null, the tap does nothing.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IoFileAtt item = attachments.get(position);
        DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);

        if (downloadService != null && item != null) {
            // 调用下载
            downloadService.downloadFileV15(
                    requireContext(),
                    item.getFileId(), // 文件ID
                    "newDoc", // 模块名
                    modeId, // 模块数据ID
                    item.getFileName(), // 文件名
                    "",
                    item.getPreviewUrl(), // 预览地址
                    true,
                    null
            );
        }
    }

    /**
     * The keys must match those read in onCreate; modeId is boxed to an Integer by
     * putSerializable, so getInt can still read it back.
     */
    public static AttachmentListFragment newInstance(int modeId, IoFileAtt[] newDocAttachments) {
        AttachmentListFragment f = new AttachmentListFragment();
        Bundle args = new Bundle();
        args.putSerializable("mModeID", modeId);
        args.putSerializable("IoFileAtts", newDocAttachments);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onSoapSuccess(String methodName, SoapObject resultSoapObject, int callTag) {
        // Only GetIoFileAtt replies are merged. Each child row whose OpenType is -1 updates the
        // first list entry with the same FileId. Rows with another OpenType, or with no matching
        // entry, are ignored, so this never adds or removes attachments. For example, a row with
        // FileId 7 and OpenType -1 overwrites the name, size and date of entry 7.
        if (methodName.equals("GetIoFileAtt")) {
            // the unwrapped result object is also what the base class receives below
            resultSoapObject = (SoapObject) resultSoapObject.getProperty(methodName + "Result");
            int num = resultSoapObject.getPropertyCount();
            SoapObject rsObj;
            for (int i = 0; i < num; i++) {
                rsObj = (SoapObject) resultSoapObject.getProperty(i);

                if (SoapUtils.getInt(rsObj, "OpenType") == -1) {
                    for (int j = 0; j < attachments.size(); j++) {
                        if (attachments.get(j).getFileId() == SoapUtils.getInt(rsObj, "FileId")) {
                            attachments.get(j).setFileId(SoapUtils.getInt(rsObj, "FileId"));
                            attachments.get(j).setFileName(SoapUtils.getString(rsObj, "FileName"));
                            attachments.get(j).setFileSize(SoapUtils.getString(rsObj, "FileSize"));
                            attachments.get(j).setUDate(SoapUtils.getString(rsObj, "UDate"));
                            break;
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        super.onSoapSuccess(methodName, resultSoapObject, callTag);
    }

    /**
     * Runs the base handling first, then prompts only when the pending session has unsaved changes
     * and no prompt is already open.
     */
    @Override
    public void onFileLocked(int fileId, EditSession editSession) {
        super.onFileLocked(fileId, editSession);

        if (!pendingUpload.isModified()) {
            return;
        }

        if (dialogBuilder != null) {
            return;
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("wps编辑完成，是否上传此附件");
        dialogBuilder.setPositiveButton("确认", (dialog, whichButton) -> {
            onUploadConfirmed(editSession, dialog, whichButton);
        });
        dialogBuilder.setNegativeButton("取消", (dialog, whichButton) -> {
            onUploadCancelled(dialog, whichButton);
        });
        dialogBuilder.show();
    }

    @Override
    public void onUploadSuccess() {
        // Reloads so the uploaded file's new size and date replace the old values in the list.
        super.onUploadSuccess();
        loadAttachments();
    }

    /**
     * Each of error, cancel and complete dismisses the progress indicator; progress updates are
     * ignored.
     */
    public class DownloadCallback implements FileDownloadTask.DownloadListener {
        @Override
        public void onError2(int taskNo, String reason) {
            dismissProgress();
            ToastHelper.showToast(getContext(), "下载失败！");
        }

        @Override
        public void onProgress(int taskNo, int process) {
        }

        /**
         * Updates the stored record and refreshes the list. It offers open or edit only for office
         * files when the editor app is installed; otherwise it opens the file directly. Any
         * exception while building or showing the dialog is swallowed, so in that case no prompt
         * appears.
         */
        @Override
        public void onComplete2(int taskNo, int fileId, String module, String sourceId,
                                String dirPath, String fileName, String savePath) {
            //通知进度条消失
            dismissProgress();

            //更新附件卡片数据
            updateAttachmentRecord(fileId, module, sourceId, dirPath, fileName);
            //通知附件列表更新
            adapter.notifyDataSetChanged();
            //是否开启编辑
            if (Utility.isOfficeFile(fileName) && Utility.isWpsInstalled(getActivity())) {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("文件下载完成！");
                    alertDialog.setPositiveButton("打开", (dialog, which) -> openDownloadedFile(dirPath, fileName, savePath, dialog, which));
                    alertDialog.setNegativeButton("编辑", (dialog, which) -> editDownloadedFile(fileId, dirPath, fileName, dialog, which));
                    alertDialog.show();
                } catch (Exception ignored) {
                }
            } else {
                FileOpener.openFile(getActivity(), dirPath, fileName, savePath);
            }
        }

        @Override
        public void onCancel(int taskNo, String reason) {
            //通知进度条消失
            dismissProgress();
        }

        private void openDownloadedFile(String dirPath, String fileName, String savePath, DialogInterface dialog, int whichButton) {
            FileOpener.openFile(getActivity(), dirPath, fileName, savePath);
            dialog.dismiss();
        }

        /**
         * Starting the session here requests the lock, which sets up the save and close handling
         * done by SaveReceiver.
         */
        private void editDownloadedFile(int fileId, String dirPath, String fileName, DialogInterface dialog, int whichButton) {
            startAttachmentUpload(fileId, dirPath, fileName);
            dialog.dismiss();
        }
    }

    /**
     * Takes the update date from the first attachment with this file id, or an empty string if
     * none matches. The session gets a temporary path made of AppConstants.TEMP_ATTACHMENT_DIR
     * plus the file name. The lock is requested with the stored record's file id, so a stored
     * record must exist for fileId.
     */
    public final void startAttachmentUpload(int fileId, String dirPath, String fileName) {
        String updateDate = "";
        for (IoFileAtt att : attachments) {
            if (att.getFileId() == fileId) {
                updateDate = att.getUDate();
                break;
            }
        }

        com.valdavo.m2.db.sqlite.model.IoFileAtt ioFileAtt = com.valdavo.m2.db.sqlite.model.IoFileAtt.getIoFileAtt(
                getActivity(), fileId);

        pendingUpload = new EditSession(fileId, "newDoc", "" + modeId, updateDate, false, dirPath, fileName,
                AppConstants.TEMP_ATTACHMENT_DIR + fileName);

        lockEditFile(ioFileAtt.getFileID(), true, pendingUpload);
    }

    /**
     * Results arrive in onSoapSuccess under the same method name.
     */
    public final void loadAttachments() {
        callWebService(new String[]{"sMode", "iModeID"}, new String[]{"newdoc", "" + modeId},
                "GetIoFileAtt");;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, attachments stays null and the adapter is created with null.
        if (getArguments() != null) {
            modeId = getArguments().getInt("mModeID");
            IoFileAtt[] attachmentArray;
            attachments = new ArrayList<>();
            attachmentArray = (IoFileAtt[]) getArguments().getSerializable("IoFileAtts");
            if (attachmentArray != null) {
                attachments.addAll(Arrays.asList(attachmentArray));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = inflater.inflate(R.layout.list, container, false);

        listView = root.findViewById(R.id.lv);
        listView.setDivider(this.getResources().getDrawable(R.drawable.divider_dot));

        adapter = new AttachmentListAdapter(getActivity(), attachments);
        adapter.setEditListener(this::openLocalAttachment);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this::onItemClick);

        // Registers at most once per instance even if the view is recreated; onDestroy unregisters
        // it.
        if (saveReceiver == null) {
            registerSaveReceiver();
        }

        return root;
    }

    @Override
    public void onDestroy() {
        // Unregistering needs the attached activity; without one the receiver is left as is.
        if (saveReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(saveReceiver);
        }
        super.onDestroy();
    }

    /**
     * Only the save and close actions added here reach SaveReceiver through this registration.
     */
    public final void registerSaveReceiver() {
        saveReceiver = new SaveReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.wps.moffice.file.save");
        intentFilter.addAction("cn.wps.moffice.file.close");
        if (getActivity() != null) {
            getActivity().registerReceiver(saveReceiver, intentFilter);
        }
    }

    public class SaveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A save action marks the session modified and records the editor's save path when the
            // extra is non-empty; a close action requests an unlock by passing false to
            // lockEditFile.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("cn.wps.moffice.file.save")
                    || action.equals("com.almetix.iappoffice.save")) {
                if (pendingUpload != null) {
                    pendingUpload.setModified(true);
                    String absoluteSavePath;
                    absoluteSavePath = intent.getStringExtra("SavePath");
                    if (StringUtils.isNotEmpty(absoluteSavePath)) {
                        pendingUpload.setSavePath(absoluteSavePath);
                    }
                }
            } else if (action.equals("cn.wps.moffice.file.close")
                    || action.equals("com.almetix.iappoffice.close")
                    || action.equals("com.almetix.iappoffice.home")) {
                if (pendingUpload != null) {
                    //解锁
                    lockEditFile(pendingUpload.getFileId(), false, pendingUpload);
                }
            }
        }
    }
}
