/*
 * A ListView with a pull-down header that is hidden above the first row by a negative top padding
 * equal to the header's measured height. onScroll and onScrollStateChanged record the first
 * visible row and the scroll state. onTouchEvent reads those values to drive a four-state machine
 * (pull, release, refreshing, done). Each state change goes through updateHeaderByState, which
 * swaps the header's arrow, progress bar, text and padding. Releasing past the threshold enters
 * refreshing and calls the OnRefreshListener. The caller must then call onRefreshComplete or
 * setLastUpdatedAndComplete to hide the header again.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hf.iOffice.R;

@Deprecated
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public final static int STATE_PULL = 0;
    public final static int STATE_RELEASE = 1;
    public final static int STATE_REFRESHING = 2;
    public final static int STATE_DONE = 3;

    public LayoutInflater inflater;
    public LinearLayout headerView;
    public TextView tipsTextView;
    public TextView lastUpdatedTextView;
    public ImageView arrowImageView;
    public ProgressBar progressBar;

    /**
     * Both animations keep their end angle (fillAfter), so the arrow stays flipped until the
     * opposite animation or clearAnimation resets it.
     */
    public RotateAnimation rotateUpAnimation;
    public RotateAnimation rotateDownAnimation;

    /**
     * True while a drag that began with the first row visible is being followed; cleared on every
     * ACTION_UP or ACTION_CANCEL.
     */
    public boolean isTracking;
    /**
     * Set when the arrow has been turned up on entering the release state, so a later return to
     * pull knows to play the turn-down animation.
     */
    public boolean arrowFlipped; // 箭头旋转标志
    /**
     * Measured height of the header, used both to hide it (padding -headerHeight) and to compute
     * the release threshold of headerHeight + 20 pixels of drag.
     */
    public int headerHeight;
    public int initialPaddingTop; // 正常显示下header的paddingTop
    /**
     * Y of the touch where tracking began; the drag distance is always the current Y minus this
     * value.
     */
    public int startY;
    /**
     * Updated by onScroll; touch tracking only starts while this is 0, meaning the list is at its
     * top.
     */
    public int firstVisibleItem;
    public int scrollState;
    public int state; // 当前状态

    public OnRefreshListener onRefreshListener; // 刷新事件接口

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    // 根据当前状态改变header
    public final void updateHeaderByState() {
        switch (state) {
            case STATE_DONE:
                progressBar.setVisibility(GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
                tipsTextView.setText(R.string.pull_to_refresh_pull_label);
                lastUpdatedTextView.setVisibility(VISIBLE);

                // 重置padding top回到效果图位置，即隐藏在ListView顶部
                headerView.setPadding(headerView.getPaddingLeft(), -1 * headerHeight, headerView.getPaddingRight(),
                        headerView.getPaddingBottom());
                headerView.invalidate();
                break;

            // Entering pull from release plays the turn-down animation once and clears the flag;
            // entering from done just shows the arrow as it is.
            case STATE_PULL:
                progressBar.setVisibility(GONE);
                tipsTextView.setVisibility(VISIBLE);
                lastUpdatedTextView.setVisibility(VISIBLE);

                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(VISIBLE);
                if (arrowFlipped) {
                    arrowFlipped = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateDownAnimation);
                }
                tipsTextView.setText(R.string.pull_to_refresh_pull_label);
                break;

            // Restoring the original top padding shows the whole header in place while the refresh
            // runs.
            case STATE_REFRESHING:
                // 正常显示下效果图
                headerView.setPadding(headerView.getPaddingLeft(), initialPaddingTop, headerView.getPaddingRight(),
                        headerView.getPaddingBottom());
                headerView.invalidate();

                progressBar.setVisibility(VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(GONE);
                tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
                lastUpdatedTextView.setVisibility(GONE);
                break;

            // The turn-up animation holds at -180 degrees so the arrow points up until the state
            // changes.
            case STATE_RELEASE:
                arrowImageView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                tipsTextView.setVisibility(VISIBLE);
                lastUpdatedTextView.setVisibility(VISIBLE);

                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(rotateUpAnimation);
                tipsTextView.setText(R.string.pull_to_refresh_release_label);
                break;
        }
    }

    // 通知刷新事件监听
    public final void notifyRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    // 初始化header
    public final void initHeader(Context context) {
        // 箭头往上动画效果
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(100);
        rotateUpAnimation.setFillAfter(true);

        // 箭头往下动画效果
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(100);
        rotateDownAnimation.setFillAfter(true);

        // Inflating with a null root leaves the header without layout params, which is the case
        // measureHeaderView's default covers.
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, null);
        arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(50);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

        // 初始化padding top
        initialPaddingTop = headerView.getPaddingTop();
        // The header is not attached yet, so it is measured by hand to learn its height before it
        // is hidden by that amount.
        measureHeaderView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(headerView.getPaddingLeft(), -1 * headerHeight, headerView.getPaddingRight(),
                headerView.getPaddingBottom());
        headerView.invalidate();

        addHeaderView(headerView);
        this.setOnScrollListener(this);
    }

    /**
     * Measures a detached view. A positive fixed layout height is used exactly; wrap or match
     * heights are measured unspecified, so the content decides the height. The width is derived
     * from an unspecified parent spec of size 0.
     */
    public final void measureHeaderView(View childView) {
        ViewGroup.LayoutParams params = childView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        childView.measure(childWidthSpec, childHeightSpec);
    }

    // 主动开始刷新
    public void startRefresh() {
        // Scrolls to the first row so the header, which sits above row 0, can be seen while
        // refreshing.
        setSelection(0); // 防止在第一条以下

        state = STATE_REFRESHING;
        updateHeaderByState();
        notifyRefreshListener();
    }

    // 刷新完成
    public void onRefreshComplete() {
        state = STATE_DONE;
        updateHeaderByState();
    }

    /**
     * Sets lastUpdated and notifies that refreshing is complete.
     */
    public void setLastUpdatedAndComplete(String lastUpdated) {
        // The text is set before completing, so the header shows the new time the next time it is
        // pulled.
        lastUpdatedTextView.setText(lastUpdated);
        onRefreshComplete();
    }

    // 移除Header
    public void removeHeader() {
        removeHeaderView(headerView);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // When every item fits on screen the list cannot scroll, so the scroll state is forced to
        // touch-scroll; otherwise the pull-to-release check, which requires that state, could
        // never pass.
        if (totalItemCount <= visibleItemCount) {
            scrollState = SCROLL_STATE_TOUCH_SCROLL;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    // 监听滚动手势
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking begins only when the first row is visible, so pulling down inside a
                // scrolled list scrolls it instead of revealing the header.
                if (firstVisibleItem == 0 && !isTracking) {
                    isTracking = true;
                    startY = (int) event.getY();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int tmpY = (int) event.getY();
                // A drag that started lower in the list can still begin tracking once scrolling
                // brings it to the top, with the start point taken at that moment.
                if (!isTracking && firstVisibleItem == 0) {
                    isTracking = true;
                    startY = tmpY;
                }

                // 执行刷新时不做改变
                if (state != STATE_REFRESHING && isTracking) {
                    if (state == STATE_RELEASE) {
                        // Worked thresholds with headerHeight 60: a drag of 1 to 79 px drops
                        // release back to pull, 0 or less closes the header, and 80 or more stays
                        // in release.
                        if (tmpY - startY < headerHeight + 20 && tmpY - startY > 0) {
                            state = STATE_PULL;
                            updateHeaderByState();
                        } else if (tmpY - startY <= 0) {
                            state = STATE_DONE;
                            updateHeaderByState();
                        }
                    } else if (state == STATE_PULL) {
                        // Pull turns into release only after dragging at least headerHeight + 20
                        // px while the list reports touch scrolling.
                        if (tmpY - startY >= headerHeight + 20 && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                            state = STATE_RELEASE;
                            arrowFlipped = true;
                            updateHeaderByState();
                        } else if (tmpY - startY <= 0) {
                            state = STATE_DONE;
                            updateHeaderByState();
                        }
                    } else if (state == STATE_DONE) {
                        if (tmpY - startY > 0) {
                            state = STATE_PULL;
                            updateHeaderByState();
                        }
                    }

                    // 更新headView的尺寸
                    if (state == STATE_PULL) {
                        // The header is revealed in step with the drag. With height 60 and a 30 px
                        // drag, the padding is -30, so the lower half of the header shows.
                        headerView.setPadding(headerView.getPaddingLeft(), -1 * headerHeight + (tmpY - startY),
                                headerView.getPaddingRight(), headerView.getPaddingBottom());
                        headerView.invalidate();
                    }

                    // 更新headView的paddingTop
                    if (state == STATE_RELEASE) {
                        // Past the threshold the padding turns positive, for example +40 at a 100
                        // px drag with height 60, leaving space above the header.
                        headerView.setPadding(headerView.getPaddingLeft(), (tmpY - startY) - headerHeight,
                                headerView.getPaddingRight(), headerView.getPaddingBottom());
                        headerView.invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting in pull cancels and hides the header; lifting in release starts the
                // refresh and notifies the listener once.
                if (state != STATE_REFRESHING && state != STATE_DONE) {
                    if (state == STATE_PULL) {
                        state = STATE_DONE;
                        updateHeaderByState();
                    } else if (state == STATE_RELEASE) {
                        state = STATE_REFRESHING;
                        updateHeaderByState();
                        notifyRefreshListener();
                    }
                }
                isTracking = false;
                arrowFlipped = false;
                break;
        }

        // The event is always passed on, so the list keeps its normal scrolling and clicks
        // alongside the header handling.
        return super.onTouchEvent(event);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    // 刷新事件接口
    public interface OnRefreshListener {
        void onRefresh();
    }
}
