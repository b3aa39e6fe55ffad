/*
 * Runs in one of two modes chosen by the launching intent. With open_camera it shows no layout,
 * starts the camera, and returns the photo's path or finishes if no photo comes back. Otherwise it
 * shows every gallery image in a three-column grid, newest first, and returns either the tapped
 * image in single mode or all checked images on commit. cameraFile is kept in the saved state, so
 * a photo taken while the activity was destroyed is still found. Each exit through
 * finishWithResult sets RESULT_OK with a list of absolute paths.
 */
package com.valdavo.gallery.library;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.gallery.library.camera.bean.CameraPreviewBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import gallery.camera.ui.CameraPreviewAdapter;

/**
 * Picks images from the device's gallery, or takes one with the camera, and returns their paths
 * under "select_result".
 */
public class MultiImageSelectorActivity extends AppCompatActivity {

    private static final int REQUEST_CAMERA = 100;

    private final List<CameraPreviewBean> beans = new ArrayList<>();
    private CameraPreviewAdapter adapter;
    private int maxSelectCount;
    private boolean singleMode;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to at most 9 images, and to multi-select unless select_count_mode is 1.
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        singleMode = intent.getIntExtra("select_count_mode", 0) == 1;
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
        if (intent.getBooleanExtra("open_camera", false)) {
            // Launches the camera only on first creation; when the system recreates the activity
            // while the camera is open, the saved file is reused instead of starting a second
            // capture.
            if (savedInstanceState == null) {
                openCamera();
            }
            // adapter stays null in this mode, and onActivityResult uses that to finish when no
            // photo comes back.
            return;
        }
        setContentView(R.layout.mis_activity_default);
        loadImages();
        adapter = new CameraPreviewAdapter(beans);
        adapter.setOnItemClickListener(this::onImageClick);
        RecyclerView rvImages = findViewById(R.id.rvImages);
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        rvImages.setAdapter(adapter);
        Button btnCamera = findViewById(R.id.btnCamera);
        btnCamera.setVisibility(intent.getBooleanExtra("show_camera", true) ? Button.VISIBLE : Button.GONE);
        btnCamera.setOnClickListener(v -> openCamera());
        findViewById(R.id.btnCommit).setOnClickListener(v -> finishWithResult(checkedPaths()));
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                // Rows whose file has been deleted are skipped, and a null cursor leaves the grid
                // empty.
                if (file.exists()) {
                    CameraPreviewBean bean = new CameraPreviewBean();
                    bean.file = file;
                    beans.add(bean);
                }
            }
        }
    }

    private void onImageClick(CameraPreviewBean bean, int position) {
        if (singleMode) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(bean.file.getAbsolutePath());
            finishWithResult(paths);
            return;
        }
        // The limit only blocks checking a new image: with 9 of 9 checked, tapping an unchecked
        // one does nothing, while tapping a checked one unchecks it.
        if (!bean.checked && adapter.countChecked() >= maxSelectCount) {
            return;
        }
        bean.checked = !bean.checked;
        adapter.notifyItemChanged(position);
    }

    private ArrayList<String> checkedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (CameraPreviewBean bean : beans) {
            if (bean.checked) {
                paths.add(bean.file.getAbsolutePath());
            }
        }
        return paths;
    }

    private void openCamera() {
        cameraFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        // The authority must match the FileProvider declared for the app, and the write grant lets
        // the camera app write into this file.
        Uri uri = FileProvider.getUriForFile(this, "com.hf.iOffice.filepPovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(cameraFile.getAbsolutePath());
            finishWithResult(paths);
        } else if (adapter == null) {
            finish();
        }
    }

    private void finishWithResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", paths);
        // Committing with nothing checked still returns RESULT_OK, with an empty list.
        setResult(RESULT_OK, data);
        finish();
    }
}
