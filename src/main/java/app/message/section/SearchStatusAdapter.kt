/*
 * Supplies a sectioned list block holding a single item: a title and a horizontal row of status
 * buttons, one per given string. At construction each button is created with its index, the
 * default index is marked selected, and each button's selected flag is watched so that any change
 * redraws the inner list. Tapping a button moves the selection to it and reports its index to the
 * status callback, and getSelectedStatus reads the same flags.
 */
package app.message.section

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.Observable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingRecyclerAdapter
import binding.BR
import app.message.model.MenuButton
import com.valdavo.m2.common.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class SearchStatusAdapter(private val context: Context, private val headerTitle: String, statusStrings: List<String>, defaultStatusIndex: Int) : Section(
    SectionParameters.builder().itemResourceId(R.layout.common_section_search_status).build()
) {

    /**
     * Holds the title and inner list views of the section's one content item, even though its name
     * says header.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView
        val recyclerView: RecyclerView

        init {
            titleView = view.findViewById(R.id.tvTitle)
            recyclerView = view.findViewById(R.id.recyclerView)
        }
    }

    private var statusListener: ((Int) -> Unit)? = null

    fun setStatusListener(statusListener: ((Int) -> Unit)?) {
        this.statusListener = statusListener
    }

    private val statuses = ArrayList<MenuButton>()
    private val statusAdapter: BindingRecyclerAdapter<MenuButton>

    /**
     * The current selection is cleared first, then the button whose index is in the tapped view's
     * Int tag is selected, so at most one stays selected. For example, with 0 selected, tapping
     * index 2 turns 0 off, turns 2 on and calls the listener with 2. The return leaves the
     * function from inside let.
     */
    private fun onStatusClick(adapter: SearchStatusAdapter, view: View) {
        adapter.statuses.first { it.selected.get() }.let {
            it.selected.set(false)
            val index = view.tag as Int

            adapter.statuses[index].selected.set(true)
            adapter.statusListener?.invoke(index)
            return
        }
    }

    init {
        statusStrings.forEachIndexed { index, title ->
            val status = MenuButton(index, title) {
                onStatusClick(this, it)
            }
            // The default is set before the callback is added below, so no redraw is requested
            // while statusAdapter is still unassigned.
            if (index == defaultStatusIndex) {
                status.selected.set(true)
            }
            status.selected.addOnPropertyChangedCallback(object: Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    statusAdapter.notifyDataSetChanged()
                }
            })
            statuses.add(status)
        }
        statusAdapter = BindingRecyclerAdapter(statuses, R.layout.common_section_search_status_item, BR.statusItem)
    }

    fun getSelectedStatus(): Int {
        // With no button selected, this falls back to 2.
        return statuses.find { it.selected.get() }?.tag ?: 2
    }

    /**
     * Changing isVisible only takes effect once the caller refreshes the adapter.
     */
    override fun getContentItemsTotal(): Int = if (isVisible) 1 else 0

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The status list is set up when the holder is created.
    }

    /**
     * All inner-list content is attached here, once per holder; every holder shares the same
     * statusAdapter over the same statuses list.
     */
    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        val viewHolder = HeaderViewHolder(LayoutInflater.from(view.context).inflate(itemResourceId, null))
        viewHolder.titleView.text = headerTitle
        viewHolder.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        viewHolder.recyclerView.adapter = statusAdapter
        return viewHolder
    }
}
