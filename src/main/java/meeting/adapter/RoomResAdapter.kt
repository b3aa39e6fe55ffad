/*
 * Shows MtRoomResModel entries as rows with a name, a checkbox and a count that plus and minus
 * buttons adjust. onBindViewHolder fills each row from items[position] and writes changes straight
 * into those model objects: button taps set count, and row taps toggle checked. When enabled is
 * false, the checkbox and both buttons are hidden and the row is marked disabled.
 */
package meeting.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdavo.m2.module.mt.R
import com.valdavo.m2.network.models.meeting.MtRoomResModel

class RoomResAdapter (val items: List<MtRoomResModel>, val enabled: Boolean): RecyclerView.Adapter<RoomResAdapter.RoomResHolder>() {

    class RoomResHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun getBtAdd(): ImageButton {
            return itemView.findViewById(R.id.btAdd)
        }
        fun getBtRemove(): ImageButton {
            return itemView.findViewById(R.id.btRemove)
        }
        fun getCountView(): TextView {
            return itemView.findViewById(R.id.tvCount)
        }
        fun getTitleView(): TextView {
            return itemView.findViewById(R.id.tvTitle)
        }
        fun getCheckBox(): CheckBox {
            return itemView.findViewById(R.id.checkbox)
        }


    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RoomResHolder, position: Int) {
        holder.getCheckBox().visibility = if (enabled) View.VISIBLE else View.GONE
        holder.getBtAdd().visibility = if (enabled) View.VISIBLE else View.GONE
        holder.getBtRemove().visibility = if (enabled) View.VISIBLE else View.GONE
        holder.itemView.isEnabled = enabled


        val target = items[position]

        holder.getTitleView().text = target.name

        // The count shown always starts from the model, so a rebind restores the value the buttons
        // last stored.
        holder.getCountView().text = target.count.toString()
        holder.getCheckBox().isChecked = target.checked

        // Setting the listener on each bind replaces the one from the holder's earlier position,
        // so a tap always acts on the current target. It updates only this row's text and model,
        // without notifying the adapter.
        holder.getBtAdd().setOnClickListener {
            // Reads the count back from the TextView. Text that is not an integer falls back to 1,
            // so "3" becomes 4 and unparseable text becomes 2.
            val count = holder.getCountView().text.toString().toIntOrNull()
            val value = (count ?: 1).plus(1)
            holder.getCountView().text = value.toString()
            target.count = value
        }

        holder.getBtRemove().setOnClickListener {
            val count = holder.getCountView().text.toString().toIntOrNull()
            // The count never drops below 1. From 2 it goes to 1, but from 1 the result is 0 and
            // is ignored. Unparseable text also gives 0 and leaves everything unchanged.
            val value = (count ?: 1).minus(1)
            if (value >= 1) {
                holder.getCountView().text = value.toString()
                target.count = value
            }
        }

        // Toggling checked rebinds every row. That is harmless for counts, because the buttons
        // keep target.count in step with the text.
        holder.itemView.setOnClickListener {
            target.checked = !target.checked
            notifyDataSetChanged()
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomResHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.meeting_adapter_room_res_item, parent, false)
        return RoomResHolder(view)
    }

    override fun getItemCount(): Int {
        return items.count()
    }
}
