/*
 * Lists files waiting for upload. Each row map holds a DeanWarRoundDB record under
 * "DeanWarRoundDB" and a checked flag under "statue". Type 1 records show their image as a
 * thumbnail loaded by Universal Image Loader and open BigPictureActivity when tapped. Type 2
 * records show a play button that plays the file through one shared MediaPlayer. playingButton
 * tracks which button shows the pause icon, and playAudio and onPlaybackComplete switch it back to
 * start. Checkbox changes are written back into the row maps under "statue".
 */
package app.dwr.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.DeanWarRoundDB;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import hf.iOffice.module.zenneVik.activity.BigPictureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadFileAdapter extends BaseAdapter {
    public List<Map<Object, Object>> items;
    public Activity activity;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Thumbnails are cached on disk but not in memory, and decoded as RGB_565 at 2 bytes per pixel
     * instead of 4. The no-pictures drawable is shown while loading and for an empty URI.
     */
    public DisplayImageOptions displayOptions;
    /**
     * A null playingButton means no row is shown as playing.
     */
    public ImageButton playingButton = null;
    public ImageButton clickedButton = null;
    /**
     * One player serves every row, so starting a file on one row stops any other that is playing.
     */
    public MediaPlayer player = new MediaPlayer();
    public ViewHolder holder = null;

    public UploadFileAdapter(List<Map<Object, Object>> items, Activity activity) {
        this.items = items;
        this.activity = activity;

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_pictures_no)
                .showImageForEmptyUri(R.drawable.ic_pictures_no)
                .cacheOnDisk(true).cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static class ViewHolder {
        public TextView title;
        public ImageButton button;
        public CheckBox checkBox;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.dwr_check_upload_file_item, null);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.check_upload_fail_item_title);
            holder.button = (ImageButton) convertView.findViewById(R.id.check_upload_fail_item_img);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_upload_fail_item_cb);

            // The listener is attached once per inflated view, not on each bind. It therefore
            // reads the position from the tag that each bind updates, not from the position
            // argument.
            holder.button.setOnClickListener(view -> {
                // 视图会被复用，点击时从 tag 取当前位置
                int itemPosition = (Integer) view.getTag();

                DeanWarRoundDB item = (DeanWarRoundDB) items.get(itemPosition).get("DeanWarRoundDB");
                if (item.getType() == 1) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(item.getFilePath());

                    Intent intent = new Intent(activity, BigPictureActivity.class);
                    intent.putExtra("startPosition", 0);
                    intent.putStringArrayListExtra("listPath", list);
                    activity.startActivityForResult(intent, 1);
                    // listener is called without a null check, so it must be set before any image
                    // row is tapped.
                    listener.onItemAction(itemPosition);
                } else if (item.getType() == 2) {
                    // 音频播放暂停和继续
                    holder.button.setDrawingCacheEnabled(false);
                    // There are three cases. With nothing playing, this file starts. Tapping the
                    // playing button stops it. Tapping another button sets the old one back to
                    // start and plays the new file.
                    if (playingButton == null) {
                        clickedButton = (ImageButton) view;
                        clickedButton.setImageResource(R.drawable.myapp_item_action_pause_image);   //媒体播放
                        playingButton = clickedButton;
                        playAudio(item.getFilePath());
                    } else if (playingButton == view) {
                        clickedButton = (ImageButton) view;
                        clickedButton.setImageResource(R.drawable.start);   //媒体暂停
                        playingButton = null;
                        // The next play goes through playAudio, whose reset makes a stopped player
                        // ready for a new data source.
                        player.stop();
                    } else {
                        playingButton.setImageResource(R.drawable.start);   //媒体暂停
                        clickedButton = (ImageButton) view;
                        clickedButton.setImageResource(R.drawable.myapp_item_action_pause_image);
                        playingButton = clickedButton;
                        playAudio(item.getFilePath());
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tags are updated before setChecked below. A change listener still attached from this
        // view's previous row therefore writes to the current row, storing the value that was just
        // read.
        holder.button.setTag(position);
        holder.checkBox.setTag(position);

        DeanWarRoundDB item = (DeanWarRoundDB) items.get(position).get("DeanWarRoundDB");
        holder.title.setText(item.getFileName());
        holder.button.setDrawingCacheEnabled(false);
        if (item.getType() == 2) {
            // Cancelling any pending load stops a thumbnail asked for by the view's previous row
            // from replacing the start icon.
            imageLoader.cancelDisplayTask(holder.button);
            holder.button.setImageResource(R.drawable.start);   //默认显示为暂停按钮
            holder.button.setMaxHeight(40);
            holder.button.setMaxWidth(40);
        } else if (item.getType() == 1) {
            imageLoader.displayImage("file://" + item.getFilePath(), holder.button, displayOptions, null);
        }

        // The key must be present, since toString is called on it. parseBoolean gives true only
        // for the text "true", ignoring case.
        holder.checkBox.setChecked(Boolean.parseBoolean(items.get(position).get("statue").toString()));
        holder.checkBox.setOnCheckedChangeListener((view, b) -> onCheckChanged(view, b));
        return convertView;
    }

    private void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // The tag holds the Integer position, which is turned into text and parsed back.
            items.get(Integer.parseInt(compoundButton.getTag().toString())).put("statue", true);
        } else {
            items.get(Integer.parseInt(compoundButton.getTag().toString())).put("statue", false);
        }
    }

    private void onPlaybackComplete(MediaPlayer mp) {
        if (playingButton != null) {
            playingButton.setImageResource(R.drawable.start);   //默认显示为暂停按钮
            playingButton = null;
        }
    }

    public final void playAudio(String path) {
        // reset brings the player back to idle so setDataSource is allowed, and prepare runs
        // synchronously. Any failure is only printed, and the button keeps its pause icon.
        try {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
            // The completion handler is set on every play, and it puts the start icon back when
            // the file ends.
            player.setOnCompletionListener(mp -> onPlaybackComplete(mp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnItemActionListener {

        void onItemAction(int position);
    }

    public OnItemActionListener listener;

    /**
     * Must be called before an image row is tapped, as the click handler calls listener directly.
     */
    public void setListener(OnItemActionListener listener) {

        this.listener = listener;
    }
}
