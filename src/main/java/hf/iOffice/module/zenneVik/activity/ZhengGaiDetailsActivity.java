/*
 * Shows one rectification item of a ward-round check and lets the user write and submit an
 * improvement opinion, paging through the item ids passed in the launching intent. onCreate reads
 * the ids and the start index, binds the views and asks the SOAP service for GetChaFangResult.
 * onSuccess2 sends each reply either to showCheckDetails, which fills the text fields, the picture
 * grid and the voice list, or to the submit branch, which records the index and reloads. Voice
 * files already in the voice folder are listed at once; the others are listed with a spinner and
 * handed to DownloadService. One shared MediaPlayer and the playingButton field track the clip now
 * playing, and submitIndexes goes back to the caller when the screen closes.
 */
package hf.iOffice.module.zenneVik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.FileUtility;

import app.constants.AppConstants;
import app.dwr.adapter.PictureGridAdapter;
import app.data.DeanWarRoundUploadDao;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.module.zenneVik.widget.ShowBigImages;
import hf.iOffice.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 查房整改中考核项详情界面
 */
public class ZhengGaiDetailsActivity extends DownloadAttFileActivity {
    //查房整改的标题
    public TextView titleText;
    //考核项名称
    public TextView normText;

    //考核标准
    public TextView rulesText;

    //总分
    public TextView scoreText;
    //得分
    public TextView getScoreText;
    //扣分原因
    public TextView reasonText;

    //返回码
    private static final int RESULT_CODE = 20;

    //整改意见
    public EditText improveEdit;

    //考核项id列表
    public ArrayList<String> dwrIds = new ArrayList<String>();

    //提交返回索引列表 int
    public ArrayList<String> submitIndexes = new ArrayList<String>();

    //当前考核项的索引
    public int currentIndex;

    /**
     * Shown while a request is in flight; loadCheckDetails, submitImprove and the reply handlers
     * toggle it against contentLayout.
     */
    public ProgressBar loadingBar;

    /**
     * Hidden during every request and shown again when a reply with data or a submit answer
     * arrives.
     */
    public LinearLayout contentLayout;
    //webPicture和downloadPicture
    public LinearLayout downloadPictureLayout;
    //webVoice和downloadVoice
    public LinearLayout webVoiceLayout, downloadVoiceLayout;

    /**
     * Filled by showPictures only when the reply's image count is above zero.
     */
    public GridView pictureGridView;

    //上一项,下一项,确定等操作
    public int submitAction = 0;
    /**
     * Shown only for a reply without item data; showCheckDetails hides it again once an item has
     * data.
     */
    public LinearLayout noDataLayout;

    //声音
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Holds the button of the clip now playing, or null when nothing plays; the click listener and
     * the completion callback both clear it.
     */
    public ImageButton playingButton = null;
    /**
     * Used only inside onClick to hold the button whose icon is being switched.
     */
    public ImageButton pendingButton = null;

    //下载
    public DownloadVoiceReceiver downloadVoiceReceiver;

    /**
     * Downloads are stopped and the receiver unregistered before the result is handed back.
     */
    @Override
    public void onBackPressed() {

        //返回
        releaseDownload();

        finishWithResult();

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The single player lives as long as the activity and is released only here; it cannot be
        // used after release.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dwr_check_zhenggai_details);

        // Must run before the load, since the first id is taken from dwrIds at currentIndex; both
        // come from the "dwrIdList" and "itemIndex" extras.
        readIntentExtras();

        bindViews();

        loadCheckDetails(dwrIds.get(currentIndex));
    }

    public final void bindViews() {
        //标题
        titleText = (TextView) findViewById(R.id.check_zhenggai_dt_title);


        // 考核项的名称
        normText = (TextView) findViewById(R.id.check_zhenggai_norm_tv);

        //考核标准
        rulesText = (TextView) findViewById(R.id.check_zhenggai_rules_tv);

        //得分
        getScoreText = (TextView) findViewById(R.id.check_zhenggai_getScore_tv);

        //总分
        scoreText = (TextView) findViewById(R.id.tvScore);

        //扣分原因
        reasonText = (TextView) findViewById(R.id.check_zhenggai_reason_tv);

        loadingBar = (ProgressBar) findViewById(R.id.check_zhenggai_loading);

        contentLayout = (LinearLayout) findViewById(R.id.llzong);

        //当服务器没有数据时候提示没有数据
        noDataLayout = (LinearLayout) findViewById(R.id.check_zhenggai_ly);


        //整改意见
        improveEdit = (EditText) findViewById(R.id.check_zhenggai_improve_edt);

        webVoiceLayout = (LinearLayout) findViewById(R.id.check_zhenggai_web_voice_ly);

        downloadPictureLayout = (LinearLayout) findViewById(R.id.check_zhenggai_download_picture_ll);

        downloadVoiceLayout = (LinearLayout) findViewById(R.id.check_zhenggai_download_voice_ll);

        pictureGridView = (GridView) findViewById(R.id.check_zhenggai_web_picture_gridview);
    }

    public void loadCheckDetails(String checkId) {
        String methodName = "GetChaFangResult";
        // The item id goes out as "projectId"; the reply arrives later in onSuccess2 under the
        // same method name.
        requestSoapOptional(new String[]{"projectId"}, new String[]{checkId}, methodName, false);
        //隐藏内容去加载
        loadingBar.setVisibility(View.VISIBLE);

        contentLayout.setVisibility(View.GONE);

        // showCheckDetails only appends voice rows, so they are cleared here to keep the previous
        // item's rows from stacking under the new ones.
        webVoiceLayout.removeAllViews();
    }

    @Override
    public void onSuccess2(String methodName, SoapObject soap, int type) {


        if (methodName.equals("GetChaFangResult")) {

            // A reply with no properties only hides the spinner, so the content stays hidden.
            if (soap.getPropertyCount() >= 1) {
                SoapObject soapObject = (SoapObject) soap.getProperty(0);

                String temp = soapObject.toString();
                // The first property's text form is searched for "anyType" from position 1 on; a
                // hit is taken as a nested record whose first property holds the item fields, and
                // no hit shows the no-data panel.
                int index = temp.indexOf("anyType", 1);

                if (index > -1) {
                    SoapObject ret = (SoapObject) soapObject.getProperty(0);
                    showCheckDetails(ret);
                } else {
                    showCheckDetails(null);
                }


            } else {
                loadingBar.setVisibility(View.GONE);
            }

        } else if (methodName.equals("SubmitImprove")) {

            loadingBar.setVisibility(View.GONE);
            // submitImprove hid the content; it comes back whatever the result, so a refused
            // submit can be edited and sent again.
            contentLayout.setVisibility(View.VISIBLE);

            if(soap.hasProperty(methodName+"Result")) {

                try {
                    // The service answers with a number: 1 means accepted, any other number shows
                    // the failure toast, and a value that is not a number is printed and ignored.
                    int result = Integer.parseInt(soap.getProperty(methodName+"Result").toString());

                    if (result == 1) {
                        // Indexes are stored as strings; an item submitted twice is added twice.
                        submitIndexes.add("" + currentIndex);

                        // For "next" (action 2) the index moves on before reloading; for "OK"
                        // (action 3) the same item is reloaded, so the saved opinion comes back
                        // from the server.
                        if (submitAction == 2) { //下一项
                            currentIndex++;
                        }
                        loadCheckDetails(dwrIds.get(currentIndex));
                        // Redraws the menu so the previous and next buttons match the new index.
                        invalidateOptionsMenu();
                    } else {

                        showToastResId(R.string.deanWarRound_submitScoreAndReason_fail);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * 显示考核结果
     */
    public void showCheckDetails(SoapObject ret) {
        if (ret == null) {
          // Each empty reply inflates one more no-data row into noDataLayout.
          View  view=getLayoutInflater().inflate(R.layout.list_item_no_data,null);
            loadingBar.setVisibility(View.GONE);

            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.addView(view);
            return;

        }

        loadingBar.setVisibility(View.GONE);

        contentLayout.setVisibility(View.VISIBLE);
        // An earlier item's no-data panel goes once this item has data.
        noDataLayout.setVisibility(View.GONE);

        // All these properties are read by name, so the reply has to carry each of them.
        String CheckProjectName = ret.getProperty("checkProjectName").toString();
        String CheckContent = ret.getProperty("checkContent").toString();
        String CheckDetails = ret.getProperty("checkDetails").toString();

        titleText.setText(CheckProjectName);
        // The server marks line breaks with "<br>"; they become newlines for the TextView.
        normText.setText(CheckContent.replaceAll("<br>", "\n"));

        rulesText.setText(CheckDetails.replaceAll("<br>", "\n"));

        //得分
        getScoreText.setText(ret.getProperty("getScore").toString());

        //总分
        scoreText.setText(ret.getProperty("score").toString());
        //扣分原因
        reasonText.setText(ret.getProperty("reason").toString());

        //整改意见
        improveEdit.setText(ret.getProperty("improve").toString());


        //图片和音频的数量
        int pictureCount = Integer.parseInt(ret.getProperty("imgCount").toString());
        // The counts only decide which sections are visible; the entries themselves come from the
        // semicolon-separated id and name strings below.
        int voiceCount = Integer.parseInt(ret.getProperty("voiceCount").toString());

        // splitIds turns for example "5;8;" into ["5","8"]; the id and name lists are matched by
        // position.
        ArrayList<String> fileImgIds = splitIds(ret.getProperty("fileImgId").toString());
        ArrayList<String> fileVoiceIds = splitIds(ret.getProperty("fileVoiceId").toString());

        ArrayList<String> fileImgNames = splitIds(ret.getProperty("fileImgName").toString());
        ArrayList<String> fileVoiceNames = splitIds(ret.getProperty("fileVoiceName").toString());


        //放置图片和音频的线性布局可见
        if (pictureCount > 0) {
            downloadPictureLayout.setVisibility(View.VISIBLE);
            showPictures(fileImgIds,fileImgNames);
        } else {
            downloadPictureLayout.setVisibility(View.GONE);
        }

        if (voiceCount > 0) {
            downloadVoiceLayout.setVisibility(View.VISIBLE);

            //分割
            List<ArrayList<String>> pars = splitVoiceItems(fileVoiceIds, fileVoiceNames);


            //待下载音频的id
            ArrayList<String> webVoiceList = pars.get(0);
            //待下载音频的文件名
            ArrayList<String> webVoiceNameList = pars.get(1);
            //待下载音频的名称
            ArrayList<String> fileNameList = pars.get(2);
            //已下载音频的文件名和名称
            ArrayList<String> downloadVoiceList = pars.get(3);
            ArrayList<String> downloadNameList = pars.get(4);

            //添加已下载的音频
            for(int i=0; i<downloadVoiceList.size();i++){
                String fileName = downloadVoiceList.get(i);
                String realName = "";
                try{
                    // Local voice names are split on "-": "x-Ward 3-17.amr" gives "x", "Ward 3"
                    // and "17.amr", so the shown name is "Ward 3" and the web id is "17". A name
                    // with fewer than three parts throws and falls into the catch.
                    String splits[] = fileName.split("-");
                    realName = splits[1];

                    String filename2Id = fileName.split("-")[2];
                    String webFileId = filename2Id.split(".amr")[0];

                    // The file name builds the play path, webFileId is shown in the first text,
                    // and false hides the spinner because the file is already on disk.
                    webVoiceLayout.addView(createVoiceItemView(fileName, webFileId, realName, false));
                }catch(Exception ex){
                    // The fallback uses the name splitVoiceItems took from the file name; null or
                    // the fixed upload label is shown as blank.
                    realName = downloadNameList.get(i);
                    if (realName != null) {
                        webVoiceLayout.addView(createVoiceItemView(fileName, fileName, realName.equals("来自手机OA上传") ? "" : realName, false));
                    } else {
                        webVoiceLayout.addView(createVoiceItemView(fileName, fileName, "", false));
                    }
                }

            }

            //添加未下载的音频到下载队列里面。
            for(int i=0; i<webVoiceNameList.size();i++){
                String fileName = webVoiceNameList.get(i);
                String realName = "";
                try{
                    String splits[] = fileName.split("-");
                    realName = splits[1];

                    String filename2Id = fileName.split("-")[2];
                    String webFileId = filename2Id.split(".amr")[0];
                    // true leaves the spinner visible, since this clip is still to be downloaded.
                    webVoiceLayout.addView(createVoiceItemView(fileName, webFileId, realName, true));
                }catch(Exception ex){
                    realName = fileNameList.get(i);
                    if (realName != null) {
                        webVoiceLayout.addView(createVoiceItemView(fileName, fileName, realName.equals("来自手机OA上传") ? "" : realName, true));
                    } else {
                        webVoiceLayout.addView(createVoiceItemView(fileName, fileName, "", true));
                    }
                }

                // webVoiceList and webVoiceNameList share positions, so id i belongs to the row
                // just added.
                String voiceId = webVoiceList.get(i);
                LoginInfo info = LoginInfo.getInstance(this);
                // The attachment URL is built from the module name, the current item id and the
                // voice id.
                String voiceFileUrl = info.getIoFileAttUrl("ZenneVik",
                        dwrIds.get(currentIndex), Integer.parseInt(voiceId), false);

                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("url", voiceFileUrl);
                // The notification id is the voice id plus a fixed offset.
                intent.putExtra("id", Integer.parseInt(voiceId) + 2131821558);
                intent.putExtra("name", webVoiceNameList.get(i));
                // Files land in DWR_VOICE_DIR, the same folder splitVoiceItems and the click
                // listener look in, so a finished download is found on the next load or click.
                intent.putExtra("destFolder", AppConstants.DWR_VOICE_DIR);
                intent.putExtra("isShowNotification", false);
                // One service start is made for each pending clip.
                startService(intent);

            }


        } else {
            downloadVoiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据语音的id和文件名称分出已下载和待下载的音频
     *
     * @return 0:待下载的id 1:待下载的文件名 2:待下载的名称 3:已下载的文件名 4:已下载的名称
     */
    public final List<ArrayList<String>> splitVoiceItems(ArrayList<String> voiceDownLoad2Id, ArrayList<String> FileNames) {
        ArrayList<String> voiceDownLoad2Id_Roll = new ArrayList<String>();
        ArrayList<String> voiceDownLoad2Name_Roll = new ArrayList<String>();
        ArrayList<String> voiceWebFileNames_Roll = new ArrayList<String>();

        //已经下载的音频
        ArrayList<String> downloadVoiceList = new ArrayList<String>();
        ArrayList<String> downloadNameList = new ArrayList<String>();

        // FileNames and voiceDownLoad2Id must be parallel lists. A name without "-" gets a null
        // name, which showCheckDetails shows blank.
        for (int i = 0; i < FileNames.size(); i++) {
            String name = FileNames.get(i);
            String[] nameParts = name.split("-");
            String realName = nameParts.length > 1 ? nameParts[1] : null;
            // Example: names ["a-Ward-3.amr","b-Ward-4.amr"] with only the first on disk give
            // downloaded ["a-Ward-3.amr"] with name ["Ward"], and pending id [the second id] with
            // file ["b-Ward-4.amr"].
            if (FileUtility.fileExistsInDir(name, AppConstants.DWR_VOICE_DIR)) { //下载好的
                downloadVoiceList.add(name);
                downloadNameList.add(realName);
            } else {
                voiceDownLoad2Id_Roll.add(voiceDownLoad2Id.get(i));
                voiceWebFileNames_Roll.add(name);
                voiceDownLoad2Name_Roll.add(realName);
            }
        }


        // The order of the five lists is fixed, because showCheckDetails reads them by position 0
        // to 4.
        List<ArrayList<String>> ret = new ArrayList<ArrayList<String>>();
        ret.add(voiceDownLoad2Id_Roll);
        ret.add(voiceWebFileNames_Roll);
        ret.add(voiceDownLoad2Name_Roll);
        ret.add(downloadVoiceList);
        ret.add(downloadNameList);
        return ret;
    }


    /**
     * The first argument is appended to DWR_VOICE_DIR to form the play path, the second is shown
     * in the first text and the third in the info text; isGone true leaves the progress bar
     * visible, false hides it.
     */
    public final View createVoiceItemView(String voiceId, String filename, String name, boolean isGone) {
        View view = LayoutInflater.from(this).inflate(R.layout.dwr_check_web_voice_item, null);

        ImageButton playVoiceButton = (ImageButton) view.findViewById(R.id.check_voice_item_imgbt);

        TextView textViewvoice = (TextView) view.findViewById(R.id.check_voice_item_tv);
        textViewvoice.setText(filename);

        TextView check_voice_info_tv = (TextView) view.findViewById(R.id.check_voice_info_tv);
        check_voice_info_tv.setText(name);

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.check_voice_item_del);
        if (!isGone) {
            progressBar.setVisibility(View.GONE);
        }

        // A click anywhere on the row toggles playback of that row's file.
        view.setOnClickListener(new VoiceItemClickListener(playVoiceButton, AppConstants.DWR_VOICE_DIR + voiceId));

        return view;
    }

    public class VoiceItemClickListener implements View.OnClickListener {
        public ImageButton imgButton;
        public String filePath;

        public VoiceItemClickListener(ImageButton imgButton, String filePath) {
            this.imgButton = imgButton;
            this.filePath = filePath;
        }

        @Override
        public void onClick(View v) {
            // With nothing playing, the clip starts only if its file is on disk and its icon turns
            // to pause; otherwise the user is told the download has not finished.
            if (playingButton == null) {
                File file = new File(filePath);
                if (file.exists()) {
                    playVoice(filePath);
                    pendingButton = imgButton;
                    pendingButton.setBackgroundResource(R.drawable.myapp_item_action_pause_image);
                    playingButton = pendingButton;
                } else {
                    showToast("抱歉，还没下载完，请稍后再试");
                }

            } else {
                // Clicking the playing row again stops the player and restores the start icon.
                if (playingButton == imgButton) {
                    pendingButton = imgButton;
                    pendingButton.setBackgroundResource(R.drawable.start);
                    playingButton = null;
                    mediaPlayer.stop();
                } else {
                    // Clicking another row plays its file, restores the old row's icon and marks
                    // the new row as playing.
                    File file = new File(filePath);
                    if (file.exists()) {
                        playVoice(filePath);
                        playingButton.setBackgroundResource(R.drawable.start);
                        pendingButton = imgButton;
                        pendingButton.setBackgroundResource(R.drawable.myapp_item_action_pause_image);
                        playingButton = pendingButton;
                    } else {
                        showToast("抱歉，还没下载完，请稍后再试");
                    }
                }
            }
        }

    }

    public final void playVoice(String filePath) {

        // Stop and reset let the one player take a new file; prepare is synchronous, so start can
        // follow at once. Any failure is only printed.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();

            //播放完毕置空
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    resetPlayingButton(player);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 完成此次查房整改评分后返回上个页面并传递参数
     */
    public final void finishWithResult() {
        // The launching intent is reused as the result data; submitItemIndexList carries the
        // string indexes of accepted items, under result code 20.
        Intent intent = getIntent();

        intent.putExtra("submitItemIndexList", submitIndexes);

        setResult(RESULT_CODE, intent);

        finish();
    }

    public final void submitImprove(String dwrId) {

        //未评分
        if (getScoreText.getText().toString().equals("")) {
            showToast("考核项目没进行评分,不能提交整改意见");
            return;
        }

        String[] names = new String[]{
                "dwrid",
                "improve"
        };

        String[] params = new String[]{
                dwrId,
                improveEdit.getText().toString()
        };

        String methodName="SubmitImprove";
        // Sends the dwrid and the edited opinion; the content stays hidden until onSuccess2
        // handles SubmitImprove.
        requestSoapOptional(names,params,methodName,false);
        loadingBar.setVisibility(View.VISIBLE);

        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dwr_check_details_activity, menu);
        MenuItem lastItem = menu.findItem(R.id.action_last);
        MenuItem nextItem = menu.findItem(R.id.action_next);

        // Example: with three ids and currentIndex 2 only "previous" stays visible; with one id
        // both buttons are hidden.
        if(dwrIds.size()==1){
            lastItem.setVisible(false);
            nextItem.setVisible(false);
        }else if(currentIndex==0){
            lastItem.setVisible(false);
        }else if(currentIndex==dwrIds.size()-1){
            nextItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu action first stops the download service, so pending clips of this item stop
        // downloading when the user moves on.
        releaseDownload();

        switch (item.getItemId()) {
            // "Previous" does not submit; it loads the earlier item directly.
            case R.id.action_last: {// 上一项
                submitAction = 1;
                currentIndex--;
                loadCheckDetails(dwrIds.get(currentIndex));
                invalidateOptionsMenu();
                break;
            }
            case R.id.action_next: // 下一项
                // "Next" and "OK" both submit first; the page only changes in onSuccess2 once the
                // server accepts.
                submitAction = 2;
                submitImprove(dwrIds.get(currentIndex));
                break;
            case R.id.action_ok: // 确定
                submitAction = 3;
                submitImprove(dwrIds.get(currentIndex));
                break;
            case android.R.id.home: // 返回
                finishWithResult();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 释放下载服务和广播接收器
     */
    public final void releaseDownload() {
        Intent intent = new Intent(this, DownloadService.class);
        stopService(intent);

        // Unregistering a receiver that is not registered throws, so the error is caught and
        // printed.
        if(downloadVoiceReceiver!=null) {
            try {
                unregisterReceiver(downloadVoiceReceiver);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    //显示图片列表
    public final void showPictures(final ArrayList<String> inforList, final ArrayList<String> fileList) {
        // The adapter gets an empty bitmap list together with the module name, the current item id
        // and the image ids.
        ArrayList<Bitmap> list = new ArrayList<Bitmap>();

        PictureGridAdapter adapter = new PictureGridAdapter(this,
                "ZenneVik", Integer.parseInt(dwrIds.get(currentIndex)), inforList, list, 0);
        pictureGridView.setAdapter(adapter);

        pictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap opens the full-size image viewer at the tapped position.
                openBigImage(inforList, fileList, parent, view, position, id);
            }

        });
    }

    private void openBigImage(ArrayList inforList, ArrayList fileList, AdapterView parent,
                              View view, int position, long id) {

        // The viewer gets the id and name lists, the module name, the current item id and the
        // tapped position.
        Intent intent = new Intent(this, ShowBigImages.class);
        intent.putExtra("imgIdList", inforList);
        intent.putExtra("model", 2);
        intent.putExtra("mode", "ZenneVik");
        intent.putExtra("modeId", Integer.parseInt(dwrIds.get(currentIndex)));
        intent.putExtra("imgNameList", fileList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void resetPlayingButton(MediaPlayer mediaPlayer){
        // Restores the start icon on the playing row, if there is one, and clears playingButton.
        if (playingButton != null) {
            playingButton.setBackgroundResource(R.drawable.start);
            playingButton = null;
        }
    }

    /**
     * "1;2;3;" ==> {1,2,3};
     */
    public final ArrayList<String> splitIds(String ids) {
        ArrayList<String> list = new ArrayList<String>();
        // Empty segments are dropped, so "1;;2;" gives ["1","2"] and "" gives an empty list.
        String[] ss = ids.split(";");
        for (int i = 0; i < ss.length; i++) {
            if(!ss[i].equals("")){
                list.add(ss[i]);
            }
        }
        return list;
    }



    public final String lastPathSegment(String source){
        // "dir/sub/a-b-3.amr" gives "a-b-3.amr"; a string without "/" comes back whole, and split
        // drops a trailing empty part, so "a/b/" gives "b".
        String[] splits=source.split("/");
        return splits[splits.length-1];
    }

    public final void readIntentExtras(){
        Intent intent = getIntent();
        //当前点击的考核项的位置
        currentIndex = intent.getIntExtra("itemIndex", -1);
        // dwrIds is replaced by the intent's list, so this method must run before anything reads
        // dwrIds.
        dwrIds = intent.getStringArrayListExtra("dwrIdList");
    }

    // 接收下载服务返回的广播
    public class DownloadVoiceReceiver extends BroadcastReceiver {

        /**
         * The layout holding the voice rows; start is the row offset of this batch and fileNames
         * lists its files in row order.
         */
        public LinearLayout voiceLayout;

        //起始索引
        public int start;
        //文件名列表
        public ArrayList<String> fileNames;

        public DownloadVoiceReceiver(LinearLayout layout, int start,ArrayList<String> fileNames) {
            this.voiceLayout = layout;
            this.start=start;
            this.fileNames = fileNames;
        }


        @Override
        public void onReceive(Context context, Intent intent) {

            // The service reports the file address and a percentage; a missing percentage counts
            // as -1, which is treated as failure.
            String address = intent.getStringExtra("address");
            int downPercent = intent.getIntExtra("progress", -1);
            String realFileName = lastPathSegment(address);


            //在这些集合中的索引中找到对应真正的编号
            int fileFinalId=0;
            // The last matching name wins; with no match the index stays 0, so the first row of
            // the batch is updated.
            for(int i=0; i<fileNames.size();i++){
                if(fileNames.get(i).equals(realFileName)){
                    fileFinalId=i;
                }
            }

            if (downPercent == 100) {//下载成功

                // Records the finished download under the current item id, the file name and its
                // address.
                DeanWarRoundUploadDao.insertSuccessByName(
                        ZhengGaiDetailsActivity.this,
                        Integer.parseInt(dwrIds.get(currentIndex)),
                        realFileName, address);

                //相对应的图标设为不可见
                ProgressBar progressBar = (ProgressBar) voiceLayout.getChildAt(start+fileFinalId).
                        findViewById(R.id.check_voice_item_del);
                // Hiding the spinner of row start plus index marks that clip as ready to play.
                progressBar.setVisibility(View.GONE);

            } else if (downPercent == -1) {
                // Percentages other than 100 and -1 are ignored.
                showToast( "下载失败");
            }
        }
    }
}
