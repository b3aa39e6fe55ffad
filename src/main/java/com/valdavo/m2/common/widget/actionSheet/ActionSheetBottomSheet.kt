/*
 * Shows strings in a bottom sheet list and reports taps. newInstance stores the items and the
 * selected index in the arguments. createListView, called from onCreateView, reads them back and
 * builds a RecyclerView with dividers backed by OptionAdapter. The adapter marks the selected row
 * with an icon and moves the mark on tap before calling the listener. Views found by id are cached
 * until onDestroyView.
 */
package com.valdavo.m2.common.widget.actionSheet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valdavo.m2.common.R

class ActionSheetBottomSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * @param selected 通过 Bundle 传递，默认：-1
         */
        fun newInstance(
            items: List<String>,
            selected: Int = -1
        ): ActionSheetBottomSheet {
            return ActionSheetBottomSheet().apply {
                arguments = Bundle().apply {
                    putStringArrayList("items", ArrayList(items))
                    putInt("selected", selected)
                }
            }
        }
    }

    var itemClickListener: ((Int) -> Unit)? = null

    fun createListView(): View {
        val items = arguments?.getStringArrayList("items")?.toList() ?: emptyList()
        // Without arguments the list is empty and the index is -1, which matches no position, so
        // no row shows the icon.
        val selected = arguments?.getInt("selected", -1) ?: -1

        val recyclerView = RecyclerView(requireContext())
        recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        val adapter = OptionAdapter(items, selected)
        recyclerView.adapter = adapter
        // The listener is copied once here, so it must be set on the fragment before its view is
        // created; later assignments do not reach the adapter.
        adapter.itemClickListener = itemClickListener

        return recyclerView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createListView()
    }

    private val viewCache = mutableMapOf<Int, View>()


    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A miss searches the current view and caches only non-null results, so before the view exists
     * or after it is destroyed this returns null without storing anything.
     */
    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: run {
            val view = view?.findViewById<View?>(id)
            if (view != null) viewCache[id] = view

            view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing here keeps views of a destroyed hierarchy from being returned after the view is
        // recreated.
        clearViewCache()
    }

    class OptionAdapter(
        val items: List<String>,
        var selected: Int
    ) : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {

        var itemClickListener: ((Int) -> Unit)? = null

        class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.common_widget_action_sheet_dialog_item2, parent, false)
            return OptionViewHolder(view)
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val tvText = holder.itemView.findViewById<TextView>(R.id.text)
            val ivSelected = holder.itemView.findViewById<ImageView>(R.id.selected)

            tvText.text = items[position]
            ivSelected.visibility = if (position == selected)
                View.VISIBLE
            else
                View.INVISIBLE

            holder.itemView.setOnClickListener {
                // Example: with selected 0, tapping row 2 sets it to 2 and rebinds all rows,
                // moving the icon from row 0 to row 2, then the listener gets 2.
                selected = position
                notifyDataSetChanged()
                itemClickListener?.invoke(position)
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
