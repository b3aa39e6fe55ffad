/*
 * Defines a sectioned RecyclerView section that holds exactly one button row. The row shows the
 * given text and forwards clicks to an optional handler.
 */
package app.ui.sectionbutton

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.valdavo.m2.common.R

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class SectionButtonItem(val text: String) : Section(
    SectionParameters.builder()
        .itemResourceId(R.layout.common_section_button)
        .build()
) {
    class ViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looks the button up on every access instead of caching it.
         */
        val button: Button
            get() = itemView.findViewById(R.id.button)
    }

    var onItemClick: ((View) -> Unit)? = null

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.button.text = text
        // The listener reads onItemClick at click time, so a handler assigned after binding still
        // fires.
        viewHolder.button.setOnClickListener { onItemClick?.invoke(it) }
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    override fun getContentItemsTotal() = 1
}
