/*
 * Feeds a list of FmDocComment records into an AdapterView, one row per comment showing the
 * commenter's name, the date and the comment text. getView inflates a row layout only when no
 * recycled view is passed in, caches its three TextViews in a CommentHolder stored as the row's
 * tag, and otherwise reads that tag back from the recycled row. Either way it then fills the row
 * from the comment at the given position.
 */
package app.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavo.m2.module.fm.R;
import com.valdavo.m2.module.fm.v2.model.FmDocComment;

import java.util.List;

public class CommentAdapter extends BaseAdapter {


    /**
     * Caches the three TextViews of one row so a recycled row is refilled without repeated
     * findViewById lookups. Its static accessors take the holder as their first argument.
     */
    public static class CommentHolder {
        public TextView empNameView;
        public TextView dateView;
        public TextView commentView;

        public static TextView getCommentView(CommentHolder holder) {
            return holder.commentView;
        }

        public static TextView getDateView(CommentHolder holder) {
            return holder.dateView;
        }

        public static TextView getEmpNameView(CommentHolder holder) {
            return holder.empNameView;
        }

        public static void setCommentView(CommentHolder holder, TextView commentView) {
            holder.commentView = commentView;
        }

        public static void setDateView(CommentHolder holder, TextView dateView) {
            holder.dateView = dateView;
        }

        public static void setEmpNameView(CommentHolder holder, TextView empNameView) {
            holder.empNameView = empNameView;
        }
    }

    /**
     * Kept by reference from the constructor, so changes to the caller's list show up on the next
     * getCount or getView. A null list makes getCount throw.
     */
    public List<FmDocComment> comments;
    public Context context;

    public CommentAdapter(Context context, List<FmDocComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position and not the comment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        // A null convertView means no recycled row is available, and only then is the layout
        // inflated and the holder built. The holder must be set as the tag because the else branch
        // casts the tag back to CommentHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fm_comment_adapter_item, null);
            holder = new CommentHolder();
            CommentHolder.setEmpNameView(holder, (TextView) convertView.findViewById(R.id.fm_item_empname));
            CommentHolder.setDateView(holder, (TextView) convertView.findViewById(R.id.fm_item_empdate));
            CommentHolder.setCommentView(holder, (TextView) convertView.findViewById(R.id.fm_item_comment));
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        FmDocComment comment = comments.get(position);

        // All three fields are set on every call, since a recycled row still shows the text of the
        // comment it held before.
        CommentHolder.getEmpNameView(holder).setText(comment.getCommentEmpName());
        CommentHolder.getDateView(holder).setText(comment.getcDate());
        CommentHolder.getCommentView(holder).setText(comment.getCommentary());
        return convertView;
    }

}
