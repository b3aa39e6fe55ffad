/*
 * Shows a list in a RecyclerView, inflating each row of view type 0 from one data-binding layout
 * and binding the item at that position to one binding variable. onCreateViewHolder builds a
 * BindingViewHolder for type 0 and hands other types to AdapterBase. onBindViewHolder first lets
 * AdapterBase bind, then, for BindingViewHolder rows only, sets the variable, flushes pending
 * bindings and routes row clicks to itemClickListener. An optional DataBindingComponent, given
 * through the secondary constructor or the property, is used during inflation when it is present.
 */
package adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder

@Deprecated("建议使用PagedBaseActivity、PagedBaseFragment")
open class BindingListAdapter<T>(context: Context, data: List<T>?, val layoutId: Int, val brId: Int) :
        AdapterBase<T>(context, data) {
    /**
     * Stays null unless it is given; when it is null, inflation falls back to DataBindingUtil's
     * default component.
     */
    var bindingComponent: DataBindingComponent? = null

    constructor(context: Context, data: List<T>?, layoutId: Int, brId: Int, bindingComponent: DataBindingComponent) : this(context, data, layoutId, brId) {
        this.bindingComponent = bindingComponent
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        if (viewHolder is BindingViewHolder) {
            val binding = viewHolder.binding
            // items is asserted non-null, so binding with a null list throws; the item at position
            // goes into the variable identified by brId.
            binding.setVariable(brId, items!!.get(position))
            // Applies the new value now rather than on the next frame, so a recycled row does not
            // briefly show its previous item.
            binding.executePendingBindings()
            // The listener captures this bind's position and is replaced on each rebind, so a
            // click reports the position the row was last bound with.
            viewHolder.itemView.setOnClickListener { v ->
                itemClickListener?.onItemClick(v, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            //创建视图
            val inflater = LayoutInflater.from(parent.getContext())
            val component = bindingComponent
            val binding = if (component != null)
                // attachToRoot is false because RecyclerView attaches the row view itself.
                DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, parent, false, component)
            else
                DataBindingUtil.inflate<ViewDataBinding>(
                    inflater,
                    layoutId,
                    parent,
                    false,
                    DataBindingUtil.getDefaultComponent()
                )
            return BindingViewHolder(binding)
        }
        return super.onCreateViewHolder(parent, viewType)
    }
}
