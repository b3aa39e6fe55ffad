/*
 * Dropdown popup that lists FilterItem actions in a RecyclerView just below an anchor view,
 * aligned near the right edge of the screen. addAction and addActions append items, set
 * needsRebuild and resize the list to a fixed height per item. showAtAnchor rebuilds the adapter
 * only when that flag is set, then dims the host activity and shows the popup. Tapping a row
 * forwards the position and dismisses, which fades the window back to full opacity. The context
 * must be an Activity because the dimming casts it to one.
 */
package com.valdavo.m2.module.mt.view

import app.binding5.BindingRecyclerAdapter
import app.binding5.OnItemClickListener
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.BR
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.module.mt.R

/**
 * 会议过滤器弹出框
 */
class MeetingPopupWindow(context: Context, width: Int, height: Int) :
    PopupWindow() {

    private var onItemClickListener: OnItemClickListener? = null
    private var recyclerView: RecyclerView? = null
    private var arrowView: ImageView? = null
    private val context: Context = context
    /**
     * Alpha applied to the host window while the popup is open; dismiss animates from it back to
     * 1.
     */
    private val dimAlpha: Float = 0.75f //设置背景透明度
    private val anchorRect = Rect() //触发弹窗区域
    private val anchorLocation = IntArray(2)
    private val actions = ArrayList<FilterItem>() //展示的操作项集合
    /**
     * Set by the add and clear methods, read by showAtAnchor and cleared in populateActions.
     */
    private var needsRebuild = false //视图是否需要重新加载
    private val screenWidth: Int

    init {
        // Focusable together with outside-touchable lets a tap outside the popup close it.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        screenWidth = getScreenWidth(context)
        this.width = width
        this.height = height
        setBackgroundDrawable(BitmapDrawable())
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.mt_popup_window_filter, null)
        setContentView(contentView)
        initViews()
    }

    /**
     * 展现弹窗
     */
    fun showAtAnchor(anchorView: View) {
        //计算弹窗位置
        anchorView.getLocationOnScreen(anchorLocation)
        // Rect set(left, top, right, bottom) in screen coordinates; only bottom is used below, as
        // the popup's y.
        anchorRect[anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchorView.width] =
            anchorLocation[1] + anchorView.height
        //重置视图
        if (needsRebuild) {
            populateActions()
        }
        //展现前先设置整体透明度
        animateWindowAlpha(1f, dimAlpha, 240)
        val dp = ToastHelper.dpToPx(12f, context)
        val popupWidth = context.resources.getDimensionPixelSize(R.dimen.mt_popup_window_width)
        // x = screenWidth − 12dp − popupWidth, so the popup's right edge sits 12dp from the screen
        // edge. For example, 1080 − 36 − 500 gives 544 when 12dp is 36px.
        showAtLocation(
            anchorView,
            Gravity.NO_GRAVITY,
            screenWidth - dp - popupWidth,
            anchorRect.bottom
        )
    }

    /**
     * 设置监听器
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun dismiss() {
        super.dismiss()
        // Outside touches close the popup through this override too, so the window always fades
        // back over 300 ms.
        animateWindowAlpha(dimAlpha, 1f, 300)
    }

    fun addAction(action: FilterItem?) { //用户添加操作
        action?.apply {
            actions.add(this)
            needsRebuild = true
        }
        // Runs even for a null action, recomputing the height from the current list.
        updateLayout()
    }

    fun addActions(actions: ArrayList<FilterItem>?) { //用户添加操作
        actions?.apply {
            this@MeetingPopupWindow.actions.addAll(actions)
            needsRebuild = true
        }
        updateLayout()
    }

    fun clearActions() { //清空动作
        if (actions.isNotEmpty()) {
            actions.clear()
            needsRebuild = true
        }
    }

    fun getAction(position: Int): FilterItem? { //获取操作
        // Out-of-range positions return null instead of throwing.
        return if (position < 0 || position >= actions.size) null else actions[position]
    }

    fun updateLayout() {
        actions.size.let {
            val params = recyclerView!!.layoutParams as RelativeLayout.LayoutParams
            // Height is 52dp per action, so three actions give three times the pixel value for
            // 52dp and the list does not scroll.
            params.height = ToastHelper.dpToPx(52f, context) * it
            params.width = context.resources.getDimensionPixelSize(R.dimen.mt_popup_window_width)
            recyclerView!!.layoutParams = params
        }
    }

    fun getScreenWidth(context: Context): Int { //获取屏幕宽度
        return context.resources.displayMetrics.widthPixels
    }

    private fun populateActions() { //创建列表项
        // The adapter wraps the live actions list, so later adds show only after the next rebuild.
        needsRebuild = false
        val adapter = BindingRecyclerAdapter(
            actions,
            R.layout.adapter_mt_popup_menu, BR.menu
        )
        adapter.setOnItemClickListener { view, position ->
            onItemClickListener?.onItemClick(view, position)
            dismiss()
        }
        recyclerView!!.adapter = adapter
    }

    private fun animateWindowAlpha(from: Float, to: Float, duration: Int) { //设置窗体透明度动画
        // Throws ClassCastException when the popup was created with a context that is not an
        // Activity.
        val activity = context as Activity
        val params = activity.window.attributes
        val alpha = ValueAnimator.ofFloat(from, to)
        alpha.duration = duration.toLong()
        // Each animation frame writes the current alpha into the window attributes.
        alpha.addUpdateListener { animation: ValueAnimator -> applyAlpha(params, activity, animation) }
        alpha.start()
    }

    private fun initViews() {
        arrowView = contentView.findViewById(R.id.ivArrow)
        val params = arrowView!!.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, ToastHelper.dpToPx(6f, context), 0)
        arrowView!!.layoutParams = params
        recyclerView = contentView.findViewById(R.id.pwFilterRecyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
    }

    companion object {
        private fun applyAlpha(
            params: WindowManager.LayoutParams,
            activity: Activity,
            animation: ValueAnimator
        ) {
            // The attributes object has to be reassigned to the window for the new alpha to take
            // effect.
            params.alpha = animation.animatedValue as Float
            activity.window.attributes = params
        }
    }
}
