/*
 * Renders a chat conversation held as a list of string-keyed maps, with the last entry shown first
 * because every list position is mirrored into the data index. Each map's "type" value picks one
 * of six row layouts: text, image or voice, each in a "mine" and an "other party's" variant. Each
 * row is wired to inner listeners that copy text, fetch an attachment, download or open an image,
 * or start a voice clip. Work that needs the host is forwarded to the MessageActionListener, which
 * must be set with setActionListener before any row is tapped. The copy popup casts the context to
 * Activity, so the adapter needs an Activity context.
 */
package hf.iOffice.module.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.download2.FileDownloadTask;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.module.im.IMImageView;
import hf.iOffice.widget.ExtImageButton;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.constants.AppConstants;

public class IMDetailAdapter extends BaseAdapter {

	/**
	 * Used for inflating rows, system services, popups and the download task; showCopyPopup casts
	 * it to Activity.
	 */
	public Context context;
	/**
	 * Message maps read through the keys "type", "id", "content", "sSendTime" and, for
	 * attachments, "hasFile" and "fileName"; the list is shared, not copied.
	 */
	public List<HashMap<String, Object>> items;

	public IMDetailAdapter(Context context,
								List<HashMap<String, Object>> items) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Rows are never selectable through the list itself; every interaction comes from the click
	 * listeners attached in getView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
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

	/**
	 * Must equal the number of ImDetailItemType constants, because getItemViewType returns their
	 * values 0 to 5.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// Reverses the order: with five items, position 0 reads index 4 and position 4 reads index
		// 0. The "type" string must parse to an int between 0 and 5, or parsing or the enum lookup
		// fails.
		int curPosition = items.size() - position - 1;
		return Integer.parseInt(items.get(curPosition).get("type").toString());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Uses the same mirrored index as getItemViewType so the layout and the data come from the
		// same map.
		int curPosition = items.size() - position - 1;
		// 获得主键ID
		int pkId = 0;
		String strSendTime = items.get(curPosition).get("sSendTime").toString();
		String strContent = items.get(curPosition).get("content").toString();
		pkId = Integer.parseInt(items.get(curPosition).get("id").toString());
		// Computed for every row but only used by the image rows, to find the cached copy of the
		// picture.
		String fileName = chatMsgFileName(pkId, strContent);
		// Indexes values() by the type number, which works because each constant's value equals
		// its declaration position.
		ImDetailItemType type = ImDetailItemType.values()[getItemViewType(position)];

		switch (type) {
			case MY_WORD:
				MyWordHolder myword = null;
				// The list only hands back a recycled view of the same view type, so the cast of
				// the tag to this holder matches the layout inflated here.
				if (convertView == null) {
					myword = new MyWordHolder();
					convertView = LayoutInflater.from(this.context).inflate(
							R.layout.im_detail_myword, null);
					myword.text = (TextView) convertView
							.findViewById(R.id.txtIMMyWord);
					myword.fileButton = (ExtImageButton) convertView.findViewById(R.id.btnIMFile);
					myword.sendTime = (TextView)convertView.findViewById(R.id.txtIMSendTime);
					convertView.setTag(myword);
				} else {
					myword = (MyWordHolder) convertView.getTag();
				}

				myword.text.setText(strContent);

				// The key is absent on plain messages, so the check must come before reading it;
				// any value other than the string "true" hides the button.
				if (items.get(curPosition).containsKey("hasFile") && items.get(curPosition).get("hasFile").toString().equals("true")) {
					myword.fileButton.setVisibility(View.VISIBLE);
					// Stores the data index, not the list position, so FileClickListener can read
					// the map straight from items.
					myword.fileButton.setKey(curPosition);
					myword.fileButton.setOnClickListener(new FileClickListener());
				} else {
					myword.fileButton.setVisibility(View.GONE);
				}
				// The attachment label follows the button, so both appear or disappear together.
				convertView.findViewById(R.id.txtIMFile).setVisibility(myword.fileButton.getVisibility());
				myword.sendTime.setText(DateFormatter.formatDisplay(strSendTime,false));

				// A new listener is attached on every bind, so a recycled row copies the current
				// message, not the one it first showed.
				convertView.setOnLongClickListener(new CopyLongClickListener(strContent,
						(TextView)convertView.findViewById(R.id.txtIMMyWord), false));
				break;

			case OTHER_WORD:
				OtherWordHolder otherword = null;
				if (convertView == null) {
					otherword = new OtherWordHolder();
					convertView = LayoutInflater.from(this.context)
							.inflate(R.layout.im_detail_others, null);
					otherword.text = (TextView) convertView
							.findViewById(R.id.txtIMOtherWord);
					otherword.fileButton = (ExtImageButton) convertView
							.findViewById(R.id.btnIMFile);
					otherword.sendTime = (TextView)convertView.findViewById(R.id.txtIMSendTime);

					convertView.setTag(otherword);
				} else {
					otherword = (OtherWordHolder) convertView.getTag();
				}

				otherword.text.setText(strContent);

				if (items.get(curPosition).containsKey("hasFile") && items.get(curPosition).get("hasFile").toString().equals("true")) {
					otherword.fileButton.setVisibility(View.VISIBLE);
					otherword.fileButton.setKey(curPosition);
					otherword.fileButton.setOnClickListener(new FileClickListener());
				} else {
					otherword.fileButton.setVisibility(View.GONE);
				}
				convertView.findViewById(R.id.txtIMFile).setVisibility(otherword.fileButton.getVisibility());

				otherword.sendTime.setText(DateFormatter.formatDisplay(strSendTime,false));
				final TextView txtIMOtherWord = (TextView)convertView.findViewById(R.id.txtIMOtherWord);
				convertView.setOnLongClickListener(new CopyLongClickListener(strContent, txtIMOtherWord,true));
				break;
			case IMG_MY_WORD:
				MyImgHolder imgHolder = null;
				if (convertView == null) {
					imgHolder = new MyImgHolder();
					convertView = LayoutInflater.from(this.context).inflate(
							R.layout.im_detail_img_myword, null);
					imgHolder.image = (IMImageView)convertView.findViewById(R.id.imgMyImage);
					imgHolder.time = (TextView)convertView.findViewById(R.id.txtImgSendTime);
					convertView.setTag(imgHolder);
				} else {
					imgHolder = (MyImgHolder)convertView.getTag();
				}
				// The same image view serves different messages as rows recycle, so the image is
				// reloaded by id and file name on every bind.
				imgHolder.image.loadImage(pkId,fileName);
				imgHolder.image.setOnClickListener(new ImageClickListener(strContent, pkId));
				// Tapping the row outside the picture only opens it; the download check happens
				// only in ImageClickListener on the picture itself.
				convertView.setOnClickListener(new ItemClickListener(strContent, pkId));
				imgHolder.time.setText(DateFormatter.formatDisplay(strSendTime,false));
				break;
			case IMG_OTHER_WORD:
				OtherImgHolder otherImgHolder = null;
				if (convertView == null) {
					otherImgHolder = new OtherImgHolder();
					convertView = LayoutInflater.from(this.context).inflate(
							R.layout.im_detail_img_others, null);
					otherImgHolder.image = (IMImageView)convertView.findViewById(R.id.imgOtherImage);
					otherImgHolder.time = (TextView)convertView.findViewById(R.id.txtImgSendTime);
					convertView.setTag(otherImgHolder);
				} else {
					otherImgHolder = (OtherImgHolder)convertView.getTag();
				}
				otherImgHolder.image.loadImage(pkId,fileName);
				otherImgHolder.image.setOnClickListener(new ImageClickListener(strContent, pkId));
				convertView.setOnClickListener(new ItemClickListener(strContent, pkId));
				otherImgHolder.time.setText(DateFormatter.formatDisplay(strSendTime,false));
				break;
			case RECORD_MY_WORD:
				MyRecordHolder myRecordHolder = null;
				if (convertView == null) {
					myRecordHolder = new MyRecordHolder();
					convertView = LayoutInflater.from(this.context).inflate(
							R.layout.im_detail_record_myword, null);
					myRecordHolder.image = (ImageView)convertView.findViewById(R.id.img_record_myword);
					myRecordHolder.time = (TextView)convertView.findViewById(R.id.tv_time);
					myRecordHolder.sendTime = (TextView)convertView.findViewById(R.id.txtIMSendTime);
					convertView.setTag(myRecordHolder);
				} else {
					myRecordHolder = (MyRecordHolder)convertView.getTag();
				}
				// split treats the separator as a regular expression; the content needs at least
				// one separator, or reading index 1 throws. The first part is the audio name; the
				// second is shown in the time view.
				String[] strs = strContent.split(AppConstants.DEVICE_KEY);
				myRecordHolder.time.setText(strs[1]);
				myRecordHolder.image.setOnClickListener(new RecordClickListener(strs[0], pkId));
				// Tapping anywhere on the row plays the clip through the row's own image view, the
				// same path as tapping the icon.
				convertView.setOnClickListener(new RecordViewClickListener(myRecordHolder.image, strs[0], pkId));
				myRecordHolder.sendTime.setText(DateFormatter.formatDisplay(strSendTime,false));
				break;

			case RECORD_OTHER_WORD:
				OtherRecordHolder otherRecordHolder = null;
				if (convertView == null) {
					otherRecordHolder = new OtherRecordHolder();
					convertView = LayoutInflater.from(this.context).inflate(
							R.layout.im_detail_record_others, null);
					otherRecordHolder.image = (ImageView)convertView.findViewById(R.id.img_record_other);
					otherRecordHolder.time = (TextView)convertView.findViewById(R.id.tvOther_time);
					otherRecordHolder.sendTime = (TextView)convertView.findViewById(R.id.txtIMSendTime);
					convertView.setTag(otherRecordHolder);
				} else {
					otherRecordHolder = (OtherRecordHolder)convertView.getTag();
				}
				String[] recordStrs = strContent.split(AppConstants.DEVICE_KEY);
				otherRecordHolder.time.setText(recordStrs[1]);
				otherRecordHolder.image.setOnClickListener(new RecordClickListener(recordStrs[0], pkId));
				otherRecordHolder.sendTime.setText(DateFormatter.formatDisplay(strSendTime,false));
				convertView.setOnClickListener(new RecordViewClickListener(otherRecordHolder.image, recordStrs[0], pkId));
				break;
		}
		return convertView;
	}

	/**
	 * Built per bind with the message text and the bubble view that anchors the copy popup.
	 */
	public class CopyLongClickListener implements View.OnLongClickListener {
		public String text;
		public boolean isOther;
		public TextView textView;
		public CopyLongClickListener(String text, TextView textView, boolean isOther) {
			super();
			this.text = text;
			this.textView = textView;
			this.isOther = isOther;
		}
		@Override
		public boolean onLongClick(View view) {
			((Vibrator) IMDetailAdapter.this.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(150);
			showCopyPopup(textView, text, isOther);
			// Returning false reports the long click as not consumed.
			return false;
		}
	}

	public final void showCopyPopup(View parent, String text, boolean isOther) {
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		View popupView = layoutInflater.inflate(R.layout.copy_textview_popup_window, null);
		// The width is twice half the anchor width plus 64: an anchor 400 wide gives (200 + 64) *
		// 2 = 528.
		PopupWindow popupWindow = new PopupWindow(popupView, (parent.getWidth() / 2 + 64) * 2,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set along with outside touchability so a touch outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// With a 400-wide anchor and a 528-wide popup, the x offset is 200 - 528 = -328 for the
		// other party's bubble, and -188 for one's own bubble because of the extra 140.
		if(isOther){//对方消息
			popupWindow.showAsDropDown(parent, parent.getWidth() / 2 - popupWindow.getWidth(), 0);
		}else{
			popupWindow.showAsDropDown(parent, parent.getWidth() / 2 - popupWindow.getWidth() + 140, 0);
		}

		// The copy button is wired after showing; it gets the popup so it can close it once the
		// text is copied.
		Button btnCopy = (Button) popupView.findViewById(R.id.btnCopy);
		btnCopy.setOnClickListener(new CopyClickListener(popupWindow, text));
	}

	public class CopyClickListener implements View.OnClickListener {
		public PopupWindow popupWindow;
		public String text;
		public CopyClickListener(PopupWindow popupWindow, String text) {
			super();
			this.popupWindow = popupWindow;
			this.text = text;
		}
		@Override
		public void onClick(View view) {
			// Uses the older text-only clipboard service; the text goes in as plain text.
			ClipboardManager clipboard = (ClipboardManager)IMDetailAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
			popupWindow.dismiss();
		}
	}
	// 文件下载
	public FileDownloadTask downloadTask;

	// 静态类
	public static class MyWordHolder {
		public TextView text; // 自己发出的词句
		public ExtImageButton fileButton;//文件下载按钮
		public TextView sendTime;//发送时间

	}

	public static class OtherWordHolder {
		public TextView text;// 对方发送来的词句
		public ExtImageButton fileButton;//文件下载按钮
		public TextView sendTime;//发送时间
	}

	public static class MyImgHolder {
		public IMImageView image;
		public TextView time;
	}

	public static class OtherImgHolder {
		public IMImageView image;
		public TextView time;
	}
	public static class  MyRecordHolder {
		public ImageView image;
		public TextView time;
		public TextView sendTime;
	}

	public static class  OtherRecordHolder {
		public ImageView image;
		public TextView time;
		public TextView sendTime;
	}
	/**
	 * Must be called before any message is tapped, since the click handlers call actionListener
	 * without a null check.
	 */
	public void setActionListener(MessageActionListener actionListener) {
		this.actionListener = actionListener;
	}
	public interface MessageActionListener {
		// 打开图片文件
		void openFile(String fileName, int pkId);

		// 打开附件
		void downloadAttachment(int iFileUserId, String fileType, int fileId,
								String name, String deptNo);

		// 播放语音
		void playVoice(ImageView view,String audioName, int messageId);
	}

	public MessageActionListener actionListener;

	/**
	 * Reads the file name and message id from the map at the index stored in the button's key; the
	 * user id and dept number passed on are always 0 and empty.
	 */
	public class FileClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 获得 iFileUserId, fileType, fileId, name, deptNo;
			int iFileUserId = 0;
			String fileType = "chatMsg";
			int fileId = 0;
			String name = "";
			String deptNo = "";
			ExtImageButton btn = (ExtImageButton)v;
			int curPos = btn.getKey();
			// 文件名
			name = items.get(curPos).get("fileName").toString();
			// 主键ID
			fileId = Integer.parseInt(items.get(curPos).get("id").toString());
			actionListener.downloadAttachment(iFileUserId, fileType, fileId, name, deptNo);
		}
	}

	/**
	 * Captures the message content and id at bind time so the click downloads and opens the right
	 * picture even after rows are recycled.
	 */
	public class ImageClickListener implements View.OnClickListener{
		public String content;
		public int pkId;
		public ImageClickListener(String content,int pkId) {
			this.content = content;
			this.pkId = pkId;
		}
		@Override
		public void onClick(View view) {
			ImageView imageView = (ImageView) view;
			String fileName = chatMsgFileName(pkId, content);
			// The cached name is appended to IM_TEMP_DIR with no separator added, matching the
			// name used by the image rows.
			File localFile = new File(AppConstants.IM_TEMP_DIR
					+ fileName);
			// Starts a background download only when no local copy exists; openFile is then called
			// at once either way, without waiting for the download.
			if(!localFile.exists()){
				// The view id is set to the message id, the same way playRecord tags the voice
				// icon.
				imageView.setId(pkId);
				int iFileUserId = 0;
				String fileType = "chatMsg";
				int fileId = pkId;
				// 构造URL地址串
				String urlString = LoginInfo.getInstance(context)
						.getIoFileAttUrl(fileType, fileId + "",
								iFileUserId, false);
				// 下载到指定的文件中
				downloadTask = new FileDownloadTask(context, urlString,
						fileType, fileId, iFileUserId, fileName,
						AppConstants.IM_TEMP_DIR);
				downloadTask.execute(new String[]{ pkId + "" });
			}
			actionListener.openFile(content,pkId);
		}
	}

	/**
	 * Attached to the voice icon; it plays through the tapped view itself.
	 */
	public class RecordClickListener implements View.OnClickListener {
		public String audioName;
		public int messageId;
		public RecordClickListener(String audioName, int messageId) {
			this.audioName = audioName;
			this.messageId = messageId;
		}
		@Override
		public void onClick(View view) {
			ImageView imageView = (ImageView)view;
			playRecord(imageView, audioName, messageId);
		}
	}

	/**
	 * Attached to the whole row; it keeps the row's icon so the animation runs on the icon, not on
	 * the row.
	 */
	public final class RecordViewClickListener implements View.OnClickListener{
		public ImageView view;
		public String audioName;
		public int messageId;
		public RecordViewClickListener(ImageView view, String audioName, int messageId){
			this.view = view;
			this.audioName = audioName;
			this.messageId = messageId;
		}
		@Override
		public void onClick(View v) {
			playRecord(this.view, this.audioName, this.messageId);
		}
	}

	/**
	 * Keeps only the last path segment of the content: id 42 with "/a/b/pic.jpg" gives
	 * "ChatMsg42_pic.jpg".
	 */
	private static String chatMsgFileName(int pkId, String content) {
		return "ChatMsg" + pkId + "_" + new File(content).getName();
	}

	public final void playRecord(ImageView imageView, String audioName, int messageId) {
		// Resetting the background gives the icon the animation drawable, so the cast below holds.
		imageView.setBackgroundResource(R.drawable.record_anim);
		// Tags the icon with the message id, so a view can be matched to a message later.
		imageView.setId(messageId);
		AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
		if(drawable.isRunning()){
			drawable.stop();
		}
		// Only names containing ".amr" are handed to playVoice; any other name still resets the
		// icon but plays nothing.
		if(audioName.contains(".amr")) {
			actionListener.playVoice(imageView, audioName, messageId);
		}
	}
	/**
	 * Opens the message content through the host without the local-file check done by
	 * ImageClickListener.
	 */
	public final class ItemClickListener implements View.OnClickListener{
		public String content;
		public int pkId;
		public ItemClickListener(String content,int pkId) {
			this.content = content;
			this.pkId = pkId;
		}
		@Override
		public void onClick(View view) {
			actionListener.openFile(content,pkId);
		}
	}

	/**
	 * Each constant's value equals its position in the list, which getView relies on when it
	 * indexes values() with the stored type number.
	 */
	public enum ImDetailItemType{
		OTHER_WORD(0),MY_WORD(1),IMG_MY_WORD(2),RECORD_MY_WORD(3),IMG_OTHER_WORD(4),RECORD_OTHER_WORD(5);
		private int m_value;
		ImDetailItemType(int _value) { m_value = _value; }
		public int getValue() { return m_value; }
	}
}
