/*
 * Displays one pre-assignment group as a collapsible section: a header showing the group with a
 * select-all icon, optional member rows, and a footer. Tapping the header toggles showAll, which
 * switches the row count between 0 and models.size. Tapping the icon or a row changes the select
 * flags on group and models in place, then calls selectAllListener or itemClickListener. Selection
 * lives only in those shared model objects, and the header recomputes group.select from them on
 * every bind. isSingleSel makes row taps exclusive and hides the select-all icon.
 */
package app.flow.section

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingComponent
import app.binding5.BindingViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import app.section.BaseFormSection
import com.hf.iOffice.R
import hf.iOffice.module.flow.v2.model.PreAssignGroup
import hf.iOffice.module.flow.v2.model.PreAssignItem

class PreAssignGroupSection constructor( val context: Context, val models : ArrayList<PreAssignItem>,
                            val group : PreAssignGroup, private val isSingleSel: Boolean,
                             private var showAll : Boolean = false) :
    BaseFormSection("title", SectionParameters.builder().itemResourceId(R.layout.section_flow_step_assign_item)
        .headerResourceId(R.layout.section_flow_step_head).footerResourceId(R.layout.section_flow_step_footer).build()) {

    init {
        // Groups from the emp table are relabelled 个人 before the count is appended.
        if (group.tableName  == "emp"){
            group.name = "个人"
        }
        // Appends the member count once, at construction. For example, a group named "Sales" with
        // 3 models becomes "Sales(共3人)"; an empty list leaves the name unchanged.
        if (models.size >0)
            group.name = String.format("%s(共%d人)", group.name, models.size)
    }

    override fun getContentItemsTotal(): Int {
        // Collapsed by default, so only the header and footer show until the header is tapped.
        if (showAll)
            return models.size
        return 0
    }

    override fun getFooterViewHolder(view: View): RecyclerView.ViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(view.context), footerResourceId,
            null, false, BindingComponent())
        return BindingViewHolder(binding)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(view!!.context), headerResourceId,
            null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(view.context), itemResourceId,
            null, false, BindingComponent())
        return BindingViewHolder(binding)
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
        val viewHolder = holder as BindingViewHolder
        // 26 and 29 are generated ids of the binding variables
        viewHolder.binding.setVariable(26, headerData)
        viewHolder.binding.executePendingBindings()
        val itemView = viewHolder.binding.root.findViewById<View>(R.id.itemView)
        // The footer's itemView shows only for a group with no members.
        if (models.isEmpty())
            itemView.visibility = View.VISIBLE
        else
            itemView.visibility = View.GONE
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val viewHolder = holder as BindingViewHolder
        viewHolder.binding.setVariable(29, group)
        viewHolder.binding.executePendingBindings()

        // Toggling showAll changes the count that getContentItemsTotal reports. This section does
        // not notify an adapter itself, so selectAllListener is its only signal.
        viewHolder.binding.root.setOnClickListener {
            showAll = !showAll
            selectAllListener?.invoke()
        }
        val headerView = viewHolder.binding.root.findViewById<ImageView>(R.id.select)
        headerView.setOnClickListener {
            // Ignored in single-select mode, where the icon is also hidden. Otherwise every member
            // takes the group's new flag.
            if (isSingleSel)
                return@setOnClickListener
            group.select = !group.select
            models.forEach {
                it.select = group.select
            }
            selectAllListener?.invoke()
        }
        var selectSize = 0
        models.forEach {
            if (it.select){
                selectSize++
            }
        }
        if (isSingleSel || models.size == 0){
            headerView.visibility = View.GONE
        }else{
            headerView.visibility = View.VISIBLE
        }
        // True when every member is selected. With no members, 0 <= 0 also makes it true, though
        // the icon is hidden then.
        group.select = models.size <= selectSize
        if (group.select){
            headerView.setImageResource(R.drawable.ic_flow_step_all_select)
        }else{
            headerView.setImageResource(R.drawable.ic_flow_step_all_unselect)
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as BindingViewHolder
        viewHolder.binding.setVariable(29, models[position])
        viewHolder.binding.executePendingBindings()
        val item = models[position]

        val itemView = viewHolder.binding.root.findViewById<View>(R.id.itemView)
        itemView.setOnClickListener {
            // Single-select clears all members before selecting this one, so tapping row 2 leaves
            // only models[2] selected. Multi-select just toggles the tapped row.
            if (isSingleSel){
                models.forEach {
                    it.select = false
                }
                item.select = true
            }else{
                item.select = !item.select
            }
            itemClickListener?.invoke(it, position)
        }

        val separator = viewHolder.binding.root.findViewById<View>(R.id.separator)
        // The last row hides its separator.
        if (position == models.size - 1)
            separator.visibility = View.GONE
        else
            separator.visibility = View.VISIBLE
    }

    var selectAllListener : (()-> Unit)? = null

    var itemClickListener : ((View, Int) -> Unit)? = null

}
