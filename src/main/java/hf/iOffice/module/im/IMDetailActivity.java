/*
 * Shows one conversation with chatId, sends new messages and plays or opens the media in it, with
 * all server traffic going through the SOAP calls inherited from SoapBaseActivity. onCreate builds
 * the views, resets paging and requests page 1 of GetChatList. onSuccess2 hands each reply to
 * handleChatResponse, which turns SOAP rows into maps in chatItems, the list the adapter renders.
 * Sending text, images, files or voice clips goes through sendMessage as GetChatUp, and a
 * successful reply clears the list and reloads it from page 1. Press-to-talk recording runs in
 * onTouchEvent, using recordState and Handler-posted runnables for the hints and the volume meter.
 */
package hf.iOffice.module.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.BitmapUtils;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.service.DownloadService;
import com.valdavo.m2.common.widget.attachment.view.AttAddDialog;

import app.audio.VoicePlayer;
import app.audio.VoiceRecorder;
import app.constants.AppConstants;
import app.download2.FileDownloadTask;
import app.settingscache.SettingsCache;
import app.soap.callback.SoapUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.helper.FileTypeChecker;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.SoapBaseActivity;
import hf.iOffice.module.im.adapter.IMDetailAdapter;

import hf.iOffice.helper.Base64Codec;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Shared state for the SOAP callbacks, the touch handler and the adapter. chatItems is the same
 * list instance given to IMDetailAdapter and is only ever assigned in the constructor, so it is
 * changed in place and the adapter must be notified afterwards.
 */
public class IMDetailActivity extends SoapBaseActivity {
    /**
     * Id of the other party, read from the iSendChatID extra (0 when the extra is absent). It is
     * sent as SendID when loading and as ReceiveEmpId when sending.
     */
    public int chatId;
    public EditText inputEdit;
    public List<HashMap<String, Object>> chatItems;
    public IMDetailAdapter chatAdapter;
    /**
     * 1-based history page: resetChatList sets it to 1 and LoadMoreListener increments it before
     * each further request.
     */
    public int pageIndex;
    /**
     * Total row count reported by the server. It is set to -1 after a successful send and stays
     * there until the reload's response overwrites it.
     */
    public int totalItemCount;
    public Handler handler;
    /**
     * True while the too-short hint is on screen. It stops the delayed showRecordingHint from
     * replacing that hint, and hideTooShortHint clears it.
     */
    public boolean tooShort;
    public ListView chatListView;
    /**
     * Prevents overlapping GetChatList requests: loadChatList sets it, and onSuccess2 and
     * resetChatList clear it.
     */
    public boolean loadingChatList;
    public View loadMoreView;
    public Button loadMoreButton;
    public TextView recordButton;
    public ImageView volumeImage;
    public ImageView cancelAnimImage;
    public VoiceRecorder voiceRecorder;
    /**
     * Bare file name of the clip being recorded (timestamp id plus .amr). It is relative to
     * AppConstants.IM_RECORD_DIR, and the cancel branch deletes it there.
     */
    public String voiceFilePath;
    public long recordStartTime;
    public long recordEndTime;
    /**
     * 1 means idle and 2 means recording. onTouchEvent starts only on a DOWN in state 1 and
     * finishes only on an UP in state 2, and onDestroy stops the recorder when the state is still
     * 2.
     */
    public int recordState;
    public String contactName;
    public Bitmap thumbnailBitmap;
    public VoicePlayer voicePlayer;
    public View recordPopupView;
    public LinearLayout cancelHintView;
    public LinearLayout recordingHintView;
    public LinearLayout loadingHintView;
    public LinearLayout tooShortHintView;
    public ImageView popupImage;
    public final int updateIntervalMs;
    public final int audioMessageType;
    /**
     * isImageFile matches these with a case-sensitive endsWith, so "photo.JPG" does not count as
     * an image while "photo.jpg" does.
     */
    public final String[] imageExtensions;
    /**
     * Delegates to stopRecording, and stopRecording removes it from the handler queue together
     * with volumeUpdateTask.
     */
    public Runnable stopRecordingTask;
    /**
     * Periodic volume-meter task. It is first posted by startRecording and keeps re-posting itself
     * while recording lasts.
     */
    public Runnable volumeUpdateTask;

    public IMDetailActivity() {
        this.updateIntervalMs = 300;
        this.audioMessageType = 2;
        this.imageExtensions = new String[]{"png", "jpg", "jpeg", "gif", "bmp", "ico"};
        this.contactName = "";
        this.voicePlayer = null;
        this.totalItemCount = 0;
        this.chatItems = new ArrayList<>();
        this.recordState = 1;
        this.tooShort = false;
        this.loadingChatList = false;
        this.handler = new Handler();
        this.stopRecordingTask = this::stopVoiceRecording;
        // refreshes the volume icon while recording
        this.volumeUpdateTask = new Runnable() {
            @Override
            public void run() {
                // updateVolumeIcon truncates this level to an int to pick one of seven meter
                // icons.
                double amplitude = IMDetailActivity.this.voiceRecorder.getNormalizedAmplitude();
                IMDetailActivity.this.volumeImage = IMDetailActivity.this.updateVolumeIcon(IMDetailActivity.this.volumeImage, amplitude);
                // Re-posts itself every 300 ms, forming a loop that only the removeCallbacks in
                // stopRecording breaks.
                IMDetailActivity.this.handler.postDelayed(IMDetailActivity.this.volumeUpdateTask, 300L);
            }
        };
    }

    private void stopVoiceRecording() {
        this.stopRecording();
    }

    /**
     * Resets the player so a later reset/setDataSource/prepare sequence can start from the idle
     * state. Returning false reports the error as unhandled, and MediaPlayer then also calls its
     * completion listener.
     */
    public static boolean onPlayerError(MediaPlayer mediaPlayer, int what, int extra) {
        mediaPlayer.reset();
        return false;
    }

    /**
     * Chooses the mode from the record button's current visibility. Voice mode shows the record
     * button and hides the text row and attach button; text mode does the reverse. The icon and
     * label are swapped to match.
     */
    private void toggleInputMode(View view) {
        ImageView toggleButton = (ImageView) view;
        Button photoButton = this.findViewById(R.id.btnPhoto);
        RelativeLayout textInputLayout = this.findViewById(R.id.btn_bottom);
        TextView toggleLabel = this.findViewById(R.id.ivPopUpLabel);
        if (this.recordButton.getVisibility() == View.VISIBLE) {
            this.recordButton.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.VISIBLE);
            photoButton.setVisibility(View.VISIBLE);
            toggleButton.setImageResource(R.drawable.chatting_setmode_msg_btn);
            toggleLabel.setText("语音");
        } else {
            this.recordButton.setVisibility(View.VISIBLE);
            textInputLayout.setVisibility(View.GONE);
            photoButton.setVisibility(View.GONE);
            toggleButton.setImageResource(R.drawable.chatting_setmode_voice_btn);
            toggleLabel.setText("文本");
        }
    }

    /**
     * Does not consume the touch, which leaves the event to normal view handling; the recording
     * gesture itself is processed in onTouchEvent.
     */
    public static boolean onRecordTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Posted 300 ms after a press to swap the loading hint for the recording hint. It does nothing
     * when tooShort is set, so the too-short hint from a quick release stays visible.
     */
    private void showRecordingHint() {
        if (!this.tooShort) {
            this.loadingHintView.setVisibility(View.GONE);
            this.recordingHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted 500 ms after a too-short release. It closes the popup and clears tooShort so the next
     * press shows its hints normally.
     */
    private void hideTooShortHint() {
        this.tooShortHintView.setVisibility(View.GONE);
        this.recordPopupView.setVisibility(View.GONE);
        this.tooShort = false;
    }

    /**
     * Frees the thumbnail's pixel memory once and nulls the field, so a second call or a null
     * bitmap does nothing.
     */
    public final void recycleBitmap() {
        if (this.thumbnailBitmap != null && !this.thumbnailBitmap.isRecycled()) {
            this.thumbnailBitmap.recycle();
            this.thumbnailBitmap = null;
        }

    }

    /**
     * Requests one page of 10 rows for chatId with the paging flag on, an empty search and
     * lastIMID 0. Calls made while a request is pending are dropped, and the reply arrives in
     * onSuccess2.
     */
    public final void loadChatList(int pageIndex) {
        if (!this.loadingChatList) {
            this.loadingChatList = true;
            this.requestSoapOptional(new String[]{"SendID", "ifPage", "showUnSeal", "iPageNum", "iPageSize", "searchText", "lastIMID"}, new String[]{this.chatId + "", "1", "false", pageIndex + "", "10", "", "0"}, "GetChatList", Boolean.TRUE);
        }
    }

    /**
     * Must run before anything that touches the view fields, because it inflates the layout and
     * assigns them all. The load-more row is added as a list header before setAdapter, an order
     * ListView required before Android 4.4.
     */
    public final void initViews() {
        this.setContentView(R.layout.im_detail_new);
        Button sendButton = this.findViewById(R.id.btnIMSend);
        sendButton.setOnClickListener(new SendClickListener());
        Button attachButton = this.findViewById(R.id.btnPhoto);
        attachButton.setOnClickListener(new AttachClickListener());
        this.inputEdit = this.findViewById(R.id.txtIMDetailSendContent);
        this.inputEdit.setText("");
        this.loadMoreView = this.getLayoutInflater().inflate(R.layout.loadmore, null);
        this.loadMoreView.setVisibility(View.GONE);
        this.loadMoreButton = this.loadMoreView.findViewById(R.id.btnLoadMore);
        this.loadMoreButton.setOnClickListener(new LoadMoreListener());
        this.chatListView = this.findViewById(R.id.lvIMDetail);
        this.chatListView.setDivider(null);
        this.chatListView.addHeaderView(this.loadMoreView);
        this.chatAdapter = new IMDetailAdapter(this, this.chatItems);
        this.chatAdapter.setActionListener(new ChatItemListener());
        this.chatListView.setAdapter(this.chatAdapter);
        this.recordButton = this.findViewById(R.id.btn_rcd);
        this.recordPopupView = this.findViewById(R.id.rcChat_popup);
        this.cancelHintView = this.findViewById(R.id.del_re);
        this.recordingHintView = this.findViewById(R.id.voice_rcd_hint_rcding);
        this.loadingHintView = this.findViewById(R.id.voice_rcd_hint_loading);
        this.tooShortHintView = this.findViewById(R.id.voice_rcd_hint_tooshort);
        this.popupImage = this.findViewById(R.id.img1);
        this.cancelAnimImage = this.findViewById(R.id.sc_img1);
        this.volumeImage = this.findViewById(R.id.volume);
        this.voiceRecorder = new VoiceRecorder();
        ImageView popUpButton = this.findViewById(R.id.ivPopUp);
        popUpButton.setOnClickListener((view) -> {
            toggleInputMode(view);
        });
        this.recordButton.setOnTouchListener(IMDetailActivity::onRecordTouch);
        this.voicePlayer = new VoicePlayer();
        this.voicePlayer.setOnErrorListener(IMDetailActivity::onPlayerError);
        // When the server setting forbids client uploads, the attach and voice-mode controls and
        // their label are hidden. The input box is then stretched from the left edge to the send
        // button with 10 px side margins.
        if (!SettingsCache.Companion.getInstance().getSetting(this).isAllowClientUploadAttr()) {
            attachButton.setVisibility(View.GONE);
            popUpButton.setVisibility(View.GONE);
            this.findViewById(R.id.ivPopUpLabel).setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btnIMSend);
            layoutParams.setMargins(10, 0, 10, 0);
            this.inputEdit.setLayoutParams(layoutParams);
        }

    }

    /**
     * Returns to page 1 and empties the list without notifying the adapter; handleChatResponse's
     * later notifyDataSetChanged refreshes the view. Clearing loadingChatList here lets the next
     * loadChatList go through even if an earlier request is still pending.
     */
    public final void resetChatList() {
        this.chatItems.clear();
        this.pageIndex = 1;
        this.loadingChatList = false;
        this.setActionBarTitle("");
    }

    /**
     * Suffix test against imageExtensions. For example, "a.gif" matches, while "a.GIF" and
     * "notes.txt" do not.
     */
    public final boolean isImageFile(String fileName) {
        boolean isImage = false;
        for (String extension : this.imageExtensions) {
            if (fileName.endsWith(extension)) {
                isImage = true;
                break;
            }
        }
        return isImage;
    }

    /**
     * Handles both chat actions. A GetChatList reply appends one map per SOAP row to chatItems,
     * and a GetChatUp reply, meaning a sent message was accepted, clears everything and reloads
     * page 1.
     */
    public final void handleChatResponse(String action, SoapObject results) {
        if (action == "GetChatList") {
            // Page 1 replaces the list. Later pages are appended after the rows already loaded.
            if (this.pageIndex == 1) {
                resetChatList();
            }

            // Expected reply shape: the <action>Result node holds datalist, which carries the rows
            // under data and the total row count under totalItem.
            SoapObject dataList = (SoapObject) ((SoapObject) results.getProperty(action + "Result")).getProperty("datalist");
            SoapObject data = (SoapObject) dataList.getProperty("data");
            totalItemCount = SoapUtils.getInt(dataList, "totalItem");
            final int meId = LoginInfo.getInstance(this).getEmpId();

            if (data.getPropertyCount() > 0) {
                int itemCount = data.getPropertyCount();
                String attDownloadPath = "";
                String attPath = "";

                for (int i = 0; i < itemCount; i++) {
                    SoapObject item = (SoapObject) data.getProperty(i);
                    // Parsed as an int so it can be compared with the logged-in employee id to
                    // decide whose side the row appears on.
                    int sendEmpID = Integer.parseInt(item.getProperty("SendEmpID").toString());
                    // Dashes in the send date become slashes before DateFormatter.reformatDate, so
                    // a y-m-d value is passed on as y/m/d.
                    String sSendTime = item.getProperty("sdate").toString().replace("-", "/");
                    String sContent = item.getProperty("Content").toString();
                    int messageType;
                    // Rows without messageType are treated as type 0, plain text.
                    if (item.hasProperty("messageType")) {
                        messageType = Integer.parseInt(item.getProperty("messageType").toString());
                    } else {
                        messageType = 0;
                    }

                    HashMap<String, Object> items = new HashMap<>();
                    items.put("id", item.getProperty("ID").toString());
                    items.put("SendEmpID", item.getProperty("SendEmpID").toString());
                    items.put("SendName", item.getProperty("SendName").toString());
                    items.put("ReceiveEmpName", item.getProperty("ReceiveEmpName").toString());
                    items.put("messageType", messageType);
                    // Voice rows (type 2) become name + DEVICE_KEY + content, the same shape
                    // sendMessage builds for a clip: file name, separator, seconds. Other non-zero
                    // types show only the file name.
                    if (messageType > 0) {
                        String name = item.getProperty("name").toString();
                        if (messageType == 2) {
                            sContent = name + AppConstants.DEVICE_KEY + sContent;
                        } else {
                            sContent = name;
                        }
                    }

                    // These replacements put two fixed labels on their own lines and turn the
                    // "&#160;" entity into a plain space.
                    sContent = sContent.replace("原有消息", "\n原有消息");
                    sContent = sContent.replace("发送时间", "\n发送时间");
                    sContent = sContent.replace("&#160;", " ");
                    // The name field is read for every row. A non-empty name marks an attachment,
                    // and its download paths are stored in the map further down.
                    String attName = Utility.unescapeText(item.getProperty("name").toString());
                    if (attName.length() != 0) {
                        sContent.concat("【附件】：" + attName);
                        attDownloadPath = item.getProperty("pathDownload").toString();
                        attPath = item.getProperty("path").toString();
                    }
                    // Unescaping runs after the label and entity replacements, on the combined
                    // text.
                    sContent = Utility.unescapeText(sContent);

                    items.put("content", sContent);
                    // Row type comes from the sender and messageType. For example, a type 2 row
                    // sent by meId becomes RECORD_MY_WORD, the same row from anyone else becomes
                    // RECORD_OTHER_WORD, and any type other than 1 or 2 falls back to the plain
                    // word variants.
                    if (sendEmpID == meId) {
                        if (messageType == 1) {
                            items.put("type", IMDetailAdapter.ImDetailItemType.IMG_MY_WORD.getValue());
                        } else if (messageType == 2) {
                            items.put("type", IMDetailAdapter.ImDetailItemType.RECORD_MY_WORD.getValue());
                        } else {
                            items.put("type", IMDetailAdapter.ImDetailItemType.MY_WORD.getValue());
                        }
                    } else if (messageType == 1) {
                        items.put("type", IMDetailAdapter.ImDetailItemType.IMG_OTHER_WORD.getValue());
                    } else if (messageType == 2) {
                        items.put("type", IMDetailAdapter.ImDetailItemType.RECORD_OTHER_WORD.getValue());
                    } else {
                        items.put("type", IMDetailAdapter.ImDetailItemType.OTHER_WORD.getValue());
                    }

                    // hasFile is "true" only for plain (type 0) rows that carry an attachment.
                    // Image and voice rows still get fileName and paths, but with hasFile "false".
                    if (attName.length() != 0) {
                        if (messageType == 0) {
                            items.put("hasFile", "true");
                        } else {
                            items.put("hasFile", "false");
                        }

                        items.put("fileName", attName);
                        items.put("pathDownload", attDownloadPath);
                        items.put("path", attPath);
                    }

                    // The stored time is the slash form of sdate, reformatted with the default
                    // pattern.
                    items.put("sSendTime", DateFormatter.reformatDate(sSendTime, DateFormatter.getDefaultPattern()));
                    this.chatItems.add(items);
                }
            }

            // The title is set only once, from the first row: the receiver's name if the current
            // user sent that row, otherwise the sender's name.
            if (!this.chatItems.isEmpty() && (this.contactName == null || this.contactName.equals(""))) {
                if (Integer.parseInt(this.chatItems.get(0).get("SendEmpID").toString()) == meId) {
                    this.contactName = this.chatItems.get(0).get("ReceiveEmpName").toString();
                } else {
                    this.contactName = this.chatItems.get(0).get("SendName").toString();
                }

                this.setActionBarTitle(this.contactName);
            }

            // Load-more appears when fewer rows are loaded than the total and the total exceeds
            // one page of 10. For example, a total of 25 with 20 loaded shows it, while 25 loaded,
            // or a total of 0, hides it.
            if (this.totalItemCount != 0 && this.chatItems.size() != this.totalItemCount) {
                if (this.totalItemCount > 10) {
                    this.loadMoreView.setVisibility(View.VISIBLE);
                }
            } else {
                this.loadMoreView.setVisibility(View.GONE);
            }

            if (this.chatAdapter != null) {
                this.chatAdapter.notifyDataSetChanged();
            }

            // Only after page 1 does the list jump to position getCount() - 1. Later pages keep
            // the current scroll position.
            if (this.pageIndex == 1 && !this.chatItems.isEmpty()) {
                this.chatListView.setSelection(this.chatAdapter.getCount() - 1);
            }
        } else if (action == "GetChatUp") {
            this.resetChatList();
            this.totalItemCount = -1;
            this.loadChatList(this.pageIndex);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK carries the picked paths under select_result. Only the
        // first path is sent, as an image (sendType 1).
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths.size() > 0) {
                this.sendMessage(1, "", paths.get(0));
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be known before initViews and loadChatList, because the first request sends
        // it as SendID.
        this.chatId = this.getIntent().getIntExtra("iSendChatID", 0);
        this.initViews();
        this.resetChatList();
        // Order matters: views and the adapter must exist, and the page must be reset to 1, before
        // the first reply reaches handleChatResponse.
        this.loadChatList(this.pageIndex);
    }

    @Override
    public void onDestroy() {
        // Stops an unfinished recording so the recorder is released and the volume loop is removed
        // from the handler before the activity goes away.
        if (this.recordState == 2) {
            this.stopRecording();
        }
        this.recycleBitmap();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Hides any pending toast so it does not linger over the next screen.
        ToastHelper.cancelToast(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Playback is stopped whenever the screen is no longer visible. A later playVoice call
        // resets the player before reusing it.
        if (this.voicePlayer != null && this.voicePlayer.isPlaying()) {
            this.voicePlayer.stop();
        }

        super.onStop();
    }

    /**
     * Press-to-talk using window coordinates. A DOWN below and to the right of the record button's
     * top-left corner starts a clip. The matching UP either discards the clip, when released
     * inside the cancel area, or sends it. Any event above the button's top edge shows the cancel
     * area instead of the popup image.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.recordButton.getVisibility() == View.VISIBLE) {
            int[] recordButtonLocation = new int[2];
            this.recordButton.getLocationInWindow(recordButtonLocation);
            int btn_rc_Y = recordButtonLocation[1];
            int btn_rc_X = recordButtonLocation[0];
            int[] cancelHintLocation = new int[2];
            this.cancelHintView.getLocationInWindow(cancelHintLocation);
            int del_Y = cancelHintLocation[1];
            int del_X = cancelHintLocation[0];
            if (event.getAction() == MotionEvent.ACTION_DOWN && this.recordState == 1) {
                // Recording writes to external storage, so nothing starts without it.
                if (!Environment.getExternalStorageDirectory().exists()) {
                    Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
                    return false;
                }

                // Only the button's top-left corner is tested, so any point below and to the right
                // of it counts as a press on the button.
                if (event.getY() > (float) btn_rc_Y && event.getX() > (float) btn_rc_X) {
                    this.recordButton.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
                    this.recordPopupView.setVisibility(View.VISIBLE);
                    this.loadingHintView.setVisibility(View.VISIBLE);
                    this.recordingHintView.setVisibility(View.GONE);
                    this.tooShortHintView.setVisibility(View.GONE);
                    // The loading hint gives way to the recording hint after 300 ms unless
                    // tooShort has been set by then.
                    this.handler.postDelayed(this::showRecordingHint, 300L);
                    this.popupImage.setVisibility(View.VISIBLE);
                    this.cancelHintView.setVisibility(View.GONE);
                    this.recordStartTime = (new Date()).getTime();
                    // A timestamp-based name, later resolved under IM_RECORD_DIR by
                    // startRecording, the delete in the cancel branch and the path given to
                    // sendMessage.
                    this.voiceFilePath = DateFormatter.getTimestampId() + ".amr";
                    this.startRecording(this.voiceFilePath);
                    // The state changes only after the recorder has started, so the matching UP is
                    // handled only for a clip that actually began.
                    this.recordState = 2;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && this.recordState == 2) {
                this.recordButton.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                // Hit test against the cancel area's on-screen rectangle, using its current width
                // and height.
                if (event.getY() >= (float) del_Y && event.getY() <= (float) (this.cancelHintView.getHeight() + del_Y) && event.getX() >= (float) del_X && event.getX() <= (float) (this.cancelHintView.getWidth() + del_X)) {
                    // released over the cancel area: discard the recording
                    this.recordPopupView.setVisibility(View.GONE);
                    this.popupImage.setVisibility(View.VISIBLE);
                    this.cancelHintView.setVisibility(View.GONE);
                    this.stopRecording();
                    this.recordState = 1;
                    // A cancelled clip's file is removed so it is never sent or left behind.
                    FileUtility.deleteFileInDir(this.voiceFilePath, AppConstants.IM_RECORD_DIR);
                } else {
                    this.recordingHintView.setVisibility(View.GONE);
                    this.stopRecording();
                    this.recordEndTime = (new Date()).getTime();
                    this.recordState = 1;
                    // Milliseconds become whole seconds by integer division. For example, 1999 ms
                    // gives 1 and is sent, while 999 ms gives 0 and shows the too-short hint. The
                    // BigDecimal carries the same whole number into the content string.
                    int recordTime = (int) (this.recordEndTime - this.recordStartTime) / 1000;
                    BigDecimal recordTimeDecimal = (new BigDecimal(recordTime)).setScale(0, BigDecimal.ROUND_HALF_UP);
                    if (recordTime < 1) {
                        this.tooShort = true;
                        this.loadingHintView.setVisibility(View.GONE);
                        this.recordingHintView.setVisibility(View.GONE);
                        this.tooShortHintView.setVisibility(View.VISIBLE);
                        // Returns without calling super, leaving the too-short hint up until
                        // hideTooShortHint runs 500 ms later.
                        this.handler.postDelayed(this::hideTooShortHint, 500L);
                        return false;
                    }

                    // Voice content is file name + DEVICE_KEY + seconds, so a 3 s clip sends its
                    // .amr name, the separator and "3". The full path lets sendMessage read the
                    // bytes.
                    this.sendMessage(2, this.voiceFilePath + AppConstants.DEVICE_KEY + recordTimeDecimal, AppConstants.IM_RECORD_DIR + this.voiceFilePath);
                    this.recordPopupView.setVisibility(View.GONE);
                }
            }

            // Sliding above the button's top edge replaces the popup image with the cancel area.
            // Hovering inside that area highlights it and starts the rotate animations.
            if (event.getY() < (float) btn_rc_Y) {
                Animation rotateCW = AnimationUtils.loadAnimation(this, R.anim.cancel_rc);
                Animation rotateCCW = AnimationUtils.loadAnimation(this, R.anim.cancel_rc2);
                this.popupImage.setVisibility(View.GONE);
                this.cancelHintView.setVisibility(View.VISIBLE);
                this.cancelHintView.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
                if (event.getY() >= (float) del_Y && event.getY() <= (float) (del_Y + this.cancelHintView.getHeight()) && event.getX() >= (float) del_X && event.getX() <= (float) (del_X + this.cancelHintView.getWidth())) {
                    this.cancelHintView.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
                    this.cancelAnimImage.startAnimation(rotateCW);
                    this.cancelAnimImage.startAnimation(rotateCCW);
                }
            } else {
                // Back over the button, the popup image returns and the cancel area is hidden and
                // un-highlighted.
                this.popupImage.setVisibility(View.VISIBLE);
                this.cancelHintView.setVisibility(View.GONE);
                this.cancelHintView.setBackgroundResource(0);
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * sendType 0 is text, 1 an image, 2 a recorded clip and 3 a picked file; types 2 and 3 may be
     * rewritten before sending. The file name is whatever follows the last "/", so a text send
     * with an empty path gives an empty fileName, since lastIndexOf returns -1 and substring(0) is
     * "".
     */
    public final void sendMessage(int sendType, String content, String filepath) {
        String sContent = content;
        String imageByte = "";
        String fileName = filepath.substring(filepath.lastIndexOf("/") + 1);

        try {

            switch (sendType) {
                case 1:
                    // The image is scaled by BitmapUtils before its bytes are base64-encoded, so
                    // the payload is not necessarily the original file.
                    imageByte = Base64Codec.encode(BitmapUtils.getScaledImageBytes(this, filepath));
                    sContent = fileName;
                    break;
                case 2: {
                    // Reads the whole clip into memory in 1 KB chunks, then falls through to the
                    // file-name checks below.
                    FileInputStream fis = new FileInputStream(filepath);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];

                    int index;
                    while ((index = fis.read(buffer)) >= 0) {
                        bos.write(buffer, 0, index);
                    }
                    imageByte = new String(Base64Codec.encode(bos.toByteArray()));
                    fis.close();
                }
                // falls through: the message type is decided by the file name
                case 3:
                    // The branch is chosen by extension. For a recorded clip, the .amr branch
                    // keeps the bytes already encoded and rewrites the content as name +
                    // DEVICE_KEY + the player's duration in whole seconds, so 4500 ms becomes 4.
                    if (this.isImageFile(fileName)) {
                        imageByte = Base64Codec.encode(BitmapUtils.getScaledImageBytes(this, filepath));
                        sendType = 1;
                        sContent = fileName;
                    } else if (fileName.endsWith(".amr")) {
                        try {
                            this.voicePlayer.reset();
                            this.voicePlayer.setDataSource(filepath);
                            this.voicePlayer.prepare();
                            this.voicePlayer.seekTo(0);
                            // If preparing the player throws, the error is only printed and the
                            // content keeps its earlier value, while the type is still set to 2.
                            sContent = fileName + AppConstants.DEVICE_KEY + this.voicePlayer.getDuration() / 1000;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendType = 2;
                    } else {
                        FileInputStream fis = new FileInputStream(filepath);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];

                        int index;
                        while ((index = fis.read(buffer)) >= 0) {
                            bos.write(buffer, 0, index);
                        }
                        imageByte = Base64Codec.encode(bos.toByteArray());
                        fis.close();
                        // Any other file is sent as type 0, with a fixed text as its content and
                        // the file's bytes base64-encoded.
                        sContent = "来自手机OA上传文件。";
                        sendType = 0;
                    }
                    break;
                default:
                    break;
            }

            LoginInfo loginINfo = LoginInfo.getInstance(this);

            // The reply arrives in onSuccess2 as GetChatUp, and that reply triggers the reload.
            // Any exception from reading or encoding above skips this request and ends in the
            // catch below.
            this.requestSoap(
                    new String[]{"SendEmpId", "SendName", "ReceiveEmpId", "Content", "lastIMID", "fileName", "imageByte", "messageType"},
                    new String[]{
                            loginINfo.getEmpId() + "", loginINfo.getEmpName(), chatId + "", sContent, "0", fileName, imageByte, sendType + ""
                    },
                    "GetChatUp"
            );
        } catch (Exception e) {
            // Failures are logged and reported with showMessage; no request is made and the
            // conversation stays unchanged.
            LogHelper.logDebug(IMAddActivity.class, e.getMessage());
            showMessage("操作失败！");
        }
    }

    /**
     * The recorder writes the file under IM_RECORD_DIR, and volume polling starts 300 ms later.
     */
    public final void startRecording(String filepath) {
        this.voiceRecorder.startRecording(filepath, AppConstants.IM_RECORD_DIR);
        this.handler.postDelayed(this.volumeUpdateTask, 300L);
    }

    /**
     * Both callbacks are removed before the recorder is released; otherwise the 300 ms volume loop
     * would keep polling a released recorder. The meter is reset to its lowest icon.
     */
    public final void stopRecording() {
        this.handler.removeCallbacks(this.stopRecordingTask);
        this.handler.removeCallbacks(this.volumeUpdateTask);
        this.voiceRecorder.releaseRecorder();
        this.volumeImage.setImageResource(R.drawable.amp1);
    }

    /**
     * Truncates the level and maps pairs of levels to icons: 0–1 gives amp1, 2–3 amp2, up to 10–11
     * amp6, and any other value, including 12 and above, amp7. For example, 5.8 truncates to 5 and
     * shows amp3. The same view is returned.
     */
    public final ImageView updateVolumeIcon(ImageView imageView, double normalizedAmplitude) {
        switch ((int) normalizedAmplitude) {
            case 0:
            case 1:
                imageView.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                imageView.setImageResource(R.drawable.amp2);
                break;
            case 4:
            case 5:
                imageView.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                imageView.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                imageView.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                imageView.setImageResource(R.drawable.amp6);
                break;
            default:
                imageView.setImageResource(R.drawable.amp7);
        }

        return imageView;
    }

    /**
     * Directory and name are joined by plain concatenation, so filepath must already end with a
     * path separator.
     */
    public final void openImagePreview(String filepath, String filename) {
        ARouter.getInstance().build("/widget/picture")
                .withString("filePath", filepath + filename)
                .navigation();
    }

    /**
     * The list becomes visible only once the first reply has been handled. loadingChatList is
     * cleared after handling so the next page can be requested. setResult(1) sets this activity's
     * result code for its caller.
     */
    @Override
    public void onSuccess2(String action, SoapObject result, int soapServiceCode) {
        if (action.equals("GetChatList") || action.equals("GetChatUp")) {
            handleChatResponse(action, result);
            this.chatListView.setVisibility(View.VISIBLE);
            this.loadingChatList = false;
            if (this.chatListView.getHeaderViewsCount() == 0 && this.pageIndex == 1 && this.totalItemCount > 10) {
                this.chatListView.setAdapter(null);
            }
            this.setResult(1);
        }
    }

    /**
     * Listener for image downloads started by ChatItemListener.openFile. It opens the preview from
     * the saved path and new name on completion and closes the progress dialog on completion or
     * error.
     */
    public class DownloadCallback implements FileDownloadTask.DownloadListener {
        @Override
        public void onCancel(int fileId, String fileName) {
        }

        @Override
        public void onComplete2(int code, int fileId, String downloadUrl, String fileName, String path, String fileNewName, String attFileType) {
            openImagePreview(path, fileNewName);
            dismissProgress2();
        }

        @Override
        public void onError2(int fileId, String fileName) {
            dismissProgress2();
        }

        /**
         * Progress is forwarded only while the inherited progress dialog exists.
         */
        @Override
        public void onProgress(int code, int percent) {
            if (progressDialog != null) {
                progressDialog.setProgress(percent);
            }
        }

    }

    /**
     * Each tap asks for the next page. loadChatList drops the tap if a request is already pending,
     * but pageIndex has already been increased by then.
     */
    public class LoadMoreListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            pageIndex += 1;
            loadChatList(pageIndex);
        }

    }

    /**
     * Download listener for voice clips. It keeps the tapped view so that playback started after
     * the download can be shown on that item.
     */
    public class PlayCallback implements FileDownloadTask.DownloadListener {
        public ImageView playView;

        public PlayCallback(ImageView playView) {
            this.playView = playView;
        }

        @Override
        public void onCancel(int fileId, String fileName) {
        }

        @Override
        public void onComplete2(int code, int fileId, String downloadUrl, String fileName, String path, String fileNewName, String attFileType) {
            // 播放音频
            try {
                voicePlayer.setAudioStreamType(8);
                // The downloaded file is path + new name; playVoice in ChatItemListener has
                // already reset the player before the download began.
                voicePlayer.setDataSource(path + fileNewName);
                voicePlayer.prepare();
                voicePlayer.playVoice(this.playView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError2(int fileId, String fileName) {
        }

        @Override
        public void onProgress(int code, int percent) {
            if (progressDialog != null) {
                progressDialog.setProgress(percent);
            }
        }

    }

    /**
     * Actions from the message rows: image preview, voice playback and attachment download. Images
     * and clips are kept in local directories keyed by file name, so only the first open of each
     * one downloads it.
     */
    public final class ChatItemListener implements IMDetailAdapter.MessageActionListener {
        @Override
        public void openFile(String fileName, int msgID) {
            // A cached image opens at once. Otherwise the attachment for msgID is downloaded into
            // IM_IMAGE_DIR behind a progress dialog, and DownloadCallback shows the preview.
            if (!FileUtility.fileExistsInDir(fileName, AppConstants.IM_IMAGE_DIR)) {
                showProgress2();
                String filePath = LoginInfo.getInstance(IMDetailActivity.this).getIoFileAttUrl("chatMsg", msgID + "", 0, true);
                FileDownloadTask downloadTask = new FileDownloadTask(IMDetailActivity.this, filePath, "chatMsg", msgID, 0, fileName, AppConstants.IM_IMAGE_DIR);
                downloadTask.setListener(new IMDetailActivity.DownloadCallback());
                String[] params = new String[]{msgID + ""};
                downloadTask.execute(params);
            } else {
                openImagePreview(AppConstants.IM_IMAGE_DIR, fileName);
            }

        }

        @Override
        public void playVoice(ImageView voiceView, String voiceId, int msgID) {
            // Any current clip is stopped and the player reset, because setDataSource needs the
            // idle state a reset returns to.
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
            }

            voicePlayer.reset();
            // Clips cached in IM_RECORD_DIR play at once. Missing ones are downloaded first, and
            // PlayCallback then plays them on the same view.
            if (!FileUtility.fileExistsInDir(voiceId, AppConstants.IM_RECORD_DIR)) {
                String voiceDownloadUrl = LoginInfo.getInstance(IMDetailActivity.this).getIoFileAttUrl("chatMsg", msgID + "", 0, true);
                FileDownloadTask downloadTask = new FileDownloadTask(IMDetailActivity.this, voiceDownloadUrl, "chatMsg", msgID, 0, voiceId, AppConstants.IM_RECORD_DIR);
                downloadTask.setListener(new IMDetailActivity.PlayCallback(voiceView));
                String[] params = new String[]{msgID + ""};
                downloadTask.execute(params);
            } else {
                try {
                    voicePlayer.setAudioStreamType(8);
                    voicePlayer.setDataSource(AppConstants.IM_RECORD_DIR + voiceId);
                    voicePlayer.prepare();
                    voicePlayer.playVoice(voiceView);
                } catch (Exception e) {
                    LogHelper.logDebug(IMDetailActivity.class, e.getMessage());

                }
            }

        }

        @Override
        public void downloadAttachment(int iFileUserId, String fileType, int fileId, String name, String deptNo) {
            DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);
            if (downloadService != null) {
                downloadService.downloadFileV15(IMDetailActivity.this, iFileUserId, fileType, fileId, name, deptNo, "", true, null);
            }

        }
    }

    /**
     * Empty text is not sent. Text goes as type 0 with an empty path, and the box is cleared right
     * after the request is issued, before any reply.
     */
    public class SendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!inputEdit.getText().toString().equals("")) {
                sendMessage(0, inputEdit.getText().toString(), "");
                inputEdit.setText("");
            }

        }
    }

    public class AttachClickListener implements View.OnClickListener {

        /**
         * Only the first selected file is sent: images as type 1 and anything else as type 3, for
         * which sendMessage decides the final type by extension.
         */
        private void handleSelectedFiles(List<String> selectedFiles) {
            if (selectedFiles.size() > 0) {
                String selectedFile = selectedFiles.get(0);
                int fileTypeId = FileTypeChecker.isImageFile(selectedFile) ? 1 : 3;
                sendMessage(fileTypeId, "", selectedFile);
            }

        }

        @Override
        public void onClick(View view) {
            AttAddDialog.Companion.show(IMDetailActivity.this, IMDetailActivity.this.getSupportFragmentManager(),
                    new ArrayList<>(), "chatMsg", this::handleSelectedFiles,
                    false, true, true);
        }
    }

}
