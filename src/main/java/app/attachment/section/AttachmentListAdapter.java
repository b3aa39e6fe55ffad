/*
 * Binds a list of attachment records to list rows. Each row shows a type icon or thumbnail, the
 * name, size and poster, and either a download or edit marker or an audio icon, chosen by whether
 * a valid local copy exists. That download check is cached per file id in downloadedCache and
 * dropped on every notifyDataSetChanged, so each refresh checks again. Audio rows get an
 * AttachmentClickListener that plays the local file or first downloads it into the attachment
 * directory. All such listeners share the adapter's single mediaPlayer and playingListener, so
 * starting one row stops another. Downloaded Office files in an editable adapter show an edit icon
 * that asks for confirmation in a dialog and then calls editListener.
 */
package app.attachment.section;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import app.constants.AppConstants;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import downloader.FileDownloader;

import io.reactivex.Observer;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.helper.AlmeTixHelper;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.common.bean.FileType;
import hf.iOffice.module.common.bean.IoFileAtt;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class AttachmentListAdapter extends BaseAdapter {
    public List<IoFileAtt> files;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;
    public Context context;
    public String sourceType = "";
    public int sourceId = 0;
    public boolean editable;
    public FileDownloader fileDownloader;
    public HashMap<Integer, Boolean> downloadedCache = new HashMap<>();
    public MediaPlayer mediaPlayer;
    /**
     * The row whose voice file last went to mediaPlayer.
     */
    public AttachmentClickListener playingListener;

    public OnEditClickListener editListener;

    /**
     * Leaves sourceType at its empty default and imageLoader unset, so rows built this way depend
     * on getView's empty-sourceType branch, which draws a static type icon and never touches the
     * loader.
     */
    public AttachmentListAdapter(Context context, List<IoFileAtt> files) {
        this.context = context;
        this.files = files;
    }

    public AttachmentListAdapter(Context context, List<IoFileAtt> files, String sourceType,
                                 int sourceId, boolean editable) {
        this.context = context;
        this.files = files;

        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.imageLoader = ImageLoader.getInstance();

        // Both conditions must hold: passing true for a sourceType that isFlowDocKey rejects still
        // gives a read-only adapter, and no edit icon ever appears.
        this.editable = (editable && AlmeTixHelper.isFlowDocKey(sourceType));
    }

    @Override
    public int getCount() {
        if ((this.files == null) || (this.files.size() < 0)) {
            return 0;
        }
        return this.files.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the attachment's file id, not its position.
        return getItem(position).getFileId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            // With a non-null root and no attach flag, inflate attaches the layout to the new
            // RelativeLayout and returns that wrapper, so convertView is the wrapper. findViewById
            // below still reaches the children through it.
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.adapter_iofileatt_list_item, new RelativeLayout(
                            this.context));

            holder.setFileTypeIcon(
                    (ImageView) convertView.findViewById(R.id.ivFileType));
            holder.setVideoImage(
                    (ImageView) convertView.findViewById(R.id.video_img));

            holder.setFileNameView(
                    (TextView) convertView.findViewById(R.id.list_item_att_fileName));
            holder.setAuthorView(
                    (TextView) convertView.findViewById(R.id.list_item_att_author));

            holder.setSizeView(
                    (TextView) convertView.findViewById(R.id.list_item_att_fileSize));

            holder.setDownloadIcon(
                    (ImageView) convertView.findViewById(R.id.ivDownLoad));
            holder.downloadWord = (TextView) convertView.findViewById(R.id.lblDownLoad);
            holder.setAudioIcon(
                    (ImageView) convertView.findViewById(R.id.iv_PlayAudioImageView));

            // The holder is kept on the view so a recycled row reuses these lookups in the else
            // branch.
            convertView.setTag(holder);
            view = convertView;
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final IoFileAtt att = getItem(position);

        // A recycled row may still show the overlay from an earlier video row, so it starts hidden
        // and only the load callback below turns it on.
        holder.getVideoImage().setVisibility(View.GONE);

        // Rebuilt for every row because the shared field must match this file's type icon, which
        // is passed for both arguments.
        displayOptions = CalendarIconHelper.buildDefaultOptions(Utility.getFileIconRes(att.getFileName()), Utility.getFileIconRes(att.getFileName()));

        if (StringUtils.isEmpty(sourceType)) {
            holder.getFileTypeIcon().setImageResource(Utility.getFileIconRes(att.getFileName()));
        } else if (att.getFileType() == FileType.FileTypeVideo) {
            // A final copy lets the anonymous listener reach this row's holder.
            final ViewHolder viewHolder = holder;
            imageLoader.displayImage(
                    ("file://" + AppConstants.IM_VIDEO_DIR) + att.getFileName(),
                    holder.getFileTypeIcon(), displayOptions,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String uri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String uri, View view, Bitmap img) {
                            // The video marker appears only once a frame has actually loaded.
                            viewHolder.getVideoImage().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // A failed load keeps the marker hidden, so only the fallback type
                            // icon shows.
                            viewHolder.getVideoImage().setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingStarted(String uri, View view) {
                        }
                    }
            );
        } else {
            // All other types fetch a server thumbnail built from sourceType, sourceId as text,
            // and the file id.
            String url = LoginInfo.getInstance(this.context)
                    .getThumbnailURL(sourceType, "" + sourceId, att.getFileId());
            imageLoader.displayImage(url, holder.getFileTypeIcon(),
                    displayOptions, null);
        }

        if (att.getFileType() == FileType.FileTypeAudio) {
            // Audio rows show their display name instead of the stored file name.
            holder.getFileNameView().setText(att.getAudioShowName());
        } else {
            holder.getFileNameView().setText(att.getFileName());
        }
        holder.getSizeView().setText(att.getFileSize());
        holder.getAuthorView().setText(att.getPostEmpName());

        boolean downloaded = isDownloaded(att.getFileId(), att.getUDate());

        // Icon rules: a downloaded Office file shows the edit icon only when editable. Downloaded
        // images, videos and other files show no marker. Audio rows always show the audio icon,
        // whether or not they are downloaded. Any other row that is not downloaded shows the
        // download icon and its label.
        if (downloaded) {
            if (att.getFileType() == FileType.FileTypeOffice) {
                if (this.editable) {
                    holder.getDownloadIcon().setVisibility(View.VISIBLE);
                    holder.downloadWord.setVisibility(View.VISIBLE);
                    holder.getAudioIcon().setVisibility(View.GONE);
                    holder.getDownloadIcon().setImageResource(R.drawable.ic_att_edit);
                    holder.downloadWord.setText(i9.AttachmentSectionAdapterKt.statusWord(R.drawable.ic_att_edit));
                } else {
                    holder.getDownloadIcon().setVisibility(View.GONE);
                    holder.downloadWord.setVisibility(View.GONE);
                    holder.getAudioIcon().setVisibility(View.GONE);
                }
            } else if ((att.getFileType() == FileType.FileTypeImg) || (att.getFileType() == FileType.FileTypeVideo) || (att.getFileType() == FileType.FileTypeOther)) {
                holder.getDownloadIcon().setVisibility(View.GONE);
                holder.downloadWord.setVisibility(View.GONE);
                holder.getAudioIcon().setVisibility(View.GONE);
            } else if (att.getFileType() == FileType.FileTypeAudio) {
                holder.getDownloadIcon().setVisibility(View.GONE);
                holder.downloadWord.setVisibility(View.GONE);
                holder.getAudioIcon().setVisibility(View.VISIBLE);
            }
        } else {
            if (att.getFileType() == FileType.FileTypeAudio) {
                holder.getDownloadIcon().setVisibility(View.GONE);
                holder.downloadWord.setVisibility(View.GONE);
                holder.getAudioIcon().setVisibility(View.VISIBLE);
            } else {
                holder.getDownloadIcon().setVisibility(View.VISIBLE);
                holder.downloadWord.setVisibility(View.VISIBLE);
                holder.getAudioIcon().setVisibility(View.GONE);
                holder.getDownloadIcon().setImageResource(R.drawable.ic_att_download);
                holder.downloadWord.setText(i9.AttachmentSectionAdapterKt.statusWord(R.drawable.ic_att_download));
            }
        }

        // Same test as the edit-icon branch above, so the handler exists exactly when the edit
        // icon is shown. The else branch clears a handler that a recycled row may still carry.
        if (downloaded && this.editable && att.getFileType() == FileType.FileTypeOffice) {
            holder.getDownloadIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The negative button has no listener and only dismisses. The positive one
                    // forwards this row's attachment, and does nothing if no listener was set.
                    new AlertDialog.Builder(AttachmentListAdapter.this.context)
                            .setMessage("是否对此文件进行编辑")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    if (editListener != null) {
                                        editListener.onEditClick(att);
                                    }
                                }
                            })
                            .create()
                            .show();
                }
            });
        } else
            holder.getDownloadIcon().setOnClickListener(null);

        // Audio rows react to a tap anywhere on the row, not only the icon. Other rows drop a
        // recycled row's listener and leave the tap to the list.
        if (att.getFileType() == FileType.FileTypeAudio)
            view.setOnClickListener(new AttachmentClickListener(holder.getAudioIcon(), AppConstants.ATTACHMENT_DIR + att.getFileName(), att));
        else {
            view.setOnClickListener(null);
            // setOnClickListener marks a view clickable even when given null. Resetting clickable
            // lets the list's own item handling take the tap.
            view.setClickable(false);
        }

        return view;
    }

    public final void clearDownloadedCache() {
        // Forces the next isDownloaded call for each id to check the stored record again.
        this.downloadedCache.clear();
    }

    @Override
    public IoFileAtt getItem(int position) {
        return this.files.get(position);
    }

    /**
     * updateDate is passed to the download check. The result is reused until
     * notifyDataSetChanged.
     */
    public final boolean isDownloaded(int fileId, String updateDate) {
        // The stored record is looked up on each call. Only the validity result below is cached.
        com.valdavo.m2.db.sqlite.model.IoFileAtt att =
                com.valdavo.m2.db.sqlite.model.IoFileAtt.getIoFileAtt(this.context, fileId);
        // The cache key is the file id alone. If two rows share id 7 with different update dates,
        // the second row gets the first row's cached answer.
        if (!this.downloadedCache.containsKey(fileId)) {
            boolean downloaded = Utility.isAttachmentValid(att, "", updateDate);
            this.downloadedCache.put(fileId, downloaded);
            return downloaded;
        } else {
            // The stored Boolean is unboxed. Entries are only ever written from a primitive
            // boolean, so none is null.
            return this.downloadedCache.get(fileId);
        }
    }

    public void setEditListener(AttachmentListAdapter.OnEditClickListener listener) {
        this.editListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before the base call so that rows redrawn by this refresh check download state
        // again.
        clearDownloadedCache();
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the one layout inflated in getView.
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Created anew for every audio row that getView binds. It holds that row's audio icon, the
     * local path and the attachment. isplayaudio is true only between a successful start and the
     * next stop or completion.
     */
    public class AttachmentClickListener implements View.OnClickListener {
        public ImageView MsgIv;
        public AnimationDrawable VoiceAnimation = null;
        public boolean isplayaudio = false;
        public String path;
        public IoFileAtt att;

        public AttachmentClickListener(ImageView MsgIv, String path, IoFileAtt att) {
            this.MsgIv = MsgIv;
            this.path = path;
            this.att = att;
        }

        @Override
        public void onClick(View v) {
            // A tap on a row that is playing stops it and then starts it again from the beginning.
            // It does not pause.
            if (isplayaudio) {
                stopPlayback();
            }
            // Plays straight from disk when the file exists; otherwise it downloads first.
            if (new File(this.path).exists()) {
                playAudio(this.path);
            } else {
                downloadAndPlay(this.path);
            }
        }

        public final void downloadAndPlay(final String path) {
            final File audioFile = new File(path);
            // The path is the attachment directory plus the file name, so a name such as
            // "../x.amr" resolves outside that directory. It is refused with the failure toast
            // before any request is made.
            if (!isInsideAttachmentDir(audioFile)) {
                ToastHelper.showToast(AttachmentListAdapter.this.context, "附件下载失败！");
                return;
            }
            String url = LoginInfo.getInstance(AttachmentListAdapter.this.context)
                    .getIoFileAttUrl(sourceType, "" + sourceId, att.getFileId(), true);
            // Replaces the adapter's shared downloader on each download. Progress updates are
            // ignored.
            fileDownloader = new FileDownloader(AttachmentListAdapter.this.context, (progress, finished) -> {
                    }
            );

            // Playback starts only if the file is really present once the download emits. An error
            // shows the failure toast. Completion and subscription need no action.
            fileDownloader.downloadUrl(url, audioFile, new Observer<File>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(File file) {
                    if (audioFile.exists()) {
                        playAudio(path);
                    } else {
                        Toast.makeText(AttachmentListAdapter.this.context, "下载失败，文件不存在", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastHelper.showToast(AttachmentListAdapter.this.context, "附件下载失败！");
                }

                @Override
                public void onSubscribe(Disposable d) {
                }
            });
        }

        private boolean isInsideAttachmentDir(File file) {
            try {
                String base = new File(AppConstants.ATTACHMENT_DIR).getCanonicalPath();
                String target = file.getCanonicalPath();
                // The separator is appended so that a sibling directory does not pass: with base
                // "/data/att", the path "/data/att2/x" fails, while "/data/att/x" passes.
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                return target.startsWith(prefix);
            } catch (IOException e) {
                // If a canonical path cannot be resolved, the file counts as outside the
                // directory.
                return false;
            }
        }

        public final void playAudio(String path) {
            AudioManager audioManager = (AudioManager) AttachmentListAdapter.this.context.getSystemService(Context.AUDIO_SERVICE);
            // Before playback, the audio mode is set to normal and output is routed to the
            // speakerphone.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);

            // All rows share the one player, so another row that is still playing is stopped and
            // its player released first.
            if (playingListener != null && playingListener != this && playingListener.isplayaudio) {
                playingListener.stopPlayback();
            }
            playingListener = this;
            // Each play creates a new player in the shared field. Any player another row was using
            // has already been stopped and released just above.
            AttachmentListAdapter.this.mediaPlayer = new MediaPlayer();
            AttachmentListAdapter.this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_DTMF);
            try {
                AttachmentListAdapter.this.mediaPlayer.setDataSource(path);
                // prepare runs synchronously. If setDataSource or prepare throws, the method
                // returns before the flag, start and animation, so the row stays idle.
                mediaPlayer.prepare();
                // On natural completion the player is released and the field cleared, so the
                // stopPlayback that follows skips its player calls and only restores the icon and
                // the flag.
                mediaPlayer.setOnCompletionListener((player) -> {
                            AttachmentListAdapter.this.mediaPlayer.release();
                            AttachmentListAdapter.this.mediaPlayer = null;
                            stopPlayback();
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Set before start so that a tap or another row during playback sees this listener as
            // playing.
            isplayaudio = true;
            AttachmentListAdapter.this.mediaPlayer.start();
            playVoice();
        }

        public final void playVoice() {
            this.MsgIv.setImageResource(R.drawable.chat_voice_receive);
            // The cast requires chat_voice_receive to be an animation drawable.
            this.VoiceAnimation = (AnimationDrawable) this.MsgIv.getDrawable();
            this.VoiceAnimation.start();
        }

        /**
         * Must follow playVoice on this instance, since VoiceAnimation is only assigned there.
         */
        public final void stopVoiceAnimation() {
            this.VoiceAnimation.stop();
            this.MsgIv.setImageResource(R.drawable.chatfrom_voice_playing);
        }

        public final void stopPlayback() {
            stopVoiceAnimation();
            // The null check covers the completion path, where the player has already been
            // released and cleared.
            if (AttachmentListAdapter.this.mediaPlayer != null) {
                AttachmentListAdapter.this.mediaPlayer.stop();
                AttachmentListAdapter.this.mediaPlayer.release();
            }
            isplayaudio = false;
        }
    }

    /**
     * Caches a row's child views so recycled rows skip the lookups. getView fills it once per
     * inflated row.
     */
    public static class ViewHolder {
        public ImageView downloadIcon;
        public TextView downloadWord;
        public ImageView fileTypeIcon;
        public ImageView audioIcon;
        public TextView fileNameView;
        public TextView authorView;
        public TextView sizeView;

        public ImageView videoImage;

        public ImageView getAudioIcon() {
            return this.audioIcon;
        }

        public TextView getAuthorView() {
            return this.authorView;
        }

        public ImageView getDownloadIcon() {
            return this.downloadIcon;
        }

        public ImageView getFileTypeIcon() {
            return this.fileTypeIcon;
        }

        public TextView getFileNameView() {
            return this.fileNameView;
        }

        public TextView getSizeView() {
            return this.sizeView;
        }

        public void setAudioIcon(ImageView audioIcon) {
            this.audioIcon = audioIcon;
        }

        public void setDownloadIcon(ImageView downloadIcon) {
            this.downloadIcon = downloadIcon;
        }

        public void setFileTypeIcon(ImageView fileTypeIcon) {
            this.fileTypeIcon = fileTypeIcon;
        }

        public void setAuthorView(TextView authorView) {
            this.authorView = authorView;
        }

        public void setFileNameView(TextView fileNameView) {
            this.fileNameView = fileNameView;
        }

        public void setSizeView(TextView sizeView) {
            this.sizeView = sizeView;
        }

        public ImageView getVideoImage() {
            return videoImage;
        }

        public void setVideoImage(ImageView videoImage) {
            this.videoImage = videoImage;
        }
    }

    /**
     * Called with the row's attachment after the user confirms the edit dialog.
     */
    public interface OnEditClickListener {
        void onEditClick(IoFileAtt file);
    }
}
