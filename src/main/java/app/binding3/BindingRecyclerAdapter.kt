/*
 * Shows each list item through one data-binding layout: for view type 0, onCreateViewHolder
 * inflates layoutId into a BindingViewHolder, and onBindViewHolder sets the item at that position
 * as variable brId, applies it at once and wires row clicks. Any other view type, and all base
 * binding, goes to LoadMoreAdapter first. The secondary constructor supplies an optional
 * DataBindingComponent; without it, the default component is used.
 */
package app.binding3

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import ui.loadmore.LoadMoreAdapter

@Deprecated("建议使用PagedBaseActivity、PagedBaseFragment")
open class BindingRecyclerAdapter<T>(context: Context, data: List<T>?, private val layoutId: Int, private val brId: Int) : LoadMoreAdapter(context, data) {

    /**
     * Only the secondary constructor sets this, so onCreateViewHolder checks isInitialized before
     * reading it, which avoids the lateinit access exception.
     */
    private lateinit var bindingComponent: DataBindingComponent

    constructor(context: Context, data: List<T>?, layoutId: Int, brId: Int, bindingComponent: DataBindingComponent) : this(context, data, layoutId, brId) {
        this.bindingComponent = bindingComponent
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        // Holders built by the superclass for other view types are not BindingViewHolder, so they
        // skip item binding and the click wiring.
        if (viewHolder is BindingViewHolder) {
            viewHolder.binding.setVariable(brId, items[position])
            // Applies the new variable during this bind rather than on the next frame, so a
            // recycled row does not briefly show the previous item.
            viewHolder.binding.executePendingBindings()
            // The lambda keeps the position from bind time and reads itemClickListener only when
            // clicked, so a null listener makes the click do nothing.
            viewHolder.itemView.setOnClickListener { view -> itemClickListener?.onItemClick(view, position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only view type 0 builds a bound row; for example, type 1 falls through to
        // super.onCreateViewHolder.
        when (viewType) {
            0 -> {
                val dataBinding: ViewDataBinding = if (this::bindingComponent.isInitialized) {
                    // attachToParent is false because RecyclerView attaches the row view itself.
                    DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutId, parent, false, bindingComponent)
                } else {
                    DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutId, parent, false, DataBindingUtil.getDefaultComponent())
                }

                return BindingViewHolder(dataBinding)
            }
        }
        return super.onCreateViewHolder(parent, viewType)
    }

}
