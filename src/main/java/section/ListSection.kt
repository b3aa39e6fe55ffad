package section

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import app.model5.MenuItem2
import com.hf.iOffice.R
import dm.b_2
import dm.c_2

class ListSection(
    val items: List<MenuItem2>,
    val bindingVariableId: Int,
    sectionParameters: b_2,
) : c_2(sectionParameters) {

    var onItemClickListener: ((View,Int)->Unit)? = null

    constructor(items: List<MenuItem2>, bvId: Int, @LayoutRes layoutId: Int) : this(items, bvId, b_2.a()
        .v(layoutId)
        .r(R.layout.section_setting_personal_footer)
        .m())
    constructor(items: List<MenuItem2>, bvId: Int, @LayoutRes layoutId: Int, @LayoutRes headerId: Int) : this(items, bvId, b_2.a()
        .v(layoutId)
        .t(headerId).r(R.layout.section_setting_personal_footer)
        .m())

    override fun a(): Int = items.size

    override fun J(holder: RecyclerView.ViewHolder?, position: Int) {
        with((holder as BindingViewHolder).binding) {
            setVariable(bindingVariableId, items[position])
            n()
            root.setOnClickListener { onItemClickListener?.invoke(it,position) }
        }
    }

    override fun p(view: View?): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(view!!.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, n(),
                null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }


}
