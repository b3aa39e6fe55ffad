/*
 * Shows one inspection item at a time, chosen from a list of ids passed in the launching Intent,
 * and lets the user enter a score and a reason and attach phone pictures and recorded voice clips.
 * loadDetails clears the per-item state and sends a GetCheckProject SOAP request. The base class
 * delivers each reply to onSuccess2, which hands it to showDetails to fill the form, build the
 * server image grid and voice rows, and start downloads for clips not yet on disk. Submitting goes
 * through submitScore, then SubmitTextData, and after the server accepts, through uploadFiles and
 * possibly on to the next item. Pending pictures and clips sit in parallel lists that must stay
 * index-aligned until uploadFiles moves them into the uploaded sections. finishWithResult hands
 * back the submitted indexes and scores.
 */
package hf.iOffice.module.zenneVik.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.constants.AppConstants;
import app.data.DeanWarRoundUploadDao;
import app.dwr.adapter.PictureAdapter;
import app.dwr.adapter.PictureGridAdapter;
import app.media.MediaPickerPopup;
import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.BitmapUtils;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.db.sqlite.model.DeanWarRoundDB;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.module.zenneVik.widget.ShowBigImages;
import hf.iOffice.service.DownloadService;
import hf.iOffice.widget.RecordButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Relies on the base download activity for requestSoapOptional, submitFileList and the toast
 * helpers, and receives every SOAP reply through its overridden onSuccess2.
 */
public class ZenneVikDetailsActivity extends DownloadAttFileActivity {
	/*主页面*/
	public View rootView;
	/*父布局 */
	public LinearLayout checkLayout;
	/**
	 * The form area. It is hidden while a request is in flight and swapped back in when the reply
	 * arrives, always opposite loadingBar.
	 */
	public LinearLayout contentLayout;
	/*数据区域*/
	public TextView titleText;
	public TextView normText;
	public TextView rulesText;
	/**
	 * The entered score, which submitScore checks to be numeric and not above the maximum shown in
	 * scoreText.
	 */
	public EditText scoreEdit;
	/**
	 * The maximum score from the server's "score" property, parsed as a float during validation.
	 */
	public TextView scoreText;
	public EditText reasonEdit;
	/*加载图片区域*/
	public ImageButton addPicButton;
	public GridView  imageGrid;
	public Button uploadPicButton;
	/**
	 * Grid adapter over imageBitmaps. The listeners treat the grid position equal to
	 * imageBitmaps.size() as the extra add-picture tile, not as a picture.
	 */
	public PictureAdapter imageAdapter;
	/*录音区域*/
	public RecordButton recordButton;
	/**
	 * Holds one row per entry of selectedVoices, in the same order, and addRecordedVoices relies
	 * on that pairing.
	 */
	public LinearLayout recordedVoiceLayout;//录制后显示的语音文件布局
	public Button uploadVoiceButton;
	/*已有图片语音区域*/
	public LinearLayout imageLayout;
	public LinearLayout voiceLayout;//穿插显示，各个语音文件的布局
	public GridView webImageGrid;
	public LinearLayout webVoiceLayout;
	/**
	 * Rebuilt by refreshWebImageGrid over webImageIds and webBitmaps.
	 */
	public PictureGridAdapter webImageAdapter;
	public ProgressBar loadingBar;//加载条
	
	/**
	 * Created by the add-picture clicks. onActivityResult with request code 1 reads the picked
	 * path from it, so it must exist before that result arrives.
	 */
	public MediaPickerPopup picker;
	
	/**
	 * Position in dwrIds of the item on screen. It is moved by the previous/next actions and read
	 * by every request, upload and download.
	 */
	public int itemIndex;
	public ArrayList<String> dwrIds = new ArrayList<String>();
	/**
	 * submitIndexes and submitScores form a pair of parallel lists that gain one entry per
	 * accepted SubmitTextData. An item submitted twice appears twice.
	 */
	public ArrayList<String> submitIndexes = new ArrayList<String>();
	public ArrayList<String> submitScores = new ArrayList<String>();
	/**
	 * Set before each submit so that onSuccess2 knows whether to advance (2) or stay on the item
	 * (3). Value 1 only loads the previous item and is never checked after a reply.
	 */
	public int actionType = 0;//1:上一个，2:下一个，3:确定
	public String workName;
	
	/*final declarations*/
	
	private static final int PICLIMIT = 4;

	/**
	 * Unregistered in stopDownloadAndUnregister, and only when non-null.
	 */
	public DownloadVoiceReceiver voiceReceiver = null;
	
	/*分别为手机上传的图片与语音信息*/
	public ArrayList<DeanWarRoundDB> selectedImages = new ArrayList<DeanWarRoundDB>();
	/**
	 * Recorded clips not yet uploaded. finishWithResult deletes their files from disk.
	 */
	public ArrayList<DeanWarRoundDB> selectedVoices = new ArrayList<DeanWarRoundDB>();
	
	/*分别为手机图片Bitmap、网络图片Bitmap、已上传手机图片的DeanWarRoundDB信息*/
	public ArrayList<Bitmap> imageBitmaps = new ArrayList<Bitmap>();
	public ArrayList<Bitmap> webBitmaps = new ArrayList<Bitmap>();
	/**
	 * Phone pictures uploaded during this session. Their bitmaps are appended to webBitmaps after
	 * the server ones, so the web grid click listener maps positions past webImageIds onto this
	 * list.
	 */
	public ArrayList<DeanWarRoundDB> uploadedImages = new ArrayList<DeanWarRoundDB>();
	
	/**
	 * Parsed from the semicolon-separated fileImgId and fileImgName properties and passed to the
	 * big-image viewer together.
	 */
	public ArrayList<String> webImageIds = new ArrayList<String>();
	public ArrayList<String> webImageNames = new ArrayList<String>();
	
	/*正在播放的语音按钮，点中的语音按钮*/
	public ImageButton playingButton = null;
	/**
	 * playingButton is non-null only while a clip is playing. The completion listener in playVoice
	 * resets it, and currentButton is the button that was last pressed.
	 */
	public ImageButton currentButton = null;
	
	/*语音播放container*/
	public MediaPlayer mediaPlayer = new MediaPlayer();;

	/**
	 * The call order matters. readIntent must fill dwrIds, itemIndex and workName before
	 * bindListeners uses workName and loadDetails uses the ids. initViews must run before both,
	 * because clearData touches imageAdapter and the voice layouts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dwr_check_details);
		
		readIntent();
		initViews();
		bindListeners();
		loadDetails(dwrIds.get(itemIndex));
	}

	/**
	 * Hides previous/next at the ends of the list. For example, with 3 ids, index 0 hides
	 * previous, index 2 hides next, and a single id hides both. invalidateOptionsMenu re-runs this
	 * after each move.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.menu_dwr_check_details_activity, menu);
		MenuItem miLast = menu.findItem(R.id.action_last);
		MenuItem miNext = menu.findItem(R.id.action_next);
		if (dwrIds.size() == 1) {
			miLast.setVisible(false);
			miNext.setVisible(false);
		}else{
			if (itemIndex == 0) {
				miLast.setVisible(false);
			}else if (itemIndex == dwrIds.size() - 1) {
				miNext.setVisible(false);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Downloads are stopped first so the service does not keep fetching clips for the item being
	 * left. Next and OK go through submitScore, and the move to the next item happens only in
	 * onSuccess2 once the server accepts the score.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		stopDownloadAndUnregister();
		
		switch (item.getItemId()) {
		case android.R.id.home:
			finishWithResult();
			break;
		case R.id.action_next:
			actionType = 2;
			submitScore(dwrIds.get(itemIndex));
			break;
		case R.id.action_last:
			actionType = 1;
			// Previous loads the earlier item directly, without submitting the current one. The
			// pre-decrement changes itemIndex before the request is built.
			loadDetails(dwrIds.get(--itemIndex));
			invalidateOptionsMenu();
			break;
		case R.id.action_ok:
			actionType = 3;
			submitScore(dwrIds.get(itemIndex));
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * finishWithResult sets the result and calls finish before the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		stopDownloadAndUnregister();
		finishWithResult();
		super.onBackPressed();
	}

	/**
	 * Recycles only the bitmaps of pictures still pending, then releases the player, which cannot
	 * be used after this.
	 */
	@Override
	public void onDestroy() {
		for (int i = 0; i < imageBitmaps.size(); i++) {
			imageBitmaps.get(i).recycle();
		}
		mediaPlayer.release();
		super.onDestroy();
	}
	
	/*实现父类回调,加载成功数据*/
	@Override
	public void onSuccess2(String method, SoapObject result, int CodeFlag) {
		
		// Takes the first property of the reply. If its text contains "anyType" at index 1 or
		// later, its first child is the item record; otherwise showDetails(null) shows the no-data
		// view.
		if (method.equals("GetCheckProject")) {
			if (result.getPropertyCount() >= 1) {
				SoapObject mSub1=(SoapObject) result.getProperty(0);
				if(mSub1.toString().indexOf("anyType", 1) > -1){
					showDetails((SoapObject) mSub1.getProperty(0));
				}else{
					showDetails(null);//nodata
				}	
			}else{
				//获取数据失败
				loadingBar.setVisibility(View.GONE);
				showToast("获取数据失败");
			}
		}else if (method.equals("SubmitTextData")) {
			// The reply carries "SubmitTextDataResult", and the value 1 means the server accepted
			// the score and reason.
			if (result.hasProperty(method + "Result")) {
				try {
					int flag = Integer.parseInt(result.getProperty(method + "Result").toString());
					if (flag == 1) {
						submitIndexes.add("" + itemIndex);
						String newScore = scoreEdit.getText().toString();
						// A score typed with a leading dot is stored with a zero in front, so ".5"
						// becomes "0.5" in the returned list. The text already sent to the server
						// is unchanged.
						if (newScore.indexOf(".") == 0 ) {
							newScore = "0" + newScore;
						}
						submitScores.add(newScore);
						// For next, pending files are uploaded with kind 0 before itemIndex is
						// incremented, so they are attached to the item just scored.
						if (actionType == 2) {
							if (selectedImages.size() > 0 || selectedVoices.size() > 0) {
								uploadFiles(Integer.parseInt(dwrIds.get(itemIndex)), 0);
							}
							
							itemIndex++;
							loadDetails(dwrIds.get(itemIndex));
							invalidateOptionsMenu();
						}else if (actionType == 3) {
							if (selectedImages.size() > 0 || selectedVoices.size() > 0) {
								uploadFiles(Integer.parseInt(dwrIds.get(itemIndex)), 3);
							}
							loadingBar.setVisibility(View.GONE);
							contentLayout.setVisibility(View.VISIBLE);
						}
					}else{
						loadingBar.setVisibility(View.GONE);
						contentLayout.setVisibility(View.VISIBLE);
						this.showToastResId(R.string.deanWarRound_submitScoreAndReason_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
	}

	/*	/	/	/	-------------------click listeners-------------------	 /	/	/	*/	

	public class UploadClickListener implements View.OnClickListener {
		/**
		 * Upload mode passed to uploadFiles: 1 uploads pictures only and 2 uploads voices only.
		 */
		public int kind;

		public UploadClickListener(int kind) {
			this.kind = kind;
		}

		@Override
		public void onClick(View v) {
			uploadFiles(Integer.parseInt(dwrIds.get(itemIndex)), kind);
		}
	}
	
	/**
	 * Opens the picker with the paths already chosen. Once imageBitmaps holds PICLIMIT pictures it
	 * shows the limit message instead.
	 */
	public class AddImageClickListener implements View.OnClickListener {
		public ArrayList<DeanWarRoundDB> images;
		public AddImageClickListener(ArrayList<DeanWarRoundDB> images) {
			this.images = images;
		}

		@Override
		public void onClick(View v) {
			if (imageBitmaps.size() < PICLIMIT) {
				ArrayList<String> imagePaths = new ArrayList<String>();
				for (int i = 0; i < images.size(); i++) {
					imagePaths.add(images.get(i).getFilePath());
				}
				picker = new MediaPickerPopup(ZenneVikDetailsActivity.this, rootView, imagePaths, 4, 0);
			}else {
				showToastResId(R.string.deanWarRound_phone_uploadLimit);
			}

		}
	}
	
	/**
	 * Long-press on a pending picture asks for confirmation, then removes it. The add-picture tile
	 * at position imageBitmaps.size() is ignored but still consumed.
	 */
	public class ImageGridLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			if (position == imageBitmaps.size()) 
				return true;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(ZenneVikDetailsActivity.this);
			builder.setTitle(getString(R.string.deanWarRound_alertDialog_title));
			builder.setMessage(getString(R.string.deanWarRound_alertDialog_message_selected_pic));
			builder.setPositiveButton(getString(R.string.deanWarRound_alertDialog_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Both parallel lists drop the same position so that selectedImages and
					// imageBitmaps stay aligned for the viewer and the upload.
					selectedImages.remove(position);
					imageBitmaps.remove(position);
					imageAdapter.notifyDataSetChanged();
					// With nothing left to upload, the grid and its upload button are hidden.
					if (selectedImages.size() == 0) {
						uploadPicButton.setVisibility(View.GONE);
						imageGrid.setVisibility(View.GONE);
					}
				}
			});
			builder.setNegativeButton(getString(R.string.deanWarRound_alertDialog_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			return true;
		}
	}

	/**
	 * The add tile opens the picker unless the limit is reached. Any other position opens the
	 * viewer in model 1 over the paths in selectedImages, starting at the tapped picture.
	 */
	public class ImageGridClickListener implements AdapterView.OnItemClickListener {
		public ArrayList<DeanWarRoundDB> images;
		public ImageGridClickListener(ArrayList<DeanWarRoundDB> images) {
			this.images = images;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == imageBitmaps.size()) {
				if (imageBitmaps.size() == PICLIMIT) {
					showToastResId(R.string.deanWarRound_phone_uploadLimit);
					return;
				}
				ArrayList<String> imagePaths = new ArrayList<String>();
				for (int i = 0; i < images.size(); i++) {
					imagePaths.add(images.get(i).getFilePath());
				}
				picker = new MediaPickerPopup(ZenneVikDetailsActivity.this, rootView, imagePaths, 4, 0);
			}else{
				ArrayList<String> imagePaths = new ArrayList<String>();
				for (int i = 0; i < images.size(); i++) {
					imagePaths.add(images.get(i).getFilePath());
				}
				Intent intent = new Intent(ZenneVikDetailsActivity.this, ShowBigImages.class);
				intent.putExtra("model", 1);
				intent.putExtra("filePathList", imagePaths);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Expects a file name with at least three dash-separated parts and uses the third part, cut at
	 * ".amr", as the shown name. For example, "w-15-abc.amr" shows "abc".
	 */
	public class RecordFinishListener implements RecordButton.OnFinishedRecordListener {
		@Override
		public void onFinishedRecord(String fileName,String duration,long time) {
			String id=fileName.split("-")[2].split(".amr")[0];

			// Voices are built with 2 where pictures use 1 in onActivityResult. The file path is
			// the recorder's save folder plus the name.
			DeanWarRoundDB voice = new DeanWarRoundDB(Integer.parseInt(dwrIds.get(itemIndex)), 2, fileName, AppConstants.DWR_VOICE_DIR + fileName, duration);
			selectedVoices.add(voice);
			recordedVoiceLayout.addView(createVoiceItem(id,duration,voice,true));
			uploadVoiceButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Tracks download broadcasts for voice rows. position is the row offset inside layout, and ids
	 * holds the file names in row order.
	 */
	public class DownloadVoiceReceiver extends BroadcastReceiver {
		public LinearLayout layout;
		public int position;
		public ArrayList<String> ids;
		
		public DownloadVoiceReceiver(LinearLayout layout, int position, ArrayList<String> ids) {
			this.layout = layout;
			this.position = position;
			this.ids = ids;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String address = intent.getStringExtra("address");
			// A broadcast without a progress extra reads as -1 and is reported as a failed
			// download.
			int progress = intent.getIntExtra("progress", -1);
			String name = fileNameOf(address);
			int index = 0;
			// Finds the row by file name. When the name is absent, index stays 0, and when it
			// appears more than once, the last match wins.
			for (int i = 0; i < ids.size(); i++) {
				if (ids.get(i).equals(name)) {
					index = i;
				}
			}
			
			// When a download reaches 100 it is recorded through the DAO, and that row's progress
			// bar (same view id as in createWebVoiceItem) is hidden.
			if (progress == 100) {
				DeanWarRoundUploadDao.insertSuccessByName(ZenneVikDetailsActivity.this, 
						Integer.parseInt(dwrIds.get(itemIndex)), name, address);
				
				View lineLayout = layout.getChildAt(position+index);
				ProgressBar progersBar = (ProgressBar) lineLayout.findViewById(R.id.check_voice_item_del);
				progersBar.setVisibility(View.GONE);
			}else if(progress == -1){
				ZenneVikDetailsActivity.this.showToast("下载失败");
			}
		}
	}
	
	/**
	 * Toggles playback for one row. Nothing playing starts this clip, tapping the playing row
	 * stops it, and tapping another row switches to that clip.
	 */
	public class VoicePlayListener implements View.OnClickListener {
		public ImageButton button;
		public String path;

		public VoicePlayListener(ImageButton button, String path) {
			this.button = button;
			this.path = path;
		}

		@Override
		public void onClick(View v) {
			if (playingButton == null) {
				/* 当前没有正在播放，点击某个按钮实现播放 */

				/*判断文件是否存在，防止未下载完毕就点击播放的情况*/
				File f = new File(path);
				// The file may still be downloading, so a missing file only shows a message and
				// leaves the play state unchanged.
				if (!f.exists()) {
					showToast("抱歉，还没下载完，请稍后再试");
					return;
				}
				
				playVoice(path);
				currentButton = button;
				currentButton.setBackgroundResource(R.drawable.myapp_item_action_pause_image);
				playingButton = currentButton;
			} else if (playingButton == button) {
				/* 正在播放按下的按钮语音，点击则关闭该语音播放 */
				currentButton = button;
				currentButton.setBackgroundResource(R.drawable.start);
				playingButton = null;
				mediaPlayer.stop();
			} else {
				/* 正在播放其它语音，点击另一个按钮播放关闭另一个语音播放 */
				File f = new File(path);
				if (!f.exists()) {
					showToast("抱歉，还没下载完，请稍后再试");
					return;
				}
				// playVoice stops the old clip itself. The old button is reset to the start icon
				// before the new one shows pause.
				playVoice(path);
				playingButton.setBackgroundResource(R.drawable.start);
				currentButton = button;
				currentButton.setBackgroundResource(R.drawable.myapp_item_action_pause_image);
				playingButton = currentButton;
			}
		}
	}
	
	public final void readIntent() {
		Intent intent = this.getIntent();
		// itemIndex is -1 when the extra is absent. dwrIds replaces the empty list created with
		// the field.
		itemIndex = intent.getIntExtra("itemIndex", -1);
		dwrIds = intent.getStringArrayListExtra("dwrIdList");
		workName = intent.getStringExtra("mDeskWorkName");
	}
	
	/**
	 * 初始化主视图布局
	 */
	public final void initViews() {
		/*主页面*/
		rootView = findViewById(android.R.id.content);
		
		/*父布局*/
		checkLayout = (LinearLayout) findViewById(R.id.check_ly);
		// Stays hidden unless a no-data reply adds its placeholder view.
		checkLayout.setVisibility(View.GONE);
		loadingBar = (ProgressBar) findViewById(R.id.check_loading);

		contentLayout = (LinearLayout) findViewById(R.id.llzong);

		titleText = (TextView) findViewById(R.id.check_dt_title);
		normText = (TextView) findViewById(R.id.check_norm_tv);
		rulesText = (TextView) findViewById(R.id.check_rules_tv);
		scoreEdit = (EditText)findViewById(R.id.check_getScore_edt);
		// The phone keypad still allows free text, so submitScore checks the value with
		// Float.parseFloat.
		scoreEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		scoreText = (TextView) findViewById(R.id.tvScore);
		reasonEdit = (EditText)findViewById(R.id.check_reason_edt);
		
		addPicButton = (ImageButton) findViewById(R.id.check_picture_bt);
		uploadPicButton = (Button) findViewById(R.id.dwr_picture_Upload);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),	R.drawable.add_image);
		imageGrid = (GridView)findViewById(R.id.check_picture_gridview);
		imageAdapter = new PictureAdapter(imageBitmaps, this,bitmap, 0);
		imageGrid.setAdapter(imageAdapter);
		
		recordButton = (RecordButton) findViewById(R.id.check_record_button);
		uploadVoiceButton = (Button) findViewById(R.id.dwr_record_Upload);
		recordedVoiceLayout = (LinearLayout) findViewById(R.id.check_voice_ly);
		
		imageLayout = (LinearLayout)findViewById(R.id.check_download_picture_ll);
		webImageGrid = (GridView)findViewById(R.id.check_web_picture_gridview);
		voiceLayout = (LinearLayout)findViewById(R.id.check_download_voice_ll);
		webVoiceLayout = (LinearLayout)findViewById(R.id.check_web_voice_ly);
	}
	
	/**
	 * 绑定监听
	 */
	public final void bindListeners() {
		// The listeners get the selectedImages list itself, not a copy. The list is only cleared
		// and refilled, never reassigned, so the listeners always see the current pictures.
		addPicButton.setOnClickListener(new AddImageClickListener(selectedImages));
		imageGrid.setOnItemLongClickListener(new ImageGridLongClickListener());
		imageGrid.setOnItemClickListener(new ImageGridClickListener(selectedImages));
		// Save folder and file prefix must be set before any recording; the prefix is workName
		// from the Intent.
		recordButton.setSavePath(AppConstants.DWR_VOICE_DIR);
		recordButton.setPrefixion(workName);
		recordButton.setOnFinishedRecordListener(new RecordFinishListener());
		uploadPicButton.setOnClickListener(new UploadClickListener(1));
		uploadVoiceButton.setOnClickListener(new UploadClickListener(2));
	}
	
	/*	/	/	---------------load information section---------------    /	/	/	*/
	
	//---step 1	
	public void loadDetails(String dwrId) {
		// Clears the pending and uploaded items of the previous item first, so nothing carries
		// over. The reply comes back through onSuccess2.
		clearData();
		
		String[] names = new String[] { "projectId" };
		String[] values = new String[] { dwrId };
		requestSoapOptional(names, values, "GetCheckProject", false);
		loadingBar.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}


	//---step 2
	public void showDetails(SoapObject result) {
		// A null record means no data. The placeholder goes into checkLayout and the form stays
		// hidden.
		if (result == null) {
			/* noData custom view */
			View face = getLayoutInflater().inflate(R.layout.list_item_no_data, null);
			loadingBar.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			checkLayout.addView(face);
		}else{
			loadingBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			
			String titleStr = result.getProperty("checkProjectName").toString();
			String normStr = result.getProperty("checkContent").toString();
			String rulesStr = result.getProperty("checkDetails").toString();
			titleText.setText(titleStr);
			// The server's "<br>" markers become line breaks for the TextViews.
			normText.setText(normStr.replaceAll("<br>", "\n"));
			rulesText.setText(rulesStr.replaceAll("<br>", "\n"));
			scoreEdit.setText(result.getProperty("getScore").toString());
			scoreText.setText(result.getProperty("score").toString());
			reasonEdit.setText(result.getProperty("reason").toString());
			// The counts decide whether each existing-file section is shown. The id and name lists
			// arrive as semicolon-separated strings.
			int imgCount = Integer.parseInt(result.getProperty("imgCount").toString());
			int voiceCount = Integer.parseInt(result.getProperty("voiceCount").toString());

			webImageIds = splitIds(result.getProperty("fileImgId").toString());
			ArrayList<String> webVoiceIds = splitIds(result.getProperty("fileVoiceId").toString());
			webImageNames = splitIds(result.getProperty("fileImgName").toString());
			ArrayList<String> webVoiceNames = splitIds(result.getProperty("fileVoiceName").toString());
			
			if (imgCount > 0){
				imageLayout.setVisibility(View.VISIBLE);
				refreshWebImageGrid();
			}else{
				imageLayout.setVisibility(View.GONE);
			}
			
			if (voiceCount > 0){
				voiceLayout.setVisibility(View.VISIBLE);
				// Index 0 to 2 of the result describe clips not on disk (ids, names, times), and
				// index 3 to 4 describe clips already on disk (names, times).
				List<ArrayList<String>> returnValues = splitVoiceLists(webVoiceIds, webVoiceNames);

				ArrayList<String> webUndownloadIds = returnValues.get(0);
				ArrayList<String> webUndownloadNames = returnValues.get(1);
				ArrayList<String> webUndownloadTimeDis = returnValues.get(2);
				ArrayList<String> myArrayDiff = returnValues.get(3);
				ArrayList<String> myArrayDiffTimeDis = returnValues.get(4);
				//----------------------------------------本地已经下载的来添加----------------------------
				for(int i=0;i<myArrayDiff.size();i++){
					String myVoiceId=myArrayDiff.get(i);
					String timeDisMy = null;
					String createNameMy = null;
					try{
						timeDisMy = myVoiceId.split("-")[1];
						createNameMy = myVoiceId.split("-")[2].split(".amr")[0];
						webVoiceLayout.addView(createWebVoiceItem(myVoiceId, createNameMy, timeDisMy, false));
					}catch (Exception e){
						String timeDis = myArrayDiffTimeDis.get(i);
						if(timeDis!=null){
							String infoText = "";
							if(!timeDis.equals("来自手机OA上传")){
								infoText = timeDis;
							}
							webVoiceLayout.addView(createWebVoiceItem(myVoiceId, myVoiceId, infoText, false));	
						}else{
							webVoiceLayout.addView(createWebVoiceItem(myVoiceId, myVoiceId, "", false));
						}
					}
				}
				//------------------------------------------------------------------------
				//------------------------------------本地尚未下载的来添加-------------------------------------------------
				for (int i = 0; i < webUndownloadNames.size(); i++) {
					String webVoiceName = webUndownloadNames.get(i);
					try{
						String timeDis2 = webVoiceName.split("-")[1];
						String createName = webVoiceName.split("-")[2].split(".amr")[0];
						webVoiceLayout.addView(createWebVoiceItem(webVoiceName, createName, timeDis2, true));
					}catch (Exception e){
						String timeDis = webUndownloadTimeDis.get(i);
						if(timeDis!=null){
							if(timeDis.equals("来自手机OA上传")){
								timeDis = "";
							}
							webVoiceLayout.addView(createWebVoiceItem(webVoiceName, webVoiceName, timeDis, true));
						}else{
							webVoiceLayout.addView(createWebVoiceItem(webVoiceName, webVoiceName, "", true));
						}
					}
				}		
				//---------------------------------------------------------------------------
				//------------------------------------下载尚未下载的语音文件----------------------------
				for (int i = 0; i < webUndownloadIds.size(); i++) {
					String id=webUndownloadIds.get(i);
					String ioFileAttUrl = LoginInfo.getInstance(this).getIoFileAttUrl("ZenneVik", dwrIds.get(itemIndex), Integer.parseInt(id), false);
					Intent intent = new Intent(this, DownloadService.class);
					intent.putExtra("url", ioFileAttUrl);
					intent.putExtra("id", Integer.parseInt(id) + 2131821558);
					intent.putExtra("name", webUndownloadNames.get(i));
					intent.putExtra("destFolder", AppConstants.DWR_VOICE_DIR);
					intent.putExtra("isShowNotification", false);
					startService(intent);
				}
			}else{
				voiceLayout.setVisibility(View.GONE);
			}
		}
	}
	
	
	//---step 3
	public final void submitScore(String dwrid) {
		String getScoreStr = scoreEdit.getText().toString();
		String scoreStr = scoreText.getText().toString();

		String reasonStr = reasonEdit.getText().toString();
		// An empty score stops the submit with a prompt.
		if (getScoreStr.equals("")) {
			showToastResId(R.string.check_getscore);
			return;
		}
		
		try{
			// This parse only validates; non-numeric text stops the submit with its own message.
			Float.parseFloat(getScoreStr);
		}catch(Exception e){
			showToastResId(R.string.check_getscore_fail2);
			return;
		}
		
		// The score may equal the maximum but not exceed it. For example, 12 against a maximum of
		// 10 is rejected, and 10 is accepted.
		if(Float.parseFloat(getScoreStr) > Float.parseFloat(scoreStr)){
			showToastResId(R.string.check_getscore_fail);
			return;
		}
		
		submitTextData(dwrid, getScoreStr, reasonStr);
	}
	
	
	//---step 4
	public void submitTextData(String dwrid, String getScore, String reason) {
		// These parameter names and the method name are what the SOAP request carries.
		String[] names = new String[] { "dwrid", "getScore", "reason" };
		String[] values = new String[] { dwrid, getScore, reason };

		requestSoapOptional(names, values, "SubmitTextData", false);
		// The form is hidden until onSuccess2 handles the reply.
		loadingBar.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}

	//---step 5
	public final void uploadFiles(int dwrid, int kind) {
		// kind 0 and 3 send pictures then voices, 1 sends pictures, and 2 sends voices. Any other
		// kind submits an empty path list.
		ArrayList<DeanWarRoundDB> imageAndVoices = new ArrayList<DeanWarRoundDB>();

		if (kind == 0 || kind == 3) {
			imageAndVoices.addAll(selectedImages);
			imageAndVoices.addAll(selectedVoices);
		}else if (kind == 1 ) {
			imageAndVoices.addAll(selectedImages);
		}else if (kind == 2 ) {
			imageAndVoices.addAll(selectedVoices);
		}

		ArrayList<String> filePaths = new ArrayList<String>();
		for (int i = 0; i < imageAndVoices.size(); i++) {
			filePaths.add(imageAndVoices.get(i).getFilePath());
		}

		submitFileList(dwrid, "ZenneVik", filePaths);
		// Kind 0 is used just before the next item loads, so the upload areas are hidden instead
		// of moved. The other kinds move the sent items into the existing-file sections.
		if (kind == 0) {
			uploadPicButton.setVisibility(View.GONE);
			imageGrid.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			uploadVoiceButton.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
		}else if (kind == 1) {
			moveImagesToUploaded();
		}else if (kind == 2) {
			addRecordedVoices();
		}else if (kind == 3) {
			moveImagesToUploaded();
			addRecordedVoices();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 returns a full "mPicList" that replaces the whole current selection.
		// Request code 1 returns a single path, appended after a duplicate check.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// removeAll with the list itself empties it while keeping the same list object, which
			// the adapter and listeners hold.
			selectedImages.removeAll(selectedImages);
			imageBitmaps.removeAll(imageBitmaps);
			ArrayList<String> mPicList = data.getStringArrayListExtra("mPicList");
			for (int i = 0; i < mPicList.size(); i++) {
				String filePath = mPicList.get(i);
				String filename=fileNameOf(filePath);
				selectedImages.add(new DeanWarRoundDB(Integer.parseInt(dwrIds.get(itemIndex)),
						1, filename, filePath, "来自手机OA上传"));
				imageBitmaps.add(BitmapUtils.getScaledBitmap(this, filePath));
			}
			// The grid and upload button are shown only when at least one picture is pending.
			if (imageBitmaps != null && imageBitmaps.size() > 0) {
				imageGrid.setVisibility(View.VISIBLE);
				uploadPicButton.setVisibility(View.VISIBLE);
			}else{
				imageGrid.setVisibility(View.GONE);
				uploadPicButton.setVisibility(View.GONE);
			}
			imageAdapter.notifyDataSetChanged();
			return;
		}else if(requestCode == 1 && resultCode == RESULT_OK){
			// Relies on picker from the last add-picture click. A null path or an already chosen
			// path is ignored.
			String path = picker.getImagePath(requestCode, data);
			if (path != null && checkNotDuplicate(path)){
				String filename=fileNameOf(path);
				selectedImages.add(new DeanWarRoundDB(Integer.parseInt(dwrIds.get(itemIndex)),
						1, filename, path, "来自手机OA上传"));
				imageBitmaps.add(BitmapUtils.getScaledBitmap(this, path));
				
				if (imageBitmaps != null && imageBitmaps.size() > 0) {
					imageGrid.setVisibility(View.VISIBLE);
					uploadPicButton.setVisibility(View.VISIBLE);
				}else{
					imageGrid.setVisibility(View.GONE);
					uploadPicButton.setVisibility(View.GONE);
				}
				imageAdapter.notifyDataSetChanged();
			}
		}
		// Request code 2 returns early above, so only the other codes reach the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 刷新要上传的Web图片Grid
	 */
	public final void refreshWebImageGrid() {
		// Builds a new adapter each call over the current webImageIds and webBitmaps.
		// moveImagesToUploaded calls this after appending, and showDetails calls it after loading.
		webImageAdapter = new PictureGridAdapter(this, "ZenneVik",Integer.parseInt(dwrIds.get(itemIndex)),
				webImageIds, webBitmaps, 0);
		webImageGrid.setAdapter(webImageAdapter);
		webImageAdapter.notifyDataSetChanged();
		webImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 网络图片跳到网络大图显示；否则跳到本地大图显示
						if (position < webImageIds.size()) {// 网络图片大图显示
							Intent intent = new Intent(ZenneVikDetailsActivity.this,ShowBigImages.class);
							intent.putExtra("imgIdList", webImageIds);
							intent.putExtra("model", 2);// 1代表本地文件，2代表直接从服务器拉取文件
							intent.putExtra("mode", "ZenneVik");
							intent.putExtra("modeId", Integer.parseInt(dwrIds.get(itemIndex)));
							intent.putExtra("imgNameList", webImageNames);
							intent.putExtra("position", position);
							startActivity(intent);
						} else {
							ArrayList<String> filePaths = new ArrayList<String>();
							for (int i = 0; i < uploadedImages.size(); i++) {
								filePaths.add(uploadedImages.get(i).getFilePath());
							}
							Intent intent = new Intent(
									ZenneVikDetailsActivity.this,
									ShowBigImages.class);
							intent.putExtra("model", 1);
							intent.putExtra("filePathList", filePaths);
							// Maps the grid position onto filePaths by skipping the server images.
							// E.g. with 2 server images, position 2 gives 0 and position 3 gives
							// 1.
							intent.putExtra("position",	position - webImageIds.size());
							startActivity(intent);
						}

					}
				});
	}

	/*fileName*/
	public final View createVoiceItem(String showName,String duration,final DeanWarRoundDB voice,boolean showDelImage){

		// Builds a row for a recorded clip. Tapping it plays the clip, and a long press or the
		// delete button asks before removing it. Moved rows pass false and lose the delete
		// controls.
		final View itemView=LayoutInflater.from(ZenneVikDetailsActivity.this).inflate(R.layout.dwr_check_voice_item, null);
		ImageButton myImgbt=(ImageButton) itemView.findViewById(R.id.check_voice_item_imgbt);//播放语音开关
		TextView yucitv=(TextView) itemView.findViewById(R.id.check_voice_item_tv);
		ImageButton imBuDel=(ImageButton) itemView.findViewById(R.id.check_voice_item_del);
		TextView mDuration=(TextView) itemView.findViewById(R.id.check_voice_item_time);
		if(!showDelImage){
			imBuDel.setVisibility(View.GONE);
			itemView.findViewById(R.id.check_voice_item_del_word).setVisibility(View.GONE);
		}
		yucitv.setText(showName);
		mDuration.setText(duration);
		
		itemView.setOnClickListener(new VoicePlayListener(myImgbt, voice.getFilePath()));		
		/*长按删除*/
		itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDeleteDialog(itemView,voice);
				return false;
			}
		});
		
		//删除
		imBuDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteDialog(itemView,voice);

			}
		});
		
		return itemView;
	
	}
	

	public final View createWebVoiceItem(String mVoiceId,String showName,String duration, boolean isNotDown){
		// The play path is the voice folder plus mVoiceId. When the clip is not yet downloaded,
		// the progress bar stays visible until DownloadVoiceReceiver hides it by the same view id.
		View itemView=LayoutInflater.from(ZenneVikDetailsActivity.this).inflate(R.layout.dwr_check_web_voice_item, null);
		ImageButton myImgbt=(ImageButton) itemView.findViewById(R.id.check_voice_item_imgbt);//播放语音开关
		TextView yucitv=(TextView) itemView.findViewById(R.id.check_voice_item_tv);
		yucitv.setText(showName);
		TextView mDuration=(TextView) itemView.findViewById(R.id.check_voice_info_tv);
		mDuration.setText(duration);
		
		ProgressBar imBuDel=(ProgressBar) itemView.findViewById(R.id.check_voice_item_del);
		if(!isNotDown){
			imBuDel.setVisibility(View.GONE);
		}
		itemView.setOnClickListener(new VoicePlayListener(myImgbt, AppConstants.DWR_VOICE_DIR + mVoiceId));	
		return itemView;
		
	}
	
	/**
	 * Splits on ";" and drops empty pieces. For example, "12;;34;" gives [12, 34], and an empty
	 * string gives an empty list.
	 */
	public final ArrayList<String> splitIds(String ids) {
		ArrayList<String> returnIds = new ArrayList<String>();

		String[] array = ids.split(";");

		/*跳过空项*/
		for (int i = 0; i < array.length; i++) {
			if(!array[i].equals(""))
				returnIds.add(array[i]);
		}
		return returnIds;
	}
	


	/**
	 * On confirm, removes the entries in selectedVoices with the same file name, deletes the file
	 * from disk, and drops the row from recordedVoiceLayout.
	 */
	public final void showDeleteDialog(final View view,final DeanWarRoundDB voice){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ZenneVikDetailsActivity.this);

		builder.setTitle(getString(R.string.deanWarRound_alertDialog_title));
		builder.setMessage(getString(R.string.deanWarRound_alertDialog_message));
		builder.setPositiveButton(
				getString(R.string.deanWarRound_alertDialog_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						for (int i = 0; i < selectedVoices.size(); i++) {
							String filename = selectedVoices.get(i).getFileName();
							if (filename.equals(voice.getFileName())) {
								selectedVoices.remove(i);
								/*删除本地文件*/
								FileUtility.deleteFile(voice.getFilePath());
							}
						}
						
						recordedVoiceLayout.removeView(view);
						// With no clips left to upload, the upload button is hidden.
						if (selectedVoices.size() == 0) {
							uploadVoiceButton.setVisibility(View.GONE);
						}
					}
				});
		builder.setNegativeButton(getString(R.string.deanWarRound_alertDialog_cancel), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
		});

		builder.create().show();
		
	}
	

	/**
	 * 删除本地语音文件（在退出时）
	 */
	public final void finishWithResult() {
		// Recordings that were never uploaded are deleted. The caller gets both submit lists under
		// result code 20 on the original Intent.
		for (int i = 0; i < selectedVoices.size(); i++) {
			FileUtility.deleteFile(selectedVoices.get(i).getFilePath());
		}
		Intent intent = this.getIntent();
		intent.putExtra("submitItemIndexList", submitIndexes);
		intent.putExtra("submitGetScore",submitScores);
		this.setResult(20, intent);
		finish();
	}
	
	/**
	 * 播放本地语音
	 * @param path
	 */
	public final void playVoice(String path) {
		try {
			// The player is stopped and reset so it can take a new data source. Errors are only
			// printed.
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();		
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();			
			// After the clip finishes, the playing button goes back to the start icon and
			// playingButton is cleared, so the next tap starts fresh.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (playingButton != null) {
								playingButton.setBackgroundResource(R.drawable.start);
								playingButton = null; // 语音播放完毕后置空
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares full path strings exactly, showing a message and returning false on a match.
	 */
	public boolean checkNotDuplicate(String filePath) {
		for (int i = 0; i < selectedImages.size(); i++) {
			if (selectedImages.get(i).getFilePath().equals(filePath)) {
				showToast("这张图片已经选了");
				return false;
			}
		}
		return true;
	}

	/*主要是判断文件是否下载结束*/
	public final List<ArrayList<String>> splitVoiceLists(ArrayList<String> webids, ArrayList<String> webNames) {
		// Splits the server clips by whether a file of that name already exists in the voice
		// folder. webids must pair with webNames index by index.
		ArrayList<String> webUndownloadIds = new ArrayList<String>();
		ArrayList<String> webUndownloadNames = new ArrayList<String>();
		ArrayList<String> webUndownloadTimeDis = new ArrayList<String>();
		ArrayList<String> myArrayDiff = new ArrayList<String>();
		ArrayList<String> myArrayDiffTimeDis = new ArrayList<String>();
		
		for (int i = 0; i < webNames.size(); i++) {
			String nameOrNullId = webNames.get(i);
			String[] nameParts = nameOrNullId.split("-");
			// For "w-15-abc.amr" the time part is "15"; a name without a dash gives null.
			String timeDis = nameParts.length > 1 ? nameParts[1] : null;
			if (!FileUtility.fileExistsInDir(nameOrNullId, AppConstants.DWR_VOICE_DIR)) {
				webUndownloadIds.add(webids.get(i));
				webUndownloadNames.add(nameOrNullId);
				webUndownloadTimeDis.add(timeDis);
			}else{
				myArrayDiff.add(nameOrNullId);
				myArrayDiffTimeDis.add(timeDis);
			}
		}
		
		List<ArrayList<String>> returnValues = new ArrayList<ArrayList<String>>();
		returnValues.add(webUndownloadIds);
		returnValues.add(webUndownloadNames);
		returnValues.add(webUndownloadTimeDis);
		returnValues.add(myArrayDiff);
		returnValues.add(myArrayDiffTimeDis);
		return returnValues;
	}

	/**
	 * Called before each load. It empties the pending and uploaded lists and the voice rows; the
	 * server id and name lists are replaced later by showDetails.
	 */
	public final void clearData() {
		selectedImages.clear();
		imageBitmaps.clear();
		webBitmaps.clear();
		uploadedImages.clear();
		imageAdapter.notifyDataSetChanged();

		selectedVoices.clear();
		recordedVoiceLayout.removeAllViews();
		webVoiceLayout.removeAllViews();
	}
	
	/**
	 * Returns the text after the last "/", so "/dir/a.jpg" gives "a.jpg" and a path without a
	 * slash comes back whole.
	 */
	public final String fileNameOf(String fullPath) {
		String[] arr = fullPath.split("/");
		return arr[arr.length - 1];
	}

	/**
	 * Moves pending pictures into the uploaded lists, so their bitmaps join webBitmaps behind the
	 * server images. It then rebuilds the web grid and empties the pending grid.
	 */
	public final void moveImagesToUploaded() {
		if (selectedImages.size() > 0) {
			uploadedImages.addAll(selectedImages);
			webBitmaps.addAll(imageBitmaps);
			refreshWebImageGrid();
			
			selectedImages.clear();
			imageBitmaps.clear();
			imageAdapter.notifyDataSetChanged();
			uploadPicButton.setVisibility(View.GONE);
			imageGrid.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds each recorded clip as a row without delete controls in webVoiceLayout. The child
	 * count of recordedVoiceLayout matches selectedVoices, and names are parsed as in
	 * RecordFinishListener.
	 */
	public final void addRecordedVoices() {

		if (selectedVoices.size() > 0) {
			for (int i = 0; i < recordedVoiceLayout.getChildCount(); i++) {
				DeanWarRoundDB voice = selectedVoices.get(i);
				String filename = voice.getFileName();
				String voiceId=filename.split("-")[2].split(".amr")[0];
				String timeDis = filename.split("-")[1];
				
				View itemView = createVoiceItem(voiceId, timeDis, voice, false);
				webVoiceLayout.addView(itemView);
			}
			selectedVoices.clear();
			recordedVoiceLayout.removeAllViews();
			uploadVoiceButton.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops the whole download service, not one transfer. Unregistering is wrapped so that a
	 * receiver that was never registered only prints its error.
	 */
	public final void stopDownloadAndUnregister() {
		Intent intent = new Intent(this, DownloadService.class);
		this.stopService(intent);

		if (voiceReceiver != null)
			try {
				this.unregisterReceiver(voiceReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

}
