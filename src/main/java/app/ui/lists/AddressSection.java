/*
 * Puts one input row into a sectioned RecyclerView adapter using the login_server_address_input
 * layout. Each bind copies the stored text into the EditText and attaches a fresh TextWatcher that
 * copies every edit back, keeping the view's previous watcher in its tag. The connect button
 * forwards clicks to the listener given to setOnAddressClick.
 */
package app.ui.lists;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

/**
 * One row: the server address field and the button that connects to it. The field's text is
 * kept in text, so a redraw of the list keeps what was typed.
 */
public class AddressSection extends Section {
    private String text = "";
    private View.OnClickListener onAddressClick;

    public AddressSection(Context context) {
        super(SectionParameters.builder().itemResourceId(R.layout.login_server_address_input).build());
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // A null value is stored as "", so text is never null when it is compared or measured in
        // onBindItemViewHolder.
        this.text = text == null ? "" : text;
    }

    public void setOnAddressClick(View.OnClickListener onAddressClick) {
        this.onAddressClick = onAddressClick;
    }

    @Override
    public int getContentItemsTotal() {
        // This section always shows exactly one row.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to wrap
        // the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditText input = holder.itemView.findViewById(R.id.edtServerAddress);
        // The tag holds the watcher from this view's previous bind. Without removing it, each
        // rebind would add another watcher to the same EditText.
        TextWatcher old = (TextWatcher) input.getTag();
        if (old != null) {
            input.removeTextChangedListener(old);
        }
        // The field is written only when it differs, and the old watcher is already removed, so
        // this setText does not echo back into text.
        if (!text.equals(input.getText().toString())) {
            input.setText(text);
            // This puts the cursor at the end, so "abc" gives position 3.
            input.setSelection(text.length());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text = s.toString();
            }
        };
        input.addTextChangedListener(watcher);
        // The watcher is kept in the tag so the next bind can find it and remove it.
        input.setTag(watcher);
        // onAddressClick is read when the click happens, so a listener set after binding still
        // takes effect.
        holder.itemView.findViewById(R.id.btnConnect).setOnClickListener(v -> {
            if (onAddressClick != null) {
                onAddressClick.onClick(v);
            }
        });
    }
}
