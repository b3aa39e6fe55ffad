/*
 * Stand-in for Banner 1.4's Banner (com.youth.banner), written for this project (no registry serves
 * Banner 1.4; its 2.x on Central has another API). A ViewPager of images that loops: with more than
 * one image the pages are [last, 1st .. nth, first] and the pager jumps from either end to the same
 * image in the middle when it comes to rest. Autoplay moves one page every delay time, and pauses
 * while the banner is touched. A tap tells the OnBannerListener the image's position. Style 1 shows
 * one dot per image at the bottom (gravity 5 left, 6 centre, 7 right), the current one opaque.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    private static final int CIRCLE_INDICATOR = 1;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<View> imageViews = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();
    private int delayTime = 2000;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = 6;
    private boolean autoPlaying;
    private int selectedPosition = -1;
    private ImageLoaderInterface imageLoader;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next > count + 1) {
                    // The pager has not come to rest on the copy of the first image yet.
                    viewPager.setCurrentItem(1, false);
                    next = 2;
                }
                viewPager.setCurrentItem(next);
                handler.postDelayed(task, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(10);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make the page transformer " + transformer, e);
        }
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener bannerListener) {
        this.bannerListener = bannerListener;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        int count = imageUrls.size();
        imageViews.clear();
        for (int i = 0; i < (count > 1 ? count + 2 : count); i++) {
            final int realPosition = count > 1 ? (i - 1 + count) % count : i;
            Object url = imageUrls.get(realPosition);
            View view = imageLoader.createImageView(getContext());
            if (view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageLoader.displayImage(getContext(), url, view);
            view.setOnClickListener(v -> {
                if (bannerListener != null) {
                    bannerListener.OnBannerClick(realPosition);
                }
            });
            imageViews.add(view);
        }
        createIndicator(count);
        selectedPosition = -1;
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(count > 1 ? 1 : 0, false);
        updateIndicator(0);
        startAutoPlay();
        return this;
    }

    private void createIndicator(int count) {
        indicator.removeAllViews();
        dots.clear();
        // Any style other than 1 hides the indicator in this stub, unlike Banner 1.4, whose other
        // styles show a page number or titles.
        if (bannerStyle != CIRCLE_INDICATOR || count < 2) {
            indicator.setVisibility(View.GONE);
            return;
        }
        indicator.setVisibility(View.VISIBLE);
        if (indicatorGravity == 5) {
            indicator.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (indicatorGravity == 7) {
            indicator.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            indicator.setGravity(Gravity.CENTER);
        }
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
            dots.add(dot);
        }
    }

    private void updateIndicator(int realPosition) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setAlpha(i == realPosition ? 1f : 0.4f);
        }
    }

    public Banner startAutoPlay() {
        autoPlaying = true;
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
        return this;
    }

    public Banner stopAutoPlay() {
        autoPlaying = false;
        handler.removeCallbacks(task);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (autoPlaying) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(task);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(task);
                handler.postDelayed(task, delayTime);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(task);
        super.onDetachedFromWindow();
    }

    private int toRealPosition(int position) {
        int count = imageUrls.size();
        if (count < 2) {
            return position;
        }
        return (position - 1 + count) % count;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int realPosition = toRealPosition(position);
        // The jump from a copy at either end to the same image is not a new page.
        if (realPosition == selectedPosition) {
            return;
        }
        selectedPosition = realPosition;
        updateIndicator(realPosition);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(realPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int count = imageUrls.size();
        if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
            int current = viewPager.getCurrentItem();
            if (current == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (current == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
