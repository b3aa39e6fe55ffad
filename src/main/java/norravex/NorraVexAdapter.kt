/*
 * Shows a fixed list of NorraVexNumber rows in a RecyclerView. onCreateViewHolder inflates one
 * binding per holder, and onBindViewHolder fills its three text views. It also sets a click
 * listener that passes the row position to onItemClick.
 */
package norravex

import addressbook.binding.NorraVexItemBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdavo.m2.module.addressbook.norravex.model.NorraVexNumber

class NorraVexAdapter(val items: List<NorraVexNumber>) :
    RecyclerView.Adapter<NorraVexAdapter.PhoneViewHolder>() {

    class PhoneViewHolder(val binding: NorraVexItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: PhoneViewHolder, position: Int) {
        val number = items[position]
        with(holder.binding) {
            tvNumber.text = "${number.phoneNumber}"
            tvCategory.text = "${number.categoryName}"
            tvName.text = "${number.phoneName}"
            root.setOnClickListener {
                // The position is captured at bind time, but onItemClick is read at click time, so
                // the callback may be set after binding.
                onItemClick?.invoke(position)
            }
        }
    }

    /**
     * While this is null, clicks on rows do nothing.
     */
    var onItemClick: ((position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneViewHolder {
        val itemBinding = NorraVexItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PhoneViewHolder(itemBinding)
    }

    override fun getItemCount(): Int = items.size
}
