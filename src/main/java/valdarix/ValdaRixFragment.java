/*
 * Shows a form document that arrives Base64-encoded in the fragment arguments, and lets the user
 * fill in its fields, draw on it and turn its pages. The permission request starts the flow: on
 * success the font assets are copied if needed, and a pre-draw listener on the content container
 * builds the DJContentView. Editing is set up only after the license reply is "ok". Touch events
 * on the view place a floating input box over the touched field rect, or open a date picker for
 * fields whose id contains "Date" or "date". The OK, cancel and handwriting buttons then write or
 * drop the value. Handwriting comes back through onActivityResult with request code 2 and is
 * pasted over the same field rect.
 */
package valdarix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caltemex.showpdf.DJContentView;
import com.caltemex.showpdf.djLayout;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.common.model.DateType;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Base64Codec;
import app.util3.CryptoUtils;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.module.flow.valdaRix.PopWriteActivity;
import hf.iOffice.module.flow.v2.model.FlowValdaRix;

import app.paging.BaseFragment;
import app.constants.AppConstants;
import app.settingscache.SettingsCache;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a FlowValdaRix document in a DJContentView with page turning, undo, pen settings and an
 * overlay input box for fields. The document is loaded only after the permission request succeeds,
 * on the first pre-draw of contentLayout.
 */
public class ValdaRixFragment extends BaseFragment {
    private ImageButton lastButton;
    private  ImageButton nextButton;
    private ImageButton undoButton;
    private  ImageButton penSettingButton;
    private ImageButton handwriteButton;
    private ImageButton editButton;
    private LinearLayout turnPageView;
    private LinearLayout handwriteView;
    /**
     * Guards initDocument so the content view is built once per view hierarchy. onViewCreated sets
     * it back to true so a recreated view builds a fresh one.
     */
    private boolean firstLoad = true;
    private LinearLayout contentLayout;
    /**
     * Null until the first pre-draw after the permissions are granted; the listeners that return
     * early on null rely on this.
     */
    public DJContentView contentView;
    private FlowValdaRix valdaRix;
    private int flowType;
    private LinearLayout inputLayout;
    private EditText inputEdit;
    private Button inputOkButton;
    private Button inputCancelButton;
    private Button inputHandwriteButton;
    private TextView inputTextView;
    private djLayout rootLayout;
    /**
     * Set only when the keyboard handler lifted the input box, so the hide case restores the
     * position only after such a lift.
     */
    private boolean keyboardShown = false;
    /**
     * Y position the last field touch gave the input box; the keyboard-hidden case moves the box
     * back here.
     */
    private float boxOffsetY = 0;
    /**
     * Minimum box size; a touch grows the box to the field rect's width or height when that is
     * larger.
     */
    private int defaultBoxWidth = 200;
    /**
     * Size used for the last placement; each qualifying touch resets it to the defaults before
     * growing it.
     */
    private int boxWidth = 200;
    private int defaultBoxHeight = 100;
    private int boxHeight = 100;
    private InputMethodManager inputMethodManager;
    /**
     * Pen color components and width, held as seek-bar progress values and starting as black with
     * width 6. The dialog presets its bars from these and writes them back on every change.
     */
    private int penRed = 0;
    private int penGreen = 0;
    private int penBlue = 0;
    private int penWidth = 6;
    private SeekBar redSeek;
    private SeekBar greenSeek;
    private SeekBar blueSeek;
    private SeekBar widthSeek;
    private View colorPreview;
    /**
     * Handed to the content view through setMyhandler, so the messages the view posts arrive in
     * RenderHandler.
     */
    private RenderHandler messageHandler = new RenderHandler();

    /**
     * The keys "flowValdaRix" and "flowType" must match the ones read in onCreate.
     */
    public static ValdaRixFragment newInstance(FlowValdaRix flowValdaRix, int flowType) {
        ValdaRixFragment fragment = new ValdaRixFragment();
        Bundle bundle = new Bundle();
        // Read back with getSerializable and cast in onCreate.
        bundle.putSerializable("flowValdaRix", flowValdaRix);
        bundle.putInt("flowType", flowType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, valdaRix stays null and flowType is 0.
        valdaRix = getArguments() != null ? (FlowValdaRix) getArguments().getSerializable("flowValdaRix") : null;
        // With no arguments, flowType 0 leaves the extra toolbar buttons as the layout declares
        // them.
        flowType = getArguments() != null ? getArguments().getInt("flowType") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View m2ValdaRixV = inflater.inflate(R.layout.valdarix_docaipfragment, container, false);
        // Cached for the input box listeners, which show and hide the soft keyboard for inputEdit.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        return m2ValdaRixV;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset so that initDocument builds a new content view for this view hierarchy.
        firstLoad = true;
        bindViews(view);
        bindListeners();
        if (getActivity() != null) {
            RxPermissions permissionRequester = new RxPermissions(this);
            // RxPermissions emits a single Boolean that is true only if all three permissions are
            // granted. AutoDispose ends the subscription with the fragment lifecycle, so the
            // result is dropped after destruction.
            permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(this::onPermissionResult);
        }
    }

    /**
     * On grant, fills the font directory before any view points at it, then defers loading until
     * the container reaches pre-draw. On denial, a toast is the only effect and no document is
     * loaded.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            String myrootdir = AppConstants.CALTEMEX_DIR;
            // Copy the bundled fonts once if they are not there yet
            if (!FileUtility.fileExistsInDir("DroidSansFallback.ttf", myrootdir)) {
                // The whole asset folder is copied, keyed on the presence of this one font file.
                FileUtility.copyAssetsDir(getContext(), "caltemex", myrootdir);
            }
            registerPreDrawListener();
        } else {
            showLongToastText("获取权限失败！");
        }
    }


    /**
     * Returns the view's temp file as Base64; contentView must already have been built by
     * initDocument.
     */
    public String tempFileBase64(){
        return contentView.getTempFileBase64();
    }

    private void registerPreDrawListener() {
        // The listener stays registered, so initDocument runs on every pre-draw. firstLoad turns
        // later calls into no-ops that return true, so drawing goes on.
        contentLayout.getViewTreeObserver().addOnPreDrawListener(() -> initDocument());
    }

    /**
     * Builds and loads the content view, then licenses editing. Every path returns true so no
     * pre-draw pass is cancelled. If the license step fails or throws, the document stays
     * displayed, but the edit nodes and the input EditText are not connected.
     */
    private boolean initDocument() {
        if (firstLoad) {
            contentView = new DJContentView(this.getActivity());
            // The font path must be set before loading, so the view finds the fonts copied in
            // onPermissionResult.
            contentView.setCoreValue("SET_FONTFILES_PATH", AppConstants.CALTEMEX_DIR);
            byte[] bytes = Base64Codec.decode(valdaRix.getDjAipDate());
            contentView.loadDocumentFromBytes(bytes);
            contentView.setOnTouchListener(new LuruTouchListener());
            contentView.setMyhandler(messageHandler);
            contentView.setUseFingerWrite(true);
            // Width comes from penWidth (6 at first) and the color is 0, until the pen dialog's OK
            // changes them.
            contentView.applyPenStyle(penWidth, 0);
            contentLayout.addView(contentView);
            // Cleared before the license calls, so an exception in them still does not trigger a
            // second load on the next pre-draw.
            firstLoad = false;
            // The page-turn bar is shown only for documents with more than one page.
            if (contentView.getPageCount() > 1) {
                turnPageView.setVisibility(View.VISIBLE);
            }
            try {
                // Without a valid authorization code the document can only be viewed
                String logonCode = SettingsCache.Companion.getInstance().getSetting(getContext()).getDjCopyRight();
                if(logonCode.isEmpty()){
                    showLongToastText("获取授权码失败，只能查看呈批表");
                    return true;
                }
                final String pseudo = "MobileOA";
                // The stored code is encrypted with CryptoUtils.encryptDes before it is sent in
                // the license request.
                String orignalCode = CryptoUtils.encryptDes(logonCode, pseudo);
                String ip = "http://www.caltemex.cn:9239";
                String unsecret = contentView.requestLicense(ip, orignalCode);
                // Only the exact reply "ok" counts as success; any other reply skips the editing
                // setup below.
                if (!"ok".equals(unsecret)) {
                    showLongToastText("授权码无效");
                    return true;
                }
                // Edit nodes, the note EditText and action 0 are set only after the license and
                // login succeed.
                contentView.login(LoginInfo.getInstance(getActivity()).getEmpName(), 2, "");
                contentView.setEditNodes(valdaRix.getEditNodes());
                contentView.setEditTextNote(inputEdit);
                contentView.setCurrAction(0);
            } catch (Exception err) {
                ToastHelper.showToast(getContext(), err.getMessage());
            }
        }
        return true;
    }

    /**
     * Looks up every view the listeners use. It must run before bindListeners, which dereferences
     * these fields.
     */
    private void bindViews(View view) {
        lastButton = view.findViewById(R.id.valdarix_btn_last);
        nextButton = view.findViewById(R.id.valdarix_btn_next);
        undoButton = view.findViewById(R.id.valdarix_btn_chexiao);
        penSettingButton = view.findViewById(R.id.valdarix_btn_bihuaSetting);
        handwriteButton = view.findViewById(R.id.valdarix_btn_shouxie);
        editButton = view.findViewById(R.id.valdarix_btn_bianji);

        turnPageView = view.findViewById(R.id.dj_turnPageView);
        handwriteView = view.findViewById(R.id.dj_shouxieView);
        rootLayout = view.findViewById(R.id.djroot);
        contentLayout = view.findViewById(R.id.djContentLayout);
        inputLayout = view.findViewById(R.id.valdarix_input_LinearLayout);
        inputEdit = view.findViewById(R.id.valdarix_input_tv);
        inputOkButton = view.findViewById(R.id.valdarix_input_ok);
        inputCancelButton = view.findViewById(R.id.valdarix_input_cancel);
        inputHandwriteButton = view.findViewById(R.id.valdarix_input_shouxie);
        inputTextView = view.findViewById(R.id.valdarix_input_textview);

        // For flowType above 2 the edit button becomes visible. The next lines hide the
        // handwriting button and the input box's handwriting button whatever the flow type.
        if(flowType>2){
            handwriteButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }
        handwriteButton.setVisibility(View.GONE);
        inputHandwriteButton.setVisibility(View.GONE);
        // Each label takes its button's final visibility, so a label is not left beside a hidden
        // button.
        view.findViewById(R.id.valdarix_lbl_shouxie).setVisibility(handwriteButton.getVisibility());
        view.findViewById(R.id.valdarix_lbl_bianji).setVisibility(editButton.getVisibility());

    }


    /**
     * Previous and next share one listener class, given -1 and 1 as page deltas. The four toolbar
     * buttons also get a touch listener that swaps in pressed images; it returns false, so the
     * click listeners still fire.
     */
    private void bindListeners(){
        lastButton.setOnClickListener(new PageTurnListener(-1));
        nextButton.setOnClickListener(new PageTurnListener(1));
        undoButton.setOnClickListener(new UndoClickListener());
        penSettingButton.setOnClickListener(new BihuaSettingClickListener());
        handwriteButton.setOnClickListener(new HandwriteToggleListener());
        editButton.setOnClickListener(new EditToggleListener());
        lastButton.setOnTouchListener(new ToolButtonTouchListener());
        nextButton.setOnTouchListener(new ToolButtonTouchListener());
        undoButton.setOnTouchListener(new ToolButtonTouchListener());
        penSettingButton.setOnTouchListener(new ToolButtonTouchListener());
        rootLayout.setOnkbdStateListener(new KeyboardStateListener());
        inputOkButton.setOnClickListener(new InputOkClickListener());
        inputCancelButton.setOnClickListener(new InputCancelClickListener());
        inputHandwriteButton.setOnClickListener(new HandwriteClickListener());
    }
    /**
     * OK handler of the pen dialog: applies the values ColorSeekListener last stored. For example,
     * red 255 with blue 0 reaches the view as Color.rgb(0, green, 255). Cancel applies nothing,
     * but the fields keep the moved values, so the next dialog opens with them.
     */
    private void onColorPicked(DialogInterface dialog, int which) {
        // The pen color is passed with the red and blue components swapped
        contentView.applyPenStyle(penWidth, Color.rgb(penBlue, penGreen, penRed));
    }
    /**
     * Shows the pen dialog first, then wires the seek bars found in the inflated view. The
     * seek-bar fields are replaced on every call, so ColorSeekListener reads the bars of the
     * dialog opened last.
     */
    public void showColorDialog() {
        if(getActivity() == null){
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogview = layoutInflater.inflate(R.layout.valdarix_bihua_setting,
                (ViewGroup) getActivity().findViewById(R.id.customDialog));
        new AlertDialog.Builder(getActivity()).setView(dialogview).setPositiveButton("确定", this::onColorPicked).setNegativeButton("取消", null)
                .create().show();
        redSeek = dialogview.findViewById(R.id.seek1);
        greenSeek = dialogview.findViewById(R.id.seek2);
        blueSeek = dialogview.findViewById(R.id.seek3);
        widthSeek = dialogview.findViewById(R.id.seek4);
        colorPreview = dialogview.findViewById(R.id.view1);
        // The preview and the bars start from the current pen values, so reopening shows the last
        // choice.
        colorPreview.setBackgroundColor(Color.rgb(penRed, penGreen, penBlue));
        redSeek.setProgress(penRed);
        greenSeek.setProgress(penGreen);
        blueSeek.setProgress(penBlue);
        widthSeek.setProgress(penWidth);
        redSeek.setOnSeekBarChangeListener(new ColorSeekListener());
        greenSeek.setOnSeekBarChangeListener(new ColorSeekListener());
        blueSeek.setOnSeekBarChangeListener(new ColorSeekListener());
        widthSeek.setOnSeekBarChangeListener(new ColorSeekListener());
    }
    /**
     * Prefills the picker with the date typed in the input box when it matches the year-month-day
     * pattern. Otherwise, including for empty text, it uses the current time.
     */
    private void showDatePicker() {
        if(getActivity() == null){
            return;
        }
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Date date;
        try {
            date = dateformat.parse(inputEdit.getText().toString());
        } catch (ParseException e) {
            Calendar calendar = Calendar.getInstance();
            date = calendar.getTime();
        }
        // The same formatter goes to the callback, so the stored value uses the pattern that was
        // parsed.
        ToastHelper.showDateTimePicker(getContext(), DateType.TYPE_YMD, date, picked -> onDateSelected(dateformat, picked));
    }

    /**
     * Writes the formatted date straight into the active node and redraws. Unlike the text path,
     * the input box is never shown for it.
     */
    private void onDateSelected(SimpleDateFormat dateformat, Date picked) {
        String dateStr = dateformat.format(picked);
        contentView.setCoreValue(contentView.activeNodeId, dateStr);
        contentView.requestRedraw();
    }




    /**
     * Acts only on what 10002 with arg1 equal to 1, by showing a failure toast; every other
     * message is ignored.
     */
    @SuppressLint("HandlerLeak")
    private class RenderHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10002:
                    if (msg.arg1 == 1) {
                        showLongToastText("文档绘制失败");
                    }
                    break;
            }
        }
    }

    /**
     * direction is a page delta. The first-page and last-page toasts only inform: scrollByPages is
     * still called, so the view's own handling of out-of-range moves applies. For example, with 3
     * pages on page 2, next shows the toast and then calls scrollByPages(1).
     */
    private class PageTurnListener implements View.OnClickListener {
        private  int direction;
        public PageTurnListener(int direction) {
            super();
            this.direction = direction;
        }

        @Override
        public void onClick(View v) {
            if (contentView == null) {
                return;
            }
            if(direction<0){
                if(contentView.getCurrPage() == 0){
                    Toast.makeText(getActivity(), "当前已是首页！", Toast.LENGTH_SHORT).show();
                }
            }else {
                if(contentView.getCurrPage()==contentView.getPageCount()-1){
                    Toast.makeText(getActivity(), "当前已是末页！", Toast.LENGTH_SHORT).show();
                }
            }
            contentView.scrollByPages(direction);
        }
    }

    /**
     * Undo button; does nothing until the content view exists.
     */
    private class UndoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (contentView == null) {
                return;
            }
            contentView.redrawPage(false);
        }
    }


    /**
     * Opens the dialog only once the view exists, because its OK handler applies the pen style to
     * contentView.
     */
    private class BihuaSettingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (contentView == null) {
                return;
            }
            showColorDialog();
        }

    }
    /**
     * Toggles action 7 on and off, switching the edit image to match. In both cases it resets the
     * handwriting image and hides the handwriting bar, so the two modes never look active
     * together; that reset also runs when contentView is null.
     */
    private class EditToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (contentView != null) {
                if (contentView.getCurrAction() != 7) {
                    contentView.setCurrAction(7);
                    editButton.setImageResource(R.drawable.valdarix_bianji2);
                } else {
                    contentView.setCurrAction(0);
                    editButton.setImageResource(R.drawable.valdarix_bianji1);
                }
            }
            handwriteButton.setImageResource(R.drawable.valdarix_shouxie1);
            handwriteView.setVisibility(View.GONE);
        }
    }
    /**
     * Toggles action 4 together with its image and the handwriting bar, and resets the edit image.
     * It requires contentView to exist.
     */
    private class HandwriteToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (contentView.getCurrAction() != 4) {
                contentView.setCurrAction(4);
                handwriteButton.setImageResource(R.drawable.valdarix_shouxie2);
                handwriteView.setVisibility(View.VISIBLE);
            } else {
                contentView.setCurrAction(0);
                handwriteButton.setImageResource(R.drawable.valdarix_shouxie1);
                handwriteView.setVisibility(View.GONE);
            }
            editButton.setImageResource(R.drawable.valdarix_bianji1);
        }
    }

    /**
     * Swaps each toolbar button between its pressed and normal image on down and up; other
     * actions, such as cancel, leave the image as it is. Returning false lets the click listener
     * still receive the tap.
     */
    private class ToolButtonTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.valdarix_btn_last) {
                if (event.getAction() == event.ACTION_DOWN) {
                    lastButton.setImageResource(R.drawable.valdarix_last2);
                } else if (event.getAction() == event.ACTION_UP) {
                    lastButton.setImageResource(R.drawable.valdarix_last);
                }
            } else if (v.getId() == R.id.valdarix_btn_next) {
                if (event.getAction() == event.ACTION_DOWN) {
                    nextButton.setImageResource(R.drawable.valdarix_next2);
                } else if (event.getAction() == event.ACTION_UP) {
                    nextButton.setImageResource(R.drawable.valdarix_next);
                }
            } else if (v.getId() == R.id.valdarix_btn_chexiao) {
                if (event.getAction() == event.ACTION_DOWN) {
                    undoButton.setImageResource(R.drawable.valdarix_chexiao2);
                } else if (event.getAction() == event.ACTION_UP) {
                    undoButton.setImageResource(R.drawable.valdarix_chexiao1);
                }
            } else if (v.getId() == R.id.valdarix_btn_bihuaSetting) {
                if (event.getAction() == event.ACTION_DOWN) {
                    penSettingButton.setImageResource(R.drawable.valdarix_bihuasetting2);
                } else if (event.getAction() == event.ACTION_UP) {
                    penSettingButton.setImageResource(R.drawable.valdarix_bihuasetting1);
                }
            }
            return false;
        }
    }

    /**
     * Handles the states -3 (keyboard shown) and -2 (keyboard hidden) from djLayout; other values
     * are ignored. Example: with root height 1000, EditText 100 and OK button 60, a field top
     * above 840 lifts the box to y 840.
     */
    private class KeyboardStateListener implements djLayout.onKybdsChangeListener {

        @SuppressLint("NewApi")
        @Override
        public void onKeyBoardStateChange(int state) {
            switch (state) {
                case -3:
                    // Keyboard shown: lift the input box above it if it would be covered
                    int rootheight = rootLayout.getHeight();
                    if (contentView.getLuruText().top > rootheight - inputEdit.getHeight()
                            - inputOkButton.getHeight()) {
                        keyboardShown = true;
                        inputLayout.setY(rootheight - inputEdit.getHeight() - inputOkButton.getHeight());
                    }
                    break;
                case -2:
                    // Keyboard hidden: restore the input box position
                    if (keyboardShown) {
                        keyboardShown = false;
                        inputLayout.setY(boxOffsetY);
                    }
                    break;
            }
        }

    }

    /**
     * Forwards every touch to the content view first, so editTextShown, noNodeHit, activeNodeId
     * and getLuruText describe this event before they are read. Returning true consumes the whole
     * gesture.
     */
    private class LuruTouchListener implements View.OnTouchListener {

        @SuppressLint({"NewApi", "ClickableViewAccessibility"})
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            contentView.onTouchEvent(event);
            // First branch: on finger up in action 6 or 7, while the view reports its edit text
            // shown, the box is placed over the field rect.
            if (((contentView.getCurrAction() == 6) || (contentView.getCurrAction() == 7)) && contentView.editTextShown
                    && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                int rootWidth;
                int rootHeight;
                float boxX;
                boxX = contentView.getLuruText().left;
                boxOffsetY = contentView.getLuruText().top;
                rootHeight = rootLayout.getMeasuredHeight();

                boxWidth = defaultBoxWidth;
                boxHeight = defaultBoxHeight;
                // For example, a 300 by 80 field rect gives a box width of 300 and keeps the
                // default height of 100.
                if (contentView.getLuruText().width() > defaultBoxWidth) {
                    boxWidth = contentView.getLuruText().width();
                }
                if (contentView.getLuruText().height() > defaultBoxHeight) {
                    boxHeight = contentView.getLuruText().height();
                }
                rootWidth = rootLayout.getWidth();
                // Keep the input box inside the root layout
                if (contentView.getLuruText().left > rootWidth - boxWidth) {
                    boxX = rootWidth - boxWidth;
                }
                // With root height 1200, OK button 60 and box height 100, a field top above 1040
                // is pulled up to 1040, so the buttons stay inside the root.
                if (contentView.getLuruText().top > rootHeight - boxHeight - inputOkButton.getMeasuredHeight()) {
                    boxOffsetY = rootHeight - inputOkButton.getMeasuredHeight() - boxHeight;
                }
                inputTextView.setText(contentView.activeNodeId);
                inputLayout.setX(boxX);
                inputLayout.setY(boxOffsetY);
                inputLayout.setMinimumHeight(200);
                inputLayout.setMinimumWidth(500);
                // Date fields are filled in with a date picker instead of the keyboard
                if (contentView.activeNodeId.contains("Date") || contentView.activeNodeId.contains("date")) {
                    showDatePicker();
                } else {
                    inputLayout.setVisibility(View.VISIBLE);
                    inputMethodManager.showSoftInput(inputEdit, 0);
                }
            } else if ((contentView.getCurrAction() == 6) && contentView.noNodeHit
                    && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                int rootWidth;
                int rootHeight;
                float boxX;
                boxX = contentView.getLuruText().left;
                boxOffsetY = contentView.getLuruText().top;
                rootHeight = rootLayout.getMeasuredHeight();

                boxWidth = defaultBoxWidth;
                boxHeight = defaultBoxHeight;
                if (contentView.getLuruText().width() > defaultBoxWidth) {
                    boxWidth = contentView.getLuruText().width();
                }
                // Unlike the first branch, this one sets the EditText itself to width 500 and to
                // the computed box height.
                inputEdit.setWidth(500);
                if (contentView.getLuruText().height() > defaultBoxHeight) {
                    boxHeight = contentView.getLuruText().height();
                }
                inputEdit.setHeight(boxHeight);

                rootWidth = rootLayout.getWidth();
                if (contentView.getLuruText().left > rootWidth - boxWidth) {
                    boxX = rootWidth - boxWidth;
                }
                if (contentView.getLuruText().top > rootHeight - boxHeight - inputOkButton.getMeasuredHeight()) {
                    boxOffsetY = rootHeight - inputOkButton.getMeasuredHeight() - boxHeight;
                }
                inputTextView.setText(contentView.activeNodeId);
                inputLayout.setX(boxX);
                inputLayout.setY(boxOffsetY);

                inputLayout.setMinimumHeight(200);
                inputLayout.setMinimumWidth(500);
                if (contentView.activeNodeId.contains("Date") || contentView.activeNodeId.contains("date")) {
                    showDatePicker();
                } else {
                    inputLayout.setVisibility(View.VISIBLE);
                    inputMethodManager.showSoftInput(inputEdit, 0);
                }
                contentView.setCurrAction(0);
            }
            return true;
        }

    }

    /**
     * Shared by all four bars. Any change rereads every bar, so it does not matter which one
     * fired. Only the preview changes here; the view gets the values on OK.
     */
    private class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            penRed = redSeek.getProgress();
            penGreen = greenSeek.getProgress();
            penBlue = blueSeek.getProgress();
            penWidth = widthSeek.getProgress();
            colorPreview.setBackgroundColor(Color.rgb(penRed, penGreen, penBlue));
        }
    }

    /**
     * If the view has its edit text shown, the typed text goes into the active node. Otherwise a
     * request body is built from the login info and the flow ids and written to the debug log as
     * JSON. Both cases then clear and hide the box and the keyboard.
     */
    private class InputOkClickListener implements View.OnClickListener {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onClick(View v) {
            if (contentView.editTextShown) {
                String str = inputEdit.getText().toString();
                contentView.setCoreValue(contentView.activeNodeId, str);
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            } else {
                LoginInfo loginInfo = LoginInfo.getInstance(getContext());
                String serverAddr = loginInfo.getServerAddr();
                String iUserName = loginInfo.getLoginId();
                DocRequestBody docRequestBody = new DocRequestBody(serverAddr, iUserName, valdaRix.getDocID(), valdaRix.getDocStepId());
                LogHelper.logDebug(ValdaRixFragment.class, new Gson().toJson(docRequestBody));
            }
            inputEdit.setText("");
            inputLayout.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }

    }
    /**
     * Gson writes these fields under the keys Address, UserName, DocId and StepId.
     */
    private static class DocRequestBody {
        @SerializedName("Address")
        private String address;
        @SerializedName("UserName")
        private String userName;
        @SerializedName("DocId")
        private int docId ;
        @SerializedName("StepId")
        private int stepId ;

        public DocRequestBody(String address, String userName, int docId, int stepId) {
            this.address = address;
            this.userName = userName;
            this.docId = docId;
            this.stepId = stepId;
        }
    }
    /**
     * Drops the typed text without writing it to any node, then hides the box and the keyboard.
     */
    private class InputCancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            inputEdit.setText("");
            inputLayout.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }

    }

    /**
     * Closes the input box and opens PopWriteActivity with request code 2, which onActivityResult
     * matches.
     */
    private class HandwriteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            inputEdit.setText("");
            inputLayout.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            Intent intent = new Intent(getActivity(), PopWriteActivity.class);
            startActivityForResult(intent, 2);
        }

    }

    /**
     * Accepts only request 2 with result code 1 and non-null extras. A non-empty writeData string
     * is pasted as nodes onto the current page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == 1 && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String writeData = bundle.getString("writeData");
                if (StringUtils.isNotEmpty(writeData)) {
                    // Place the handwriting over the current input area
                    int[] topLeft = contentView.toSealCoords(contentView.getLuruText().left, contentView.getLuruText().top);
                    int[] bottomRight = contentView.toSealCoords(contentView.getLuruText().right, contentView.getLuruText().bottom);
                    // The pasted size is the difference of the converted corners. For example,
                    // corners (10,20) and (110,70) give 100 by 50 placed at (10,20).
                    int width = bottomRight[0] - topLeft[0];
                    int height = bottomRight[1] - topLeft[1];
                    contentView.pasteNodesEx(writeData, contentView.getCurrPage(), width, height, topLeft[0], topLeft[1]);
                }
            }
        }
    }
}
