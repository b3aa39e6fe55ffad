/*
 * Toolbar action view made of a single "more" button that opens a popup menu of FilterItem
 * actions. Call setItems and setListener before the button is tapped, because each tap builds a
 * popup from whatever they hold at that moment. A null items list gives an empty popup. A tapped
 * row's position is passed to the listener.
 */
package com.valdavo.m2.module.mt.view

import app.binding5.OnItemClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.ActionProvider
import com.valdavo.m2.module.mt.R

/**
 * 自定义操作Provider
 */
class MeetingActionProvider(mContext: Context) : ActionProvider(mContext) {

    private var listener: OnItemClickListener? = null
    private var items: ArrayList<FilterItem>? = null
    private val context: Context
    override fun onCreateActionView(): View {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.layout_mt_action_provider, null, false)
        val btnAction = view.findViewById<ImageButton>(R.id.btnAction)
        btnAction.setImageResource(R.drawable.ic_more_vert_black_24dp)
        btnAction.setOnClickListener { showPopup(it) }
        return view
    }

    private fun showPopup(anchor: View) {
        // A new popup is built on each tap; addActions appends to the popup's list, so reusing one
        // would repeat the items.
        val pw = MeetingPopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pw.addActions(items)
        pw.animationStyle = R.style.TRM_ANIM_STYLE
        pw.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The listener receives the toolbar button as the view rather than the tapped row,
                // plus the row position.
                listener?.let { listener!!.onItemClick(anchor, position) }
            }
        })
        pw.showAtAnchor(anchor)
    }

    /**
     * Returning true reports the default action as handled.
     */
    override fun onPerformDefaultAction(): Boolean {
        return true
    }

    fun getListener(): OnItemClickListener? {
        return listener
    }

    fun setItems(items: ArrayList<FilterItem>) {
        this.items = items
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    init {
        context = mContext
    }
}
