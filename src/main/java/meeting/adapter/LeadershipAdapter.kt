/*
 * Shows MtLeadership entries in a RecyclerView as avatar, name and checkbox rows, and lets the
 * user toggle each entry's checked flag. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills it from items[position]. Toggles are written straight into the model
 * objects in items, so the caller reads selections from the same list it passed in. When enabled
 * is false, the checkbox is hidden and rows are marked disabled.
 */
package meeting.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.carbs.android.avatarimageview.library.AvatarImageView
import com.valdavo.m2.module.mt.R
import com.valdavo.m2.network.models.meeting.MtLeadership

class LeadershipAdapter(val items: List<MtLeadership>, val enabled: Boolean): RecyclerView.Adapter<LeadershipAdapter.LeadershipHolder>() {

    class LeadershipHolder(itemView: View): RecyclerView.ViewHolder(itemView) {



        /**
         * Looks the view up on every call rather than caching it, so each bind repeats the
         * findViewById search.
         */
        fun getAvatar(): AvatarImageView {
            return itemView.findViewById(R.id.avatar)
        }
        fun getTitleView(): TextView {
            return itemView.findViewById(R.id.tvTitle)
        }
        fun getCheckBox(): CheckBox {
            return itemView.findViewById(R.id.checkbox)
        }


    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: LeadershipHolder, position: Int) {
        holder.getCheckBox().visibility = if (enabled) View.VISIBLE else View.GONE
        holder.itemView.isEnabled = enabled



        val target = items[position]

        holder.getTitleView().text = target.name;
        holder.getCheckBox().isChecked = target.checked;

        // Uses only the first character for names longer than one character: a three-letter name
        // gives its first letter. Names of length 0 or 1 are used whole.
        val avatarText = when (target.name.length > 1) {
            true -> target.name.substring(0, 1)
            false -> target.name
        }

        // Passes the employee id, not the name, as the color seed, so two people with the same
        // initial still get different seeds.
        holder.getAvatar().setTextAndColorSeed(
            avatarText,
            target.empID.toString()
        )


        // Flips the model flag and rebinds every row. The checkbox is not toggled here; it is
        // redrawn from target.checked on the next bind.
        holder.itemView.setOnClickListener {
            target.checked = !target.checked
            notifyDataSetChanged()
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeadershipHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.meeting_adapter_leadership_item, parent, false)
        return LeadershipHolder(view)
    }

    override fun getItemCount(): Int {
        return items.count()
    }
}
