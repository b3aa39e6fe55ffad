/*
 * Feeds a grid with one 32 dp ImageView per emoticon plus one trailing delete cell, so the count
 * is always the list size plus one. Each emoticon image is decoded from the file path returned by
 * getValue. Clicks go to EmoticonCallback: onEmoticonSelected for an emoticon, onClickDel for the
 * last cell.
 */
package hf.iOffice.widget.chatUI;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import chat.AttachmentCallback;

/**
 * One page of emoticons; the last cell deletes.
 */
public class EmoticonGridAdapter extends BaseAdapter {
    public Context context;
    public List<AttachmentCallback> emoticons;
    public EmoticonCallback callback;

    public EmoticonGridAdapter(Context context, List<AttachmentCallback> emoticons, EmoticonCallback callback) {
        this.context = context;
        this.emoticons = emoticons;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return emoticons.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The delete cell has no item, so callers get null for the last position.
        return position < emoticons.size() ? emoticons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        // 32 dp in pixels, e.g. 96 px at density 3.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // A position equal to the list size is the delete cell; an empty list leaves only that
        // cell.
        if (position < emoticons.size()) {
            AttachmentCallback emoticon = emoticons.get(position);
            imageView.setImageBitmap(BitmapFactory.decodeFile(emoticon.getValue()));
            imageView.setOnClickListener(v -> callback.onEmoticonSelected(emoticon));
        } else {
            imageView.setImageResource(android.R.drawable.ic_input_delete);
            imageView.setOnClickListener(v -> callback.onClickDel());
        }
        return imageView;
    }

    public interface EmoticonCallback {
        void onEmoticonSelected(AttachmentCallback emoticon);

        void onClickDel();
    }
}
