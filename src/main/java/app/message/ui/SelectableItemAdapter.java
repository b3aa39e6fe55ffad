/*
 * A section for a sectioned RecyclerView that shows a single data-bound item and reports taps on
 * it. It inflates the item layout named in its SectionParameters and binds the shared
 * MessageHeaderModel into it. Taps on the item go to clickListener with the position given at bind
 * time. clickListener starts as null and has to be assigned before the item is tapped.
 */
package app.message.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding5.BindingViewHolder;
import app.binding5.OnItemClickListener;
import app.message.request.MessageHeaderModel;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

public class SelectableItemAdapter extends Section {

    public MessageHeaderModel viewModel;
    public SectionParameters itemConfig;

    /**
     * onClick calls this without a null check, so a tap while it is still null throws
     * NullPointerException.
     */
    public OnItemClickListener clickListener=null;

    public SelectableItemAdapter(MessageHeaderModel headerModel, SectionParameters config){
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
        // Only the passed view's context is used; the item layout is inflated with no parent and
        // not attached.
        ViewDataBinding binding =   DataBindingUtil.inflate(LayoutInflater.from(view.getContext()), itemConfig.itemResourceId, (ViewGroup) null, false);
        return new BindingViewHolder(binding);
    }
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BindingViewHolder bindingViewHolder = (BindingViewHolder)holder;

        // Sets binding variable id 29 to the header model and applies it at once with
        // executePendingBindings, so the item shows current values before any tap.
        bindingViewHolder.getBinding().setVariable(29,viewModel);
        bindingViewHolder.getBinding().executePendingBindings();
        // Each bind installs a new listener that replaces the earlier one, so a reused item view
        // reports the position it was last bound to.
        bindingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getContentItemsTotal() {
        return 1;
    }
}
