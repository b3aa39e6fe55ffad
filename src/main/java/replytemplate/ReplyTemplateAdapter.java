/*
 * Shows reply templates in a RecyclerView, one SwipeMenuLayout row each, with the template text
 * and a delete button. Taps on the text report onEdit and taps on delete report onDelete to an
 * optional ActionListener, each with the holder's current adapter position. The adapter itself
 * never edits or removes items; the listener must change the list and notify the adapter.
 */
package replytemplate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;
import com.valdavo.m2.network.models.ifShowMsg.ReplyTemplateModel;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ReplyTemplateAdapter extends RecyclerView.Adapter<ReplyTemplateAdapter.ViewHolder> {

    public ActionListener listener;
    public LayoutInflater inflater;

    public List<ReplyTemplateModel> items;

    public ReplyTemplateAdapter(Context context, ArrayList<ReplyTemplateModel> results) {
        super();
        inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so its changes show only after a notify call; a
        // null list gives zero rows.
        this.items = results;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public ActionListener getListener() {
        return listener;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the layout's root
        // must be a SwipeMenuLayout, or the cast in onBindViewHolder fails.
        return new ViewHolder(inflater.inflate(R.layout.item_cst_swipe, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        //初始化配置,还可以动态设置相关属性
        ((SwipeMenuLayout) holder.itemView)
                .setIos(false)
                .setLeftSwipe(true);

        //repalce content
        holder.contentView.setOnClickListener(view -> {
            onEditClicked(holder, view);

        });

        // Click handlers are set again on every bind, so a recycled holder never keeps handlers
        // from its earlier row.
        holder.contentView.setText(items.get(position).getContent());

        //delete
        holder.deleteButton.setOnClickListener(view -> onDeleteClicked(holder, view));

    }

    private void onEditClicked(ViewHolder holder, View view) {
        // The position is read at click time rather than captured at bind time, so it follows
        // later moves; it can be RecyclerView.NO_POSITION (-1) while an update is pending, and
        // that value is passed on unchanged. With no listener the click does nothing.
        if (listener != null)
            listener.onEdit(holder.getAdapterPosition());
    }

    private void onDeleteClicked(ViewHolder holder, View v) {
        if (listener != null) {
            listener.onDelete(holder.getAdapterPosition());
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items != null ? items.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public Button deleteButton;
        public TextView contentView;


        public ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in the row layout; a missing one leaves the field null and
            // binding throws.
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
            contentView = (TextView) itemView.findViewById(R.id.content);
        }
    }

    public interface ActionListener {
        void onEdit(int position);

        void onDelete(int position);
    }
}
