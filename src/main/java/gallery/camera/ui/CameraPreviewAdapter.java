/*
 * Shows captured images in a RecyclerView from a list of CameraPreviewBean, drawing each item as
 * checked or unchecked, and passes item taps to an optional listener. The adapter keeps the list
 * it was given, so getBeans and countChecked work on the same objects the caller changes. Rows
 * show such changes only when they are bound again.
 */
package gallery.camera.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.gallery.library.R;
import com.valdavo.gallery.library.camera.bean.CameraPreviewBean;
import com.squareup.picasso.Picasso;

import androidx.annotation.NonNull;

import java.util.List;

public class CameraPreviewAdapter extends RecyclerView.Adapter<CameraPreviewAdapter.PreviewViewHolder> {

    public List<CameraPreviewBean> beans;
    public OnPreviewClickListener listener;

    public CameraPreviewAdapter(List<CameraPreviewBean> beans) {
        this.beans = beans;
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gs_item_image_preview, parent, false);
        return new PreviewViewHolder(view);
    }

    /**
     * Makes a full pass over the list and counts beans whose checked flag is set; for example,
     * three beans with two checked give 2.
     */
    public int countChecked() {
        int result = 0;
        for (CameraPreviewBean bean : beans) {
            if (bean.checked) {
                result++;
            }
        }
        return result;
    }

    public List<CameraPreviewBean> getBeans() {
        return beans;
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, final int position) {
        ImageView ivPicture = holder.itemView.findViewById(R.id.ivPicture);
        View vMask = holder.itemView.findViewById(R.id.vMask);
        ImageView ivChecked = holder.itemView.findViewById(R.id.ivChecked);
        final CameraPreviewBean bean = beans.get(position);
        // Both branches set the mask and the icon because views are recycled, and a reused row
        // would otherwise keep the checked look of the previous item.
        if (bean.checked) {
            vMask.setVisibility(View.VISIBLE);
            ivChecked.setImageResource(R.drawable.gs_btn_selected);
        } else {
            vMask.setVisibility(View.GONE);
            ivChecked.setImageResource(R.drawable.gs_btn_unselected);
        }
        // The lambda captures the bean and position from this bind, so the listener gets the
        // position the item had when it was last bound.
        holder.itemView.setOnClickListener(view -> onItemClick(bean, position, view));
        // Picasso loads bean.file into the image view without blocking the bind.
        Picasso.with(ivPicture.getContext())
                .load(bean.file)
                .into(ivPicture);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void setOnItemClickListener(OnPreviewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Taps are ignored while no listener is set.
     */
    private void onItemClick(CameraPreviewBean bean, int position, View view) {
        if (listener != null) {
            listener.onItemClick(bean, position);
        }
    }

    public interface OnPreviewClickListener {
        public void onItemClick(CameraPreviewBean bean, int position);
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
