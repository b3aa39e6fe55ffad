/*
 * Stacks a dashed guide view and an AlmeTixEditText in one RelativeLayout and forwards text,
 * bitmap and save calls to the edit text. All three constructors end in init. It reads display
 * metrics, sets padding, and adds the guide first and the edit text second so the text draws over
 * the lines. When the static editMode flag is true, it also disables the layout and guide, focuses
 * the edit text and suppresses the soft keyboard. The save methods turn the edit text's bitmap
 * into an image, optionally stamped with a user and time line.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.almetix.kinggridsign.AlmeTixEditText;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ruled guide view sits under a AlmeTixEditText. Both use LINE_HEIGHT, so the dashed lines fall
 * on the text lines.
 */
@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "JavaDoc", "unused", "CharsetObjectCanBeUsed"})
public class GridRevisionGuideEditView extends RelativeLayout {

    public static final String TAG = "GridRevisionGuideEditView";
    public Context context;
    public GridRevisionGuideView guideView;
    public AlmeTixEditText editText;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public StampBitmapUtil stampUtil;
    // Copied into GridRevisionGuideView.LINE_HEIGHT only when the guide is built, so changes after
    // init do not move the drawn lines.
    public static int LINE_HEIGHT = 150;

    // 决定初始化时是否禁用键盘 / 禁用编辑
    public static boolean editMode = false;

    public GridRevisionGuideEditView(Context context) {
        this(context, null);
    }

    public void clearText() {
        editText.clearEditText();
    }

    /**
     * 禁用软件盘
     */
    public void disableSoftInput(final Context context, final EditText editText) {
        // Up to API 10, TYPE_NULL blocks the keyboard. Later levels call the focus-keyboard setter
        // by reflection under two method names, and a name that is absent is silently ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            // API 11+ 的禁用方式（反射兼容）
            try {
                Class<EditText> cls = EditText.class;
                Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception ignored) {
            }

            try {
                Class<EditText> cls = EditText.class;
                Method method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception ignored) {
            }
        }

        // 依然保留焦点监听中主动隐藏系统键盘（兜底）
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });
    }

    public void enterText() {
        editText.enterEditText();
    }

    // Fits height first, then width, and never enlarges; the second step reduces to availWidth /
    // width. E.g. a 400x200 image in 150x100: height gives 0.5, then 400*0.5 = 200 > 150, so
    // 0.375.
    public final float computeScale(final Bitmap image, final float availHeight, final float availWidth) {
        float scale = 1;
        if (image.getHeight() > availHeight) {
            scale = availHeight / image.getHeight();
        }
        if (image.getWidth() * scale > availWidth) {
            scale = availWidth / (image.getWidth() * scale) * scale;
        }
        return scale;
    }

    /**
     * 手写识别原始图片
     */
    public Bitmap getSourceBitmap(final int mono) {
        return editText.getSourceRevisionResult(mono);
    }

    public final void initGuideView(Context ctx) {
        // Must run before the guide is constructed so its static line height matches the edit
        // text.
        GridRevisionGuideView.LINE_HEIGHT = LINE_HEIGHT;
        guideView = new GridRevisionGuideView(ctx);
        // Starts at screen height; updateGuideLayout later resizes it to this view's height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, displayMetrics.heightPixels);
        addView(guideView, params);
    }

    public final void init(Context ctx) {
        context = ctx;
        stampUtil = StampBitmapUtil.getInstance();
        displayMetrics = context.getResources().getDisplayMetrics();
        // Two density-scaled pixels top and bottom, e.g. 6 px at density 3.
        int padding = (int) (displayMetrics.density * 2);
        this.setPadding(0, padding, 0, padding);

        // The guide is added before the edit text so the text is drawn on top; both need
        // displayMetrics set above.
        initGuideView(ctx);
        initEditText(ctx);

        // 如果编辑模式开启，则禁用键盘与编辑
        if (editMode) {
            // The container and guide are disabled while the edit text still takes focus, and the
            // keyboard is then suppressed.
            this.setEnabled(false);
            guideView.setEnabled(false);

            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();

            // 禁用软键盘（既防系统弹出也兼容不同版本）
            disableSoftInput(ctx, editText);
        }
    }

    public int getCurrentCursorLine() {
        editText.getCurrentCursorLine();
        return editText.getCurrentCursorLine();
    }

    public int getGuideHeight() {
        return guideView.getHeight();
    }

    public int getLineCount() {
        return editText.getLineCount();
    }

    public int getLineHeight() {
        return editText.getLine_height();
    }

    public int getTotalCount() {
        return editText.getText().length();
    }

    public final void initEditText(Context ctx) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editText = new AlmeTixEditText(ctx);
        editText.setPadding((int) (displayMetrics.density * 8), 0, (int) (displayMetrics.density * 8), 0);
        // Same LINE_HEIGHT as the guide, so text lines sit on the dashed lines.
        editText.setLine_height(LINE_HEIGHT);
        addView(editText, params);

        // 默认不获取焦点
        editText.setFocusable(false);
    }

    /**
     * 插入图片
     */
    public void insertBitmap(final Bitmap bitmap) {
        editText.insertScaleBitmap(bitmap);
    }

    public boolean isEmpty() {
        return editText.isEmpty();
    }

    public final boolean isLargeScreen() {
        // Diagonal in inches from pixel size over dpi; e.g. 1200x1920 at 240 dpi is 5 by 8 inches,
        // about 9.4, so large.
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.0;
    }

    // Returns null when the edit text yields no bitmap. With removeUnderline the stamp text is
    // timeText, or when that is empty, userName, a carriage return and the current local time as
    // yyyy-MM-dd HH:mm:ss.
    public Bitmap saveWithWatermark(String userName, String timeText, boolean removeUnderline) {

        Bitmap bitmap = editText.saveEditText();
        if (bitmap != null) {
            if (removeUnderline) {
                return stampUtil.appendStampText(bitmap, TextUtils.isEmpty(timeText) ? userName + "\r" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) :
                        timeText, true);
            } else {
                return Bitmap.createBitmap(bitmap);
            }
        }
        return null;
    }

    // Like saveWithWatermark, but transparent borders are trimmed first, and a null from trimming
    // also returns null.
    public Bitmap saveScaledWithWatermark(String userName, String timeText, boolean removeUnderline) {

        Bitmap bitmap = editText.saveEditText();

        if (bitmap != null) {
            bitmap = stampUtil.trimTransparentBorder(bitmap, false);
            if (bitmap != null) {
                if (removeUnderline) {
                    return stampUtil.appendStampText(bitmap, TextUtils.isEmpty(timeText) ? userName + "\r" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) :
                            timeText, true);
                } else {
                    return Bitmap.createBitmap(bitmap);
                }
            }
        }
        return null;
    }

    public void spaceText() {
        editText.spaceEditText();
    }

    public void undoText() {
        editText.undoEditText();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 使引导线视图高度与当前视图一致
     */
    public void updateGuideLayout() {
        // Call after layout, since getHeight() is 0 before it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getHeight());
        guideView.setLayoutParams(params);
    }

    /**
     * 设置输入框行高
     */
    public void setLineHeight(int line_height) {
        // Changes only the edit text, not the guide lines.
        editText.setLine_height(line_height);
    }

    public GridRevisionGuideEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridRevisionGuideEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
