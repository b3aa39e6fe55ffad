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
import section.BaseRecyclerAdapter;
import section.SectionBuilder;

/**
 * Single-item adapter that binds the whole MessageHeaderModel to one layout and passes clicks to
 * clickListener.
 */
public class SelectableItemAdapter extends BaseRecyclerAdapter {

    public MessageHeaderModel viewModel;
    public SectionBuilder itemConfig;

    /**
     * Must be set before the item is clicked, because onClick calls it without a null check.
     */
    public OnItemClickListener clickListener=null;

    public SelectableItemAdapter(MessageHeaderModel headerModel, SectionBuilder config){
        super(config);
        itemConfig = config;
        viewModel=headerModel;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder) {
        super.onBindHolder(viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        // Inflated with no parent and not attached. The passed view only supplies the context.
        ViewDataBinding binding =   DataBindingUtil.inflate(LayoutInflater.from(view.getContext()), itemConfig.layoutId, (ViewGroup) null, false);
        return new BindingViewHolder(binding);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BindingViewHolder bindingViewHolder = (BindingViewHolder)holder;

        bindingViewHolder.getBinding().setVariable(29,viewModel);
        bindingViewHolder.getBinding().n();
        bindingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one item, whatever the model holds.
        return 1;
    }

    @Override
    public View createItemView(ViewGroup viewGroup) {
        return super.createItemView(viewGroup);
    }
}
