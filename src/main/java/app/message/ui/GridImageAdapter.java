/*
 * Backs a grid of local media files given by path, where each cell shows a thumbnail, a checkbox
 * and, for video files, an overlay icon. Selection lives in checkedStates, keyed by path rather
 * than by view, so it survives cell recycling. Checkbox changes write into that map, checkPaths
 * pre-selects paths, and getCheckedPaths reads the selected ones back. Thumbnails load
 * asynchronously through the shared Universal Image Loader instance.
 */
package app.message.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.hf.iOffice.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import hf.iOffice.helper.FileTypeChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridImageAdapter extends BaseAdapter {
    public List<String> paths;// 文件路径列表
    public LayoutInflater inflater; // layout解析器
    /**
     * May hold false entries for paths that were unchecked, alongside the true ones.
     */
    public HashMap<String, Boolean> checkedStates; // 选中状态
    public DisplayImageOptions displayOptions; // 图片显示配置
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public GridImageAdapter(Context context, List<String> paths,
                            GridView gview) {
        this.paths = paths;
        checkedStates = new HashMap<String, Boolean>();
        inflater = LayoutInflater.from(context);
        // Thumbnails are cached on disk but not in memory and scaled exactly to the target size.
        // They are decoded as RGB_565, which uses 2 bytes per pixel against 4 for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_pictures_no)
                .showImageForEmptyUri(R.drawable.ic_pictures_no)
                .cacheOnDisk(true)
                .cacheInMemory(false)

                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型

                .build();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String path = paths.get(position);
        GridImageHolder holder;
        View tempView = convertView;
        if (tempView == null) {
            holder = new GridImageHolder();
            tempView = inflater.inflate(R.layout.grid_child_item, null);
            holder.imageView = (ImageView) tempView.findViewById(R.id.child_image);
            holder.checkBox = (CheckBox) tempView.findViewById(R.id.child_checkbox);
            holder.videoIcon = (ImageView) tempView.findViewById(R.id.child_image_vidio);
            tempView.setTag(holder);
        } else {
            holder = (GridImageHolder) tempView.getTag();
        }
        // The listener is replaced before setChecked runs, so any change event that call fires is
        // recorded for this cell's path. Example: a recycled box that was checked for path A is
        // rebound to unselected path B. setChecked(false) then stores B=false and leaves A=true,
        // whereas the old listener would have stored A=false.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                onCheckChanged(path, buttonView, isChecked);
            }
        });
        // A path with no entry shows as unchecked.
        holder.checkBox.setChecked(checkedStates.containsKey(path) ? checkedStates.get(path) : false);
        imageLoader.displayImage("file://" + path, holder.imageView, displayOptions, null);
        // Visibility is set in both branches because a recycled cell keeps the previous file's
        // icon state.
        if (FileTypeChecker.isVideoFile(path)) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }


        return tempView;
    }

    private void onCheckChanged(final String path,
                                CompoundButton buttonView, boolean isChecked) {
        checkedStates.put(path, isChecked);
    }

    /**
     * The order follows HashMap iteration, not grid position, and false entries are skipped.
     */
    public List<String> getCheckedPaths() {
        List<String> selPaths = new ArrayList<String>();
        for (Map.Entry<String, Boolean> entry : checkedStates.entrySet()) {
            if (entry.getValue()) {
                selPaths.add(entry.getKey());
            }
        }
        return selPaths;
    }

    /**
     * Only marks paths as selected; checkboxes already on screen update when they are next bound.
     */
    public void checkPaths(List<String> paths) {
        for (String path : paths) {
            checkedStates.put(path, true);
        }
    }

    public static class GridImageHolder {
        public ImageView imageView;
        public CheckBox checkBox;

        public ImageView videoIcon;

    }

}
