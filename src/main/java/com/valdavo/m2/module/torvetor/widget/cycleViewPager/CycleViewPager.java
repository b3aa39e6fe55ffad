/*
 * Shows a paged banner of image views with a row of dot indicators and optional automatic
 * advancing. setData fills the shared image list, builds the dots and attaches the inner adapter,
 * which hands out those same image views by position. With cycling on, the first and last images
 * act as padding copies: onPageSelected maps landing on either end to the matching real page and
 * shifts dot positions down by one. autoScrollTask posts messages to the handler, which moves to
 * the next page and reschedules the task, while drags update lastScrollTime so the next tick
 * waits.
 */
package com.valdavo.m2.module.torvetor.widget.cycleViewPager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valdavo.m2.module.torvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限循环的手机图片的核心类
 * 
 *
 */
public class CycleViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {

	/**
	 * 图片的ImageView的集合
	 */
	public List<ImageView> images = new ArrayList<ImageView>();

	public BaseViewPager scrollPager;
	/**
	 * 指示器对象数组
	 */
	public ImageView[] indicators;
	/**
	 * 每个图片的点击事件监听器
	 */
	public OnItemClickListener itemClickListener;
	/**
	 * 相关的上下文
	 */
	public Activity activity;

	/**
	 * 定时滚动的间隔时间,单位毫秒，默认间隔时间5秒
	 */
	public int intervalMillis = 5000;
	/**
	 * 具体的图片描述的集合
	 */
	public List<String> titles;
	/**
	 * 当前图片的索引
	 */
	public int currentPosition = 0;
	/**
	 * 是否在拖动
	 */
	public boolean dragging = false;
	/**
	 * 是否循环滚动
	 */
	public boolean cycle = false;
	/**
	 * 是否自动滚动
	 */
	public boolean wheel = false;
	/**
	 * 上次滚动的时间，用以控制自动滚动
	 */
	public long lastScrollTime = 0;

	public int scrollMessage = 100;
	public int restartMessage = 101;
	public ContextHandler handler;

	public BaseViewPager viewPager;
	public LinearLayout indicatorLayout;
	public RelativeLayout contentLayout;

	public ImagePagerAdapter adapter;

	public void disableScrolling(BaseViewPager backgroundScrollingViewPager) {
		if(backgroundScrollingViewPager!= null)
			backgroundScrollingViewPager.setScrollable(false);
	}
	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity or this cast throws; the activity is later used to
		// inflate dots and to stop auto scrolling once it is finishing.
		this.activity = (Activity) context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.torvetor_view_cycle_viewpager_contet, this);
		this.viewPager = (BaseViewPager) this.findViewById(R.id.viewPager);
		this.indicatorLayout = (LinearLayout) this.findViewById(R.id.layout_viewpager_indicator);
		this.contentLayout = (RelativeLayout) this.findViewById(R.id.layout_viewager_content);
		// Both messages return without rescheduling when there are no images, which ends the auto
		// scroll loop.
		this.handler = new ContextHandler(this.activity) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == scrollMessage) {
					if (images.size() == 0) {
						return;
					}
					// 滚动
					if (!dragging) {
						// Advances one page and wraps to zero past the last, e.g. with 5 images
						// position 4 becomes 0; the move is skipped during a drag, but the task is
						// still rescheduled.
						int newPosition = currentPosition + 1;
						newPosition %= images.size();
						viewPager.setCurrentItem(newPosition, true);

						int size = images.size() + 1;
						// 支持循环的处理
						if (newPosition == size) {
							viewPager.setCurrentItem(1, false);
						}
					}
					// Removing pending runs first keeps a single tick queued, and the fresh
					// timestamp makes that tick find a full interval elapsed.
					lastScrollTime = System.currentTimeMillis();
					handler.removeCallbacks(autoScrollTask);
					handler.postDelayed(autoScrollTask, intervalMillis);
				} else if (msg.what == restartMessage) {
					if (images.size() == 0) {
						return;
					}
					handler.removeCallbacks(autoScrollTask);
					handler.postDelayed(autoScrollTask, intervalMillis);
				}

			}
		};

	}

	/**
	 * 重置所有圆点，并高亮对应图像索引的圆点
	 * @param newPosition 设置新的index位置
	 */
	private void setIndicator(int newPosition) {
		//重置所有圆点
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(R.drawable.torvetor_icon_point);
		}
		// A position at or past the dot count leaves every dot plain.
		if (indicators.length > newPosition) {
			indicators[newPosition].setBackgroundResource(R.drawable.torvetor_icon_point_pre);
		}

	}

	public int getCurrentPostion() {
		return this.currentPosition;
	}

	public BaseViewPager getViewPager() {
		return viewPager;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		// State 1 is a user drag and 0 is idle, as in ViewPager's scroll states; the settling
		// state falls through and only clears dragging.
		if (state == 1) {
			this.dragging = true;
			return;
		} else if (state == 0) {
			if (this.scrollPager != null) {
				this.scrollPager.setScrollable(true);
			}
			this.lastScrollTime = System.currentTimeMillis();
			// Jumps without animation to currentPosition, which onPageSelected may have moved off
			// a padding copy, so a cycle that lands on an end copy snaps to the real page.
			this.viewPager.setCurrentItem(this.currentPosition, false);
		}

		this.dragging = false;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// noop
	}

	@Override
	public void onPageSelected(int newPosition) {
		// With cycling, e.g. 6 images (4 real plus 2 copies) give max 5: landing on 0 maps to 4,
		// landing on 5 maps to 1, and the dot is the mapped position minus one, so pages 1 to 4
		// light dots 0 to 3.
		int max = this.images.size() - 1;

		this.currentPosition = newPosition;

		int position = this.currentPosition;
		// 支持循环情况前后需要各增加一张图的解决方案
		if (this.cycle) {

			if (this.currentPosition == 0) {
				this.currentPosition = max - 1;
			} else if (this.currentPosition == max) {
				this.currentPosition = 1;
			}

			position = this.currentPosition - 1;
		}
		setIndicator(position);

	}

	public void hideContent() {
		this.contentLayout.setVisibility(RelativeLayout.GONE);
	}

	public boolean isCycle() {
		return this.cycle;
	}

	public boolean isWheelEnabled() {
		return wheel;
	}

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置是否支持循环
	 *
	 * @param cycle	是否允许循环
	 */
	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	/**
	 * 设置要展示的图片以及其描述，图片点击事件监听器
	 *
	 * @param imageViews 	ImageView组成的列表对象
	 * @param descs 		每个图片对应的描述
	 * @param listener 		图片的点击事件监听器
	 */
	public void setData(List<ImageView> imageViews, List<String> descs, OnItemClickListener listener) {
		setData(imageViews, descs, listener, 0);
	}

	public void setIndicatorCenter() {
		LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.indicatorLayout.setLayoutParams(params);

	}

	public void setScrollable(boolean scrollable) {
		this.viewPager.setScrollable(scrollable);
	}

	/**
	 * 设置滚动时间间隔
	 * @param cycleTime 间隔时间
	 */
	public void setTime(int cycleTime) {
		this.intervalMillis = cycleTime;
	}

	/**
	 * 设置是否自动滚动
	 *
	 * @param wheel 是否自动滚动
	 */
	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		// Turning wheel on or off also forces cycle on, and setData reads cycle, so the call order
		// decides whether the data is set up with padding pages.
		this.cycle = true;
		if (wheel) {
			// Each call with true queues another run; an earlier queued run is not removed here.
			this.handler.postDelayed(this.autoScrollTask, this.intervalMillis);
		}
	}

	/**
	 * 自动滚动的任务
	 */
	public final Runnable autoScrollTask = new Runnable() {

		@Override
		public void run() {
			if (activity != null && !activity.isFinishing()) {
				if (wheel) {
					long now = System.currentTimeMillis();
					// 检测上一次滚动时间与本次之间是否有触击(手滑动)操作，有的话等待下次轮播
					long span = now - lastScrollTime;
					// A 500 ms margin: with a 5000 ms interval, a gap over 4500 ms since the last
					// scroll advances the page, while a recent drag only restarts the wait.
					if (span > intervalMillis - 500) {
						handler.sendEmptyMessage(scrollMessage);
					} else {
						handler.sendEmptyMessage(restartMessage);
					}
				}
			}
		}
	};

	/**
	 * 通过InstantiateItem()中的ImageView对象初始化viewager，PagerAdapter派生类
	 *
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		@Override
		@NonNull
		public View instantiateItem(@NonNull ViewGroup container, int position) {
			// The pager gets the very view objects held in images; each is added to the container
			// here and removed in destroyItem.
			ImageView imageView = images.get(position);
			if (itemClickListener != null) {
				// 添加图片点击的事件监听器
				imageView.setOnClickListener(v -> onImageClick(v));
			}

			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 图片的点击事件处理
		 * @param item 被点击的图片
		 */
		private void onImageClick(View item) {
			// Subtracts one when cycling to skip the leading padding page; the position passed on
			// is the raw pager position.
			itemClickListener.onItemClick(titles.get(cycle ? currentPosition - 1 : currentPosition), currentPosition, item);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// Makes notifyDataSetChanged destroy and rebuild every page.
			return POSITION_NONE;
		}
	}

	/**
	 * 重置Viewpager的高度
	 */
	public void resetLayoutHeight() {
		CycleViewPager.this.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		refreshAdapter();
	}

	/**
	 * 显示的界面handler
	 */
	@SuppressLint("HandlerLeak")
	public static class ContextHandler extends Handler {
		public Context context;

		public ContextHandler(Context context) {
			this.context = context;
		}
	}

	/**
	 * Always clears the images first; an empty list hides the content area and returns before the
	 * dots or the adapter are touched, so earlier dots stay in place.
	 */
	public void setData(List<ImageView> imageList, List<String> titles, OnItemClickListener listener,int currentPos) {
		this.itemClickListener = listener;
		this.titles = titles;
		// 数据集合清空
		this.images.clear();
		if (imageList.size() == 0) {
			this.contentLayout.setVisibility(RelativeLayout.GONE);
			return;
		}
		this.images.addAll(imageList);
		// 初始化indicators集合
		int count = imageList.size();
		this.indicators = new ImageView[count];

		// 支持循环
		if (this.cycle) {
			count = count - 2;// 由于循环，第0和第count-1实际为辅助图片而已，所以不用加入indicator图片数组
			this.indicators = new ImageView[count];
		}
		this.indicatorLayout.removeAllViews();

		// 创建indicators
		for (int i = 0; i < indicators.length; i++) {
			LinearLayout linearLayout = new LinearLayout(activity);
			LayoutInflater.from(activity).inflate(R.layout.torvetor_view_cycle_viewpager_indicator, linearLayout);

			this.indicators[i] = (ImageView) linearLayout.findViewById(R.id.image_indicator);
			this.indicatorLayout.addView(linearLayout);

		}
		// 初始化adapter,并将其设置到viewpager中
		adapter = new ImagePagerAdapter();
		setIndicator(0);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// A start position out of range falls back to 0; with cycling the start moves one past the
		// leading copy, e.g. 2 becomes 3.
		if(currentPos<0 || currentPos >= imageList.size()){
			currentPos = 0;
		}
		int curPostion = this.cycle ? currentPos + 1:currentPos;
		//设置当前显示的index
		viewPager.setCurrentItem(curPostion);

	}

	public interface OnItemClickListener {
		void onItemClick(String title, int position, View imageView);
	}
}
