/*
 * Shows one record of an employee sending an amount to another, with its reason, likes and
 * comments, and lets the user like, unlike or comment on it. onCreate finds the views, sets up the
 * chat input and progress dialog, reads the record id and calls loadDetail. Each successful
 * response replaces detail and calls bindViews, which fills every view from it. sendComment and
 * sendAttitude post to the SOAP service; on success they reload and broadcast a refresh action for
 * other listeners. The like-name list is collapsed to one line or expanded through expandState,
 * which is static and so shared by every instance.
 */
package com.valdavo.m2.module.torvetor.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.oa.model.ChatMessage;
import app.oa.model.SendDetail;
import app.oa.model.SendRecord;
import app.session.LoginSession;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.module.torvetor.R;
import com.valdavo.m2.module.torvetor.widget.ScrollListView;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import hf.iOffice.widget.chatUI.ChatUI;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import torvetor.JcbUiHelper;
import torvetor.adapter.DiscussAdapter;

/**
 * Opened through the router path /jcb/info, and reads an int extra named "torveTorId".
 */
@Route(path = "/jcb/info")
public class TorveTorDetailInfoActivity extends BaseActivity {

    /**
     * Taken from the intent extra and 0 when the extra is absent, in which case it is sent to the
     * service as "0".
     */
    public int                   torveTorId;
    /**
     * Null until the first loadDetail response arrives, then replaced on each one. The like
     * handlers read it.
     */
    public SendDetail            detail;
    public SendRecord            sendRecord;
    public ArrayList<ChatMessage> comments;

    // UI

    public AvatarImageView       senderAvatar;
    public TextView              senderNameText;
    public TextView              senderCoinText;
    public AvatarImageView       receiverAvatar;
    public TextView              receiverNameText;
    public TextView              contentTimeText;
    public TextView              contentText;

    public RelativeLayout        likeLayout;
    public TextView              empNameListText;
    public ImageView             likeIcon;

    public RelativeLayout        discussionLayout;
    public TextView              discussionCountText;
    public ImageView             expandIcon;
    public ScrollListView       discussionListView;
    public ChatUI                chatInput;
    public DiscussAdapter        commentAdapter;

    /**
     * Created in initChatInput, and shown and dismissed by sendComment's callbacks, so
     * initChatInput must run before any comment is sent.
     */
    public ProgressDialog        progressDialog2;

    /**
     * Being static, the state outlives one screen and is shared by all open instances.
     * STATE_DEFAULT and STATE_COLLAPSED share the value 1, so the default already counts as
     * collapsed and setMaxLines(STATE_DEFAULT) means a single line.
     */
    public static int            expandState    = TorveTorDetailInfoActivity.STATE_DEFAULT;
    public final static int      STATE_DEFAULT  = 1;
    public final static int      STATE_COLLAPSED    = 1;
    public final static int      STATE_EXPANDED  = 2;
    public ImageView spreadIcon;
    public TextView spreadWord;
    public BroadcastReceiver refreshReceiver;


    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up before initChatInput is called, because that method calls methods on
        // chatInput.
        setContentView(R.layout.activity_torvetor_detail);
        senderAvatar = (AvatarImageView) findViewById(R.id.ivSendAvatar);
        senderNameText = (TextView) findViewById(R.id.sendEmpNameText);
        senderCoinText = (TextView) findViewById(R.id.sendCoinNum);
        receiverAvatar = (AvatarImageView) findViewById(R.id.ivRecivedAvatar);
        receiverNameText = (TextView) findViewById(R.id.recivedEmpNameText);
        contentTimeText = (TextView) findViewById(R.id.content_time);
        contentText = (TextView) findViewById(R.id.contentTxt);
        likeLayout = (RelativeLayout) findViewById(R.id.dzView);
        discussionLayout = (RelativeLayout) findViewById(R.id.torvetor_discussion_rl);
        discussionListView = (ScrollListView) findViewById(R.id.torvetor_discuss_listview);
        discussionCountText = (TextView) findViewById(R.id.torvetor_discussion_txt);
        expandIcon = (ImageView) findViewById(R.id.torvetor_discussion_img_2);
        empNameListText = (TextView) findViewById(R.id.empNameListTxt);
        likeIcon = (ImageView) findViewById(R.id.dzImg);
        chatInput = (ChatUI) findViewById(R.id.torvetor_detail_bottom);

        spreadIcon = findViewById(R.id.spread);
        spreadWord = findViewById(R.id.spreadWord);

        JcbUiHelper.setupToolbar(this, com.valdavo.m2.module.torvetor.R.color.torveTor_titleBar_color);
        initChatInput();

        torveTorId = getIntent().getIntExtra("torveTorId", 0);
        loadDetail();

    }

    @Override
    public void onDestroy() {
        // Unregisters only when a receiver was stored, and clears the field so a second call does
        // nothing.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }


    // =====================================================================================
    // Data
    //

    public final void loadDetail() {
        // The single parameter jcbId carries torveTorId as text; for example, id 42 is sent as
        // "42".
        String[] names = new String[]{"jcbId"};
        String[] values = new String[]{"" + torveTorId};
        ApiClient.request(this, names, values, "GetJcbDetailInfo", new SoapCallback() {
            @Override
            public void onResponse(SoapObject result) {
                // The record is read from under GetJcbDetailInfoResult. A new SendDetail replaces
                // the old one, and bindViews redraws the whole screen from it.
                SoapObject detailSoap = (SoapObject) result.getProperty("GetJcbDetailInfoResult");
                detail = new SendDetail(detailSoap);
                bindViews();
            }

            // Timeout, start and error all do nothing, so a failed reload leaves the previous
            // content on screen.
            @Override
            public void onTimeout() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(SOAP_STATE code) {
            }
        });
    }

    public final void sendComment(final String message) {

        String[] names = new String[]{"jcbId", "chatMsg"};
        String[] values = new String[]{"" + torveTorId, message};

        ApiClient.request(this, names, values, "JcbSendChatMsgAddup", new SoapCallback() {
            @Override
            public void onError(SOAP_STATE code) {
                progressDialog2.dismiss();
            }

            @Override
            public void onStart() {
                progressDialog2.show();
            }

            @Override
            public void onResponse(SoapObject result) {
                // The dialog closes and the input clears on every response, including one whose
                // result reports that no comment was added.
                progressDialog2.dismiss();
                chatInput.clearInputText();
                // Only a positive result triggers the message, the reload and the refresh
                // broadcast; 0 or below is dropped with no message.
                int state = SoapUtils.getInt(result, "JcbSendChatMsgAddupResult");
                if (state > 0) {
                    showMessage("评论成功！");
                    loadDetail();
                    broadcastRefresh();
                }
            }

            @Override
            public void onTimeout() {
                progressDialog2.dismiss();
            }
        });
    }

    /**
     * flag picks the service method: true adds the user's like and false removes it. Any response,
     * whatever it contains, triggers a reload and a broadcast.
     */
    public final void sendAttitude(final boolean flag) {

        String[] names = new String[]{"jcbId"};
        String[] values = new String[]{"" + torveTorId};

        ApiClient.request(this, names, values,
                flag ? "JcbSendAttitudeAddup" : "JcbSendAttitudeDel", new SoapCallback() {
            @Override
            public void onResponse(SoapObject result) {
                loadDetail();
                broadcastRefresh();
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(SOAP_STATE code) {
            }
        });
    }



    // =====================================================================================
    // UI
    //

    public final void bindViews() {
        // Everything below reads from detail, so this method may only run after loadDetail has set
        // it.
        sendRecord = detail.getSend();
        comments = detail.getChatMessages();

        // 头像
        LoginSession instance = LoginSession.getInstance(this);
        // Avatar URLs come from the login session by employee id, one lookup for the sender and
        // one for the receiver.
        String url = instance.getEmpPicUrl(sendRecord.getFromEmpId());
        ToastHelper.loadAvatar(this,senderAvatar,sendRecord.getFromEmpName(),sendRecord.getFromEmpId(),url);
        String url2 = instance.getEmpPicUrl(sendRecord.getToEmpId());
        ToastHelper.loadAvatar(this,receiverAvatar,sendRecord.getToEmpName(),sendRecord.getToEmpId(),url2);

        senderNameText.setText(sendRecord.getFromEmpName());
        receiverNameText.setText(sendRecord.getToEmpName());
        senderCoinText.setText(sendRecord.getNum() + " 币");
        // Shows characters at index 5 through 9 of the creation date string. A string shorter than
        // 10 characters throws StringIndexOutOfBoundsException.
        contentTimeText.setText(sendRecord.getCreateDate().substring(5, 10));
        contentText.setText(sendRecord.getReason());
        // The like button inside the chat input shows the filled icon when detail reports that the
        // current user has liked.
        if (detail.getAttitude()) {
            chatInput.setBtnUserDefineImage(R.drawable.torvetor_dz_ed);
        } else {
            chatInput.setBtnUserDefineImage(R.drawable.torvetor_dz);
        }
        // 点赞
        if (!sendRecord.getYesNameList().equals("")) {
            // Reached only with a non-empty like name list; an empty list hides the whole like row
            // instead.
            likeLayout.setVisibility(View.VISIBLE);
            empNameListText.setText(sendRecord.getYesNameList());
            empNameListText.setOnClickListener(new ExpandClickListener());
            // A new task is started on every bind, and it decides after the text is set whether
            // the expand controls appear.
            new LineCountTask().execute(); //异步计算行数
            if (detail.getAttitude()) {
                likeIcon.setImageResource(R.drawable.torvetor_dz_ed);
            } else {
                likeIcon.setImageResource(R.drawable.torvetor_dz);
            }
            likeIcon.setOnClickListener(new LikeClickListener());

        } else {
            likeLayout.setVisibility(View.GONE);
        }

        // 评论
        if (comments.size() > 0) {
            // Reached only when there is at least one comment. Each rebind builds a fresh adapter
            // over the new list and makes both the header and the list visible.
            discussionCountText.setText("共有" + comments.size() + "条评论");
            commentAdapter = new DiscussAdapter(this, comments);
            discussionListView.setAdapter(commentAdapter);
            discussionLayout.setVisibility(View.VISIBLE);
            discussionListView.setVisibility(View.VISIBLE);
            discussionLayout.setOnClickListener(view -> toggleDiscussion(view));
        }
    }

    private void toggleDiscussion(View view) {
        // Flips the comment list between GONE and VISIBLE, and switches the arrow icon to match.
        if (discussionListView.getVisibility() == View.GONE) {
            discussionListView.setVisibility(View.VISIBLE);
            expandIcon.setImageResource(R.drawable.jcb_ic_shrink_up);
        } else {
            discussionListView.setVisibility(View.GONE);
            expandIcon.setImageResource(R.drawable.ic_details_more);
        }
    }


    public final void broadcastRefresh() {

        // Receivers registered for this action string are notified after a like change or a
        // successful comment.
        Intent intent = new Intent("hf.iOffice.torvetor.refreshDz");//自定义广播名称

        intent.setAction("hf.iOffice.torvetor.refreshDz");

        sendBroadcast(intent);

    }

    public final void initChatInput(){
        // The same LikeClickListener class is used for likeIcon, so both like buttons toggle
        // through sendAttitude.
        chatInput.setDiscussion("发评论", "评论不能为空！", new DiscussionListener(), new LikeClickListener());
        progressDialog2 = JcbUiHelper.createProgressDialog(this, true);
        progressDialog2.setMessage("发送评论...");
    }

    /**
     * 评论发送点击事件
     */
    public class DiscussionListener implements ChatUI.OnChatSendListener {

        @Override
        public void sendDiscussionListener(String sendMsg) {
            // Input that is empty or only whitespace is rejected with a message and never reaches
            // the service.
            if (sendMsg.trim().isEmpty()) {
                showMessage("发送消息不能为空");
            } else {

                sendComment(sendMsg);
                chatInput.setSendEnable(true);

            }
        }

        public boolean askForPermission() {

            // Always answers false.
            return false;
        }
    }

    /**
     * 点赞功能
     */
    public class LikeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Sends the opposite of the current attitude: a liked record sends a removal, and an
            // unliked one sends an addition. The animation starts at once, without waiting for the
            // reply.
            if (detail.getAttitude()) {
                sendAttitude(false);
            } else {
                sendAttitude(true);
            }

            // 播放动画
            Animation animation = AnimationUtils.loadAnimation(TorveTorDetailInfoActivity.this, R.anim.torvetor_dz_anim);
            view.startAnimation(animation);

        }
    }

    /**
     * 显示点赞人全名
     */
    public class ExpandClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Toggles between STATE_EXPANDED (2) and STATE_COLLAPSED (1). Any other value would
            // make the click do nothing.
            if (expandState == STATE_EXPANDED) {  //展开状态收缩为一行并显示下拉按钮

                empNameListText.setMaxLines(STATE_DEFAULT);   //单行显示
                empNameListText.requestLayout();
                spreadIcon.setImageResource(R.drawable.ic_details_more);    //点赞文字后显示更多按钮
                spreadWord.setText("更多");
                expandState = STATE_COLLAPSED;

            } else if (expandState == STATE_COLLAPSED) { //收缩状态展开为多行并显示收起按钮

                // Integer.MAX_VALUE lifts the line limit so that every name shows.
                empNameListText.setMaxLines(Integer.MAX_VALUE);
                empNameListText.requestLayout();

                spreadIcon.setImageResource(R.drawable.jcb_ic_shrink_up);  //点赞文字后的更多按钮变为收起
                spreadWord.setText("收起");
                expandState = STATE_EXPANDED;

            }

        }
    }

    /**
     * 异步任务抽取点赞列表，计算是否大于一行
     */
    public class LineCountTask extends AsyncTask<Integer, Integer, Integer>{

        @Override
        public Integer doInBackground(Integer... integers) {
            // Does no work. Its only effect is that onPostExecute runs afterwards on the main
            // thread, where the line count is read.
            return 1;
        }

        //结果返回
        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // Compares against STATE_COLLAPSED, that is 1. More than one laid-out line shows the
            // expand icon and word and makes the icon clickable. The count is read before the
            // one-line limit below is applied.
            if (empNameListText.getLineCount() > STATE_COLLAPSED) {
                spreadIcon.setVisibility(View.VISIBLE);
                spreadWord.setVisibility(View.VISIBLE);
                spreadIcon.setOnClickListener(new ExpandClickListener());
            }else {
                spreadIcon.setVisibility(View.GONE);
                spreadWord.setVisibility(View.GONE);
            }

            // Always ends collapsed to one line, and expandState says so.
            empNameListText.setMaxLines(STATE_COLLAPSED);                 //单行显示
            empNameListText.requestLayout();
            expandState = STATE_COLLAPSED;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

}
