/*
 * Base full-screen viewer that pages through images, given as file paths in imagePaths, inside a
 * ViewPager. Each page is a ScaleImageView holding a bitmap decoded from its path. bitmaps tracks
 * the bitmaps of live pages so that destroyItem and subclasses can recycle them. Touches on the
 * outer layout are forwarded to the pager, currentIndex follows scrolling and currentImageView
 * follows the page the pager marks as primary. A subclass must fill imagePaths and attach an
 * ImagePagerAdapter after onCreate.
 */
package hf.iOffice.module.zenneVik.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.BitmapUtils;

import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.module.zenneVik.widget.ScaleImageView;

import java.util.ArrayList;

/**
 * 查看大图基类
 */
@Deprecated
public class BaseScanImg extends BaseActivity {
    /**
     * Must be set before an ImagePagerAdapter is attached, since getCount reads its size.
     */
    public ArrayList<String> imagePaths;
    public ViewPager viewPager;
    public ArrayList<Bitmap> bitmaps;
    public int currentIndex;

    public ImageView currentImageView;
    public Bitmap currentBitmap = null;
    public int statusBarHeight;

    public int screenWidth;
    public int screenHeight;
    public RelativeLayout pagerLayout;
    public int startIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_multi_fragment_demo);
        WindowManager wm = this.getWindowManager();
        // Full display size, later handed to each page, with the height reduced by the status bar
        // in adjustForStatusBar.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        pagerLayout = (RelativeLayout) this
                .findViewById(R.id.pager_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Forwards touches that land on the surrounding layout to the pager, so swipes outside the
        // pager's own bounds still change pages.
        pagerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * Each new adapter replaces bitmaps with an empty list, so the list only tracks pages
         * created by the newest adapter.
         */
        public ImagePagerAdapter() {
            bitmaps = new ArrayList<Bitmap>();
        }

        public ImageView getCurrentImageView() {
            return currentImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView pageView = (ImageView) object;
            container.removeView(pageView);
            // Only a bitmap found in bitmaps is recycled; remove returns false for one already
            // removed, so no bitmap is recycled twice here.
            if (pageView.getDrawable() instanceof BitmapDrawable) {
                Bitmap pageBitmap = ((BitmapDrawable) pageView.getDrawable()).getBitmap();
                pageView.setImageDrawable(null);
                if (pageBitmap != null && bitmaps.remove(pageBitmap)) {
                    pageBitmap.recycle();
                }
            }
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (currentBitmap != null) {
                currentBitmap.recycle();
            }
            final ScaleImageView imageView = new ScaleImageView(BaseScanImg.this);
            Bitmap temp = BitmapUtils.decodeSampledBitmap(
                    imagePaths.get(position), 800, 400);
            // Every live decoded page is kept here; destroyItem recycles and removes a page's
            // bitmap, so recycling this list covers the rest.
            bitmaps.add(temp);
            imageView.setImageBitmap(temp);
            // FIT_XY stretches the bitmap to the view's bounds regardless of its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setmActivity(BaseScanImg.this);
            // The listener is never removed, so the screen size is re-applied to this page on
            // every layout pass of its view tree.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                    () -> adjustForStatusBar(imageView));
            container.addView(imageView);
            return imageView;
        }

        private void adjustForStatusBar(ScaleImageView imageView) {
            // Reads the status bar height only while statusBarHeight is 0. A zero frame.top, as in
            // full screen, makes it read again on the next layout pass. Example: a 1920 px screen with a 72 px status bar
            // gives the view 1848 px.
            if (statusBarHeight == 0) {
                Rect frame = new Rect();
                BaseScanImg.this.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(frame);
                statusBarHeight = frame.top;
            }
            imageView.setScreen_H(screenHeight - statusBarHeight);
            imageView.setScreen_W(screenWidth);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            // The pager calls this for the page it treats as current, which keeps currentImageView
            // pointing at that page.
            currentImageView = (ImageView) object;
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * During a drag position is the leftmost visible page, so currentIndex only matches the shown
         * page once scrolling settles.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Redraws the outer layout on each scroll step while the pages move.
            if (pagerLayout != null) {
                pagerLayout.invalidate();
            }
            currentIndex = position;
        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}
