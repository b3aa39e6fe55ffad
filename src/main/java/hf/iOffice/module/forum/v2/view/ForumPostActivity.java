/*
 * Lets the user write a reply, or a quoted reply, to a forum post and send it to the server.
 * onCreate reads the post, forum, subject and flags from the launching intent, loads the smile
 * list and wires the views through initViews. The send button runs sendPost, which checks the
 * input with checkInput and then calls the ReplyForumPostsV22 service. When the server returns
 * status 1, it posts a PostIdArgs event on EventBus, hands RESULT_POSTED back to the caller and
 * closes.
 */
package hf.iOffice.module.forum.v2.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.db.sqlite.model.IfForumSmile;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.helper.Utility;

import org.greenrobot.eventbus.EventBus;

import app.route.PostIdArgs;

import app.forum.ui.SmilePicker;

import org.ksoap2.serialization.SoapObject;

/**
 * 回复帖子 / 引用答复
 */
public class ForumPostActivity extends BaseActivity {

    /**
     * Set through setResult only after the server reports status 1 for the reply.
     */
    public static final int RESULT_POSTED = 1000; // 回复成功的结果码

    public int postId;
    public int forumId;
    public String subject;
    public boolean isQuote; // 是否是引用答复
    public boolean anonymousAllowed; // 是否允许匿名
    /**
     * Stays 0, meaning no mood, until setSmileId is called; while it is 0, sendPost sends an empty
     * sSmileID.
     */
    public int smileId; // 心情id

    // 视图组件
    public EditText subjectEdit = null; // 回复主题
    public EditText contentEdit = null; // 答复内容
    public EditText nickNameEdit = null; // 手动输入的昵称
    public CheckBox anonymousCheckBox = null; // 是否匿名
    public ImageButton smileButton = null; // 心情按钮
    public Button sendButton = null; // 发送按钮

    /**
     * Loaded once in onCreate; showSmileImage indexes into this array, and it is also handed to
     * the SmilePicker.
     */
    public IfForumSmile smiles[] = null; // 心情列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forum_post);

        // Missing int extras fall back to 0 and missing boolean extras to false, so without
        // AnonnymousFlag the anonymous checkbox stays disabled.
        postId = getIntent().getIntExtra("PostID", 0);
        forumId = getIntent().getIntExtra("ForumID", 0);
        subject = getIntent().getStringExtra("Subject");
        isQuote = getIntent().getBooleanExtra("IsQuote", false);
        anonymousAllowed = getIntent().getBooleanExtra("AnonnymousFlag", false);

        // The title depends on isQuote, the same flag that later picks sendType 1 or 0.
        if (getSupportActionBar() != null) {
            if (isQuote) {
                getSupportActionBar().setTitle(getString(R.string.referenceReviews));
            } else {
                getSupportActionBar().setTitle(getString(R.string.postReply));
            }
        }

        // smiles has to be loaded before initViews wires the smile button, because the picker and
        // showSmileImage read it.
        smiles = IfForumSmile.getForumSmiles(this);
        smileId = 0; // 0表示无心情
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // The view references are cleared after finishing, so any later code that reads these
        // fields sees null.
        subjectEdit = null;
        contentEdit = null;
        nickNameEdit = null;
        anonymousCheckBox = null;
        smileButton = null;
    }

    /**
     * 验证输入
     *
     * @return 如果都输入了，返回true，否则返回false。
     */
    public final boolean checkInput() {
        // Only an exactly empty string fails, so text made only of spaces passes. The subject is
        // checked first, so each call shows at most one toast.
        if (subjectEdit.getText().toString().equals("")) {
            Toast.makeText(this, "请输入主题！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (contentEdit.getText().toString().equals("")) {
            Toast.makeText(this, String.format(getString(R.string.pleaseEnterAReply), "", "！"),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 初始化视图组件
     */
    public final void initViews() {
        subjectEdit = (EditText) findViewById(R.id.etPostSubject);
        // The subject field starts prefilled with the post's subject behind a Re: prefix.
        subjectEdit.setText("Re:" + subject);
        contentEdit = (EditText) findViewById(R.id.etPostContent);
        // The same pleaseEnterAReply resource takes two format arguments: here they are "[" and
        // "]", while checkInput passes "" and "！".
        contentEdit
                .setHint(String.format(getString(R.string.pleaseEnterAReply), "[", "]"));

        // The nickname field starts disabled; CheckChangeListener enables it only while the
        // anonymous box is checked.
        nickNameEdit = (EditText) findViewById(R.id.etNickName);
        nickNameEdit.setEnabled(false);
        anonymousCheckBox = (CheckBox) findViewById(R.id.cbAnonymous);
        // When anonymous posting is not allowed the box can't be toggled, so the nickname field
        // stays disabled.
        anonymousCheckBox.setEnabled(anonymousAllowed);
        anonymousCheckBox.setOnCheckedChangeListener(new CheckChangeListener());

        smileButton = (ImageButton) findViewById(R.id.btnSmile);
        smileButton.setOnClickListener(new SmileClickListener());

        sendButton = (Button) findViewById(R.id.btnSend);
        sendButton.setOnClickListener(new SendClickListener());
    }

    /**
     * Enables or disables the nickname field along with the anonymous box and moves focus to the
     * field that now matters: the nickname when checked, the content when unchecked.
     */
    public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (isChecked) {
                nickNameEdit.setTextColor(Color.BLACK);
                nickNameEdit.setEnabled(true);
                nickNameEdit.requestFocus();
            } else {
                nickNameEdit.setTextColor(Color.GRAY);
                nickNameEdit.setEnabled(false);
                contentEdit.requestFocus();
            }
        }

    }

    public class SmileClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A new picker is built on each click, over the smiles loaded in onCreate.
            new SmilePicker(ForumPostActivity.this, smiles).show();
        }

    }

    public class SendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            sendPost();
        }

    }

    /**
     * 发送帖子。
     */
    public final void sendPost() {
        // Nothing is sent when the subject or content is empty; checkInput has already shown the
        // toast.
        if (!checkInput())
            return;

        // The mood goes out as its decimal id, for example smileId 3 becomes "3", or as an empty
        // string when none was picked.
        String smile = "";
        if (smileId != 0)
            smile = "" + smileId;

        // Booleans and ints are sent as strings because the request takes only string values.
        final String anonymous = anonymousCheckBox.isChecked() ? "true"
                : "false";
        final String sendType = isQuote ? "1" : "0"; // 0为回复主题，1为引用回复

        String subject = Utility.safeString(subjectEdit.getText().toString());
        String content = Utility.safeString(contentEdit.getText().toString());
        String nickName = Utility.safeString(nickNameEdit.getText().toString());
        // The name and value arrays are matched by position, so both must keep the same order and
        // length. The nickname text is sent whatever the checkbox state.
        ApiClient.request(this, new String[]{"iForumID", "iPostID",
                        "sSubject", "sContent", "bAnonymous", "sNickName", "sSmileID",
                        "iSendType"}, new String[]{forumId + "", postId + "", subject,
                        content, anonymous, nickName, smile, sendType}, "ReplyForumPostsV22",
                new SoapCallback() {

                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject resultSoap) {
                        // The loading dialog shown in onStart is dismissed on every outcome:
                        // timeout, error and response.
                        dismissLoadingDialog();
                        // The payload sits under a property named after the action plus Result.
                        SoapObject soapResult = (SoapObject) resultSoap
                                .getProperty("ReplyForumPostsV22Result");
                        CustomOperationResult result = new CustomOperationResult(
                                soapResult);
                        // Status 1 means success; the PostIdArgs event lets a listening list raise
                        // that post's reply count before this screen closes.
                        if (result.getStatus() == 1) {
                            EventBus.getDefault().post(new PostIdArgs(postId));
                            setResult(RESULT_POSTED);
                            finish();
                        } else {
                            // A server message about a missing SmileID is replaced with a hint
                            // that the chosen mood was deleted and images should be updated in
                            // settings; any other message is shown unchanged.
                            if (result.getMessage().equals("SmileID不存在")) {
                                showMessage("您所选择的心情已被管理员删除，请到设置中更新图片。");
                            } else
                                showMessage(result.getMessage());
                        }
                    }


                });

    }

    /**
     * Only changes what sendPost sends; the button image is updated separately through
     * showSmileImage.
     */
    public void setSmileId(int id) {
        this.smileId = id;
    }

    public void showSmileImage(int smileIndex) {
        // smileIndex is a position in smiles, not a smile id. decodeFile returns null when the
        // file can't be decoded, which leaves the button with no image.
        Bitmap bitmap = BitmapFactory
                .decodeFile(smiles[smileIndex].getImageAddress());
        smileButton.setImageBitmap(bitmap);
    }

}
