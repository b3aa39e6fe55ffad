/*
 * Lists the uploads recorded as failed, lets the user select, delete or resubmit them, and passes
 * a result code back to the caller. initData loads every failed record into dataList as a map
 * holding the record and an unselected "statue" flag, and initView binds that list to the adapter.
 * The menu actions read and change those flags, delete records through DeanWarRoundUploadDao, and
 * hand selected files to FailUploadFileService as beans with a built request URL. The adapter
 * reports a single row's position through PositionListener into selectedPosition, which
 * onActivityResult later uses to remove that row.
 */
package hf.iOffice.module.zenneVik.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.DeanWarRoundDB;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.module.zenneVik.model.UploadFileServiceBean;
import hf.iOffice.module.zenneVik.service.FailUploadFileService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.dwr.adapter.UploadFileAdapter;

import app.data.DeanWarRoundUploadDao;

public class UploadFailFileActivity extends BaseActivity {

    public ListView listView;
    /**
     * One map per failed record: key "DeanWarRoundDB" holds the record and key "statue" holds its
     * Boolean selection flag; row positions index straight into this list.
     */
    public List<Map<Object, Object>> dataList;
    public UploadFileAdapter adapter;
    /**
     * Kept so the delete confirmation built in onOptionsItemSelected stays reachable after it is
     * shown.
     */
    public Dialog dialog;
    /**
     * Set only by PositionListener; onActivityResult relies on it still pointing at the row
     * reported before that result arrived.
     */
    public int selectedPosition;

    /**
     * Removes the selected failed upload once the returned path list is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 with result code 1 is handled; all other results are ignored.
        if (requestCode == 1 && resultCode == 1) {
            ArrayList<String> list = data.getStringArrayListExtra("listPath");
            if (list.size() == 0) {
                DeanWarRoundDB DeanWarRoundDB = (DeanWarRoundDB) dataList.get(selectedPosition).get("DeanWarRoundDB");
                DeanWarRoundUploadDao.deleteFail(this, DeanWarRoundDB.getDwrId(), DeanWarRoundDB.getFilePath());
                // The stored record is deleted before the row is dropped, so the row and its
                // record stay in step.
                dataList.remove(selectedPosition);
                // Once the last row is gone the screen closes, and no result code is set on this
                // path.
                if (dataList.size() == 0) {
                    finish();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Result 100 is set before finish so the caller receives it; the menu's home and submit
        // actions return the same code.
        setResult(100, getIntent());
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dwr_check_upload_fail_file_activity);
        initData();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dwr_check_upload_fail_file, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.check_uoloadfail_select_all_action:

                for (int i = 0; i < dataList.size(); i++) {
                    // Marks every row as selected; no menu action here clears the flags again.
                    dataList.get(i).put("statue", true);
                }

                adapter.notifyDataSetChanged();
                break;

            case R.id.check_uoloadfail_del_action:

                // The loop scans from the front, so the indexes are collected in ascending order,
                // which the shifted removal in the dialog depends on.
                final List<String> selectedIndexes = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    Map<Object, Object> map = dataList.get(i);
                    // The flag is read back through toString, so it must never be null; initData
                    // stores false for every row.
                    if (Boolean.parseBoolean(map.get("statue").toString()))
                        selectedIndexes.add(i + "");
                }

                if (selectedIndexes.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("删除被选中的附件");
                    builder.setPositiveButton("确定", new
                            DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // Each removal shifts the later indexes down by one
                                    for (int i = 0; i < selectedIndexes.size(); i++) {
                                        // Subtracting i works only because the indexes ascend:
                                        // with rows 1 and 3 selected, row 1 is removed first, and
                                        // then 3 - 1 = 2 is where the old row 3 now sits.
                                        DeanWarRoundDB DeanWarRoundDB = (DeanWarRoundDB) dataList.get(Integer.parseInt(selectedIndexes.get(i)) - i).get("DeanWarRoundDB");
                                        DeanWarRoundUploadDao.deleteFail(UploadFailFileActivity.this, DeanWarRoundDB.getDwrId(), DeanWarRoundDB.getFilePath());
                                        dataList.remove(Integer.parseInt(selectedIndexes.get(i)) - i);
                                    }
                                    // Emptying the list returns result 1 instead of 100 and closes
                                    // the screen; otherwise the adapter is refreshed to show the
                                    // smaller list.
                                    if (dataList.size() == 0) {
                                        Intent intent = getIntent();
                                        setResult(1, intent);
                                        finish();
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    dialog = builder.create();
                    dialog.show();
                } else {
                    // With nothing selected, no dialog opens and only a prompt is shown.
                    showMessage("请选择要删除的附件");
                }
                break;


            case R.id.check_uploadfail_submit_action:

                ArrayList<UploadFileServiceBean> modesList = new ArrayList<>();
                LoginInfo loginInfo = LoginInfo.getInstance(this);

                for (int i = 0; i < dataList.size(); i++) {
                    Map<Object, Object> map = dataList.get(i);

                    if (Boolean.parseBoolean(map.get("statue").toString())) {
                        DeanWarRoundDB DeanWarRoundDB = (DeanWarRoundDB) dataList.get(i).get("DeanWarRoundDB");
                        UploadFileServiceBean uploadFileServiceBean = new UploadFileServiceBean();
                        uploadFileServiceBean.modeId = DeanWarRoundDB.getDwrId();
                        uploadFileServiceBean.modeName = "ZenneVik";
                        uploadFileServiceBean.filePath = DeanWarRoundDB.getFilePath();

                        String newNoteString = "";
                        try {
                            // Records of type 2 send a fixed label as their note; all other types
                            // send their own note text.
                            if (DeanWarRoundDB.getType() == 2) {
                                newNoteString = "时长:?" + (char) 39;
                                // The note is URL-encoded as UTF-8 because it is placed directly
                                // into the query string.
                                newNoteString = URLEncoder.encode(new String(newNoteString.getBytes("UTF-8")), "UTF-8");
                            } else {
                                newNoteString = URLEncoder.encode(new String(DeanWarRoundDB.getNote().getBytes("UTF-8")), "UTF-8");
                            }
                        } catch (
                                UnsupportedEncodingException e)

                        {
                            e.printStackTrace();
                            // If encoding fails, the request is still built, with an empty Note
                            // parameter.
                            newNoteString = "";
                        }
                        // One timestamp feeds both the TimeSpan parameter and getSecurityCode, so
                        // the code and the sent time match.
                        String timeSpan = System.currentTimeMillis() + "";
                        uploadFileServiceBean.requestUrl =

                                String.format(Locale.getDefault(), "%s?ModeID=%d&Mode=%s&SecurityCode=%s&EmpId=%d&TimeSpan=%s&Note=%s",
                                        loginInfo.getUploadFileURL(),                      //%1$s
                                        uploadFileServiceBean.modeId,                      //%2$d
                                        "ZenneVik",                                   //%3$s
                                        loginInfo.getSecurityCode(timeSpan),               //%4$s
                                        loginInfo.getEmpId(),                              //%5$d
                                        timeSpan,                                          //%6$s
                                        newNoteString);                                    //%7$s

                        modesList.add(uploadFileServiceBean);
                        // Each selected record is removed from the failure store as soon as it is
                        // queued, so it will not appear in this list again.
                        DeanWarRoundUploadDao.deleteFail(this, uploadFileServiceBean.modeId, uploadFileServiceBean.filePath);
                    }
                }

                // The service starts only when at least one row was selected; in both cases the
                // screen then closes with result 100.
                if (modesList.size() == 0) {
                    showMessage("请选择要上传的附件");
                } else {
                    Intent intent = new Intent(this, FailUploadFileService.class);
                    intent.putExtra("fileInfoList", modesList);
                    startService(intent);
                }
                setResult(100, getIntent());
                finish();
                break;

            case android.R.id.home:
                setResult(100, getIntent());
                finish();
                break;

            default:
                break;
        }

        // Every item, handled or not, still goes through the base class handling.
        return super.onOptionsItemSelected(item);
    }

    public final void initData() {
        dataList = new ArrayList<>();
        // Every stored failure becomes one row, starting unselected; an empty query gives an empty
        // list.
        List<DeanWarRoundDB> DeanWarRoundDBs = DeanWarRoundUploadDao.queryAllFail(this);
        for (int i = 0; i < DeanWarRoundDBs.size(); i++) {
            Map<Object, Object> map = new HashMap<>();
            map.put("DeanWarRoundDB", DeanWarRoundDBs.get(i));
            map.put("statue", false);
            dataList.add(map);
        }
    }

    public final void initView() {
        listView = findViewById(R.id.check_upload_fail_activity_lv);
        adapter =
                new

                        UploadFileAdapter(dataList,
                        this);
        // The listener must be set before the list is shown so that row actions can update
        // selectedPosition.
        adapter.setListener(new PositionListener());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Records the row position the adapter reports, for onActivityResult to use later.
     */
    public class PositionListener implements UploadFileAdapter.OnItemActionListener {
        @Override
        public void onItemAction(int pos) {
            selectedPosition = pos;
        }
    }
}
