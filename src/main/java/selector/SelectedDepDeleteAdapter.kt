/*
 * Shows selected WeldaLorBranchDep items with the item_selected_dep_delete layout and reports taps
 * on each row's tvDelete view, with the bound position, to an optional listener.
 */
package selector

import android.content.Context
import android.view.View
import app.binding5.BindingRecyclerAdapter
import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import binding.BR
import com.hf.iOffice.R
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep

class SelectedDepDeleteAdapter(val context: Context, val items: List<WeldaLorBranchDep>) : BindingRecyclerAdapter<WeldaLorBranchDep>(items, R.layout.item_selected_dep_delete, BR.item) {

    var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Passes the position captured at bind time, and a null listener ignores the tap.
        holder.binding.root.findViewById<View>(R.id.tvDelete).setOnClickListener {listener?.onItemClick(it, position) }
    }
}
