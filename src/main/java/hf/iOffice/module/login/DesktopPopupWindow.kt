/*
 * Shows a popup list of TabItems just below an anchor view, aligned near the right edge of the
 * screen, and dims the activity window while it is open. Adding actions resizes the list at 52dp
 * per row and marks it dirty. showAtAnchor rebuilds the adapter only when the list is dirty, then
 * fades the window alpha to 0.75 and places the popup. A row click is forwarded to the listener
 * and closes the popup, and dismiss fades the window back to full alpha.
 */
package hf.iOffice.module.login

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
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import app.model.TabItem

class DesktopPopupWindow(private val context: Context, width: Int, height: Int) : PopupWindow() {

    lateinit var recyclerView: RecyclerView
    lateinit var arrowView: ImageView

    private val MIN_ALPHA = 0.75f
    private val anchorRect = Rect()
    private val anchorLoc = IntArray(2)

    /**
     * Set whenever actions change. Changes reach the screen only at the next showAtAnchor, which
     * rebuilds the adapter.
     */
    private var dirty: Boolean = false
    private var itemClickListener: OnItemClickListener? = null
    private val actions = arrayListOf<TabItem>()
    private val screenWidth = getScreenWidth(context)

    init {
        this.isFocusable = true
        this.isTouchable = true
        this.isOutsideTouchable = true
        //设置弹窗窗口大小
        this.width = width
        this.height = height
        //设置弹窗的背景
        this.setBackgroundDrawable(BitmapDrawable())
        /**获取自定义布局文件*/
        LayoutInflater.from(context).inflate(R.layout.popup_window_filter, null).apply {
            this@DesktopPopupWindow.contentView = this
        }
        // contentView must be assigned before this call, because initViews looks up the arrow and
        // list inside it.
        initViews()
    }

    private fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    private fun initViews() {
        arrowView = contentView.findViewById<ImageView>(R.id.ivArrow) as ImageView
        val lp = arrowView.layoutParams as RelativeLayout.LayoutParams
        lp.setMargins(
            0,
            0,
            ToastHelper.dpToPx(6f, context),
            0
        )
        arrowView.layoutParams = lp

        recyclerView = contentView.findViewById<RecyclerView>(R.id.pwFilterRecyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    fun setOnItemClickListener(listener: OnItemClickListener){
        this.itemClickListener = listener
    }

    fun showAtAnchor(view: View) {
        view.getLocationOnScreen(anchorLoc)
        anchorRect.set(anchorLoc[0], anchorLoc[1], anchorLoc[0] + view.width, anchorLoc[1] + view.height)
        if (dirty) {
            populateActions()
        }
        animateWindowAlpha(1f, MIN_ALPHA, 240)

        val margin = ToastHelper.dpToPx(12f, context)
        val popupWindowWidth = context.resources.getDimensionPixelSize(R.dimen.desk_popup_window_width)
        //根据anchor控件的位置让PopupWindow展示在
        this.showAtLocation(
            view,
            Gravity.NO_GRAVITY,
            screenWidth-margin-popupWindowWidth,
            anchorRect.bottom)
    }

    fun addAction(action: TabItem?) {
        // A null action changes nothing but still recomputes the list height.
        action?.let { actions.add(it); dirty = true }
        updateListHeight()
    }

    fun addActions(actions: ArrayList<TabItem>?) {
        actions?.let { this.actions.addAll(it); dirty = true }
        updateListHeight()
    }

    fun clearActions() {
        // An already empty list returns early and leaves dirty unchanged.
        if (actions.isNullOrEmpty()) return
        actions.clear()
        dirty = true
    }

    fun getAction(position: Int): TabItem? {
        // An out-of-range position yields null instead of throwing.
        return if (position in actions.indices) actions.get(position) else null
    }

    private fun populateActions() {
        dirty = false
        val adapter = BindingRecyclerAdapter<TabItem>(actions, R.layout.adapter_desk_popup_menu, 15)
        adapter.setOnItemClickListener { view, position ->
            this.itemClickListener?.onItemClick(view, position)
            // The listener runs before dismiss, and dismiss also restores the window alpha.
            this.dismiss()
        }
        recyclerView.adapter = adapter
    }

    private fun updateListHeight() {
        val lp = recyclerView.layoutParams as RelativeLayout.LayoutParams
        // Height is the row height times the count: three actions give three 52dp rows, and no
        // actions give zero height.
        lp.height = ToastHelper.dpToPx(52f , context) * actions.size
        lp.width = context.resources.getDimensionPixelSize(R.dimen.desk_popup_window_width)
        recyclerView.layoutParams = lp
    }

    override fun dismiss() {
        super.dismiss()
        animateWindowAlpha(MIN_ALPHA, 1f, 300)
    }

    private fun animateWindowAlpha(fromAlpha: Float, toAlpha: Float, duration: Int) {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        val activity = context as Activity
        val lp = activity.window.attributes
        val va = ValueAnimator.ofFloat(fromAlpha, toAlpha)
        va.duration = duration.toLong()
        va.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                lp.alpha = animation.animatedValue as Float
                // The attributes are written back on every frame so each new alpha reaches the
                // window.
                activity.window.attributes = lp
            }
        })
        va.start()
    }
}
