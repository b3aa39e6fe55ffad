/*
 * Shows a bottom popup that lets the user capture or pick images (mode 0) or videos (mode 1). It
 * asks for runtime permissions through RxPermissions before each action, then launches the camera,
 * the video recorder or LocalMediaSelectorActivity with startActivityForResult. The hosting
 * activity gets results under the request-code constants and can turn them into file paths with
 * getImagePath or getVideoPath. imageUri is shared state: startImageCapture fills it before the
 * camera runs and getImagePath reads it back for a capture result. Only the five-argument
 * constructor builds and shows the popup, so popupWindow stays null with the two-argument one.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hf.iOffice.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import androidx.annotation.RequiresApi;

import com.tbruyelle.rxpermissions2.RxPermissions;

import hf.iOffice.helper.FileOpener;
import hf.iOffice.module.message.v2.avtivity.LocalMediaSelectorActivity;

import java.io.File;
import java.util.ArrayList;

public class MediaPickerPopup implements View.OnClickListener {
    /**
     * These codes go to startActivityForResult, and results come back to the activity's
     * onActivityResult with the same values, so they must stay distinct from any other codes that
     * activity uses.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_CAPTURE_VIDEO = 301;
    public static final int REQUEST_PICK_MEDIA = 302;

    public AppCompatActivity activity;
    /**
     * Content URI of the image being captured or picked. startImageCapture sets it for a capture
     * and getImagePath sets it for a pick; getImagePath then queries it.
     */
    public Uri imageUri;

    public View popupView;//pop布局
    public PopupWindow popupWindow;//pop窗口
    public View anchorView;//依附View
    public LinearLayout popupLayout;
    /**
     * Paths already chosen, handed to the selector activity under "mPicList".
     */
    public ArrayList<String> selectedPaths;
    /**
     * Maximum selection count, passed to the selector as "mLimitSelectCount".
     */
    public int limit;
    /**
     * Any value other than 0 switches both buttons to video actions in onClick, but only 1
     * relabels them in showPopup.
     */
    public int mode = 0;
    public Button takePhotoButton;
    public Button selectButton;
    public Button cancelButton;

    /**
     * Builds the helper without showing a popup, so anchorView, selectedPaths and popupWindow stay
     * null; the popup-closing paths check popupWindow for null for this reason.
     */
    public MediaPickerPopup(AppCompatActivity activity, int limit) {
        this.activity = activity;
        this.limit = limit;
    }

    /**
     * Shows the popup at once, so anchorView must already be attached to a window when this runs.
     */
    public MediaPickerPopup(AppCompatActivity activity, View anchorView, ArrayList<String> selectedPaths, int limit, int mode) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.selectedPaths = selectedPaths;
        this.limit = limit;
        this.mode = mode;
        showPopup();
    }

    /**
     * 获得照片的完整路径
     */
    public String getImagePath(int requestCode, Intent data) {
        // For a gallery pick the URI comes from the result intent. For any other request code, the
        // imageUri stored by startImageCapture is used as it is.
        if (REQUEST_PICK_IMAGE == requestCode) {            // 点击打开的相册
            if (data == null) {
                Toast.makeText(activity, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return null;
            }
            // 获得图片的uri
            imageUri = data.getData();

            if (imageUri == null) {
                Toast.makeText(activity, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return null;
            }
        }

        // 获取图片路径
        String[] pojo = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle; the DATA column holds the file
        // system path of the image.
        Cursor cursor = activity.managedQuery(imageUri, pojo, null, null, null);
        String picPath = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
            // Only the first row is read, since the URI points at a single image.
            cursor.moveToFirst();
            picPath = cursor.getString(columnIndex);
            // 仅在 API 14 以下手动关闭游标
            try{
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Accepts only the endings .png, .PNG, .jpg and .JPG: "a.JPG" passes, while "a.jpeg" or
        // "a.Png" gives null and a toast. On success the popup is closed if this instance created
        // one.
        if (picPath != null && (
                picPath.endsWith(".png") || picPath.endsWith(".PNG")
                        || picPath.endsWith(".jpg") || picPath.endsWith(".JPG")
        )) {
            if (popupWindow != null)
                popupWindow.dismiss();
        } else {
            picPath = null;
            Toast.makeText(activity, "选择图片文件不正确", Toast.LENGTH_LONG).show();
        }

        return picPath;
    }

    @RequiresApi(api = 19)
    public String getVideoPath(Activity activity, int requestCode, int resultCode, Intent data) {
        Uri videoUri = null;
        if (REQUEST_CAPTURE_VIDEO == requestCode) {
            // 代表成功
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    Toast.makeText(activity, "选择视频文件出错", Toast.LENGTH_LONG).show();
                    return null;
                }
                // 获得视频的uri
                videoUri = data.getData();

                if (videoUri == null) {
                    Toast.makeText(activity, "选择视频文件出错", Toast.LENGTH_LONG).show();
                    return null;
                }
            }
            return FileOpener.getPathFromUri(activity, videoUri);
        }
        return null;
    }


    /**
     * 显示popupWindow
     */
    public final void showPopup() {
        //设置contentView
        popupView = LayoutInflater.from(activity).inflate(R.layout.dwr_check_select_pupupwindow, null);
        // The same two buttons serve both modes. In mode 1 only their labels change for video, and
        // onClick chooses the action from mode.
        takePhotoButton = popupView.findViewById(R.id.check_paizhao);
        selectButton = popupView.findViewById(R.id.check_select_phone);
        if (mode == 1) {
            takePhotoButton.setText("录制");
            selectButton.setText("手机视频");
        }
        cancelButton = (Button) popupView.findViewById(R.id.check_cancle);
        popupLayout = (LinearLayout) popupView.findViewById(R.id.pop_layout_ab);

        // MATCH_PARENT on both axes makes the window cover the screen, and passing focusable true
        // lets it receive key events.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        //设置各个参数
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Gives the window a background with no bitmap; PopupWindow relies on a background to
        // handle the outside touches enabled just above.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        //设置输入法模式
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //显示位置
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        // All four listeners point to onClick below, which dispatches on the view id.
        takePhotoButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        popupLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In mode 0 the first button asks for camera permissions, and in any other mode it asks
        // for recording permissions. The second button opens the selector with REQUEST_PICK_IMAGE
        // or REQUEST_PICK_MEDIA.
        switch (v.getId()) {
            case R.id.check_paizhao:
                if (mode == 0)
                    requestImagePermission();
                else
                    requestVideoPermission();
                break;
            case R.id.check_select_phone:
                if (mode == 0)
                    requestSelectPermission(REQUEST_PICK_IMAGE);
                else
                    requestSelectPermission(REQUEST_PICK_MEDIA);
                break;
            case R.id.check_cancle:
                popupWindow.dismiss();
                break;
            // Tapping the popup's root layout closes it, the same as the cancel button.
            case R.id.pop_layout_ab:
                popupWindow.dismiss();
                break;
        }
    }

    public final void requestVideoPermission() {
        // RxPermissions emits one Boolean that is true only when all four permissions are granted.
        // AutoDispose ends the subscription with the activity's lifecycle, so the callback does
        // not run after the activity is gone.
        new RxPermissions(activity)
                .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(MediaPickerPopup.this::startVideoCapture);
    }

    /**
     * requestCode is captured in the lambda and forwarded, so the selector's result comes back
     * under the same code.
     */
    public final void requestSelectPermission(int requestCode) {
        new RxPermissions(activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(granted -> MediaPickerPopup.this.startMediaSelector(requestCode, granted));
    }

    /**
     * The callback gets true only when camera, write-storage and audio permissions are all
     * granted; read-storage is not requested here.
     */
    public final void requestImagePermission() {
        new RxPermissions(activity)
                .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                )
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(MediaPickerPopup.this::startImageCapture);
    }

    /**
     * Does nothing when permission is refused. Otherwise it needs external storage to be mounted,
     * or it shows a toast instead.
     */
    private void startImageCapture(Boolean granted) throws Exception {
        // 点击拍照按钮
        if (granted) {
            // 检查内存卡
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {

                // 启动拍照,并保存到临时文件
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Inserting an empty row into the external images table yields a content URI that
                // the camera writes the photo into. imageUri keeps that URI so getImagePath can
                // query it after REQUEST_CAPTURE_IMAGE; the popup stays open here.
                ContentValues values = new ContentValues();
                imageUri = activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                activity.startActivityForResult(mIntent, REQUEST_CAPTURE_IMAGE);
            } else {
                Toast.makeText(activity, "内存卡不存在", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Launches the selector only when permission was granted and then closes the popup; a refusal
     * leaves it open.
     */
    private void startMediaSelector(int requestCode, Boolean granted) throws Exception {
        if (granted) {
            Intent selectIntent = new Intent(activity, LocalMediaSelectorActivity.class);
            selectIntent.putStringArrayListExtra("mPicList", selectedPaths);
            selectIntent.putExtra("mLimitSelectCount", limit);
            // The mediaType extra of 1 is added only for REQUEST_PICK_MEDIA; image picks send no
            // mediaType extra.
            if (requestCode == REQUEST_PICK_MEDIA) {
                selectIntent.putExtra("mediaType", 1);
            }
            activity.startActivityForResult(selectIntent, requestCode);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * The popup is dismissed before the storage check, so it closes even when storage is not
     * mounted.
     */
    private void startVideoCapture(Boolean granted) throws Exception {
        // 点击录制按钮
        if (granted) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // 检查内存卡
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                // 启动录制,并保存到临时文件
                Intent mIntent = new Intent();
                mIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.99);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // 1024 * 1024 * 4L is 4,194,304 bytes, and the long literal keeps the extra typed
                // as long for EXTRA_SIZE_LIMIT. EXTRA_DURATION_LIMIT is in seconds, so recording
                // is capped at 10 seconds.
                mIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 4L);
                mIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);

                // Recording starts only when FileOpener.createVideoFile returns a file, whose file
                // Uri becomes EXTRA_OUTPUT.
                File videoFile = FileOpener.createVideoFile();
                if (videoFile != null) {
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
                    activity.startActivityForResult(mIntent, REQUEST_CAPTURE_VIDEO);
                }
            }
        }
    }
}
