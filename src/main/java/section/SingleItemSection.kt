package section

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingComponent
import app.binding5.BindingViewHolder
import app.model5.EmployeeInfo
import com.hf.iOffice.R
import dm.b_2
import dm.c_2

class SingleItemSection(
    val item: EmployeeInfo,
    val bindingVariableId: Int,
    @LayoutRes layoutId: Int) : c_2(
    b_2.a()
        .v(layoutId)
        .t(R.layout.section_setting_personal_header)
        .r(R.layout.section_setting_personal_footer)
        .m()) {
    var onItemClickListener: ((View,Int)->Unit)? = null

    override fun a(): Int = 1


    override fun p(view: View?): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(view!!.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, n(),
                null, false, BindingComponent())
        return BindingViewHolder(binding)
    }


    override fun J(holder: RecyclerView.ViewHolder?, position: Int) {
        with((holder as BindingViewHolder).binding) {
            setVariable(bindingVariableId, item)
            n()
            root.setOnClickListener { onItemClickListener?.invoke(it,position) }
        }
    }
}
