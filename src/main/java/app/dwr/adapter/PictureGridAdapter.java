/*
 * Feeds a grid from two lists in one index space: server images named by the strings in imagePaths
 * come first and load as thumbnails through Picasso, then the in-memory Bitmaps follow. getCount,
 * getItem and getView all map a position p to imagePaths when p is below its size, and otherwise
 * to bitmaps at p minus that size. Each cell can show a delete button that reports its position to
 * the OnDeleteListener given to setOnDeleteListener. showDelete and hideLastDelete are public
 * flags read on every bind, so a change to them shows only when cells are bound again.
 */
package app.dwr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.squareup.picasso.Picasso;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.zenneVik.widget.MyImageView;

import java.util.List;

public class PictureGridAdapter extends BaseAdapter {
    /**
     * Each entry is parsed with Integer.valueOf when bound, so it must be a decimal id or binding
     * throws NumberFormatException.
     */
    private List<String> imagePaths;
    private List<Bitmap> bitmaps;
    private Context context;
    private String bizName;
    private int bizId;
    /**
     * Edge length in dp for a square image; zero keeps the size given by the layout.
     */
    private int imageSize;
    /**
     * When true, every cell shows a delete button, except that hideLastDelete can hide it on the
     * final cell.
     */
    public boolean showDelete = false;
    public boolean hideLastDelete = false;
    private OnDeleteListener onDeleteListener;

    public static interface OnDeleteListener {
        public void onDelete(int position);
    }

    /**
     * Holds the position from bind time. getView attaches a fresh listener on every bind, so a
     * recycled cell always reports the row it currently shows.
     */
    private class DeleteClickListener implements View.OnClickListener {
        int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps before a listener is set do nothing.
            if (onDeleteListener != null) {
                onDeleteListener.onDelete(position);
            }
        }
    }

    public PictureGridAdapter(Context context, String bizName, int bizId, List<String> imagePaths, List<Bitmap> bitmaps, int imageSize) {
        this.context = context;
        this.bizName = bizName;
        this.bizId = bizId;
        this.imagePaths = imagePaths;
        this.bitmaps = bitmaps;
        this.imageSize = imageSize;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public int getCount() {
        // Example: 3 paths and 2 bitmaps give 5 cells; positions 0 to 2 are remote and 3 to 4 are
        // local.
        return imagePaths.size() + bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        // Example: with 3 paths, position 4 returns bitmaps.get(1).
        if (position < imagePaths.size())
            return imagePaths.get(position);
        else
            return bitmaps.get(position - imagePaths.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.dwr_check_picture_gv,
                            new LinearLayout(context));
            holder = new ViewHolder();
            holder.setImageView((MyImageView) v
                    .findViewById(R.id.check_picture_item));
            holder.setDeleteButton((ImageButton) v.findViewById(R.id.deleteView));
            v.setTag(holder);
            convertView = v;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // setting bitmap
        if (imagePaths.size()>0) {
            if (position < imagePaths.size()) {
                String imagePath = imagePaths.get(position);
                LoginInfo loginInfo = LoginInfo.getInstance(context);
                // The path string is parsed to an Integer id, and bizId is passed as a string.
                String imageUrl = loginInfo.getThumbnailURL(bizName, "" + bizId, Integer.valueOf(imagePath));
                Picasso
                        .with(context)
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_pictures_loading)
                        .error(R.drawable.ic_pictures_no)
                        .into(holder.getImageView());
            } else {
                // A recycled cell may still have a Picasso load pending from a remote row.
                // Cancelling it stops that load from overwriting the local bitmap when it
                // finishes.
                Picasso.with(context).cancelRequest(holder.getImageView());
                holder.getImageView().setImageBitmap(bitmaps.get(position - imagePaths.size()));
            }
        } else {
            holder.getImageView().setImageBitmap(bitmaps.get(position));
        }

        if (imageSize!=0) {
            // The cast requires the image's parent in the layout to be a RelativeLayout. Width and
            // height both come from imageSize, so the image is square and FIT_CENTER keeps its
            // aspect ratio.
            RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) holder.getImageView().getLayoutParams();
            laParams.height=ToastHelper.dpToPx(imageSize,context);
            laParams.width=ToastHelper.dpToPx(imageSize,context);
            holder.getImageView().setLayoutParams(laParams);
            holder.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        if (showDelete) {
            // Example: with 5 cells in total, only position 4 takes the else branch, where
            // hideLastDelete decides whether its button is shown.
            if (position != imagePaths.size() + bitmaps.size() - 1) {
                holder.getDeleteButton().setVisibility(View.VISIBLE);
                holder.getDeleteButton().setOnClickListener(new DeleteClickListener(position));
            } else {
                if (hideLastDelete) {
                    holder.getDeleteButton().setVisibility(View.GONE);
                    // The listener is cleared along with hiding, so a recycled button cannot fire
                    // with a stale position.
                    holder.getDeleteButton().setOnClickListener(null);
                } else {
                    holder.getDeleteButton().setVisibility(View.VISIBLE);
                    holder.getDeleteButton().setOnClickListener(new DeleteClickListener(position));
                }
            }
        } else {
            holder.getDeleteButton().setVisibility(View.GONE);
            holder.getDeleteButton().setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Stored as the cell view's tag, so recycled cells skip findViewById.
     */
    private static class ViewHolder {
        public MyImageView imageView;
        public ImageButton deleteButton;

        public MyImageView getImageView() {
            return imageView;
        }

        public void setDeleteButton(ImageButton deleteButton) {
            this.deleteButton = deleteButton;
        }

        public ImageButton getDeleteButton() {
            return deleteButton;
        }

        public void setImageView(MyImageView imageView) {
            this.imageView = imageView;
        }
    }

}
