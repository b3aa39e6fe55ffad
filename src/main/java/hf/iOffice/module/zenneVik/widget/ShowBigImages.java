/*
 * Shows a set of images full screen in a ViewPager, in one of three modes read from the launching
 * Intent: local files decoded directly, attachments looked up locally or downloaded, or web image
 * addresses rendered in a WebView page. onCreate runs readIntentData, initViews and setupPages in
 * that order, and setupPages builds one view per image into pageViews, which PhotoPagerAdapter
 * hands to the pager. In attachment mode only the selected page loads its image, at start and on
 * each page change. When the "isShowDel" extra is true, the menu item removes the current page and
 * records its index, and finishWithResult returns those indexes with RESULT_DELETE.
 */
package hf.iOffice.module.zenneVik.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.IoFileAtt;
import com.valdavo.widgets.progressbar.NumberProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.constants.AppConstants;
import app.download2.FileDownloadTask;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.BitmapUtils;
import hf.iOffice.helper.FileOpener;
import hf.iOffice.module.base.DownloadAttFileActivity;
import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图显示
 *
 */
@Deprecated
public class ShowBigImages extends DownloadAttFileActivity {

    /**
     * Result code set only by finishWithResult when deletion is enabled; the result Intent carries
     * the "delIndexs" list.
     */
    public static final int RESULT_DELETE = 1002;



    /**
     * 图片类型 1.本地图片 2.动态、日志 3.html地址
     */
    public int model = 1;

    /**
     * Holds local file paths in model 1 and image addresses in model 3; it stays null in model 2.
     */
    public ArrayList<String> filePathList;


    /**
     * Attachment ids as strings, parsed with Integer.parseInt when loaded; kept index-aligned with
     * imgNameList and pageViews, so a delete removes from all three.
     */
    public List<String> imgIdList;
    /**
     * 动态，日志使用
     */
    public List<String> imgNameList;

    /**
     * Sent as the owner id string; -1 when the Intent lacks "modeId".
     */
    public int modeId;
    /**
     * 模块
     */
    public String mode;

    public ViewPager viewPager;
    public RelativeLayout pagerLayout;

    /**
     * 默认显示的图片位置
     */
    public int position = 0;
    /**
     * One view per image in list order; the adapter reads this list directly, so removing an entry
     * is followed by setting a new adapter.
     */
    public List<View> pageViews = new ArrayList<View>();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayOptions;

    public NumberProgressBar progressBar;

    /**
     * Each entry is the pager position at the moment of deletion, so later entries count positions
     * in the already shortened list: deleting page 2 of 5 twice records "2" and "2".
     */
    public ArrayList<String> delIndexs = new ArrayList<String>();

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so no deletion indexes are returned along this path.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies pager_layout, view_pager and bigImageProgressbar, all looked up in
        // initViews.
        setContentView(R.layout.view_pager_multi_fragment_demo);
        // readIntentData must come first because setupPages branches on model and its lists, and
        // initViews must precede setupPages because loadBigImage there uses progressBar.
        readIntentData();
        initViews();
        setupPages();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        MenuItem item = menu.findItem(R.id.action_confirm);
        item.setIcon(R.drawable.ic_delete);
        // Without "isShowDel" the whole action bar is hidden, not only the delete item.
        if(getIntent().getBooleanExtra("isShowDel",false) ){
            item.setVisible(true);
        }else{
            getSupportActionBar().hide();
            item.setVisible(false);
        }

        return true;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the deletion result; the method returns false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The empty check keeps remove from failing once every page has been deleted.
        if (item.getItemId() == R.id.action_confirm && !pageViews.isEmpty()) {
            int cuurentIndex = viewPager.getCurrentItem();

            delIndexs.add(cuurentIndex+"");
            pageViews.remove(viewPager.getCurrentItem());
            // Only model 2 keeps parallel id and name lists; in models 1 and 3 filePathList is
            // left as it was.
            if (model == 2) {
                imgIdList.remove(cuurentIndex);
                imgNameList.remove(cuurentIndex);
            }
            // A fresh adapter makes the pager rebuild its pages from the shortened pageViews.
            viewPager.setAdapter(new PhotoPagerAdapter());
        }else if( item.getItemId()== android.R.id.home){
             finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }


    public final void finishWithResult(){
        // Without "isShowDel" the activity finishes with no result set.
        if(getIntent().getBooleanExtra("isShowDel",false) ){
            Intent resultIntent = new Intent();
            resultIntent.putStringArrayListExtra("delIndexs",delIndexs);
            setResult(RESULT_DELETE,resultIntent);
        }
        finish();
    }

    /**
     * 加载大图
     *
     * @param id         原图id
     * @param ownerType
     * @param ownerId
     * @param fileName   文件名称
     * @param fileKey
     * @param fileExt
     * @param downlistrn 回调
     * @param photoView
     */
    public void loadBigImage(int id, String ownerType, String ownerId, String fileName, String fileKey, String fileExt, FileDownloadTask.DownloadListener downlistrn, PhotoView photoView) {
        IoFileAtt att = findAttachment(id, ownerType, ownerId, fileKey, fileExt);
        if (att != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(AppConstants.ATTACHMENT_DIR + fileName);
            photoView.setImageBitmap(bitmap);
        } else if(att ==null ) {
            imageLoader.displayImage(LoginInfo.getInstance(this).getThumbnailURL(ownerType, "" + ownerId, id),
                    photoView, displayOptions, null);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            String downurl = LoginInfo.getInstance(this).getIoFileAttUrl(ownerType, ownerId, id, true);
            FileDownloadTask downloadTask = new FileDownloadTask(this
                    , downurl, ownerType
                    , ownerId, id, fileName, AppConstants.ATTACHMENT_DIR, "");
            downloadTask.setListener(downlistrn);
            // The task gets the attachment id as its only argument.
            downloadTask.execute(new String[]{id + ""});
        }
    }

    /**
     * 大图下载的回调函数
     *
     */
    public class ImageDownloadCallback implements FileDownloadTask.DownloadListener {
        /**
         * The page view this callback fills; loadBigImage creates a new callback for each load, so
         * results land on the page that asked.
         */
        public PhotoView photoView;

        public ImageDownloadCallback(PhotoView photoView) {
            this.photoView = photoView;
        }

        @Override
        public void onComplete2(int taskid, int result, String ownerType, String ownerId, String path, String attFileName, String fileKey) {
            // The bar is hidden before the try, so it goes away even if the steps below throw.
            progressBar.setVisibility(View.GONE);
            try {
                File file = new File(path + File.separator + attFileName);
                String md5 = FileOpener.getFileMd5(file);
                // Stores the file's MD5 with the record, so a later findAttachment for this image
                // can use the local file instead of downloading again.
                IoFileAtt.update(ShowBigImages.this, result, ownerType, ownerId, path, attFileName, md5);
                Bitmap bitmap = BitmapFactory.decodeFile(path + "/" + attFileName);
                photoView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError2(int errortype, String error) {
            // Errors and cancels both hide the bar and show a toast, leaving the thumbnail on
            // screen.
            progressBar.setVisibility(View.GONE);
            showToast("大图下载失败！");
        }

        @Override
        public void onCancel(int taskid, String error) {
            progressBar.setVisibility(View.GONE);
            showToast("大图下载取消！");
        }

        @Override
        public void onProgress(int taskid, int progress) {
            // Progress values feed a bar whose maximum is 100.
            progressBar.setProgress(progress);
        }
    }

    /**
     * 初始化view
     */
    public final void initViews() {

        pagerLayout = (RelativeLayout) findViewById(R.id.pager_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

            // A tap on the pager finishes without a result, like onBackPressed.
            viewPager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowBigImages.this.finish();
            }
        });

        progressBar = (NumberProgressBar) findViewById(R.id.bigImageProgressbar);
        progressBar.setMax(100);
    }

    /**
     * 读取传递的数据
     */
    public final void readIntentData() {
        Intent intent = getIntent();
        // Defaults are model 1 and position 0 when the extras are absent.
        model = intent.getIntExtra("model", 1);
        position = intent.getIntExtra("position", 0);
        switch (model) {
            case 1:
                filePathList = intent.getStringArrayListExtra("filePathList");
                break;
            //动态、日志图片
            case 2:
                imgIdList = intent.getStringArrayListExtra("imgIdList");
                mode = intent.getStringExtra("mode");
                modeId = intent.getIntExtra("modeId", -1);
                imgNameList = intent.getStringArrayListExtra("imgNameList");
                break;
            //加载网页图片
            case 3:
                filePathList = intent.getStringArrayListExtra("filePathList");
                break;

            default:
                break;
        }
        // A placeholder drawable shows while loading and for an empty URI; images are cached on
        // disk only, decoded as RGB_565 to use two bytes per pixel.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_pictures_no)
                .showImageForEmptyUri(R.drawable.ic_pictures_no)
                .cacheOnDisk(true).cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 初始化每页显示的view
     */
    public final void setupPages() {
        switch (model) {
            case 1:

                // Model 1 decodes every file up front, using sampled decoding.
                for (int i = 0; i < filePathList.size(); i++) {
                    // With a non-null root, inflate attaches the layout to that new RelativeLayout
                    // and returns it, so each page is its own wrapper.
                    View itemView = LayoutInflater.from(this).inflate(R.layout.show_big_images, new RelativeLayout(this));
                    PhotoView photoView = (PhotoView) itemView.findViewById(R.id.myPhotoView);
                    photoView.setImageBitmap(BitmapUtils.decodeSampledFile(filePathList.get(i)));
                    pageViews.add(itemView);
                }
                break;
            case 2:

                //只加载当前大图
                for (int i = 0; i < imgIdList.size(); i++) {
                    View itemView = LayoutInflater.from(this).inflate(R.layout.show_big_images, new RelativeLayout(this));
                    PhotoView photoView = (PhotoView) itemView.findViewById(R.id.myPhotoView);
                    // Only the starting page loads here; other pages load in onPageSelected.
                    if (position == i) {
                        loadBigImage(Integer.parseInt(imgIdList.get(position)), mode, "" + modeId
                                , imgNameList.get(position), "", "", new ShowBigImages.ImageDownloadCallback(photoView),
                                photoView);
                    }
                    pageViews.add(itemView);
                }

                break;
            case 3:
                //加载网页图片
                for (int i=0; i<filePathList.size(); i++) {
                    View itemView = LayoutInflater.from(this).inflate(R.layout.show_big_images, new RelativeLayout(this));
                    WebView iv_myPhotoViewWv = (WebView) itemView.findViewById(R.id.myPhotoViewWv);
                    iv_myPhotoViewWv.setVisibility(View.VISIBLE);
                    // replace drops every "s_" in the address, so ".../s_a.jpg" becomes
                    // ".../a.jpg"; the page centres the image with a table cell.
                    String html ="<html><head><style type=\"text/css\">*{padding:0;margin:0;}body {height: 100%;}.box { width:100%; height:100%; display: table; text-align: center; background: #fff;position:absolute;top:0;left:0; }.box span { display: table-cell; vertical-align: middle; }.box img { border: 1px solid #ccc; }</style></head><body><div class=\"box\"> <span><img  src=\""+filePathList.get(i).replace("s_","")+"\"/></span> </div></body>";
                    iv_myPhotoViewWv.loadDataWithBaseURL(null,html, "text/html", "UTF-8",null);
                    WebSettings settings = iv_myPhotoViewWv.getSettings();
                    //显示整个网页
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                    settings.setBuiltInZoomControls(true); // 显示放大缩小
                    settings.setSupportZoom(true);
                    settings.setLoadsImagesAutomatically(true);// 自动加载图片
                    pageViews.add(itemView);
                }

                break;
            default:
                break;
        }

        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter, since the position must exist in it.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * viewpager 的Adapter
     *
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        public PhotoPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Guards against positions that no longer exist after pages were deleted.
            if (position < pageViews.size()) {
                container.removeView(pageViews.get(position));
            }
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is the page key, which isViewFromObject checks by identity.
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * viewpager的监听
     *
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {


        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Redraws the outer layout on every scroll step.
            if (pagerLayout != null) {
                pagerLayout.invalidate();
            }

        }

        @Override
        public void onPageSelected(int position) {
            //动态、日志图片
            if (model == 2) {
                // Runs on every selection of a model 2 page, including pages already shown; once a
                // download has updated the record, loadBigImage reads the local file.
                PhotoView photoView = (PhotoView) pageViews.get(position).findViewById(R.id.myPhotoView);
                loadBigImage(Integer.parseInt(imgIdList.get(position)), mode, "" + modeId
                        , imgNameList.get(position), "", "", new ImageDownloadCallback(photoView), photoView);
            }

        }
    }



}
