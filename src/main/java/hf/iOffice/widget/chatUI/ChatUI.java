/*
 * Builds a chat input bar from a layout resource and switches it between a voice-recording row and
 * a text-input row. An attachment grid, an emoticon pager and an optional menu strip open and
 * close from their buttons. Typed text goes to OnChatSendListener on send, and RecordButton
 * results go to OnRecordFinishedListener. Emoticon callbacks append spans or delete whole emoticon
 * keys. Hosts configure the bar with calls such as setDiscussion, setRecordData, setMoreFunctions,
 * setMenuMode or setRecordOnly, which set the flags that the click and text handlers read.
 */
package hf.iOffice.widget.chatUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import com.tbruyelle.rxpermissions2.RxPermissions;

import hf.iOffice.widget.RecordButton;

import java.util.List;

import chat.AttachTypeItem;
import chat.AttachTypeAdapter;
import chat.AttachmentCallback;
import chat.Table2;

/**
 * 对话窗口：
 * 1. 语音对话
 * 2. 文本对话
 * 3. 发送按钮可选
 * 4. 表情支持
 * 5. 支持自定义MenuLayout
 */
public class ChatUI extends LinearLayout implements View.OnClickListener, EmoticonGridAdapter.EmoticonCallback {
    // 常量
    public static final int EMOTICON_TYPE = 57;// 表情的类型

    // 语音录制相关
    public String recordSavePath;
    /**
     * Set only through setRecordData, which also hands both values to the RecordButton.
     */
    public String recordPrefix;

    // UI变量
    public LinearLayout menuLayout;
    public RelativeLayout recordLayout, inputLayout;
    public ImageButton toInputButton, toRecordButton, userDefineButton, smileButton,transitionButton;
    public RecordButton recordButton;
    public ImageView addAttButton;// 添加按钮
    public Button sendButton;// 发送按钮
    public EditText inputEditText;
    public GridView attGridView;

    // 表情相关
    public ViewPager emoticonPager;
    public View transitionShuView;

    // 参数
    public String emptyAlertText = "请输入评论";// 发送文本为空是弹窗文本
    /**
     * recordEnabled lets the text watcher swap the send and record buttons and becomes false after
     * showSendButton. inputEnabled false keeps the record row showing. The empty-text toast in
     * onClick fires only when emptyAlertEnabled is false.
     */
    public boolean recordEnabled = true, inputEnabled = true, emptyAlertEnabled = true;

    /**
     * Receives the input text on each send click. onClick calls it directly, so it must be set
     * through setChatUIListener or setDiscussion before the send button is used.
     */
    public OnChatSendListener chatUIListener;

    // 录音完成监听器，内容包含：录音保存路径、录音时长、文件名
    public OnRecordFinishedListener recordListener;

    public Activity activity;

    public ChatUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, otherwise this cast throws ClassCastException. The
        // activity is used for keyboard hiding, toasts, permission requests and adapters.
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_chat_ui, this);
        // findViews must run before bindListeners, which attaches listeners to the views it finds.
        // The smile and add buttons start hidden, and with false, setSmileEnabled also skips
        // building the emoticon pages.
        findViews();
        bindListeners();
        setSmileEnabled(false);
        setMoreFunctionBtnEnabled(false);
    }

    public final void findViews() {
        recordLayout = findViewById(R.id.loRecord);
        inputLayout = findViewById(R.id.loInput);
        smileButton = findViewById(R.id.btnSmile);
        addAttButton = findViewById(R.id.msg_detail_add_att);
        toInputButton = findViewById(R.id.btnToInput);
        toRecordButton = findViewById(R.id.btnToRecord);
        recordButton = findViewById(R.id.btnRecord);
        sendButton = findViewById(R.id.btnSend);
        inputEditText = findViewById(R.id.etDiscuss);
        attGridView = findViewById(R.id.msg_detail_att_GridView);
        emoticonPager = findViewById(R.id.viewpagerEmoticons);

        userDefineButton = findViewById(R.id.btnUserDefine);
        transitionButton = findViewById(R.id.chat_btn_Transition);
        transitionShuView=findViewById(R.id.chat_btn_Transition_shu);
        menuLayout=findViewById(R.id.chat_menu_ll);
    }

    public final void bindListeners() {
        addAttButton.setOnClickListener(this);
        toInputButton.setOnClickListener(this);
        toRecordButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        smileButton.setOnClickListener(this);

        // A finished recording is forwarded only when a record listener has been set; otherwise it
        // is dropped here.
        recordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

            @Override
            public void onFinishedRecord(String filePath, String fileName,
                                         long seconds) {
                if (recordListener != null) {
                    recordListener.finishedRecord(filePath, fileName, seconds);
                }
            }
        });
        bindInputListeners();
    }

    public final void bindInputListeners() {
        inputEditText.setOnClickListener(this);
        inputEditText.addTextChangedListener(new InputTextWatcher());
        // Focusing the text field closes both the attachment grid and the emoticon pager.
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setAttGridViewVisibility(false);
                    emoticonPager.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取输入框文本
     */
    public String getInputText() {
        return inputEditText.getText().toString();
    }

    /**
     * A null view clears the menu strip. Any other view is added after the ones already there, so
     * repeated calls stack children.
     */
    public void setMenuView(LinearLayout view) {
        if(view==null){
            menuLayout.removeAllViews();
        }else{
            menuLayout.addView(view);
        }
    }

    /**
     * 清空文本
     */
    public void clearInputText() {
        inputEditText.setText("");
    }

    /**
     * 点击事件处理
     * 具体点击事件
     * 1. 添加
     * 2. 录音/发送
     */
    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The emoticon pager closes first, so only one panel shows. Opening the grid also switches
        // to the text-input row (unless input is disabled) and hides the keyboard.
        if (id == R.id.msg_detail_add_att) {// 点击添加附件
            emoticonPager.setVisibility(View.GONE);
            if (attGridView.getVisibility() == View.GONE) {
                setAttGridViewVisibility(true);
                setInputVisibility(true);
                ToastHelper.hideKeyboard(activity);
            } else {
                setAttGridViewVisibility(false);
            }
        } else if (id == R.id.btnToInput) {// 语音到文本输入
            setInputVisibility(true);

            updateInputLayout();

        } else if (id == R.id.btnToRecord) {// 文本输入到录音
            // RxPermissions emits one boolean that is true only when both storage and audio
            // permissions are granted; the record row appears only then.
            RxPermissions permissionRequester = new RxPermissions(activity);
            permissionRequester.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
                    .subscribe(this::onPermissionResult);

        } else if (id == R.id.btnSend) {
            // The toast shows only when three things hold: the text is empty, setEmptyAlert has
            // set emptyAlertEnabled to false, and the alert text is non-empty. In every other
            // case, including empty text with no alert set, the listener is called.
            if ((inputEditText.getText().toString().length() == 0)
                    && !emptyAlertEnabled && (!emptyAlertText.equals(""))) {
                Toast.makeText(activity, emptyAlertText, Toast.LENGTH_SHORT).show();
            } else {
                chatUIListener.sendDiscussionListener(inputEditText.getText().toString());

                emoticonPager.setVisibility(View.GONE);

            }
        } else if (id == R.id.etDiscuss) {
            // Tapping the text field closes the attachment grid and restores the add icon, the
            // same as hideAttGridView.
            attGridView.setVisibility(View.GONE);
            addAttButton.setBackgroundResource(R.mipmap.ic_chatui_more_add);
        } else if (id == R.id.btnSmile) {
            setAttGridViewVisibility(false);
            ToastHelper.hideKeyboard(activity);
            if (emoticonPager.getVisibility() == View.GONE) {
                emoticonPager.setVisibility(View.VISIBLE);
            } else {
                emoticonPager.setVisibility(View.GONE);
            }
        }else if(id==R.id.chat_btn_Transition){
            // Toggles the menu strip and flips the button icon to match its new state.
            if (menuLayout.getVisibility()==View.VISIBLE) {
                menuLayout.setVisibility(View.GONE);
                transitionButton.setBackgroundResource(R.mipmap.ic_chatui_keyboard_bottom);
            }else{
                menuLayout.setVisibility(View.VISIBLE);
                transitionButton.setBackgroundResource(R.mipmap.ic_chatui_keyboard_top);
            }

        }

    }

    private void onPermissionResult(Boolean isGranted) throws Exception {
        if (isGranted) {
            setInputVisibility(false);
        } else {
            ToastHelper.showToast(activity, "获取权限失败");
        }
    }

    public final void updateInputLayout() {
        // addRule replaces any earlier LEFT_OF rule, so the field stays anchored to one button at
        // a time. With recordEnabled and empty text it anchors to btnToRecord; after
        // showSendButton it always anchors to btnSend.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputEditText.getLayoutParams();
        if (recordEnabled) {
            layoutParams.addRule(RelativeLayout.LEFT_OF,
                    getInputText().length() > 0 ? R.id.btnSend : R.id.btnToRecord);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btnSend);
        }
        inputEditText.setLayoutParams(layoutParams);
    }

    /**
     * The add button icon tracks the grid: a keyboard icon while the grid is open, the add icon
     * while it is closed.
     */
    public void setAttGridViewVisibility(boolean isTrue) {
        if (isTrue) {
            attGridView.setVisibility(View.VISIBLE);
            addAttButton.setBackgroundResource(R.mipmap.ic_chatui_keyboard);
        } else {
            attGridView.setVisibility(View.GONE);
            addAttButton.setBackgroundResource(R.mipmap.ic_chatui_more_add);
        }
    }

    /**
     * 设置发送键为可用、不可用
     */
    public void setSendEnable(boolean enable) {
        sendButton.setEnabled(enable);
    }

    /**
     * 设置发送评论文本
     */
    public void setBtnSendDiscussText(String text) {
        sendButton.setText(text);
    }

    /**
     * 设置发送评论文本
     */
    public void setBtnSendDiscussText(int resId) {
        sendButton.setText(resId);
    }

    /**
     * 设置发送评论按钮背景色
     *
     * @param resId 资源 ID
     */
    public void setBtnSendDiscussionBackground(int resId) {
        sendButton.setBackgroundResource(resId);
    }

    /**
     * 设置发送评论按钮背景色
     *
     * @param background 背景
     */
    public void setBtnSendDiscussionBackground(Drawable background) {
        sendButton.setBackground(background);
    }

    /**
     * 设置用户自定义按键图标
     */
    public void setBtnUserDefineImage(int resId) {
        userDefineButton.setImageResource(resId);
    }

    /**
     * 设置用户自定义按键图标及点击事件，并显示该按键
     */
    public void setUserDefineButton(int resId, OnClickListener listener) {
        userDefineButton.setImageResource(resId);
        userDefineButton.setVisibility(View.VISIBLE);
        findViewById(R.id.btnUserDefineLabel).setVisibility(View.VISIBLE);
        userDefineButton.setOnClickListener(listener);
    }

    /**
     * 设置自定义聊天监听器
     */
    public void setChatUIListener(OnChatSendListener listener) {
        chatUIListener = listener;
    }

    /**
     * 设置空为发送弹窗文本
     */
    public void setEmptyAlert(String text) {
        // Setting emptyAlertEnabled to false is what arms the empty-text toast in onClick, using
        // this text as its message.
        emptyAlertEnabled = false;
        emptyAlertText = text;
    }

    /**
     * 设置输入框提示文本
     */
    public void setInputHint(String text) {
        inputEditText.setHint(text);
    }

    /**
     * 设置输入框提示文本
     */
    public void setInputHint(int resId) {
        inputEditText.setHint(activity.getString(resId));
    }

    /**
     * 设置输入框初始文本
     */
    public void setInputText(String text) {
        inputEditText.setText(text);
    }

    /**
     * Both branches end by showing the add button, whatever isShow is. Hiding the menu also
     * removes the transition click handler.
     */
    public void setMenuMode(boolean isShow){
        if (isShow){
            transitionButton.setVisibility(VISIBLE);
            findViewById(R.id.chat_btn_Transition_label).setVisibility(VISIBLE);
            transitionShuView.setVisibility(VISIBLE);
            menuLayout.setVisibility(VISIBLE);
            transitionButton.setOnClickListener(this);
        }else {
            transitionButton.setVisibility(GONE);
            findViewById(R.id.chat_btn_Transition_label).setVisibility(GONE);
            transitionShuView.setVisibility(GONE);
            menuLayout.setVisibility(GONE);
            transitionButton.setOnClickListener(null);
        }
        setMoreFunctionBtnEnabled(true);
    }

    /**
     * Switches to a fixed send-button layout. showSendButton clears recordEnabled so the text
     * watcher stops swapping buttons, setEmptyAlert arms the toast with the hint, and the add
     * button is hidden. The user-defined button is shown even when its listener is null, and a
     * null send listener leaves any earlier one in place.
     */
    public void setDiscussion(String text, String hint,
                              OnChatSendListener listener,
                              OnClickListener userDefineButtonListener) {

        showSendButton();

        setBtnSendDiscussText(text);
        setEmptyAlert(hint);
        setMoreFunctionBtnEnabled(false);

        if (listener != null) {
            setChatUIListener(listener);
        }

        userDefineButton.setVisibility(View.VISIBLE);
        findViewById(R.id.btnUserDefineLabel).setVisibility(View.VISIBLE);
        if (userDefineButtonListener != null) {
            userDefineButton.setOnClickListener(userDefineButtonListener);
        }
    }

    /**
     * 设置+按钮是否可以点击
     */
    public void setMoreFunctionBtnEnabled(boolean isTrue) {
        // Shows or hides both the add button and its label together.
        addAttButton.setVisibility(isTrue ? View.VISIBLE : View.GONE);
        findViewById(R.id.msg_detail_add_att_label).setVisibility(isTrue ? View.VISIBLE : View.GONE);
    }

    public void setRecordData(String savePath, String prefixion,
                              OnRecordFinishedListener listener) {
        recordSavePath = savePath;
        recordPrefix = prefixion;
        recordButton.setSavePath(recordSavePath);
        recordButton.setPrefixion(recordPrefix);
        recordListener = listener;
    }

    /**
     * Clearing inputEnabled makes every later setInputVisibility(true) still show the record row.
     * The switch-to-input button and its label are also hidden, so the text row cannot be reached.
     */
    public void setRecordOnly() {
        inputEnabled = false;
        setSmileEnabled(false);
        setInputVisibility(false);
        toInputButton.setVisibility(View.GONE);
        findViewById(R.id.btnToInputLabel).setVisibility(View.GONE);
    }

    /**
     * Each call with true builds a new emoticon adapter.
     */
    public void setSmileEnabled(boolean isTrue) {
        smileButton.setVisibility(isTrue ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnSmileLabel).setVisibility(isTrue ? View.VISIBLE : View.GONE);
        if (isTrue) {
            initEmoticons();
        }
    }

    public void setMoreFunctions(List<AttachTypeItem> data,
                                 AdapterView.OnItemClickListener listener) {
        attGridView.setAdapter(new AttachTypeAdapter(activity, data));
        attGridView.setOnItemClickListener(listener);

        // An empty list leaves the add button as it was; only a non-empty one shows it.
        if (data.size() > 0) {
            setMoreFunctionBtnEnabled(true);
        }
    }

    /**
     * 显示发送按钮
     */
    public void showSendButton() {
        // Once recordEnabled is false, the text watcher no longer hides the send button, so it
        // stays visible even for empty text.
        recordEnabled = false;
        toRecordButton.setVisibility(View.GONE);
        findViewById(R.id.btnToRecordLabel).setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        updateInputLayout();
    }

    /**
     * 隐藏发送按钮
     */
    public void hideSendButton() {
        // This disables the button as well as hiding it. A later text change can make it visible
        // again while recordEnabled is true, but it stays disabled until setSendEnable(true).
        sendButton.setEnabled(false);
        sendButton.setVisibility(View.GONE);
    }

    /**
     * 隐藏更多功能面板
     */
    public void hideAttGridView() {
        attGridView.setVisibility(View.GONE);
        addAttButton.setBackgroundResource(R.mipmap.ic_chatui_more_add);
    }

    /**
     * 是否正在显示更多操作
     */
    public boolean isAttGridShowing() {
        return attGridView.getVisibility() == View.VISIBLE;
    }

    public class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With recording allowed, any text swaps the record switch for the send button, and
            // clearing the field swaps them back. updateInputLayout then re-anchors the field to
            // whichever button is visible.
            if (recordEnabled) {
                if (s.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    toRecordButton.setVisibility(View.GONE);
                    findViewById(R.id.btnToRecordLabel).setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    toRecordButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.btnToRecordLabel).setVisibility(View.VISIBLE);
                }
                updateInputLayout();
            }
        }
    }

    /**
     * 对话监听器
     */
    public interface OnChatSendListener {
        void sendDiscussionListener(String discussion);
    }

    /**
     * 录音完成监听器
     */
    public interface OnRecordFinishedListener {
        void finishedRecord(String filePath, String fileName, long timeSeconds);
    }

    /**
     * 设置语音/输入选择框显示还是录音发送框显示
     *
     * @param isInput 是否显示输入框
     */
    private void setInputVisibility(boolean isInput) {
        // The input row shows only when requested and allowed; any other combination shows the
        // record row.
        if (isInput && inputEnabled) {
            recordLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            recordLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
    }

    // 表情相关方法

    public final void initEmoticons() {
        // 设置预加载的页数
        emoticonPager.setOffscreenPageLimit(3);
        // Loads the emoticon set for EMOTICON_TYPE from Table2 and registers this view as the
        // callback for picks and deletes.
        EmoticonPagerAdapter adapter = new EmoticonPagerAdapter(activity, Table2.getInstance().getEmoticons(getContext(), EMOTICON_TYPE), this);
        emoticonPager.setAdapter(adapter);
    }

    @Override
    public void onEmoticonSelected(AttachmentCallback tag) {
        // The span is appended at the end of the text, not at the cursor.
        SpannableString ss = Table2.getInstance().getEmoticonSpan(getContext(), tag.getKey(), tag.getValue());
        inputEditText.append(ss);
    }

    @Override
    public void onClickDel() {
        String text = getInputText();
        if (text.length() == 0) {
            return;
        }
        boolean editSuccess = false;
        // A trailing "[...]" is deleted as one unit when Table2's lookup returns non-empty text.
        // For "ab[x]", the key "[x]" starts at index 2, so indexes 2 to 5 are removed. Otherwise
        // only the last character goes, and an empty field is left alone.
        if (text.endsWith("]")) {
            int index = text.lastIndexOf("[");
            if (index >= 0) {
                String key = text.substring(index);
                if (Table2.getInstance().findEmoticon(key).length() > 0) {
                    inputEditText.getText().delete(index, text.length());
                    editSuccess = true;
                }
            }
        }

        if (!editSuccess) {
            inputEditText.getText().delete(text.length() - 1, text.length());
        }
    }
}
