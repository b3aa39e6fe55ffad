package people.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingComponent
import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import app.section.BaseFormSection
import com.hf.iOffice.R
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import dm.b_2

class SearchEmpAdapter(models: List<SelEmpEntity>) : BaseFormSection("title", b_2.a().v(R.layout.item_select_empty_emp)
    .t(R.layout.item_search_emp_head)
    .m()) {
    val items = models

    var itemClickListener: OnItemClickListener? = null

    private fun onItemClick(position: Int, view: View) {
        itemClickListener?.onItemClick(view, position)
    }

    /**
     * Only the base header binding runs; search results set no header variables or listeners.
     */
    override fun I(holder: RecyclerView.ViewHolder?) {
        super.I(holder)
    }

    override fun J(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as BindingViewHolder
        // Variable 8 carries this row's SelEmpEntity into the item layout.
        viewHolder.binding.setVariable(8, items[position])
        viewHolder.binding.n()
        //设置点击监听
        viewHolder.binding.root.setOnClickListener {
            // The listener gets the position captured at bind time.
            onItemClick(position, it)
        }

        val subTitle = viewHolder.binding.root.findViewById<TextView>(R.id.tvSubTitle)
        // When both are set, depName overwrites pyName because it is written last; with neither
        // set, the subtitle is hidden.
        if(items[position].pyName.isEmpty() && items[position].depName.isEmpty()){
            subTitle.visibility = View.GONE
        }else{
            subTitle.visibility = View.VISIBLE
            if(items[position].pyName.isNotEmpty()){
                subTitle.text = items[position].pyName
            }
            if(items[position].depName.isNotEmpty()){
                subTitle.text = items[position].depName
            }
        }

    }

    override fun a(): Int {
        // All results are always counted, regardless of any header state.
        return items.size
    }

    override fun m(view: View?): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(view!!.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater,
            k(), null, false, BindingComponent())
        return BindingViewHolder(binding!!)
    }

    override fun p(view: View?): RecyclerView.ViewHolder {
        // Throws if view is null, because its context is needed to inflate.
        val layoutInflater = LayoutInflater.from(view!!.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater,
            n(), null, false, BindingComponent())
        return BindingViewHolder(binding!!)
    }
}
