/*
 * Binds each employee duty row. After the base adapter binds the row, phone-button and avatar taps
 * go to two optional listeners. The avatar shows the first letter of the employee name, with the
 * employee id as its colour seed, and a marker appears only on the logged-in employee's row.
 */
package app.duty

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapter2.AdapterBase
import adapter2.BindingListAdapter
import app.binding5.BindingViewHolder
import binding.BR
import app.session.LoginSession
import cn.carbs.android.avatarimageview.library.AvatarImageView
import com.valdavo.m2.module.hrkqwork.R
import com.valdavo.m2.network.models.workUnitDuty.EmpUnitDuty

class UnitDutyAdapter(context: Context, private val hwList: List<EmpUnitDuty>) : BindingListAdapter<EmpUnitDuty>(
    context, hwList, R.layout.hrkqwork_unit_duty_item, BR.duty
) {

    /**
     * Both listeners are read when a tap happens, so they can be set after rows are bound; while
     * one is null, its taps do nothing.
     */
    var phoneClickListener: AdapterBase.OnItemClickListener? = null
    var avatarClickListener: AdapterBase.OnItemClickListener? = null

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        (viewHolder as? BindingViewHolder)?.let {
            it.binding.root.findViewById<View>(R.id.ibPhone).setOnClickListener {
                phoneClickListener?.onItemClick(it, position)
            }
            val imageView = it.binding.root.findViewById<AvatarImageView>(R.id.imIcon)
            // An empty name is passed on unchanged instead of being cut; e.g. name "Li" with id 7
            // gives text "L" and seed "7".
            imageView.setTextAndColorSeed(hwList.get(position).empName.let { if (it.length > 0) it.substring(0, 1) else it }, hwList.get(position).empId.toString())
            imageView.setOnClickListener {
                avatarClickListener?.onItemClick(it, position)
            }

            // Only the logged-in employee's own row shows the marker.
            val tag = LoginSession.getInstance(context).empId
            // Visibility is set on every bind because holders are reused across rows; INVISIBLE
            // keeps the marker's space in the layout.
            it.binding.root.findViewById<View>(R.id.hrqkWork_green).visibility = if (tag != hwList.get(position).empId) View.INVISIBLE else View.VISIBLE
        }
    }
}
