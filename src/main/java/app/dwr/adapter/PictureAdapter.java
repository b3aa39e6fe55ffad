/*
 * Shows a grid of bitmaps, each with an optional delete button that reports clicks to an
 * OnDeleteListener as a position. The constructor appends one bitmap to the caller's list and then
 * keeps that same list. Later changes the caller makes to it show up after notifyDataSetChanged.
 * deletable switches the delete buttons on, and lastHidden then hides the button on the final item
 * only. A non-zero imageSize resizes every image to a square of that size.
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
import android.widget.RelativeLayout;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import hf.iOffice.module.zenneVik.widget.MyImageView;

import java.util.List;

/**
 * 图片适配器
 *
 */
public class PictureAdapter extends BaseAdapter {
    public List<Bitmap> bitmaps;
    public Context context;
    // 图片宽高
    public int imageSize;

    // 图片是否可编辑
    public boolean deletable = false;

    // 是否隐藏最后一项的删除按钮
    public boolean lastHidden = false;


    /**
     * 构造器，bitmap 会追加到列表末尾
     *
     * @param context 上下文
     */
    public PictureAdapter(List<Bitmap> bitmaps, Context context, Bitmap bitmap, int imageSize) {
        // The bitmap is added before the field is set, so it always ends up last. For example, a
        // list of three gives four items, with the new bitmap at position 3.
        bitmaps.add(bitmap);
        this.bitmaps = bitmaps;
        this.context = context;
        this.imageSize = imageSize;
    }

    @Override
    public int getCount() {

        return bitmaps.size();
    }

    // 返回指定位置的图片
    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.dwr_check_picture_gv, null);

            viewHolder = new PictureViewHolder();

            viewHolder.image = (MyImageView) convertView.findViewById(R.id.check_picture_item);
            viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.deleteView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PictureViewHolder) convertView.getTag();
        }

        viewHolder.image.setImageBitmap(bitmaps.get(position));
        // Zero keeps the layout's own size. Any other value goes through ToastHelper.dpToPx and is
        // used for both height and width. The cast requires the image's parent in
        // dwr_check_picture_gv to be a RelativeLayout.
        if (imageSize != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
            params.height = ToastHelper.dpToPx(imageSize, context);
            params.width = ToastHelper.dpToPx(imageSize, context);
            viewHolder.image.setLayoutParams(params);
            viewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        if (deletable) {
            // Every item except the last gets a delete button. With four items, positions 0 to 2
            // always show one, and position 3 depends on lastHidden.
            if (position != bitmaps.size() - 1) {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                // Each bind attaches a new listener holding this position and replaces the one
                // left from the view's previous row, so a recycled view reports its current item.
                viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(position));
            } else {
                if (lastHidden) {
                    viewHolder.deleteButton.setVisibility(View.GONE);
                    // The listener is cleared as well as hidden, so a recycled view cannot report
                    // a stale position.
                    viewHolder.deleteButton.setOnClickListener(null);
                } else {
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                    viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(position));
                }
            }
        } else {
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setOnClickListener(null);
        }


        return convertView;
    }

    public static class PictureViewHolder {
        public MyImageView image;
        /**
         * 删除按钮
         */
        public ImageButton deleteButton;

    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public OnDeleteListener deleteListener;

    /**
     * @param deleteListener the deleteListener to set
     */
    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * As an inner class it reads the adapter's deleteListener when the click happens, so a
     * listener set after binding still receives clicks.
     */
    public class DeleteClickListener implements View.OnClickListener {

        public int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored while no listener is set.
            if (deleteListener != null)
                deleteListener.onDelete(position);

        }

    }

}
