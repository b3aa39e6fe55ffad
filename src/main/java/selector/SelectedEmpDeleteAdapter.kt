/*
 * Shows selected SelEmpEntity items with a delete layout, sends tvDelete taps and the bound
 * position to an optional listener, and hides the subtitle when the entry has no pyName.
 */
package selector

import android.content.Context
import android.view.View
import app.binding5.BindingRecyclerAdapter
import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import binding.BR
import com.hf.iOffice.R
import com.valdavo.m2.db.sqlite.model.SelEmpEntity

class SelectedEmpDeleteAdapter(val context: Context, val items: List<SelEmpEntity>) : BindingRecyclerAdapter<SelEmpEntity>(items, R.layout.item_selected_emp_delete, BR.item) {

    var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.binding.root.findViewById<View>(R.id.tvDelete).setOnClickListener {listener?.onItemClick(it, position) }

        val subTitle = holder.binding.root.findViewById<View>(R.id.tvSubTitle)
        // An empty pyName gives GONE so the row collapses; both branches set visibility explicitly
        // because recycled views keep their last state.
        if(items[position].pyName.isEmpty()) {
            subTitle.visibility = View.GONE
        } else {
            subTitle.visibility = View.VISIBLE
        }

    }
}
