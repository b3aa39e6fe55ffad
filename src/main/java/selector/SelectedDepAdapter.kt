/*
 * Binds selected WeldaLorBranchDep items through the shared binding adapter and forwards taps on
 * each row's tvSubordinate view to an optional listener, along with the row position.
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

class SelectedDepAdapter(val context: Context, val list: List<WeldaLorBranchDep>) : BindingRecyclerAdapter<WeldaLorBranchDep>(list, R.layout.item_selected_dep, BR.item) {

    var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The listener is read on tap, so setting it after binding works, and a null listener
        // ignores taps.
        holder.binding.root.findViewById<View>(R.id.tvSubordinate).setOnClickListener {
            listener?.onItemClick(it, position)
        }
    }
}
