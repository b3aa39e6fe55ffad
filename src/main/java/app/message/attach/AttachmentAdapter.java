/*
 * Binds a list of attachment strings to rows that show a type icon, a name, a size and a remove
 * button. Tapping the icon plays .amr voice clips or enlarges local images. Each string is a local
 * file path, a dash-separated record starting with "FlowFileTemplate", or a "name,size" pair, and
 * getView parses it into the displayed name and size. Icon taps post messages to the handler,
 * which moves playState and playingPosition and calls startPlayback or stopPlayback. The shared
 * MediaPlayer reports each finished clip back through onPlaybackComplete and the same handler, and
 * each handled message ends in notifyDataSetChanged so getView redraws start and pause icons.
 */
package app.message.attach;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;

import com.valdavo.m2.common.helper.FileUtility;
import hf.iOffice.helper.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * 附件的适配器<br>
 * <b>功能：</b>负责附件的展示<br>
 */
public class AttachmentAdapter extends BaseAdapter {

    /**
     * 声明附件列表数据<br>
     */
    public ArrayList<String> items;

    /**
     * Returns the field itself, so removals made through it by RemoveClickListener change what the
     * adapter shows.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    /**
     * 声明附件列表上下文<br>
     */
    public Context context;

    public Context getContext() {
        return context;
    }

    /**
     * 附件适配器
     * */
    public AttachmentAdapter(Context context, ArrayList<String> items) {
        super();
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it show up only after
        // notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getView and the listeners index items without this check,
        // so they rely on getCount having reported rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers read entries from getItems() by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a row above is removed.
        return position;
    }

    /* 列表项控件 */
    public static class ViewHolder {
        /** 文件类型图标 **/
        public ImageView typeIcon;
        /** 文件名 **/
        public TextView titleText;
        /** 文件大小 **/
        public TextView sizeText;
        /** 绑定删除按钮 */
        public ImageView removeButton;
    }

    /**
     * 常用替换类型
     * */
    private static class MsgFileType {
        /** 支持的图片格式 **/
        static final String JPEG = ".jpeg";
        static final String PNG = ".png";
        static final String BMP = ".bmp";
        static final String ICO = ".ico";
        static final String JPG = ".jpg";
        /** 音频文件 **/
        static final String ARM = ".amr";

    }

    /**
     * One player serves every row, so starting a clip replaces whichever one was playing.
     */
    public MediaPlayer player = new MediaPlayer();
    public View dialogView = null;
    /**
     * Only 1 and 2 are ever assigned: 1 means idle or stopped, 2 means a clip is playing.
     */
    public int playState = 1;// 1:初始化/关闭播放状态，2:播放状态
    /**
     * Row whose icon follows playState; -1 means no row has been played yet.
     */
    public int playingPosition = -1;
    /**
     * Takes the previous playingPosition when a clip is stopped or finishes, and is cleared to -1
     * by onPlaybackComplete and by getView once that row shows its start icon again.
     */
    public int pausedPosition = -1;// 用于播放暂停的位置
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the adapter.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler()// 此处为处理声音播放状态等情况
    {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the row position the message refers to.
            switch (msg.what) {
                // Sent by onPlaybackComplete. playState is already 1, so the finished row shows
                // the start icon on its next bind.
                case 1: {
                    pausedPosition = playingPosition;
                    playingPosition = msg.arg1;
                }
                break;
                // Icon tap on a voice row. Idle and tap row 3: row 3 starts and the state becomes
                // 2. Playing row 3 and tap row 3: playback stops and the state returns to 1.
                // Playing row 3 and tap row 5: row 3 stops, row 5 starts, and the state stays 2.
                case 2: {
                    if (playState == 1) {
                        playState = 2;
                        playingPosition = msg.arg1;
                        startPlayback(items.get(msg.arg1), msg.arg1);// 点击播放，声音开始播放，图标位置变化
                    } else {
                        if (playingPosition == msg.arg1)// 在播放状态，按暂停则停止播放
                        {
                            stopPlayback();
                            playState = 1;
                            pausedPosition = playingPosition;
                            playingPosition = msg.arg1;
                        } else {
                            stopPlayback();
                            playingPosition = msg.arg1;
                            startPlayback(items.get(msg.arg1), msg.arg1);// 点击播放，声音开始播放，图标位置变化
                        }
                    }
                }
                break;
                default:
                    break;
            }
            // Runs for every message, including unknown codes, so icons are redrawn from the new
            // state.
            notifyDataSetChanged();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners are attached only when a row is first inflated; recycled rows keep them, and
        // only their tags are refreshed below.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.msg_add_attr, null);
            holder.typeIcon = (ImageView) convertView
                    .findViewById(R.id.imageFileType);
            holder.typeIcon.setOnClickListener(new ItemClickListener());
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.lblMsgAddAttr);
            holder.sizeText = (TextView) convertView
                    .findViewById(R.id.lblMsgFileSize);
            holder.removeButton = (ImageView) convertView
                    .findViewById(R.id.btnRemoveEmp);
            holder.removeButton.setOnClickListener(new RemoveClickListener());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String text = "";
        String fileSize = "";
        // A slash marks a local file path, the only kind whose size is read from disk and whose
        // icon stays tappable.
        if (items.get(position).contains("/")) {
            String filePath = items.get(position);
            // Voice paths show the part after the last dash instead of the last slash, e.g.
            // /sdcard/rec/a-b.amr shows b.amr; a voice path with no dash shows in full, since
            // lastIndexOf gives -1 and the cut starts at 0.
            if (filePath.contains(".amr")) {
                filePath = filePath.substring(filePath.lastIndexOf("-") + 1, filePath.length());
            } else {
                filePath = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            }
            text = filePath;
            File file = new File(items.get(position));
            // File.length returns 0 for a missing file, so a deleted file shows a formatted zero
            // size instead of failing.
            long length = file.length();
            fileSize = FileUtility.formatFileSize(length);
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.typeIcon.setEnabled(true);
        } else if (items.get(position).startsWith("FlowFileTemplate")) {
            String[] s = items.get(position).split("-");
            text = s[2];
            fileSize = s[3];
            holder.removeButton.setVisibility(View.VISIBLE);
            // Icons of non-local entries are disabled, so taps on them never reach
            // ItemClickListener.
            holder.typeIcon.setEnabled(false);
        } else {
            String pItem = items.get(position);
            // These entries must contain a comma, or lastIndexOf gives -1 and substring throws.
            // For example a-voice.amr,3KB shows voice.amr and 3KB, and report.doc,12KB shows
            // report.doc and 12KB.
            if (pItem.contains("-") && pItem.contains(".amr")) {
                text = pItem.substring(pItem.lastIndexOf("-") + 1, pItem.lastIndexOf(","));
                fileSize = pItem.substring(pItem.lastIndexOf(",") + 1, pItem.length());
            } else {
                text = pItem.substring(0, pItem.lastIndexOf(","));
                fileSize = pItem.substring(pItem.lastIndexOf(",") + 1);
            }
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.typeIcon.setEnabled(false);
        }

        holder.titleText.setText(text);
        holder.sizeText.setText(fileSize);
        // Tags carry the current position so the listeners of a recycled row act on the entry it
        // now shows.
        holder.removeButton.setTag(position);
        holder.typeIcon.setTag(position);
        Bitmap bitmap = null;
        // Extensions are matched on the lower-cased display name, so PHOTO.JPG counts as an image
        // here.
        if (text.toLowerCase().endsWith(MsgFileType.JPEG)
                || text.toLowerCase().endsWith(MsgFileType.JPG)
                || text.toLowerCase().endsWith(MsgFileType.PNG)
                || text.toLowerCase().endsWith(MsgFileType.BMP)
                || text.toLowerCase().endsWith(MsgFileType.ICO)) {
            if (items.get(position).contains("/")) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, a sixteenth of the pixels, to keep
                // thumbnails small in memory.
                opts.inSampleSize = 4;
                // decodeFile returns null for an unreadable file, which leaves the icon blank.
                bitmap = BitmapFactory.decodeFile(items.get(position), opts);
            } else {
                // Images without a local path have no bytes to decode, so the generic icon for the
                // name is shown.
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        Utility.getFileIconRes(text));
            }
        } else if (text.contains(MsgFileType.ARM)) {
            if (playingPosition == position) {
                // The playing row shows pause while playState is 2, and start on every bind once
                // the clip has been stopped or has finished.
                if (playState == 2)
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.myapp_item_action_pause_image);
                else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.start);
                    // Because it is cleared here, pausedPosition keeps its value only until the
                    // stopped row is next bound.
                    pausedPosition = -1;
                }
            } else
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.start);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    Utility.getFileIconRes(text));
        }

        holder.typeIcon.setImageBitmap(bitmap);
        return convertView;
    }

    /**
     * Stops and resets the shared player before loading, so it can be called while another clip
     * plays, and prepare blocks until the file is ready. Errors from a missing or unreadable file
     * are printed and not rethrown, after the handler has already updated playState and
     * playingPosition.
     */
    public final void startPlayback(String filePath, final int position) {
        try {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.setDataSource(filePath);
            player.prepare();
            player.start();
            // The listener is replaced on each call and captures this clip's position, so
            // completion reports the row that actually finished.
            player.setOnCompletionListener(mediaPlayer -> onPlaybackComplete(position, mediaPlayer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets playState here, then posts code 1 so the handler sets playingPosition and redraws the
     * rows.
     */
    private void onPlaybackComplete(int position, MediaPlayer mediaPlayer) {
        pausedPosition = -1;
        playState = 1;
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = position;
        handler.sendMessage(message);
    }

    /**
     * Only stops the player; startPlayback resets it before the next clip.
     */
    public void stopPlayback() {
        if (player.isPlaying())
            player.stop();
    }

    public class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Checks the stored item rather than the display name, so any entry containing .amr is
            // treated as a voice clip.
            if (items.get(Integer.parseInt(v.getTag().toString()))
                    .contains(MsgFileType.ARM)) {
                Message message = Message.obtain();
                message.what = 2;
                message.arg1 = Integer.parseInt(v.getTag().toString());
                handler.sendMessage(message);
            } else if (items
                    .get(Integer.parseInt(v.getTag().toString()))
                    .endsWith(MsgFileType.JPEG)
                    || items.get(Integer.parseInt(v.getTag().toString()))
                    .endsWith(MsgFileType.JPG)
                    || items.get(Integer.parseInt(v.getTag().toString()))
                    .endsWith(MsgFileType.PNG)
                    || items.get(Integer.parseInt(v.getTag().toString()))
                    .endsWith(MsgFileType.JPEG.toUpperCase())
                    || items.get(Integer.parseInt(v.getTag().toString()))
                    .endsWith(MsgFileType.JPG.toUpperCase()) || items
                    .get(Integer.parseInt(v.getTag().toString()))
                    .endsWith(MsgFileType.PNG.toUpperCase())) {
                // Only lower-case or fully upper-case .jpeg, .jpg and .png reach here, unlike the
                // thumbnail check in getView. A fresh dialog layout is inflated for each tap and
                // must be in dialogView before displayLargeImage reads it.
                dialogView = LayoutInflater.from(getContext()).inflate(
                        R.layout.im_dialog_photo, null);
                displayLargeImage(items.get(Integer.parseInt(v.getTag()
                        .toString())));
            }
        }
    }

    /**
     * Decodes at half the width and height and opens a dialog only when decoding succeeds, so an
     * unreadable file does nothing. Exceptions, including one from a null dialogView, are printed
     * and swallowed.
     */
    public final void displayLargeImage(String path) {
        try {
            ImageView picView = (ImageView) dialogView
                    .findViewById(R.id.large_image);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                picView.setImageBitmap(bitmap);
                AlertDialog dialog = new android.app.AlertDialog.Builder(
                        context).create();
                dialog.setView(dialogView);
                dialog.show();
                // Tapping either the image or the layout around it cancels the dialog.
                dialogView.setOnClickListener(v -> dismissDialog(dialog, v));

                picView.setOnClickListener(v -> dismissImageDialog(dialog, v));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view argument is ignored; it only matches the shape of the click listener lambda.
     */
    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.cancel();
    }

    public static void dismissImageDialog(AlertDialog dialog, View v) {
        dialog.cancel();
    }

    // 移除一个项
    public class RemoveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // parseInt yields an int, so the index overload of remove runs rather than removal by
            // value; the redraw then re-tags every row with its shifted position.
            getItems().remove(Integer.parseInt(v.getTag().toString()));
            notifyDataSetChanged();
        }
    }
}
