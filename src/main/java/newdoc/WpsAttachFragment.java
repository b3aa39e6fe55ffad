/*
 * Lists a new document's editable attachment and runs one edit-then-upload cycle for it. onCreate
 * copies the passed IoFileAtt array into attachments. onCreateView keeps OpenType 0 entries and
 * puts at most one of them in editableFiles, which the adapter shows. Tapping a row downloads the
 * file; DownloadCallback then opens it or offers a choice to edit. Editing builds pendingSave and
 * locks the file. A broadcast receiver marks the session modified on save and calls lockEditFile
 * again on close, and onFileLocked asks once whether to upload the saved copy.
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
import android.widget.ListView;

import com.hf.iOffice.R;

import hf.iOffice.helper.FileOpener;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.common.bean.IoFileAtt;

import app.attachment.section.AttachmentListAdapter;
import app.binding3.AttachmentFragment;
import app.constants.AppConstants;
import app.download2.FileDownloadTask;
import app.soap.callback.SoapUtils;
import com.valdavo.m2.common.helper.StringUtils;
import portal.model.EditSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class WpsAttachFragment extends AttachmentFragment {

    /**
     * Holds at most one attachment, chosen in onCreateView and replaced in onSoapSuccess. The
     * adapter keeps this same list instance.
     */
    public List<IoFileAtt> editableFiles;
    public int modeId;
    /**
     * Subset of attachments whose OpenType is 0.
     */
    public ArrayList<IoFileAtt> docAttachments;
    public ListView attachList;
    public List<IoFileAtt> attachments;
    public AttachmentListAdapter attachAdapter;
    /**
     * Edit session for the file being edited. It stays null until startEditing runs, and the
     * receiver ignores broadcasts until then.
     */
    public EditSession pendingSave;

    public WpsAttachFragment() {
    }

    public static WpsAttachFragment newInstance(int modeId, IoFileAtt[] list) {
        WpsAttachFragment fragment = new WpsAttachFragment();
        Bundle args = new Bundle();
        args.putSerializable("mModeID", modeId);
        args.putSerializable("IoFileAtts", list);
        fragment.setArguments(args);
        return fragment;
    }

    /**********
     * 响应接口请求结果
     **********/
    @Override
    public void onSoapSuccess(String methodName, SoapObject inSoapObject, int id) {

        // Only returned rows with OpenType 0 whose FileId matches a local attachment are used.
        // That attachment's fields are refreshed and it becomes the only editable file; rows with
        // no local match are ignored.
        if (methodName.equals("GetIoFileAtt")) {
            // 业务附件
            inSoapObject = (SoapObject) inSoapObject.getProperty(methodName + "Result");
            int nCount = inSoapObject.getPropertyCount();

            for (int i = 0; i < nCount; i++) {
                SoapObject soaTemp = (SoapObject) inSoapObject.getProperty(i);
                //OpenType 为 0 时，更新对应附件并设为可编辑附件
                if (SoapUtils.getInt(soaTemp, "OpenType") == 0) {
                    for (int j = 0; j < attachments.size(); j++) {
                        if (attachments.get(j).getFileId() == SoapUtils.getInt(soaTemp, "FileId")) {
                            attachments.get(j).setFileId(SoapUtils.getInt(soaTemp, "FileId"));
                            attachments.get(j).setFileName(SoapUtils.getString(soaTemp, "FileName"));
                            attachments.get(j).setFileSize(SoapUtils.getString(soaTemp, "FileSize"));
                            attachments.get(j).setUDate(SoapUtils.getString(soaTemp, "UDate"));
                            // removeAll on the list itself empties it in place, so the adapter's
                            // reference to the same list stays valid.
                            editableFiles.removeAll(editableFiles);
                            editableFiles.add(attachments.get(j));
                            // Stops at the first local entry with a matching file id.
                            break;
                        }
                    }
                }

            }
            attachAdapter.notifyDataSetChanged();
        }
        // For GetIoFileAtt the base handler receives the unwrapped Result object, not the original
        // reply.
        super.onSoapSuccess(methodName, inSoapObject, id);
    }


    @Override
    public void onFileLocked(final int fileId, final EditSession editSession) {
        super.onFileLocked(fileId, editSession);

        // No prompt unless a save broadcast has marked the session modified.
        if (!pendingSave.isModified()) {
            return;
        }

        // A non-null builder means a prompt is already open, so a second lock callback cannot
        // stack another dialog.
        if (saveDialog != null) {
            return;
        }
        saveDialog = new AlertDialog.Builder(getActivity());
        saveDialog.setTitle("提示");
        saveDialog.setMessage("wps编辑完成，是否上传此附件");
        saveDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                saveDialog = null;
                // Clearing the flag before uploading keeps a later lock callback from prompting
                // again for the same save.
                pendingSave.setModified(false);

                ArrayList<String> listFiles = new ArrayList<>();
                listFiles.add(editSession.getSavePath());
                // Uploads the saved path as a replacement for the session's file id. Any space in
                // the stored update date is replaced with "T".
                uploadAttachments(Integer.parseInt(pendingSave.getRecordId()), pendingSave.getModuleType(), listFiles, pendingSave.getFileId(), pendingSave.getUpdateDate().replace(" ", "T"));
            }
        });

        saveDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining also clears the flag, so the same save is not offered again.
                pendingSave.setModified(false);
                dialog.dismiss();
                saveDialog = null;
            }
        });
        saveDialog.show();
    }

    public void refresh() {
        requestAttachments();
    }

    private void openAttachment(IoFileAtt attachment) {
        // The local database record for the file id supplies the stored path and name used to
        // start editing.
        com.valdavo.m2.db.sqlite.model.IoFileAtt att = com.valdavo.m2.db.sqlite.model.IoFileAtt.getIoFileAtt(getActivity(), attachment.getFileId());
        startEditing(att.getFileID(), att.getFilePath(), att.getFileName());
    }

    public final void startEditing(int fileID, String filePath, String fileName) {
        String date = "";
        // Takes the UDate of the matching attachment, or leaves it empty if no attachment has that
        // id.
        for (IoFileAtt attach : attachments) {
            if (attach.getFileId() == fileID) {
                date = attach.getUDate();
                break;
            }
        }
        com.valdavo.m2.db.sqlite.model.IoFileAtt att = com.valdavo.m2.db.sqlite.model.IoFileAtt.getIoFileAtt(getActivity(), fileID);
        // The session starts unmodified, with modeId as a string, the module key "newDoc", and a
        // working copy named after the file inside the temporary attachment directory.
        pendingSave = new EditSession(fileID, "newDoc", modeId + "", date, false, filePath, fileName,
                AppConstants.TEMP_ATTACHMENT_DIR + fileName);

        // Locks with true for the initial open; the close broadcast later calls lockEditFile with
        // false.
        lockEditFile(att.getFileID(), true, pendingSave);
    }

    public final void requestAttachments() {
        // Attachment list for this mode under the "newdoc" key; the reply updates editableFiles in
        // onSoapSuccess.
        callWebService(new String[]{"sMode", "iModeID"}, new String[]{"newdoc", modeId + ""}, "GetIoFileAtt");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so attachments is filled before the base class
        // runs.
        modeId = getArguments().getInt("mModeID");
        attachments = new ArrayList<>();
        IoFileAtt[] passedAttachments = (IoFileAtt[]) getArguments().getSerializable("IoFileAtts");
        if (passedAttachments != null) {
            for (IoFileAtt att : passedAttachments) {
                attachments.add(att);
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = inflater.inflate(R.layout.list, container, false);
        attachList = content.findViewById(R.id.lv);
        attachList.setDivider(getResources().getDrawable(R.drawable.divider_dot));

        docAttachments = new ArrayList<>();
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).getOpenType() == 0) {
                    docAttachments.add(attachments.get(i));
                }
            }
            editableFiles = new ArrayList<>();
            // With several OpenType 0 files, the first whose lower-cased name ends in one of the
            // listed extensions is chosen. With exactly one, it is chosen whatever its extension.
            // For example, ["a.pdf", "b.DOCX"] selects b.DOCX.
            if (docAttachments.size() > 1) {
                for (int i = 0; i < docAttachments.size(); i++) {
                    String lower = docAttachments.get(i).getFileName().toLowerCase(Locale.getDefault());
                    if (lower.endsWith(".doc") || lower.endsWith(".docx")
                            || lower.endsWith("xls") || lower.endsWith("xlsx")
                            || lower.endsWith(".txt") || lower.endsWith(".wps") || lower.endsWith(".ppt")) {
                        editableFiles.add(docAttachments.get(i));
                        break;
                    }
                }
            } else if (docAttachments.size() == 1) {
                editableFiles.add(docAttachments.get(0));
            }
        }
        attachAdapter = new AttachmentListAdapter(getActivity(), editableFiles);
        // The edit action goes straight to openAttachment, which uses the locally stored copy.
        attachAdapter.setEditListener(att -> openAttachment(att));

        attachList.setAdapter(attachAdapter);
        attachList.setOnItemClickListener((parent, view, position, id) ->
                openAttachmentRecord(editableFiles.get(position), "newDoc", "" + modeId, new DownloadCallback()));
        // Runs on every view creation; registerSaveReceiver unregisters any earlier receiver
        // first, so only one is registered.
        registerSaveReceiver();
        return content;
    }

    @Override
    public void onDestroy() {
        if (saveReceiver != null)
            getActivity().unregisterReceiver(saveReceiver);
        super.onDestroy();
    }

    public final void registerSaveReceiver() {
        // Registration needs an attached activity; without one, nothing is registered.
        if (getActivity() == null) {
            return;
        }
        if (saveReceiver != null) {
            getActivity().unregisterReceiver(saveReceiver);
        }
        saveReceiver = new SaveCloseReceiver();
        IntentFilter filter = new IntentFilter();
        // Only these two actions are in the filter, so the receiver gets only these from this
        // registration.
        filter.addAction("cn.wps.moffice.file.save");
        filter.addAction("cn.wps.moffice.file.close");
        getActivity().registerReceiver(saveReceiver, filter);
    }

    public SaveCloseReceiver saveReceiver;
    public AlertDialog.Builder saveDialog = null;

    public class SaveCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (StringUtils.isEmpty(action)) {
                return;
            }

            if (pendingSave == null)
                return;

            if (action.equals("cn.wps.moffice.file.save") || action.equals("com.almetix.iappoffice.save")) {
                // A save marks the session modified. A non-empty SavePath extra replaces the
                // session's save path.
                pendingSave.setModified(true);
                String path = intent.getStringExtra("SavePath");
                if (StringUtils.isNotEmpty(path)) {
                    pendingSave.setSavePath(path);
                }
            } else if (action.equals("cn.wps.moffice.file.close") || action.equals("com.almetix.iappoffice.close") || action.equals("com.almetix.iappoffice.home")) {
                // On close the file is passed to lockEditFile again with false, using the pending
                // session.
                openEditSession(WpsAttachFragment.this, pendingSave.getFileId(), false, pendingSave);
            }
        }
    }

    /**
     * Progress updates are ignored. Error, completion and cancel all dismiss the progress display.
     */
    public class DownloadCallback implements FileDownloadTask.DownloadListener {

        @Override
        public void onProgress(int notifyId, int progress) {
        }

        @Override
        public void onError2(int notifyId, String errorMsg) {
            dismissProgress();
            showAlertText("下载失败！");
        }

        @Override
        public void onComplete2(int notifyId, final int fileId, final String sMode, final String category, final String iCategoryID,
                                final String fileName, final String url) {

            dismissProgress();

            // Records the finished download, then redraws the list so the row reflects it.
            recordDownload(WpsAttachFragment.this, fileId, sMode, category, iCategoryID, fileName);
            getAttachAdapter(WpsAttachFragment.this).notifyDataSetChanged();

            //可以弹出菜单，打开或编辑
            if (Utility.isOfficeFile(fileName) && Utility.isWpsInstalled(getActivity())) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("文件下载完成！");
                    builder.setPositiveButton("打开", (DialogInterface.OnClickListener) (dialog, which) -> {
                        FileOpener.openFile(getActivity(), iCategoryID, fileName, url);//打开
                        dialog.dismiss();
                    });
                    builder.setNegativeButton("编辑", (dialog, which) -> {
                        startEditingFor(WpsAttachFragment.this, fileId, iCategoryID, fileName);//编辑
                        dialog.dismiss();
                    });
                    builder.show();
                } catch (Exception e) {
                }
            } else {
                FileOpener.openFile(getActivity(), iCategoryID, fileName, url);
            }

        }

        @Override
        public void onCancel(int notifyId, String fileName) {
            dismissProgress();
        }
    }

    /**
     * Static helpers let the inner receiver and callback classes call fragment methods through an
     * explicit instance.
     */
    public static void openEditSession(WpsAttachFragment fragment, int fileId, boolean reopen, EditSession editSession) {
        fragment.lockEditFile(fileId, reopen, editSession);
    }

    public static AttachmentListAdapter getAttachAdapter(WpsAttachFragment fragment) {
        return fragment.attachAdapter;
    }

    public static EditSession getPendingSave(WpsAttachFragment fragment) {
        return fragment.pendingSave;
    }

    public static void setSaveDialog(WpsAttachFragment fragment, AlertDialog.Builder builder) {
        fragment.saveDialog = builder;
    }

    public static void startEditingFor(WpsAttachFragment fragment, int fileID, String filePath, String fileName) {
        fragment.startEditing(fileID, filePath, fileName);
    }

    public static void recordDownload(WpsAttachFragment fragment, int fileId, String sMode, String category, String iCategoryID, String fileName) {
        fragment.updateAttachmentRecord(fileId, sMode, category, iCategoryID, fileName);
    }
}
