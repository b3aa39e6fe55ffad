/*
 * Shows a bottom-anchored dialog with a title, a list of option rows and a cancel button.
 * newInstance puts the title and strings in the arguments. onCreate turns each string into an
 * ActionSheetItem in the primary color, onViewCreated binds them through BindingRecyclerAdapter,
 * and onStart sizes the window from the item count. Tapping a row calls itemClickListener with its
 * position and dismisses; cancel only dismisses.
 */
package com.valdavo.m2.common.widget.actionSheet

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.BR
import com.valdavo.m2.common.R
import com.valdavo.m2.common.helper.ToastHelper
import decoration.DividerDecoration
import androidx.core.content.ContextCompat
import app.binding5.BindingRecyclerAdapter

class ActionSheetDialogFragment : DialogFragment() {
    companion object {

        const val ARG_TITLE = "title"
        const val ARG_ITEMS = "items"

        fun newInstance(title: String, items: ArrayList<String>) =
            ActionSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putStringArrayList(ARG_ITEMS, items)
                }
            }
    }

    var itemClickListener: ((Int) -> Unit)? = null

    /**
     * Zero means unresolved; onCreate fills it from color_primary once a context is attached.
     */
    private var itemTextColor: Int = 0

    private val viewCache = mutableMapOf<Int, View>()

    var title: String = ""
    var items: ArrayList<ActionSheetItem> = arrayListOf()

    /**
     * Private and only read, so the layout's own cancel label is kept.
     */
    private var cancelText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (itemTextColor == 0 && context != null) {
            itemTextColor = ContextCompat.getColor(requireContext(), R.color.color_primary)
        }
        arguments?.let {
            title = it.getString(ARG_TITLE) ?: ""
            val itemStrArr: List<String> = it.getStringArrayList(ARG_ITEMS) ?: arrayListOf()
            // Each item takes the color resolved now, and items are appended after any already in
            // the list.
            items.addAll(itemStrArr.map { ActionSheetItem(it, itemTextColor) })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.common_widget_action_sheet_dialog, container)
    }

    /**
     * Set up the dialog window
     */
    fun setupDialogWindow() {
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                val params = window.attributes
                params.gravity = Gravity.BOTTOM
                params.y = 0
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Height in dp is 58 per row plus a fixed 132; for 3 items that is 174 + 132 = 306
                // dp before conversion.
                params.height = ToastHelper.dpToPx(
                    (58.0f * items.size + 16 + 57f + 57f + 1f + 1f), context
                )
                window.attributes = params
                // Set the background to transparent
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    /**
     * The dialog window exists by onStart, so its attributes can be changed here.
     */
    override fun onStart() {
        super.onStart()
        // set up dialog window
        setupDialogWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (getCachedView(R.id.btnActionSheetCancel) as Button).setOnClickListener {
            dismiss()
        }
        if (cancelText.isNotEmpty()) {
            (getCachedView(R.id.btnActionSheetCancel) as Button).text = cancelText
        }
        (getCachedView(R.id.tvActionSheetTitle) as TextView).text = title
        // These casts require the layout to hold these ids with these view types; otherwise they
        // throw.
        val recyclerView = getCachedView(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = BindingRecyclerAdapter<ActionSheetItem>(
            items, R.layout.common_widget_action_sheet_dialog_item, BR.actionItem
        )
        adapter.setOnItemClickListener { _, position ->
            this.itemClickListener?.invoke(position)
            // The listener runs before dismissal, receiving the adapter position unchanged.
            dismiss()
        }
        recyclerView.adapter = adapter
        (recyclerView.layoutParams as RelativeLayout.LayoutParams).apply {
            // One row is converted to pixels and then multiplied, so rounding applies once per
            // row; at 2 px per dp, 3 rows give 116 × 3 + 1 = 349 px.
            height = ToastHelper.dpToPx(58.0f, context) * items.size + 1
            recyclerView.layoutParams = this
        }
        recyclerView.addItemDecoration(
            DividerDecoration(requireContext(), R.color.divider)
        )
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(id: Int): View? {
        // A miss searches the current view and caches only a non-null result, so lookups after
        // onDestroyView return null until the view exists again.
        return viewCache[id] ?: run {
            val view = view?.findViewById<View?>(id)
            if (view != null) viewCache[id] = view

            view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }
}
