package app.message.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding5.BindingViewHolder;
import app.message.request.MessageHeaderModel;
import section.BaseRecyclerAdapter;
import section.SectionBuilder;

/**
 * One-item adapter that binds the MessageHeaderModel to one layout, with no click handling.
 */
public class BindingItemAdapter extends BaseRecyclerAdapter {

    public MessageHeaderModel viewModel;
    public SectionBuilder itemConfig;

    public BindingItemAdapter(MessageHeaderModel headerModel,SectionBuilder config){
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
        // Inflated with no parent and left unattached. The view argument is used only for its
        // context.
        ViewDataBinding binding =   DataBindingUtil.inflate(LayoutInflater.from(view.getContext()), itemConfig.layoutId, (ViewGroup) null, false);
        return new BindingViewHolder(binding);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BindingViewHolder bindingViewHolder = (BindingViewHolder)holder;
        bindingViewHolder.getBinding().setVariable(29,viewModel);
        bindingViewHolder.getBinding().n();
    }

    @Override
    public int getItemCount() {
        // Always one item, so position is never read when binding.
        return 1;
    }

    @Override
    public View createItemView(ViewGroup viewGroup) {
        return super.createItemView(viewGroup);
    }
}
