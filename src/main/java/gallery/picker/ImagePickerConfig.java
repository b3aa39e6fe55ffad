/*
 * Keeps image picker settings on one shared instance and turns them into an Intent for
 * MultiImageSelectorActivity, started for a result from an Activity or a Fragment. Setters change
 * the shared object and can be chained, so one caller's settings stay in place for the next until
 * changed. The open-camera methods start the same activity with only the open_camera extra.
 */
package gallery.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valdavo.gallery.library.MultiImageSelectorActivity;

/**
 * 多图处理工具
 *
 */

public class ImagePickerConfig {


    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    public static ImagePickerConfig instance = null;
    public boolean showCamera = true;// 是否显示拍照
    public int maxSelectCount = 9;// 最大选择图片数量
    /**
     * 0 means multi-select and 1 means single-select, as set by the two mode setters.
     */
    public int selectCountMode = 0; // 选择模式
    public boolean customCamera = false;


    /**
     * 获取实例
     */
    public static ImagePickerConfig getInstance() {
        if (instance == null) {
            instance = new ImagePickerConfig();
        }
        return instance;
    }


    /**
     * 设置拍照
     */
    public ImagePickerConfig setShowCamera(boolean isShow) {
        this.showCamera = isShow;
        // Returns the shared instance rather than this. For an object from getInstance the two are
        // the same, which is what lets calls be chained.
        return instance;
    }

    public ImagePickerConfig setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return instance;
    }


    public ImagePickerConfig setMultiSelectMode() {
        this.selectCountMode = 0;
        return instance;
    }

    public ImagePickerConfig setSingleSelectMode() {
        this.selectCountMode = 1;
        return instance;
    }

    /**
     * 创建跳转Intent
     */
    public final Intent createIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("custom_camera", customCamera);
        intent.putExtra("select_count_mode", selectCountMode);
        // open_camera is always false here, which sets this path apart from the open-camera
        // methods.
        intent.putExtra("open_camera", false);
        return intent;
    }

    public ImagePickerConfig enableCustomCamera() {
        this.customCamera = true;
        return instance;
    }

    /**
     * 从Activity启动
     */

    public void startFromActivity(Activity activity, int requestCode) {
        Intent selectAlbumIntent = createIntent(activity);
        activity.startActivityForResult(selectAlbumIntent, requestCode);
    }

    /**
     * 从Activity启动,打开相机
     */

    public void openCameraFromActivity(Activity activity, int requestCode) {
        // Unlike createIntent, this Intent carries none of the stored settings, only open_camera
        // set to true.
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("open_camera", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从Fragment启动
     */

    public void startFromFragment(Fragment fragment, int requestCode) {
        Intent selectAlbumIntent = createIntent(fragment.getContext());
        // The Fragment itself starts the activity, so the result comes back to the Fragment's
        // onActivityResult.
        fragment.startActivityForResult(selectAlbumIntent, requestCode);
    }

    /**
     * 从Fragment启动,打开相机
     */
    public void openCameraFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("open_camera", true);
        fragment.startActivityForResult(intent, requestCode);
    }
}
