/*
 * Screen for composing a new instant message to one or more chosen employees, as text, a picture,
 * a file or a held-down voice clip. Recipients come from an "empID" extra or from the employee
 * picker, and every send path ends in sendMessage. That method reads any file into Base64, settles
 * the final message type, calls "GetChatListUp" over SOAP and, on success, opens the chat detail
 * for the first recipient and finishes. Recording is driven from onTouchEvent, with flag as an
 * idle/recording latch. While recording, a Handler polls the recorder's amplitude every 300 ms to
 * swap the level image until stopRecording removes the callbacks.
 */
package hf.iOffice.module.im;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.BitmapUtils;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.audio.VoiceRecorder;
import app.constants.AppConstants;
import event.OpenImDetailEvent;
import app.settingscache.SettingsCache;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.tbruyelle.rxpermissions2.RxPermissions;
import gallery.picker.ImagePickerConfig;
import org.greenrobot.eventbus.EventBus;
import hf.iOffice.helper.Base64Codec;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.FilePickerHelper;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.ksoap2.serialization.SoapObject;

public class IMAddActivity extends BaseActivity {
	/**
	 * Replaced as a whole by the preset extra or by the picker result. Its size gates sending,
	 * attaching and switching to voice, and its first entry is the chat opened after a successful
	 * send.
	 */
	public ArrayList<SelEmpEntity> selEmps = new ArrayList<SelEmpEntity>();
	public TextView txtSelEmp, txtContent;

	public final int MSG_TYPE_TEXT = 2;
	/**
	 * Matched in onActivityResult to recognise the picker's answer.
	 */
	public final int REQUEST_SELECT_EMP = 4;

	public ImageView btn_rcd;
	public RelativeLayout btn_bottom;
	public LinearLayout del_re;
	public TextView bt_rcd;
	public View rcChat_popup;
	public LinearLayout voice_rcd_hint_rcding,
			voice_rcd_hint_loading, voice_rcd_hint_tooshort;
	//扬声器图片
	public ImageView img1; 
	public ImageView sc_img1;
	public ImageView volume;
	
	/**
	 * isImageFile compares these with a case-sensitive endsWith, so "a.PNG" is not treated as an
	 * image.
	 */
	public final String[] imageSuffixes = { 
		"png", "jpg", "jpeg", "gif", "bmp", "ico"
	};

	// 和声音有关的
	public VoiceRecorder audioRecorder;
	public String fileName;
	/**
	 * Toggled by btn_rcd; onTouchEvent ignores every touch while this is false.
	 */
	public boolean isRecordMode = false; // 默认为发送文字模式
	/**
	 * 1 means idle and 2 means recording: ACTION_DOWN only starts a clip at 1, ACTION_UP only
	 * finishes one at 2, and onDestroy stops the recorder only at 2.
	 */
	public int flag = 1; // 录音动画使用的标志
	/**
	 * Epoch milliseconds taken at press and release; their difference gives the clip length.
	 */
	public long startVoiceT, endVoiceT;
	public Handler mHandler = new Handler();
	
	/**
	 * Wait before the "loading" hint is swapped for the "recording" hint.
	 */
	public static final int RECORD_DELAY_MS = 300;
	
	/**
	 * True while the too-short hint is on screen (500 ms), so the delayed hint swap cannot
	 * overwrite it.
	 */
	public boolean showRecording = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_addnew);

		audioRecorder = new VoiceRecorder();
		txtSelEmp = (TextView) findViewById(R.id.txtIMAddReceiver);//Textview收件人
		txtContent = (TextView) findViewById(R.id.txtIMDetailSendContent);//Textview内容
		ImageButton btnReceiver = (ImageButton) findViewById(R.id.btnIMAddReceiver);//收件人选择按钮
		btnReceiver.setOnClickListener(new ReceiverClickListener());
		Button btnSend = (Button) findViewById(R.id.btnIMSend);//发送按钮
		btnSend.setOnClickListener(new SendClickListener());

		img1 = (ImageView) findViewById(R.id.img1);
		sc_img1 = (ImageView) findViewById(R.id.sc_img1);
		volume = (ImageView) findViewById(R.id.volume);
		Button Bitphoto = (Button) findViewById(R.id.btnPhoto);//照片
		Bitphoto.setOnClickListener(new AttachClickListener());

		btn_rcd = (ImageView) findViewById(R.id.ivPopUp);//转换文字和语音按钮
		bt_rcd = (TextView) findViewById(R.id.btn_rcd);//录音按钮 长按录音
		btn_bottom = (RelativeLayout) findViewById(R.id.btn_bottom);

		del_re = (LinearLayout) findViewById(R.id.del_re);//取消录音区域
		rcChat_popup = findViewById(R.id.rcChat_popup);

		voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		// Requires a recipient first, then switches between the hold-to-record bar and the text
		// bar with its photo button, updating the toggle icon to match.
		btn_rcd.setOnClickListener(v -> {
            if (selEmps.size() == 0) {
                showMessage("请选择收件人！");
            } else {
                Button btnPhoto = (Button) findViewById(R.id.btnPhoto);//照片按钮
                if (isRecordMode) {
                    bt_rcd.setVisibility(View.GONE);//录音按钮隐藏 其它按钮显示
                    btn_bottom.setVisibility(View.VISIBLE);
                    isRecordMode = false;
                    btnPhoto.setVisibility(View.VISIBLE);
                    btn_rcd.setImageResource(R.drawable.chatting_setmode_msg_btn);
                } else {
                    bt_rcd.setVisibility(View.VISIBLE);
                    btn_bottom.setVisibility(View.GONE);
                    btnPhoto.setVisibility(View.GONE);//照片按钮隐藏
                    btn_rcd.setImageResource(R.drawable.chatting_setmode_voice_btn);
                    isRecordMode = true;
                }
            }
        });
		// Returning false leaves the touch unclaimed by this listener; the recording gesture
		// itself is handled in the activity's onTouchEvent.
		bt_rcd.setOnTouchListener((v, event) -> false);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  //切换软键盘

		// 添加传入的收件人
		int empId = getIntent().getIntExtra("empID", -10);
		if (empId != -10) {
			selEmps = queryEmpsByIds(new String[] { "" + empId });
			ArrayList<String> empNameList = new ArrayList<String>();
			int selEmpCount = selEmps.size();
			for (int i = 0; i < selEmpCount; i++) {
				empNameList.add(selEmps.get(i).getName());
			}
			txtSelEmp.setText(StringUtils.joinList(empNameList, ","));
		}
		
		// When uploads are not allowed, both the photo and voice toggles are hidden and the
		// content box is stretched to fill the space left of Send, with 10 px side margins.
		if (!SettingsCache.Companion.getInstance().getSetting(this).isAllowClientUploadAttr()) {
            Bitphoto.setVisibility(View.GONE);//照片按钮隐藏
            btn_rcd.setVisibility(View.GONE);//语音切换按钮隐藏
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btnIMSend);
            layoutParams.setMargins(10, 0, 10, 0);
            txtContent.setLayoutParams(layoutParams);
		}

	}

	/**
	 * Hands the current selection to the picker so it opens preselected; the new list comes back
	 * through onActivityResult under REQUEST_SELECT_EMP.
	 */
	public class ReceiverClickListener implements Button.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(IMAddActivity.this, SelectEmpTabHostActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("SelEmpEntities", selEmps);
			intent.putExtras(bundle);
			intent.putExtra("ReturnType", 1);
			startActivityForResult(intent, REQUEST_SELECT_EMP);
		}

	}

	public class SendClickListener implements Button.OnClickListener {

		@Override
		public void onClick(View v) {
			// The combined check comes first, so when both fields are empty the user sees one
			// prompt naming both.
			if (selEmps.size() == 0 && txtContent.getText().toString().length() == 0) {
				showMessage("请选中发送人和输入发送的内容");
			} else if (selEmps.size() == 0) {
				showMessage("请输入发送人");
			} else if (txtContent.getText().toString().length() == 0) {
				showMessage("请输入发送的内容");
			} else {
				// With an empty path, itemName in sendMessage becomes "", because lastIndexOf
				// returns -1 and substring(0) keeps the whole empty string.
				sendMessage(0, Utility.safeString(txtContent.getText().toString()), ""); //发送的选项都是文字，0表示已选择文字
			}
		}

	}

	/**
	 * Offers "image" or "file". An image goes through the permission request and the gallery
	 * picker (request code 2); a file goes straight through the file picker's callback.
	 */
	public class AttachClickListener implements Button.OnClickListener {

		@Override
		public void onClick(View v) {
			if (selEmps.size() == 0) {
				showMessage("请选择收件人！");
			} else {
				new AlertDialog.Builder(IMAddActivity.this)
				.setItems(new String[] {"图片", "上传文件"}, (dialog, acTypeIndex) -> {
                    switch (acTypeIndex) {
                        case 0:
                            requestPermissions();
                            break;
                        case 1:
                            FilePickerHelper.Companion.pickMultipleFiles(
                                    IMAddActivity.this,
                                    AttachClickListener.this::sendFile
                            );
                            break;
                    }
                })
				.create()
				.show();
			}
		}
		
		private void sendFile(String[] filePaths) {
			// Only the first chosen path is sent; type 3 is reclassified by extension inside
			// sendMessage.
			sendMessage(3, "", filePaths[0]); //发送选中的文件
		}

	}

	/**
	 * When granted, opens the multi-select gallery with a camera entry. Its result returns under
	 * request code 2, which onActivityResult sends as a picture.
	 */
	private void onPermissionResult(Boolean result) throws Exception{
		if(result){
			ImagePickerConfig
					.getInstance()
					.setShowCamera(true)
					.setMultiSelectMode().startFromActivity(IMAddActivity.this, 2);
		}else{
			showMessage("获取权限失败！");
		}
	}

	public final void requestPermissions(){
		RxPermissions permissionRequester=new RxPermissions(this);
		// RxPermissions emits true only if every requested permission was granted. AutoDispose
		// ties the subscription to this activity's lifecycle, so a result arriving after
		// destruction is dropped.
		permissionRequester.request(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribe(result -> onPermissionResult(result));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker must return a positive result code; RESULT_OK (-1) and RESULT_CANCELED (0) do
		// not enter this branch.
		if (requestCode == REQUEST_SELECT_EMP && resultCode > 0) {
			// 返回收件人姓名
			ArrayList<String> empNames = new ArrayList<String>();
			selEmps = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
			int selEmpCount = selEmps.size();
			for (int i = 0; i < selEmpCount; i++) {
				empNames.add(selEmps.get(i).getName());
			}
			txtSelEmp.setText(StringUtils.joinList(empNames, ","));
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			sendMessage(3, "", data.getStringArrayListExtra("SelAttrEntities").get(0));  ////发送的选项都是附件
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			sendMessage(1, "", data.getStringArrayListExtra("select_result").get(0));  //发送的选项都是照片
		}
	}

	/**
	 * Type 3 (attachment) is also accepted here and is turned into 0, 1 or 2 below. The server
	 * receives content, file name, Base64 bytes and the final type in one call.
	 */
	public final void sendMessage(int messageType, String content, String filePath) {
//		messageType： 0文本，1图片，2语音
//		imageByte：对要发送的图片或者是语音倍转换成byte，再转换成string
		String imageByte = "";
		
		// "/sdcard/DCIM/a.jpg" gives "a.jpg"; this name is sent as fileName for every type.
		String itemName = filePath.substring(filePath.lastIndexOf("/") + 1);   //itemName：文件名
		
		try {
			switch (messageType) {
			case 0:
				// 文本
				break;
				
			case 1:
				// 图片
				imageByte = Base64Codec.encode(BitmapUtils.getScaledImageBytes(this, filePath));
				content = itemName;
				break;
				
			case 2:
				// 语音
				FileInputStream inFile2 = new FileInputStream(filePath);
				ByteArrayOutputStream outStream2 = new ByteArrayOutputStream();
				byte[] temp2 = new byte[1024];
				int len2;
				
	            while ((len2 = inFile2.read(temp2)) >= 0) {
	            	outStream2.write(temp2, 0, len2);
	            }
	            
	            imageByte = Base64Codec.encode(outStream2.toByteArray());
				inFile2.close();
				break;
			
			case 3:
				// 附件
				break;
			}
			
			if (messageType == 2 || messageType == 3) {
				// An image attachment goes out as type 1 with its name and scaled image bytes,
				// the same way case 1 sends them.
				if (isImageFile(itemName)) {
					imageByte = Base64Codec.encode(BitmapUtils.getScaledImageBytes(this, filePath));
					content = itemName;
					messageType = 1;
				} else if (itemName.endsWith(".amr")) {
					// 语音
					try {
						// Duration comes back in milliseconds and is floored to seconds, so 2700
						// ms becomes 2. If preparing fails, content keeps the caller's value and
						// the error is only logged.
						MediaPlayer mp = new MediaPlayer();
						mp.setDataSource(filePath);
						mp.prepare();
						mp.seekTo(0);
						int duration = mp.getDuration();
						content = itemName + AppConstants.DEVICE_KEY + (duration / 1000);
						mp.release();
					} catch (Exception e) {
						LogHelper.logDebug(IMAddActivity.class, e.getMessage());
					}
					messageType = 2;
				} else {
					// 其他附件
					FileInputStream inFile3 = new FileInputStream(filePath);
					ByteArrayOutputStream outStream3 = new ByteArrayOutputStream();
					byte[] temp3 = new byte[1024];
					int len3;
					
		            while ((len3 = inFile3.read(temp3)) >= 0) {
		            	outStream3.write(temp3, 0, len3);
		            }
		            
		            imageByte = Base64Codec.encode(outStream3.toByteArray());
					inFile3.close();
					content = "来自手机OA上传文件。";
					messageType = 0;
				}
			}
			
			// For receivers 5 and 9 this builds "5,9,", and the substring in the request trims the
			// last comma. An empty list makes that substring(0, -1) throw, which the outer catch
			// turns into the failure toast.
			StringBuilder receiverEmpId = new StringBuilder();
			int receiverCount = selEmps.size();
			for (int i = 0; i < receiverCount; i++) {
				receiverEmpId.append(selEmps.get(i).getEmpID());
				receiverEmpId.append(",");
			}
			
			LoginInfo loginInfo = LoginInfo.getInstance(this);
			
			// Names and values are positional and must stay aligned; lastIMID is always sent as
			// "0".
			ApiClient.request(this,
					new String[] { "SendEmpId", "SendName", "ReceiveEmpIds", "Content", "lastIMID", "fileName", "imageByte", "messageType" },
					new String[] { loginInfo.getEmpId() + "", loginInfo.getEmpName(), receiverEmpId.substring(0, receiverEmpId.length() - 1), content, "0", itemName, imageByte, messageType + "" },
					"GetChatListUp",
					new SoapCallback() {
				@Override
				public void onStart()
				{
					showDefaultLoadingDialog();
				}
				
				@Override
				public void onTimeout()
				{
					// On timeout or error only the dialog closes, so the user stays on this screen
					// with the inputs kept.
					dismissLoadingDialog();
				}
				
				@Override
				public void onError(SOAP_STATE state)
				{
					dismissLoadingDialog();
				}
				
				@Override
				public void onResponse(SoapObject soapObject)
				{
					dismissLoadingDialog();
					// Success always opens the detail with IM id 1 for the first recipient.
					openImDetail(1, selEmps.get(0).getEmpID(), selEmps.get(0).getName());
				}
	
			});
		} catch (Exception e) {
			// Covers file reading and encoding too, so any failure before the request sends
			// nothing and shows this toast.
			showMessage("操作失败！");
		}
	}

	/**
	 * Posts OpenImDetailEvent for any EventBus subscribers and finishes, so Back does not return
	 * to the compose screen.
	 */
	public final void openImDetail(int imId, int empId, String empName) {
		Intent intent = new Intent(IMAddActivity.this, IMDetailActivity.class);
		intent.putExtra("iIMID", imId);
		intent.putExtra("iSendChatID", empId);
		intent.putExtra("sChatName", empName);
		startActivity(intent);
		EventBus.getDefault().post(new OpenImDetailEvent());
		finish();
	}

	public final boolean isImageFile(String filename) {
		for (String s : imageSuffixes) {
			if (filename.endsWith(s)) return true;
		}
		
		return false;
	}

	// 录音开始
	public final void startRecording(String fileName) {
		// The file is written under IM_RECORD_DIR, and the first amplitude poll runs 300 ms later;
		// the poll then reschedules itself.
		audioRecorder.startRecording(fileName, AppConstants.IM_RECORD_DIR);
		mHandler.postDelayed(mPollTask, 300);
	}
	
	// 录音结束
	public final void stopRecording() {
		// Both callbacks are removed before the recorder is released, so no poll runs after the
		// release.
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		audioRecorder.releaseRecorder();
		volume.setImageResource(R.drawable.amp1);
	}
	
	public Runnable mSleepTask = this::reset;
	
	// 停止录音
	private void reset() {
		stopRecording();
	}
	
	/**
	 * Self-reposting every 300 ms; the loop ends only when stopRecording removes it.
	 */
	public Runnable mPollTask = new Runnable() {
		
		@Override
		public void run() {
			double amp = audioRecorder.getNormalizedAmplitude();	// 返回录音波动数值
			volume = updateDisplay(volume, amp);	// 声音波动显示
			mHandler.postDelayed(mPollTask, 300);
		}
		
	};
	
	public final ImageView updateDisplay(ImageView micImage, double signalEMA) { 
		// Truncates to int, with two levels per image: 0–1 amp1, 2–3 amp2, up to 10–11 amp6, and
		// anything else, including 12 and above, amp7. For example, 5.8 becomes 5 and shows amp3.
		switch ((int) signalEMA) {
			case 0:
			case 1:
				micImage.setImageResource(R.drawable.amp1);
				break;
				
			case 2:
			case 3:
				micImage.setImageResource(R.drawable.amp2);
				break;
				
			case 4:
			case 5:
				micImage.setImageResource(R.drawable.amp3);
				break;
				
			case 6:
			case 7:
				micImage.setImageResource(R.drawable.amp4);
				break;
				
			case 8:
			case 9:
				micImage.setImageResource(R.drawable.amp5);
				break;
				
			case 10:
			case 11:
				micImage.setImageResource(R.drawable.amp6);
				break;
				
			default:
				micImage.setImageResource(R.drawable.amp7);
				break;
		}
		return micImage;	
	}

	// 触屏处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Event coordinates are compared with getLocationInWindow positions. The record button's
		// top-left corner is the press threshold, and del_re's bounds are the cancel target.
		if (isRecordMode) {
			int[] location = new int[2];
			bt_rcd.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];

			int[] del_location = new int[2];
			del_re.getLocationInWindow(del_location);
			int del_Y = del_location[1];
			int del_x = del_location[0];

			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
				// A press counts as on the button when it lands below and to the right of its
				// top-left corner; no lower or right bound is checked.
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {
					// 判断手势按下的位置是否是语音录制按钮的范围内
					bt_rcd.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
					rcChat_popup.setVisibility(View.VISIBLE);
					voice_rcd_hint_loading.setVisibility(View.VISIBLE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// After RECORD_DELAY_MS the loading hint gives way to the recording hint,
					// unless the too-short hint is showing.
					mHandler.postDelayed(() -> {
                        if (!showRecording) {
                            voice_rcd_hint_loading.setVisibility(View.GONE);
                            voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
                        }
                    }, RECORD_DELAY_MS);
					img1.setVisibility(View.VISIBLE);
					del_re.setVisibility(View.GONE);
					startVoiceT = (new Date()).getTime();  ////存入开始时间 startVoiceT启动录音时间
					// A random name per clip, saved under IM_RECORD_DIR; the cancel branch deletes
					// it by the same name.
					fileName = UUID.randomUUID() + ".amr";
					startRecording(fileName);
					flag = 2;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 松开手势时执行录制完成
				bt_rcd.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
				// Releasing inside the cancel area stops recording, resets the latch and deletes
				// the clip without sending.
				if (event.getY() >= del_Y
						&& event.getY() <= del_Y + del_re.getHeight()
						&& event.getX() >= del_x
						&& event.getX() <= del_x + del_re.getWidth()) {
					rcChat_popup.setVisibility(View.GONE);
					img1.setVisibility(View.VISIBLE);
					del_re.setVisibility(View.GONE);
					stopRecording();
					flag = 1;
					FileUtility.deleteFileInDir(fileName, AppConstants.IM_RECORD_DIR);
				} else {
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					stopRecording();
					endVoiceT = (new Date()).getTime();	//结束时间
					flag = 1;
					// Seconds are floored: 2700 ms gives 2, while 900 ms gives 0 and is rejected
					// as too short.
					int time = (int) (endVoiceT - startVoiceT) / 1000;//获取实际录制时长
					BigDecimal time2 = new BigDecimal(time).setScale(0,BigDecimal.ROUND_HALF_UP); //取整

					if (time < 1) {
						showRecording = true;
						voice_rcd_hint_loading.setVisibility(View.GONE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						// The too-short hint stays for 500 ms. Returning false here skips the
						// cancel-area handling below and the superclass call.
						mHandler.postDelayed(() -> {
							voice_rcd_hint_tooshort.setVisibility(View.GONE);
							rcChat_popup.setVisibility(View.GONE);
							showRecording = false;
						}, 500);
						return false;

					} else {
						// The full path lets sendMessage read the clip; content pairs the name
						// with the rounded seconds.
						String fileNameWithTime = AppConstants.IM_RECORD_DIR + fileName;
						sendMessage(2, fileName + AppConstants.DEVICE_KEY + time2, fileNameWithTime);  //发送录音
						rcChat_popup.setVisibility(View.GONE);
					}
				}
			}
			
			// Runs for every event in record mode, including moves. Dragging above the button
			// reveals the cancel area, which is highlighted and animated while the pointer is
			// inside it.
			if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
				Animation mLitteAnimation = AnimationUtils.loadAnimation(this,
						R.anim.cancel_rc);
				Animation mLitteAnimation2 = AnimationUtils.loadAnimation(this,
						R.anim.cancel_rc2);
				img1.setVisibility(View.GONE);
				del_re.setVisibility(View.VISIBLE);
				del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
				if (event.getY() >= del_Y
						&& event.getY() <= del_Y + del_re.getHeight()
						&& event.getX() >= del_x
						&& event.getX() <= del_x + del_re.getWidth()) {
					del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
					sc_img1.startAnimation(mLitteAnimation);
					sc_img1.startAnimation(mLitteAnimation2);
				}
			} else {

				// Back over the button, so the cancel area is hidden again and the microphone
				// image returns.
				img1.setVisibility(View.VISIBLE);
				del_re.setVisibility(View.GONE);
				del_re.setBackgroundResource(0);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Joins the ids into an SQL IN clause: {"42"} gives " and empID in (42) ", and an empty array
	 * gives "in ()". The ids are concatenated directly, so callers pass numeric strings.
	 */
	public final ArrayList<SelEmpEntity> queryEmpsByIds(String[] empIds) {
		StringBuilder condition = new StringBuilder();
		for (String s : empIds) {
			condition.append(s);
			condition.append(",");
		}
		if (condition.length() > 0) {
			condition.deleteCharAt(condition.length() - 1);
		}
		
		return SelEmpEntity.getEmpList(this, 0, "", " and empID in (" + condition.toString() + ") ", "");
	}

	public Bitmap bitmap;
	
	public final void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	@Override
	public void onDestroy() {
		// Stops a recording still in progress so amplitude polling does not outlive the activity.
		if (flag == 2) {
			stopRecording();
		}
		recycleBitmap();
		super.onDestroy();
	}

}
