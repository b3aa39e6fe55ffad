/*
 * Shows one notification's details in a single ListView. The first row is a header with title,
 * sender, time and HTML body; when there are attachments, a tag row and one row per attachment
 * follow. onCreate reads the id from the intent and attaches an empty adapter. loadDetail then
 * sends a SOAP request, and its response is parsed into notificationInfo and flattened by bindData
 * into string maps. The adapter tells rows apart by position alone, and tapping an attachment row
 * hands that file to a DownloadService obtained through ARouter.
 */
package hf.iOffice.deprecated.v65.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.route.ReloadEvent;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.service.DownloadService;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.module.common.bean.IoFileAtt;
import board.BordDetail;
import web.DetailWebChromeClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("InflateParams")
public class NotificationDetailActivity extends BaseActivity {
	/**
	 * Read from the intent in onCreate, 0 when the extra is missing; sent as the request ID and
	 * passed along with each download.
	 */
	public int notificationId = 0;
	/**
	 * Stays null until the detail response arrives; the click listener checks for this before
	 * using it.
	 */
	public BordDetail notificationInfo;

	/**
	 * Used as the tag row's text and also as the marker setData searches for to find where
	 * attachment rows begin.
	 */
	public final String attachmentLabel = "附件";

	public ListView listView = null;
	public NotificationAdapter adapter;

	/**
	 * Replaced by a new list on each bindData; the adapter receives the new reference through
	 * setData.
	 */
	public List<HashMap<String, String>> dataList = null;
	/**
	 * Holds only tag-row maps, which lets setData tell the tag row apart from header and file
	 * rows.
	 */
	public List<HashMap<String, String>> attachmentList = null;
	
	public class AttachmentClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows 0 and 1 are the header and the tag, so the attachment index is position minus
			// 2; for example, with two attachments, position 3 maps to attachment 1. Taps before
			// the data loads, or beyond the last attachment, are ignored.
			if (notificationInfo == null || position < 2 || position - 2 >= notificationInfo.getAttachments().size()) {
				return;
			}
			IoFileAtt attInfo = notificationInfo.getAttachments().get(position - 2);
			// The service is looked up through ARouter and may be null, in which case the tap does
			// nothing.
			DownloadService downloadService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
					.navigation(DownloadService.class);
			if (downloadService != null) {
				downloadService.downloadFileV15(
						NotificationDetailActivity.this, attInfo.getFileId(),
						"dorraTec", notificationId, attInfo.getFileName(), attInfo.getUDate(),attInfo.getPreviewUrl(),attInfo.isSaveToLocal(), null);
			}
		}
	}

	public class NotificationAdapter extends BaseAdapter {
		public LayoutInflater inflater;
		public List<HashMap<String, String>> dataList;

		public final int typeHead = 0;
		public final int typeTag = 1;
		public final int typeAttachment = 2;
		public final int typeCount = 3;
		/**
		 * Index of the tag row, or 0 while there is none; attachment rows run from
		 * attachmentStart+1 to attachmentStart+attachmentCount.
		 */
		public int attachmentStart = 0;
		public int itemCount = 0;
		public int attachmentCount = 0;

		public NotificationAdapter(Context context,
				List<HashMap<String, String>> list, int attCount) {
			this.inflater = LayoutInflater.from(context);
			setData(list, attCount);
		}

		/**
		 * Example: with two attachments the list is header, tag, file, file, so this sets
		 * itemCount to 4 and attachmentCount to 2, and the loop finds attachmentStart at 1.
		 */
		public void setData(List<HashMap<String, String>> list, int attCount) {
			dataList = list;
			attachmentCount = attCount;
			itemCount = dataList.size();

			// Keeps the last matching index. contains compares HashMaps by content and is checked
			// first, so get("item_title") is only read on rows equal to a tag map, which always
			// has that key; header and file rows lack it.
			for (int i = 0; i < dataList.size(); i++) {
				if (NotificationDetailActivity.this.attachmentList
						.contains(dataList.get(i))
						&& dataList.get(i).get("item_title")
						.equals(attachmentLabel)) {
					attachmentStart = i;
				}
			}
		}

		@Override
		public int getCount() {
			return itemCount;
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// With no tag row (attachmentStart 0), every row is disabled and the list delivers no
			// clicks. Otherwise only attachment rows are enabled, which are positions 2 and 3 in
			// the two-file example.
			return (((attachmentStart != 0)
					&& (position > attachmentStart) && (position <= attachmentStart
					+ attachmentCount)));
		}

		@Override
		public int getItemViewType(int position) {
			// Position 1 is always treated as the tag row because bindData places the tag directly
			// after the single header; any row outside the attachment range falls back to the
			// header type.
			if (position == 0)
				return typeHead;
			else if (position == 1)
				return typeTag;
			else if ((position > attachmentStart)
					&& (position <= attachmentStart + attachmentCount))
				return typeAttachment;
			else
				return typeHead;
		}

		@Override
		public int getViewTypeCount() {
			// Must cover type values 0 to 2, since ListView keeps a separate pool of recycled
			// views for each type.
			return typeCount;
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder;

			// A recycled convertView always comes from the same view type, so its tag is a
			// ViewHolder whose matching fields are already filled.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
				case typeHead:
					// Inflated with a null parent, which is what the class-level InflateParams
					// suppression covers.
					convertView = inflater.inflate(R.layout.noti_detail_head,
							null);
					holder.titleView = (TextView)convertView.findViewById(R.id.txtNotificationTitle);
					holder.senderDepartView = (TextView)convertView.findViewById(R.id.txtNotiSenderDepart);
					holder.senderView = (TextView)convertView.findViewById(R.id.txtNotiSender);
					holder.sendTimeView = (TextView)convertView.findViewById(R.id.txtNotiSendTime);
					holder.contentView = (WebView)convertView.findViewById(R.id.wvNotificationContent);

					break;
				case typeTag:
					convertView = inflater.inflate(R.layout.list_item_tag, null);
					holder.tagView = (TextView)convertView.findViewById(R.id.list_item_tag);
					break;
				case typeAttachment:
					convertView = inflater.inflate(R.layout.adapter_iofileatt_list_item, null);
					holder.fileNameView = (TextView)convertView.findViewById(R.id.list_item_att_fileName);
					holder.fileSizeView = (TextView)convertView.findViewById(R.id.list_item_att_fileSize);
					holder.authorView = (TextView)convertView.findViewById(R.id.list_item_att_author);
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			switch (type) {
			case typeHead:
				holder.titleView.setText(dataList.get(position).get("txtNotificationTitle"));
				holder.senderDepartView.setText(dataList.get(position).get("txtSenderDepart"));
				holder.senderView.setText(dataList.get(position).get("txtSender"));
				holder.sendTimeView.setText(dataList.get(position).get("txtSendTime"));
				
				// Wraps the body in a page that sets the font and defines showImg, which calls
				// alert with an image source.
				String html = "<html><head><style type=\"text/css\">"
						+ "body {font-family: \"helvetica\"; font-size: 15;}"
						+ "</style>"
						+ "<script type=\"text/javascript\">"
						+ "function showImg(src) {alert(src);}"
						+ "</script>"
						+ "</head><body id=\"content\">";
				// Every "<img" gets an onclick that calls showImg, so tapping a picture raises an
				// alert that carries its URL.
				html = html
						+ dataList.get(position).get("wvNotificationContent")
								.replace("<img", "<img onclick=\"showImg(this.src)\" ");
				html = html + "</body>";
				
				// With a null base URL the page has no origin for resolving relative links; the
				// fully transparent colour lets the row background show through.
				holder.contentView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				holder.contentView.setBackgroundColor(0x00000000);
				// JavaScript must be enabled for the onclick handlers and alert to run; alerts are
				// delivered to the WebChromeClient set below.
				holder.contentView.getSettings().setJavaScriptEnabled(true);
				holder.contentView.setEnabled(true);
				
				holder.contentView.setWebChromeClient(new DetailWebChromeClient(NotificationDetailActivity.this));
				break;
				
			case typeTag:				
				holder.tagView.setText(dataList.get(position).get("item_title"));
				break;
			case typeAttachment:
				holder.fileNameView.setText(dataList.get(position).get("txtFileName"));
				holder.fileSizeView.setText(dataList.get(position).get("txtFileSize"));
				holder.authorView.setText(dataList.get(position).get("txtFileAuthor"));
				break;
			}
			return convertView;
		}

	}

	/**
	 * 头部、标签、附件三种行共用的视图缓存
	 */
	public static class ViewHolder {
		public TextView titleView;			//标题
		public TextView senderDepartView;	//发件单位
		public TextView senderView;			//发件人
		public TextView sendTimeView;		//发送时间
		public WebView contentView;			//正文

		public TextView tagView;		//标签

		public TextView fileNameView;		//文件名
		public TextView fileSizeView;		//文件大小
		public TextView authorView;			//编辑者
	}
	
	public final void initListView() {
		listView = (ListView) findViewById(R.id.lv);
		dataList = new ArrayList<HashMap<String, String>>();
		attachmentList = new ArrayList<HashMap<String, String>>();
		// Starts with an empty list and zero attachments, so the ListView can be set up before any
		// data arrives.
		adapter = new NotificationAdapter(this, dataList, 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AttachmentClickListener());
		listView.setDivider(null);
	}
	
	public final void loadDetail() {
		String[] paraNames = {"ID", "ShowHtml", "LoginType"};
		// The id is sent as text, while ShowHtml and LoginType are fixed values.
		String[] paraValues = {notificationId+"", "true", "3"};
		ApiClient.request(this, paraNames, paraValues, "GetBordDetailV22",
				new SoapCallback() {

					@Override
					public void onStart() {
						showDefaultLoadingDialog();
					}

					@Override
					public void onTimeout() {
						dismissLoadingDialog();
						showMessage("加载失败");
					}

					@Override
					public void onResponse(SoapObject sop) {
						dismissLoadingDialog();
						// The result node is parsed and the activity title is set from it before
						// bindData rebuilds the rows.
						SoapObject soapObj = (SoapObject) sop
								.getProperty("GetBordDetailV22Result");
						notificationInfo = new BordDetail(soapObj);
						setTitle(notificationInfo.getTitle());
						bindData();
					}

					@Override
					public void onError(SOAP_STATE iOfficeStates) {
						dismissLoadingDialog();
						showMessage("加载失败");
					}
				});
	}
	
	public final void bindData() {
		// There is always exactly one header row at index 0; the tag row and file rows are added
		// only when there is at least one attachment.
		dataList = new ArrayList<>();
		HashMap<String, String> item = new HashMap<>();
		item.put("txtNotificationTitle", notificationInfo.getTitle());
		item.put("txtSenderDepart", notificationInfo.getSenderDepart());
		item.put("txtSender", notificationInfo.getSender());
		item.put("txtSendTime", notificationInfo.getSendTime());
		item.put("wvNotificationContent", notificationInfo.getContent());
		dataList.add(item);
		
		if (notificationInfo.getAttachments().size() > 0) {
			item = new HashMap<>();
			item.put("item_title", attachmentLabel);
			dataList.add(item);
			// Registering the tag map here is what lets setData locate attachmentStart.
			attachmentList.add(item);

			for (int i = 0; i < notificationInfo.getAttachments().size(); ++i) {
				item = new HashMap<>();
				IoFileAtt fileInfo = notificationInfo.getAttachments().get(i);
				item.put("txtFileName", fileInfo.getFileName());
				item.put("txtFileSize", fileInfo.getFileSize());
				item.put("txtFileAuthor", fileInfo.getPostEmpName());
				dataList.add(item);
			}

			adapter.setData(dataList, notificationInfo.getAttachments().size());
			adapter.notifyDataSetChanged();
		} else {
			// Without attachments the list holds only the header; no row matches in setData, so
			// attachmentStart is not changed.
			listView.setDivider(null);
			adapter.setData(dataList, notificationInfo.getAttachments().size());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		notificationId = getIntent().getIntExtra("iNotificationID", 0);

		int iType = getIntent().getIntExtra("iType", 0);
		// Posts a ReloadEvent to the default EventBus when iType is 0 or 1, and 0 is also the
		// value used when the extra is missing.
		if (iType == 0 || iType == 1) {
			org.greenrobot.eventbus.EventBus.getDefault().post(new ReloadEvent());
		}
		setTitle("");
		// Must run before loadDetail, because the response handler's bindData uses listView and
		// adapter.
		initListView();
		loadDetail();
	}
}
