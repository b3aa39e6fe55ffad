/*
 * RecyclerView adapter that inflates one data binding layout per row and writes the row's item
 * into variable variableId, plus optional extra variables shared by every row. Rows are inflated
 * with the given DataBindingComponent when the second constructor was used, else with the default
 * component. Row clicks go to the lambda listener first and, only when none is set, to
 * itemClickListener.
 */
package app.binding5

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects

/**
 * 绑定器Classs支持
 */
open class BindingRecyclerAdapter<T> : RecyclerView.Adapter<BindingViewHolder> {

    private var layoutId: Int = 0
    private var variableId: Int = 0

    /**
     * Paired by index with extraItemIds: extraItems[i] is set into variable extraItemIds[i] on
     * every bind, and both lists must be non-null for any of them to apply.
     */
    var extraItems  : List<Objects>? = null
    var extraItemIds: List<Int>? = null

    private var clickListener: ((view: View, position: Int) -> Unit)? = null
    var itemClickListener:OnItemClickListener? = null
    private var items: List<T>? = null

    // 构造器解析数据||布局ID||变量ID
    constructor(items: List<T>?, layoutId: Int, variableId: Int) {
        this.items = items
        this.layoutId = layoutId
        this.variableId = variableId
    }

    constructor(items: List<T>?, layoutId: Int, variableId: Int, bindingComponent: DataBindingComponent) : this(items, layoutId, variableId) {
        this.bindingComponent = bindingComponent
    }

    /**
     * When the lambda listener is set, itemClickListener is never called.
     */
    private fun onItemClicked(position: Int, view: View) {
        if (clickListener != null) {
            clickListener!!.invoke(view, position)
            return
        }
        if(itemClickListener!=null){
            itemClickListener!!.onItemClick(view,position)
        }
    }

    fun updateItems(items: List<T>?) {
        this.items = items
        // Replaces the list reference and redraws every row; a null list shows zero rows.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding
        binding.setVariable(variableId, items!!.get(position))
        if (extraItems!=null && extraItemIds!=null){
            for (i in extraItems!!.indices){
                val pm = extraItems!![i]
                val pid= extraItemIds!![i]
                binding.setVariable(pid,pm)
            }
        }
        // Applies the new values now rather than on the next frame, so the row already shows them
        // when RecyclerView measures it.
        binding.executePendingBindings()
        holder.itemView.setOnClickListener { v -> onItemClicked(position, v) }
    }

    private var bindingComponent: DataBindingComponent? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        var inflater = LayoutInflater.from(parent.getContext())
        var itemBinding: ViewDataBinding? = null
        // 判断设置是布局绑定组件还是默认的绑定组件
        if (bindingComponent != null) {
            // 自定义布局绑定的操作
            itemBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false, bindingComponent)
        } else {
            // 默认的布局绑定
            itemBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false, DataBindingUtil.getDefaultComponent())
        }
        return BindingViewHolder(itemBinding!!)
    }

    fun setOnItemClickListener(listener: (view: View, position: Int) -> Unit) {
        this.clickListener = listener
    }

    override fun getItemCount(): Int {
        return if (null == items) 0 else items!!.size
    }

}
