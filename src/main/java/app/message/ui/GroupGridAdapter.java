/*
 * Provides list rows for a set of image groups, each row showing a cover image, a title and an
 * item count taken from one ListItem. The item's label is used as a local file path for the cover
 * and its detail as the title. Rows are recycled through a GroupGridHolder kept in the view tag,
 * and covers load asynchronously through the shared image loader.
 */
package app.message.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.soapmodel.ListItem;

import java.util.List;

public class GroupGridAdapter extends BaseAdapter {
    public List<ListItem> groups;
    public LayoutInflater inflater; // layout解析器

    public DisplayImageOptions displayOptions; // 图片显示配置
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public GroupGridAdapter(Context context, List<ListItem> groups,
                            ListView gview) {
        this.groups = groups;
        inflater = LayoutInflater.from(context);
        // Covers are cached on disk but not in memory and decoded as RGB_565. The placeholder
        // drawable shows while an image loads and when the URI is empty.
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
        // A null list counts as empty, and ListView then asks for no positions at all.
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItem item = groups.get(position);
        final String path = item.getLabel();
        GroupGridHolder holder;
        View tempView = convertView;
        if (tempView == null) {
            holder = new GroupGridHolder();
            tempView = inflater.inflate(R.layout.grid_group_item, null);
            holder.groupImage = (ImageView) tempView.findViewById(R.id.group_image);
            holder.groupTitle = (TextView) tempView.findViewById(R.id.group_title);
            holder.groupCount = (TextView) tempView.findViewById(R.id.group_count);
            tempView.setTag(holder);
        } else {
            holder = (GroupGridHolder) tempView.getTag();
        }
        holder.groupTitle.setText(item.getDetail());
        // The count is converted to a String because setText(int) would treat the number as a
        // string resource id.
        holder.groupCount.setText(Integer.toString(item.getCount()));
        imageLoader.displayImage("file://" + path, holder.groupImage, displayOptions, null);
        return tempView;
    }

    public static class GroupGridHolder {
        public ImageView groupImage;
        public TextView groupTitle;
        public TextView groupCount;
    }

}
