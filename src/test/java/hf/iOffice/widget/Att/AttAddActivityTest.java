/*
 * Runs the attachment picker, AttAddActivity, both from a message being written and on its own,
 * against a local OaServer. The first test writes a small JPEG and fills in a message. It passes
 * back the people and attachment results by hand, sends, and checks that the server stored the
 * file's bytes against the new message. The second test sets upload limits in the server's login
 * settings. It checks that a too-large file and an .exe file each get a toast and leave the picker
 * open.
 */
package hf.iOffice.widget.Att;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hf.iOffice.R;
import com.valdavo.gallery.library.MultiImageSelectorActivity;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import hf.iOffice.AppTestSupport;
import hf.iOffice.deprecated.v65.activity.DesktopActivityTest;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.message.v2.avtivity.MessageAddActivity;
import oaserver.OaServer;
import oaserver.Store;

/** A new circulation message gets a gallery picture through AttAddActivity; sending it uploads the picture to the message (v1/Attachment/Upload). */
@RunWith(RobolectricTestRunner.class)
public class AttAddActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPictureIsUploadedWithTheMessage() throws IOException {
        // logIn returns the logged-in employee's id, which is 2 for this account.
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
        File picture = new File(app.getFilesDir(), "whiteboard.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64 by 48 ARGB bitmap is compressed to JPEG at quality 90. NATIVE graphics mode on
            // this test makes real bitmaps and compression run.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The bytes are read back now, so they can be compared with the content the server stores.
        byte[] bytes = java.nio.file.Files.readAllBytes(picture.toPath());
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageAdd(desktop);
        MessageAddActivity add = Robolectric.buildActivity(MessageAddActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> true);
        ((EditText) add.findViewById(R.id.txtMsgTitle)).setText("白板照片");
        ((EditText) add.findViewById(R.id.txtMsgContent)).setText("今天讨论的白板。");
        add.findViewById(R.id.msg_emp).performClick();
        Intent pickPeople = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<SelEmpEntity> picked = new ArrayList<>();
        picked.add(new SelEmpEntity(3, "李娜"));
        // The people picker's result is handed back by hand with result code 1 and a
        // SelEmpEntities list holding employee 3.
        shadowOf(add).receiveResult(pickPeople, 1, new Intent().putExtra("SelEmpEntities", picked));

        add.findViewById(R.id.msg_attr).performClick();
        ShadowActivity.IntentForResult addAttachments = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(AttAddActivity.class.getName(), addAttachments.intent.getComponent().getClassName());
        AttAddActivity attachments = Robolectric.buildActivity(AttAddActivity.class, addAttachments.intent).setup().get();
        // Camera and storage permissions are granted before the tap below. Tapping item 0 must
        // then start MultiImageSelectorActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView kinds = attachments.findViewById(R.id.msg_detail_att_GridView);
        // The click gets a real row view from the grid's adapter, not null.
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
        AppTestSupport.waitFor(() -> true);
        ShadowActivity.IntentForResult gallery = shadowOf(attachments).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The gallery's result carries the picked path under select_result with RESULT_OK.
        shadowOf(attachments).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        ListView rows = attachments.findViewById(R.id.listview);
        ImageView thumbnail = rows.getAdapter().getView(0, null, rows).findViewById(R.id.imageFileType);
        // A 64-pixel-wide picture must show as a 16-pixel-wide thumbnail, a quarter of its width.
        assertEquals(16, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        shadowOf(attachments).clickMenuItem(R.id.action_submit);
        assertEquals(Activity.RESULT_OK, shadowOf(attachments).getResultCode());
        // The picker's own result code and intent are passed to the message screen, as Android
        // would on return.
        shadowOf(add).receiveResult(addAttachments.intent, Activity.RESULT_OK, shadowOf(attachments).getResultIntent());

        shadowOf(add).clickMenuItem(R.id.action_submit);
        // The upload happens after the send asynchronously, so the test waits for the IoFileAtts
        // row before reading the message.
        AppTestSupport.waitFor(() -> server.store.first("IoFileAtts", Store.eq("FileName", "whiteboard.jpg")) != null);
        Map<String, Object> msg = server.store.first("Msgs", Store.eq("Subject", "白板照片"));
        assertNotNull(msg);
        Map<String, Object> att = server.store.first("IoFileAtts", Store.eq("FileName", "whiteboard.jpg"));
        assertEquals("ifShowMsg", att.get("Mode"));
        // The attachment is tied to the message by Mode ifShowMsg and a ModeID equal to MsgId.
        // Both ids go through Store.intOf before they are compared.
        assertEquals(Store.intOf(msg.get("MsgId")), Store.intOf(att.get("ModeID")));
        assertArrayEquals(bytes, (byte[]) server.store.first("IoFileContents", Store.eq("FileId", att.get("FileId"))).get("Data"));
    }

    @Test
    public void filesOverTheServersLimitOrOfAForbiddenTypeAreNotTaken() throws IOException {
        // The toast below reads 1MB for UploadLimitSize 1. The first file is 1024*1024+1 bytes,
        // one byte over.
        server.store.loginSettings.put("UploadLimitSize", 1);
        // setup.exe is only 16 bytes, so only its .exe suffix, listed here, can cause the refusal.
        server.store.loginSettings.put("LimitFileUploadType", "exe,bat");
        DesktopActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        File big = new File(app.getFilesDir(), "scan.pdf");
        try (FileOutputStream out = new FileOutputStream(big)) {
            out.write(new byte[1024 * 1024 + 1]);
        }
        File tool = new File(app.getFilesDir(), "setup.exe");
        try (FileOutputStream out = new FileOutputStream(tool)) {
            out.write(new byte[16]);
        }

        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(big.getPath());
        AttAddActivity attachments = Robolectric.buildActivity(AttAddActivity.class,
                AttAddActivity.Companion.createIntent(app, chosen, false, -1)).setup().get();
        shadowOf(attachments).clickMenuItem(R.id.action_submit);
        assertEquals("单个上传文件不能超过1MB", ShadowToast.getTextOfLatestToast());
        // After a refusal the picker stays open, so the choice can be changed.
        assertFalse(attachments.isFinishing());

        chosen.clear();
        chosen.add(tool.getPath());
        // A new activity is built for the second file, so nothing from the first refusal carries
        // over.
        attachments = Robolectric.buildActivity(AttAddActivity.class, AttAddActivity.Companion.createIntent(app, chosen, false, -1)).setup().get();
        shadowOf(attachments).clickMenuItem(R.id.action_submit);
        assertEquals("不允许上传后缀名为.exe的文件！", ShadowToast.getTextOfLatestToast());
        assertFalse(attachments.isFinishing());
    }
}
