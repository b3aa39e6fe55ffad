/*
 * Tests take an attachment of a received message through MessageDetailActivity against a local
 * OaServer. receiveMessageWithPdf seeds the message, its recipient, the attachment row and the
 * file bytes. openMessage opens the detail screen through Navigator and waits for the one-item
 * attachment list. tapAttachment clicks that item and waits for an ACTION_VIEW intent. The tests
 * check the viewer intent, the local IoFileAtt record and kept bytes, the X5 preview path, the
 * refusal when SaveToLocal is false, and the 下载 label.
 */
package hf.iOffice.module.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.hf.iOffice.R;
import com.tencent.smtt.sdk.QbSdk;
import com.valdavo.m2.module.widget.preview.TSWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.constants.AppConstants;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.message.v2.avtivity.MessageDetailActivity;
import oaserver.OaServer;
import oaserver.Store;

/** An attachment of a received message is downloaded from the server (GetIoFileAtt.ashx) and handed to the viewer for its type. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAttFileActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        // AppConstants fixes its folders under the external storage of the first test that loads it; the
        // FileProvider's external root is put there too.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.SD_CARD_ROOT));
        SDKManager.Companion.getInstance2().initOnce();
        // logIn must return 2, the EmpId that the recipient row below is addressed to.
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /** A circulation from 李娜 to 张伟 with the PDF her upload left (UploadFile.ashx keeps the row and the bytes). */
    private void receiveMessageWithPdf(byte[] pdf, boolean saveToLocal) {
        // Message 41 is sent by EmpId 3; the recipient row makes it one that the logged-in EmpId 2
        // has received.
        server.store.insert("Msgs", Store.row("MsgId", 41, "EmpId", 3, "Subject", "季度会议纪要", "Content", "见附件。",
                "CDate", "2026-12-14 09:00:00", "Status", 1));
        server.store.insert("MsgRecipients", Store.row("MsgId", 41, "EmpId", 2, "IsSeal", true, "IsConfirm", false));
        // The attachment is tied to message 41 through Mode ifShowMsg and ModeID 41. FileSize is
        // the byte count plus "B"; the 27-byte UTF-8 PDF text used below gives "27B". SaveToLocal
        // false is the case in which the app refuses the download.
        server.store.insert("IoFileAtts", Store.row("FileId", 7, "Mode", "ifShowMsg", "ModeID", 41, "FileName", "纪要.pdf",
                "FileSize", pdf.length + "B", "PostEmpName", "李娜", "CDate", "2026-12-14 09:00:00", "UDate", "2026-12-14 09:00:00",
                "SaveToLocal", saveToLocal));
        // The file bytes are stored apart from the attachment row under the same FileId. Deleting
        // this row later removes the server's copy while the attachment still lists.
        server.store.insert("IoFileContents", Store.row("FileId", 7, "Data", pdf));
    }

    /** The message opened as the message list opens it, with its attachment list filled. */
    private MessageDetailActivity openMessage() {
        // A bare Activity launches the detail screen through Navigator, and the intent it starts
        // is used to build MessageDetailActivity.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageDetail(list, 41);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ListView attachments = detail.findViewById(R.id.msg_att_listview);
        // Waits until the adapter holds exactly one item, the single seeded attachment.
        AppTestSupport.waitFor(() -> attachments.getAdapter() != null && attachments.getAdapter().getCount() == 1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return detail;
    }

    private Intent tapAttachment(MessageDetailActivity detail) {
        ListView attachments = detail.findViewById(R.id.msg_att_listview);
        // A fresh row view from the adapter is passed as the clicked view.
        attachments.performItemClick(attachments.getAdapter().getView(0, null, attachments), 0, 0);
        // Only peeks while waiting, so the queue is left untouched until an ACTION_VIEW intent is
        // next; only then is it taken off the queue.
        AppTestSupport.waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aMessagesAttachmentIsDownloadedAndOpened() throws IOException {
        byte[] pdf = "%PDF-1.4 季度会议纪要".getBytes(StandardCharsets.UTF_8);
        receiveMessageWithPdf(pdf, true);
        MessageDetailActivity detail = openMessage();
        int[] at = new int[2];
        detail.findViewById(R.id.msg_att_listview).getLocationInWindow(at);
        // The list's top must lie above the window height minus the list height, so the whole list
        // fits on screen. With an 800px window and a 100px list, the top must be above 700.
        assertTrue(at[1] < detail.getWindow().getDecorView().getHeight() - detail.findViewById(R.id.msg_att_listview).getHeight());
        Intent view = tapAttachment(detail);
        assertEquals("application/pdf", view.getType());
        com.valdavo.m2.db.sqlite.model.IoFileAtt local = com.valdavo.m2.db.sqlite.model.IoFileAtt.getIoFileAtt(app, 7);
        // The kept file's path is the record's file path with its file name appended directly.
        File kept = new File(local.getFilePath() + local.getFileName());
        // The viewer's URI ends in the kept file's name, and the kept file holds exactly the bytes
        // the server sent.
        assertEquals(kept.getName(), view.getData().getLastPathSegment());
        assertArrayEquals(pdf, Files.readAllBytes(kept.toPath()));

        // Opened again, the kept copy of the same version is shown without asking the server.
        server.store.delete("IoFileContents", Store.eq("FileId", 7));
        // Also opens a new detail screen, so the second tap uses the kept file rather than one
        // left over from the first screen.
        assertEquals(view.getData(), tapAttachment(openMessage()).getData());
    }

    /** With the X5 kernel installed (its tbs.conf, as QbSdk.getTbsVersion reads it), a document opens in the app's own preview. */
    @Test
    public void withTheX5KernelADocumentOpensInThePreview() throws IOException {
        receiveMessageWithPdf("%PDF-1.4 季度会议纪要".getBytes(StandardCharsets.UTF_8), true);
        MessageDetailActivity detail = openMessage();
        // Writing tbs.conf with a tbs_core_version into the TBS folder's core_share makes the X5
        // kernel look installed. It is written after the message opens but before the tap, which
        // is when the viewer is chosen.
        File core = new File(QbSdk.getTbsFolderDir(app), "core_share");
        core.mkdirs();
        Files.write(new File(core, "tbs.conf").toPath(), "tbs_core_version=46011".getBytes(StandardCharsets.UTF_8));
        ListView attachments = detail.findViewById(R.id.msg_att_listview);
        attachments.performItemClick(attachments.getAdapter().getView(0, null, attachments), 0, 0);
        // A one-element array lets the lambda store the intent it finds.
        Intent[] preview = {null};
        AppTestSupport.waitFor(() -> {
            // Consumes started intents until one targets TSWebViewActivity; any other intent taken
            // on the way is dropped.
            for (Intent next; preview[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; )
                if (next.getComponent() != null && TSWebViewActivity.class.getName().equals(next.getComponent().getClassName()))
                    preview[0] = next;
            return preview[0] != null;
        });
        com.valdavo.m2.db.sqlite.model.IoFileAtt local = com.valdavo.m2.db.sqlite.model.IoFileAtt.getIoFileAtt(app, 7);
        // The preview is handed the same local path, through the filePath extra, that the
        // downloaded record reports.
        assertEquals(local.getFilePath() + local.getFileName(), preview[0].getStringExtra("filePath"));
    }

    @Test
    public void anAttachmentTheServerKeepsOffTheDeviceIsNotDownloaded() {
        receiveMessageWithPdf("%PDF-1.4".getBytes(StandardCharsets.UTF_8), false);
        MessageDetailActivity detail = openMessage();
        ListView attachments = detail.findViewById(R.id.msg_att_listview);
        attachments.performItemClick(attachments.getAdapter().getView(0, null, attachments), 0, 0);
        // Running the main looper lets the toast be posted before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("不允许下载附件！", ShadowToast.getTextOfLatestToast());
        // A refused download starts no activity and leaves no local IoFileAtt record for FileId 7.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertNull(com.valdavo.m2.db.sqlite.model.IoFileAtt.getIoFileAtt(app, 7));
    }

    /** The attachment's status icon shows 下载 beside it until the file is kept on the device, when both hide. */
    @Test
    public void theAttachmentsDownloadIconShowsItsWord() {
        receiveMessageWithPdf("%PDF-1.4 季度会议纪要".getBytes(StandardCharsets.UTF_8), true);
        MessageDetailActivity detail = openMessage();
        ListView attachments = detail.findViewById(R.id.msg_att_listview);
        // Before any download, the row shows 下载.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(attachments).contains("下载"));
        tapAttachment(detail);
        // A newly opened message lists the attachment by name, but without 下载 once the file has
        // been kept.
        ListView again = openMessage().findViewById(R.id.msg_att_listview);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(again).contains("纪要.pdf"));
        assertTrue(!AppTestSupport.visibleTexts(again).contains("下载"));
    }
}
