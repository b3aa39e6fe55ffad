/*
 * A sectioned-RecyclerView section that always shows exactly one row. The row is bound to a single
 * MessageHeaderModel through data binding, and taps on it are reported to an optional
 * ActionListener.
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

public class ActionItemAdapter extends Section {
public MessageHeaderModel item;
public SectionParameters config;

    public interface ActionListener{
        void onAction();
    }
    public ActionListener listener;
    public void setActionListener(ActionListener listener){
        this.listener = listener;
    }
    public ActionItemAdapter(MessageHeaderModel item, SectionParameters config) {
        super(config);
        this.config = config;
        this.item= item;
    }
    private void onItemClick(View v){
        if(listener!=null){
            listener.onAction();
        }
    }
    @Override
    public int getContentItemsTotal() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view)
    {
        // Only the context of the passed view is used; the row is inflated from
        // config.itemResourceId with no parent, and its binding is kept in the holder.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(view.getContext()),config.itemResourceId,null,false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BindingViewHolder bindingViewHolder = (BindingViewHolder)viewHolder;
        bindingViewHolder.getBinding().setVariable(29, this.item);
        bindingViewHolder.getBinding().executePendingBindings();

        // A new listener is set on every bind, replacing the previous one on recycled rows; taps
        // do nothing until setActionListener supplies a listener.
        bindingViewHolder.getBinding().getRoot().setOnClickListener(v -> {
            onItemClick(v);
        });
    }
}
