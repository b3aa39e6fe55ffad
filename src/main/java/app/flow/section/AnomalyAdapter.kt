/*
 * Renders a sectioned list of HrkqDetail attendance records: a header, one row per record and a
 * footer. The three get...ViewHolder methods each inflate their layout through DataBindingUtil
 * with a new BindingComponent and wrap it in a BindingViewHolder. The matching onBind methods cast
 * the holder back, set a binding variable and call executePendingBindings before adjusting child
 * views found by id. The adapter never changes selection itself. Tapping a row's select icon only
 * reports the view and position through itemClickListener, and the icon follows selectedFlag on
 * the next bind.
 */
package app.flow.section

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.section.BaseFormSection
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import com.hf.iOffice.R
import com.valdavo.m2.network.models.flowAddUp.HrkqDetail
import androidx.core.content.ContextCompat
import app.binding5.BindingComponent
import app.binding5.BindingViewHolder

/**
 * Each item row shows one HrkqDetail from models, and getContentItemsTotal follows models.size, so an
 * empty array yields no item rows.
 */
class AnomalyAdapter(val models: Array<HrkqDetail>, val context: Context) :
        BaseFormSection("title", SectionParameters.builder().itemResourceId(R.layout.section_hrkq_anomaly_item)
                .headerResourceId(R.layout.section_hrkq_anomaly_head)
                .footerResourceId(R.layout.section_hrkq_anomaly_head)
                .build()) {

    /**
     * Null means select-icon taps are ignored. Because selectedFlag is only read here, the icon
     * switches only after the model is changed elsewhere and the row is bound again.
     */
    var itemClickListener: ((View, Int) -> Unit)? = null

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        // The cast holds because getHeaderViewHolder returns a BindingViewHolder; any other holder
        // type would throw ClassCastException.
        val binding = (holder as BindingViewHolder).binding
        binding.setVariable(26, headerData)
        // Applying the binding now makes the bound layout current before textLayout's visibility
        // is adjusted below.
        binding.executePendingBindings()

        val textLayoutTv = binding.root.findViewById<TextView>(R.id.textLayout)
        // An empty array turns the header into the empty-state message (no attendance anomalies).
        // Otherwise GONE removes the text view from the layout entirely.
        if (models.size == 0) {
            textLayoutTv.text = "暂无考勤异常"
            textLayoutTv.visibility = View.VISIBLE
        } else {
            textLayoutTv.visibility = View.GONE
        }

    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
        val binding = (holder as BindingViewHolder).binding
        binding.setVariable(26, headerData)
        binding.executePendingBindings()
        // The listener is set on every footer bind; with rootClickListener null a tap does
        // nothing.
        binding.root.setOnClickListener({
            v -> rootClickListener?.invoke(v)
        })
    }

    override fun getFooterViewHolder(view: View): RecyclerView.ViewHolder {
        val dataBindingComponent = BindingComponent()
        val context = view.context
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context),
                footerResourceId, null, false, dataBindingComponent)
        return BindingViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val binding = (holder as BindingViewHolder).binding
        // position runs from 0 to models.size - 1, since getContentItemsTotal returns models.size.
        binding.setVariable(29, models[position])
        binding.executePendingBindings()

        val selectIv = binding.root.findViewById<ImageView>(R.id.unSelect)

        if (models[position].selectedFlag) {
            selectIv.setImageResource(R.drawable.ic_icon_section_select)
        } else {
            selectIv.setImageResource(R.drawable.ic_icon_section_unselect)
        }
        // The listener reports the position captured at bind time.
        selectIv.setOnClickListener({
            v -> itemClickListener?.invoke(v, position)
        })

        val anomaly = models[position]
        val beginStatus1Tv = binding.root.findViewById<TextView>(R.id.beginStatus1)
        val beginStatus2Tv = binding.root.findViewById<TextView>(R.id.beginStatus2)
        val endStatus1Tv = binding.root.findViewById<TextView>(R.id.endStatus1)
        val endStatus2Tv = binding.root.findViewById<TextView>(R.id.endStatus2)

        // Each of the four status fields turns red only on an exact match with one of the two
        // listed strings (late or absent). Any other value, including null or text with extra
        // spaces, gets sub_text_color_v3. Both branches set a color because recycled rows would
        // otherwise keep a previous row's red.
        if (anomaly.beginStatus1 == "迟到" || anomaly.beginStatus1 == "缺勤") {
            beginStatus1Tv.setTextColor(Color.RED)
        } else {
            beginStatus1Tv.setTextColor(ContextCompat.getColor(context, R.color.sub_text_color_v3))
        }

        if (anomaly.endStatus1 == "迟到" || anomaly.endStatus1 == "缺勤") {
            endStatus1Tv.setTextColor(Color.RED)
        } else {
            endStatus1Tv.setTextColor(ContextCompat.getColor(context, R.color.sub_text_color_v3))
        }

        if (anomaly.beginStatus2 == "迟到" || anomaly.beginStatus2 == "缺勤") {
            beginStatus2Tv.setTextColor(Color.RED)
        } else {
            beginStatus2Tv.setTextColor(ContextCompat.getColor(context, R.color.sub_text_color_v3))
        }

        if (anomaly.endStatus2 == "迟到" || anomaly.endStatus2 == "缺勤") {
            endStatus2Tv.setTextColor(Color.RED)
        } else {
            endStatus2Tv.setTextColor(ContextCompat.getColor(context, R.color.sub_text_color_v3))
        }

        val separatorV = binding.root.findViewById<View>(R.id.separator)

        // INVISIBLE rather than GONE keeps the separator's space, so row height is the same either
        // way.
        if (showSeparator) {
            separatorV.visibility = View.VISIBLE
        } else {
            separatorV.visibility = View.INVISIBLE
        }
    }

    /**
     * The layout is inflated with a null parent and attachToRoot false; RecyclerView attaches the
     * root itself.
     */
    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        val dataBindingComponent = BindingComponent()
        val context = view.context
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context),
                itemResourceId, null, false, dataBindingComponent)
        return BindingViewHolder(binding)
    }

    override fun getContentItemsTotal(): Int {
        return models.size
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        val dataBindingComponent = BindingComponent()
        // A null view fails here with NullPointerException.
        val context = view!!.context
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context),
                headerResourceId, null, false, dataBindingComponent)
        return BindingViewHolder(binding)
    }
}
