/*
 * Lists SelectableAddress rows in a sectioned RecyclerView adapter, with one data-bound
 * history-item row per entry. Each bind passes the entry to the row's binding and sends row
 * clicks, with their position, to the listener given to setOnItemClick.
 */
package app.ui.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import java.util.ArrayList;
import java.util.List;

import app.binding4.LoginServerHistoryItemBinding;
import app.binding5.BindingViewHolder;
import app.binding5.OnItemClickListener;
import app.model.SelectableAddress;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

/**
 * The addresses used before, one row each; the selected one shows its mark.
 */
public class HistorySection extends Section {
    private List<SelectableAddress> items;
    private OnItemClickListener onItemClick;

    public HistorySection(Context context, List<SelectableAddress> items) {
        super(SectionParameters.builder().itemResourceId(R.layout.login_server_address_history_item).build());
        // A null list becomes an empty one. A non-null list is kept by reference, so later changes
        // to it show up on the next bind.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void updateItems(List<SelectableAddress> items) {
        // Only the list is replaced here, so the adapter holding this section must still be
        // notified before the rows redraw.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public int getContentItemsTotal() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // The binding is attached to the view the section inflated.
        return new BindingViewHolder(LoginServerHistoryItemBinding.bind(view));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoginServerHistoryItemBinding binding = (LoginServerHistoryItemBinding) ((BindingViewHolder) holder).getBinding();
        binding.setAddress(items.get(position));
        binding.executePendingBindings();
        binding.getRoot().setOnClickListener(v -> {
            if (onItemClick != null) {
                // The position is the one given to this bind and is captured in the lambda. The
                // listener is read at click time and skipped when null.
                onItemClick.onItemClick(v, position);
            }
        });
    }
}
