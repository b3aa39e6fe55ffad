/*
 * A section for a sectioned RecyclerView that shows exactly one data-bound item.
 * getContentItemsTotal reports 1, getItemViewHolder inflates the section's item layout through
 * DataBindingUtil, and onBindItemViewHolder puts the shared MessageHeaderModel into that binding.
 */
package app.message.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding5.BindingViewHolder;
import app.message.request.MessageHeaderModel;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

public class BindingItemAdapter extends Section {

    public MessageHeaderModel viewModel;
    public SectionParameters itemConfig;

    public BindingItemAdapter(MessageHeaderModel headerModel,SectionParameters config){
        super(config);
        itemConfig = config;
        viewModel=headerModel;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        super.onBindHeaderViewHolder(viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // The passed view is used only for its context. The layout comes from the item resource id
        // in the SectionParameters and is inflated with no parent and not attached.
        ViewDataBinding binding =   DataBindingUtil.inflate(LayoutInflater.from(view.getContext()), itemConfig.itemResourceId, (ViewGroup) null, false);
        return new BindingViewHolder(binding);
    }
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BindingViewHolder bindingViewHolder = (BindingViewHolder)holder;
        // Sets binding variable id 29 to the header model. executePendingBindings then applies it
        // at once rather than on a later frame, so the row shows current values as soon as it is
        // bound.
        bindingViewHolder.getBinding().setVariable(29,viewModel);
        bindingViewHolder.getBinding().executePendingBindings();
    }

    @Override
    public int getContentItemsTotal() {
        return 1;
    }
}
