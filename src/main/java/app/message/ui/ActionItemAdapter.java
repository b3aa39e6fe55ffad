package app.message.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding5.BindingViewHolder;
import app.message.request.MessageHeaderModel;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.SectionBuilder;

/**
 * Adapter with a single row bound to one MessageHeaderModel. A tap anywhere on the row goes to the
 * ActionListener.
 */
public class ActionItemAdapter extends BaseRecyclerAdapter {
public MessageHeaderModel item;
public SectionBuilder config;

    public interface ActionListener{
        void onAction();
    }
    public ActionListener listener;
    public void setActionListener(ActionListener listener){
        this.listener = listener;
    }
    public ActionItemAdapter(MessageHeaderModel item, SectionBuilder config) {
        super(config);
        this.config = config;
        this.item= item;
    }
    /**
     * Taps are ignored until setActionListener has supplied a listener.
     */
    private void onItemClick(View v){
        if(listener!=null){
            listener.onAction();
        }
    }
    @Override
    public View createHeaderView(ViewGroup parent) {





        return super.createHeaderView(parent);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the item holds.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view)
    {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(view.getContext()),config.layoutId,null,false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BindingViewHolder viewHolder1 = (BindingViewHolder)viewHolder;
        viewHolder1.getBinding().a1(29, this.item);
        viewHolder1.getBinding().n();

        // The row's root view takes the click, so the whole row is one tap target.
        viewHolder1.getBinding().getRoot().setOnClickListener(v -> {
            onItemClick(v);
        });
    }
}
