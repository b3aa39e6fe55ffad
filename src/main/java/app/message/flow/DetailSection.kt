/*
 * Shows one MailSummary as the only item of a sectioned list. The item layout is inflated through
 * data binding. Each bind sets the summary and attaches a layout listener that sizes the watermark
 * view to the item's height and then reveals it.
 */
package app.message.flow

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingComponent
import app.binding5.BindingViewHolder
import app.mail.MailSummary
import com.hf.iOffice.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class DetailSection(private val detailModel: MailSummary, param: SectionParameters) : Section(param) {

    var listener: WaterMarkListener? = null

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as BindingViewHolder).binding
        // Slot 16 receives the summary; executePendingBindings applies it now instead of on the
        // next frame.
        binding.setVariable(16, detailModel)
        binding.executePendingBindings()

        val root = binding.root
        // A new listener is made on every bind; the field keeps only the latest one.
        listener = WaterMarkListener(root)
        root.addOnLayoutChangeListener(listener)
    }

    // Stretches the watermark view to the full height of the root after a layout pass that changed it
    class WaterMarkListener(val root : View): View.OnLayoutChangeListener {

        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            val view = root.findViewById<View>(R.id.waterMark)
            val layoutParams = view.layoutParams
            // Setting layoutParams requests another layout, which fires this listener again; the
            // check stops that once the heights match.
            if (layoutParams.height != root.height) {
                layoutParams.height = root.height
                view.layoutParams = layoutParams
            }
            view.visibility = View.VISIBLE
        }
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(view.context)
        val layoutResId = getItemResourceId()
        // The passed view only supplies a context; the layout is inflated unattached to any
        // parent.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater,
                layoutResId,
                null,
                false, BindingComponent())
        return BindingViewHolder(binding)
    }

    override fun getContentItemsTotal(): Int {
        return 1
    }
}
