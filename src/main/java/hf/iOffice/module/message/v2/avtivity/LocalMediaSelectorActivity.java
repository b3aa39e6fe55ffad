/*
 * Lets the user pick local images or videos from the media store and hands the chosen file paths
 * back to the caller. onCreate reads a selection limit and a media type from the intent, fills
 * selectedPaths with every matching path (images, or external then internal videos), and initViews
 * gives that list to the grid adapter. Folder browsing, preview and submission all rewrite
 * selectedPaths in place and then call notifyDataSetChanged. For images, the folder popup is built
 * from folderImages, which a background thread fills before posting MSG_LOAD_MEDIA to loadHandler.
 * The add menu item checks FileOpener, then submitSelection validates the count and video size and
 * returns the paths under "mPicList".
 */
package hf.iOffice.module.message.v2.avtivity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.FileUtility;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.message.ui.GridImageAdapter;
import app.message.ui.GroupGridAdapter;
import hf.iOffice.helper.FileOpener;
import hf.iOffice.widget.Att.AttAddActivity;
import app.image.callback2.PauseOnScrollListener;
import app.soapmodel.ListItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择本地多媒体文件
 */
public class LocalMediaSelectorActivity extends BaseActivity {
    /**
     * The only message loadHandler acts on; the folder-scan thread sends it once its cursor is
     * done.
     */
    public final static int MSG_LOAD_MEDIA = 0x1;
    public GridImageAdapter adapter;
    public PopupWindow popupWindow;
    public ListView folderListView;
    /**
     * Holds the paths the grid shows: all media after onCreate, one folder's images after a folder
     * click, and the checked paths after Preview or submit. It is also the list returned as the
     * result.
     */
    public List<String> selectedPaths = new ArrayList<>();
    /**
     * Set by Preview to the adapter's checked paths; if already set, it is cleared at the start of
     * the next Preview.
     */
    public List<String> previewPaths = null;
    /**
     * Keyed by the parent directory's name only, not its full path, so two directories with the
     * same name share one entry. The scan thread writes it, and the collection button clears it
     * before each scan.
     */
    public HashMap<String, List<String>> folderImages = new HashMap<>();
    /**
     * Replaced whenever a scan finishes; it is null rather than empty when the scan found no
     * images.
     */
    public List<ListItem> folders = new ArrayList<>();

    /**
     * 限制选择数量
     */
    public int limitSelectCount = -1;

    /**
     * 媒体类型
     */
    public int mediaType = 0;

    /**
     * 限制选择数量的Key
     */
    public final static String LIMIT_SELECT_COUNT_EXTRA = "mLimitSelectCount";

    /**
     * 选择媒体的类型Key
     */
    public final static String MEDIA_TYPE_EXTRA = "mediaType";

    /**
     * 更新GridView
     */
    public Handler adapterNotifier = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message posted here just redraws the grid from the adapter's current data.
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * 获取文件夹数据
     */
    public Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is created during activity construction, so this runs on the main thread
            // and can touch the ListView after the background scan.
            if (msg.what == MSG_LOAD_MEDIA) {
                folders = toFolderList(folderImages);
                // This local adapter shadows the grid adapter field, which stays unchanged.
                GroupGridAdapter adapter = new GroupGridAdapter(LocalMediaSelectorActivity.this, folders, folderListView);
                folderListView.setAdapter(adapter);
            }
        }
    };

    /**
     * 校验所选文件的数量和大小，通过后将选择结果返回
     */
    public void submitSelection() {
        // Copies the checked paths first so that selectedPaths can be cleared and refilled below.
        List<String> images = new ArrayList<>();
        if (adapter.getCheckedPaths().size() > 0) {
            for (int i = 0; i < adapter.getCheckedPaths().size(); i++) {
                String img = adapter.getCheckedPaths().get(i);
                images.add(img);
            }
        }
        // Refilled in place so the grid shows only the checked items; the same list is returned to
        // the caller below.
        selectedPaths.clear();
        for (String path : images) {
            selectedPaths.add(path);
        }
        adapter.notifyDataSetChanged();
        // -1, the intent default, means no limit. A limit of 0 rejects every submit, even an empty
        // one. With a limit of 3 and four items checked, the "at most 3" message is shown and the
        // activity stays open.
        if (limitSelectCount != -1) {
            if (limitSelectCount == 0) {
                if (mediaType == 0) {
                    showMessage("不能选择图片！");
                } else {
                    showMessage("不能选择视频！");
                }
                return;
            }
            if (selectedPaths.size() > limitSelectCount) {
                if (mediaType == 0) {
                    showMessage("您最多只能选" + limitSelectCount + "张图片！");
                } else {
                    showMessage("您最多只能选" + limitSelectCount + "部视频！");
                }
                return;
            }
        }
        // Only media type 1 is size-checked. 5242880 is 5 × 1024 × 1024 bytes. Any exception while
        // reading a size aborts the submit without a message.
        if (mediaType == 1) {
            try {
                int size = selectedPaths.size();
                for (int i = 0; i < size; i++) {
                    // 视频不能超过5M
                    if (FileUtility.getFileSize(new File(selectedPaths.get(i))) > 5242880L) {
                        showMessage("选取视频大小不能超过5M");
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // "mPicList" is also the extra initViews reads to pre-check items, so a caller can pass a
        // previous result back in.
        Intent intent = new Intent(this, AttAddActivity.class);
        // The cast holds because selectedPaths is created as an ArrayList.
        intent.putStringArrayListExtra("mPicList", (ArrayList<String>) selectedPaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_add_attr_image);
        // Defaults are no limit and images; any nonzero media type takes the video branch below.
        limitSelectCount = this.getIntent().getIntExtra(LIMIT_SELECT_COUNT_EXTRA, -1);
        mediaType = getIntent().getIntExtra(MEDIA_TYPE_EXTRA, 0);
        // Media is queried on the main thread here, before any view is set up.
        if (mediaType == 0) {
            loadImages();
        } else {
            loadVideos();
        }

        // Runs after loading so the adapter is built over an already filled list.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_pic_attr_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Stops pending image loads for the grid's thumbnails before the activity goes away.
        ImageLoader.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //添加
        int id = item.getItemId();
        // Gathers the checked paths so FileOpener can vet them. If it returns true, nothing is
        // submitted and the activity stays open.
        if (id == R.id.action_add) {
            List<String> images = new ArrayList<>();
            if (adapter.getCheckedPaths().size() > 0) {
                for (int i = 0; i < adapter.getCheckedPaths().size(); i++) {
                    String img = adapter.getCheckedPaths().get(i);
                    images.add(img);
                }
            }
            if (FileOpener.isUploadForbidden(LocalMediaSelectorActivity.this, images)) {
                return super.onOptionsItemSelected(item);
            }

            // Stops thumbnail loading before submitSelection may finish the activity.
            ImageLoader.getInstance().stop();

            submitSelection();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示已经加载的多媒体信息
     */
    public final void initViews() {
        GridView childGridView = (GridView) findViewById(R.id.child_grid);

        // The collection and preview buttons are wired only for images; for videos the operations
        // bar keeps its layout visibility.
        if (mediaType == 0) {
            findViewById(R.id.loOperations).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.pictureCollection)).setOnClickListener(new ButtonClickListener());
            ((Button) findViewById(R.id.Preview)).setOnClickListener(new ButtonClickListener());
        }
        adapter = new GridImageAdapter(LocalMediaSelectorActivity.this, selectedPaths, childGridView);

        // Pre-checks paths the caller passed in, for example a previous result.
        List<String> selList = getIntent().getStringArrayListExtra("mPicList");
        if (selList != null && selList.size() > 0) {
            adapter.checkPaths(selList);
        }
        childGridView.setAdapter(adapter);
        // Image loading is paused while the grid scrolls and while it flings.
        childGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    /**
     * 按文件夹分组加载本地存储的图片
     */
    public final void loadImageFolders() {
        // Without mounted external storage no scan runs, so the folder list never gets an adapter.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        // The scan runs off the main thread. folderImages is read on the main thread only after
        // the message below arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = LocalMediaSelectorActivity.this.getContentResolver();

                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, Media.DATE_MODIFIED);

                // Rows come in ascending modified-date order, so each folder's first path is its
                // oldest image. Only JPEG and PNG MIME types are queried here, unlike loadImages,
                // which also asks for image/jpg.
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(Media.DATA));

                    // 获取该图片的父路径名
                    String parentName = new File(path).getParentFile().getName();


                    //根据父路径名将图片放入到folderImages中
                    if (!folderImages.containsKey(parentName)) {
                        // The first image seen for a folder name starts that folder's list.
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(path);
                        folderImages.put(parentName, chileList);
                    } else {
                        folderImages.get(parentName).add(path);
                    }
                }

                mCursor.close();

                // 通知Handler扫描图片完成
                loadHandler.sendEmptyMessage(MSG_LOAD_MEDIA);
            }
        }).start();
    }

    /**
     * 获取视频文件
     */
    public List<String> getInternalVideos() {
        ContentResolver contentResolver = getContentResolver();
        // On API 27 (8.1) only, the external files table is queried for video/mp4 rows. Other
        // versions query the internal video table for every video type.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
                    new String[]{"_id", "title", "_data"},
                    "mime_type= ?",
                    new String[]{"video/mp4"}, null);

            List<String> mp4Array = new ArrayList<>();
            // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop body
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                //这个属性会直接告诉你，这个文件在磁盘上的位置
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                mp4Array.add(path);
                cursor.moveToNext();
            }
            cursor.close();
            return mp4Array;
        } else {
            // Uses the default video sort order and reads the path from the DATA column, as the
            // branch above does.
            Cursor cursor = contentResolver.query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);

            List<String> mp4Array = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                mp4Array.add(path);
                cursor.moveToNext();
            }
            cursor.close();

            return mp4Array;
        }
    }

    /**
     * 获取外部存储的视频文件
     */
    public List<String> getExternalVideos() {
        ContentResolver contentResolver = getContentResolver();
        // Queries all external videos, whatever their type, in the default sort order.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);

        List<String> mp4Array = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            mp4Array.add(path);
            cursor.moveToNext();
        }
        cursor.close();

        return mp4Array;
    }

    /**
     * 加载内部存储器的的视频文件(不使用，自己搜索会找到很多多余文件)
     */
    public final void scanVideoFiles(File path) {
        // The filter records matches by appending to selectedPaths, and the array listFiles
        // returns is discarded. The extension is taken from the first dot, so "clip.mp4" matches
        // but "a.b.mp4" gives ".b.mp4" and does not. Only names without a dot that are directories
        // are descended into.
        path.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String fileName = pathname.getName();

                int idx = fileName.indexOf('.');
                if (idx != -1) {
                    String tail = fileName.substring(idx);
                    if (tail.equalsIgnoreCase(".mp4")
                            || tail.equalsIgnoreCase(".3gp")
                            || tail.equalsIgnoreCase(".wmv")
                            || tail.equalsIgnoreCase(".ts")
                            || tail.equalsIgnoreCase(".rmvb")
                            || tail.equalsIgnoreCase(".mov")
                            || tail.equalsIgnoreCase(".m4v")
                            || tail.equalsIgnoreCase(".avi")
                            || tail.equalsIgnoreCase(".m3u8")
                            || tail.equalsIgnoreCase(".3gpp")
                            || tail.equalsIgnoreCase(".3gpp2")
                            || tail.equalsIgnoreCase(".mkv")
                            || tail.equalsIgnoreCase(".flv")
                            || tail.equalsIgnoreCase(".divx")
                            || tail.equalsIgnoreCase(".f4v")
                            || tail.equalsIgnoreCase(".rm")
                            || tail.equalsIgnoreCase(".asf")
                            || tail.equalsIgnoreCase(".ram")
                            || tail.equalsIgnoreCase(".mpg")
                            || tail.equalsIgnoreCase(".v8")
                            || tail.equalsIgnoreCase(".swf")
                            || tail.equalsIgnoreCase(".m2v")
                            || tail.equalsIgnoreCase(".asx")
                            || tail.equalsIgnoreCase(".ra")
                            || tail.equalsIgnoreCase(".ndivx")
                            || tail.equalsIgnoreCase(".xvid")) {
                        selectedPaths.add(pathname.getAbsolutePath());
                        return true;
                    }
                } else {
                    if (pathname.isDirectory()) {
                        scanVideoFiles(pathname);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 图片加载完成
     * 将文件夹与图片路径的映射集合转化为List<ListItem>
     */
    public final List<ListItem> toFolderList(HashMap<String, List<String>> mFolderMap) {
        // An empty map gives null, not an empty list.
        if (mFolderMap.size() == 0)
            return null;

        List<ListItem> folders = new ArrayList<>();

        for (Map.Entry<String, List<String>> entry : mFolderMap.entrySet()) {
            ListItem folder = new ListItem();
            String name = entry.getKey();
            List<String> picPaths = entry.getValue();
            // The detail (folder name) is the key onItemClick uses to look the images up again.
            // The label is the folder's first path, used as its cover.
            folder.setDetail(name);
            folder.setCount(picPaths.size());
            folder.setLabel(picPaths.get(0));//封面

            folders.add(folder);
        }

        return folders;
    }

    /**
     * 加载本地的图片
     */
    public final void loadImages() {
        // Uses the full column projection; the path is taken from the column at position 1.
        Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();

        // 只查询jpeg、jpg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png", "image/jpg"}, Media.DATE_MODIFIED);

        while (mCursor.moveToNext()) {
            // 获取图片的路径
            String path = mCursor.getString(1);
            selectedPaths.add(path);
        }

        mCursor.close();
    }

    /**
     * 加载本地Video文件
     */
    public final void loadVideos() {
        // External videos come first in the grid, followed by internal ones.
        selectedPaths.addAll(getExternalVideos());

        selectedPaths.addAll(getInternalVideos());
    }

    /**
     * 初始化窗口
     */
    public void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.menu_picture_collection, null, false);

        // The popup is full width, 600 pixels high and focusable.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, 600, true);
        popupWindow.setOutsideTouchable(false);
        // Touching the popup's content dismisses it and nulls the field, so the next collection
        // press builds a fresh popup. The touch is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return true;
            }
        });
        // This list only gets an adapter once loadHandler receives the scan-done message.
        folderListView = (ListView) view.findViewById(R.id.main_grid);
        // Each new popup starts a fresh scan, into the map the button has just cleared.
        loadImageFolders();
        // Picking a folder swaps the grid to that folder's images. The popup is dismissed but the
        // field keeps it, so the next press finds it not showing and builds a new one.
        folderListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            //当ListView的条目被单击时，会执行此方法
            //position:当前被点击条目的下标
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 根据位置获取分组的图片
                List<String> childList = folderImages.get(folders.get(position).getDetail());

                selectedPaths.clear();
                for (String path : childList) {
                    selectedPaths.add(path);
                }

                // 关闭弹窗
                popupWindow.dismiss();

                // 通知主界面更新
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 按钮点击事件监听
     */
    public class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Preview narrows the grid to just the checked items; with nothing checked it only
            // shows a toast.
            int id = v.getId();
            if (id == R.id.Preview) {
                //预览
                if (previewPaths != null) {
                    previewPaths.clear();
                }
                if (adapter.getCheckedPaths().size() > 0) {
                    previewPaths = adapter.getCheckedPaths();
                    selectedPaths.clear();
                    for (String path : previewPaths) {
                        selectedPaths.add(path);
                    }
                    // 通知主界面更新
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(LocalMediaSelectorActivity.this, "您还没选择图片预览，请先选择", Toast.LENGTH_SHORT).show();
                }

            } else if (id == R.id.pictureCollection) {
                //图集
                folderImages.clear();

                // Pressing again while the popup is showing just closes it, but folderImages has
                // already been emptied above.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                initPopupWindow();
                // Shown under the button, offset 5 pixels down.
                popupWindow.showAsDropDown(v, 0, 5);

            }

        }
    }

}
