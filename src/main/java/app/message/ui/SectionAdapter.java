/*
 * Supplies one section of a sectioned RecyclerView that lists AttachmentItems through data
 * binding, plus one extra trailing row. Each row layout holds two alternative parts:
 * section_normal, filled from an item, and section_second, shown for the trailing row. Taps on an
 * item's ivStatus view go to statusListener and taps on the trailing part go to sectionListener,
 * each with the row position.
 */
package app.message.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import app.binding5.BindingViewHolder;
import app.binding5.OnItemClickListener;
import app.message.request.AttachmentItem;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;

public class SectionAdapter extends Section {
public ArrayList<AttachmentItem> items;
/**
 * Both listeners start null and are called without checks, so they must be assigned before the
 * matching views can be tapped.
 */
public OnItemClickListener sectionListener = null;
public OnItemClickListener statusListener = null;
public SectionParameters config;
    public SectionAdapter(ArrayList<AttachmentItem> attachmentItems, SectionParameters config) {
        super(config);
        this.config = config;
        this.items = attachmentItems;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view)
    {
        // Inflates config.itemResourceId with no parent and attachToParent false. The binding is wrapped
        // so onBindItemViewHolder can reach it.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(view.getContext()),config.itemResourceId,null,false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final BindingViewHolder bindingViewHolder = (BindingViewHolder)viewHolder;
        // A position equal to items.size() is the extra trailing row that getContentItemsTotal adds.
        // Holders are recycled, so both branches must set the visibility of both sections.
        if(position==items.size()) {
            bindingViewHolder.getBinding().getRoot().findViewById(R.id.section_normal).setVisibility(View.GONE);
            bindingViewHolder.getBinding().getRoot().findViewById(R.id.section_second).setVisibility(View.VISIBLE);
            if (bindingViewHolder.getBinding().getRoot().findViewById(R.id.section_second) != null) {
                bindingViewHolder.getBinding().getRoot().findViewById(R.id.section_second).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here position equals items.size(), for example 3 when three attachments
                        // are shown.
                        sectionListener.onItemClick(v, position);
                    }
                });
            }
        }else {
            bindingViewHolder.getBinding().getRoot().findViewById(R.id.section_normal).setVisibility(View.VISIBLE);
            bindingViewHolder.getBinding().getRoot().findViewById(R.id.section_second).setVisibility(View.GONE);
            // Binds the attachment into the binding variable with id 7 and executes pending
            // bindings so the row is current before it is drawn.
            bindingViewHolder.getBinding().setVariable(7, this.items.get(position));
            bindingViewHolder.getBinding().executePendingBindings();
            bindingViewHolder.getBinding().getRoot().findViewById(R.id.ivStatus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time index into items.
                    statusListener.onItemClick(v,position);
                }
            });
        }
    }



    public ArrayList<AttachmentItem> getItems() {
        return items;
    }

    /**
     * Only swaps the list reference; nothing here refreshes rows already shown.
     */
    public void setItems(ArrayList<AttachmentItem> items) {
        this.items = items;
    }

    /**
     * Both branches give size + 1, so an empty list still yields one row: the trailing row at
     * position 0.
     */
    @Override
    public int getContentItemsTotal() {
        if(items.size()==0){
        return  items.size()+1;
        }else {
            return  items.size()+1;
        }
    }
}
