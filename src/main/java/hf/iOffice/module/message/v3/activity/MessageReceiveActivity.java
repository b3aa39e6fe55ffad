/*
 * Shows who received a circulated message in four tabs (all, unread, read, confirmed) and lets the
 * user add more receivers. On creation it reads the launch extras, builds the four tab fragments
 * over empty label lists, then fetches every label of the message in one page from GetMsgLabelList
 * and sorts them into those lists. Adding receivers goes through the employee picker, whose chosen
 * ids are sent to MsgEmpAddUp; on success the lists are cleared and reloaded. The add button is
 * shown only while addEmpNum is zero or more, and each reload that finds more labels than before
 * lowers that count.
 */
package hf.iOffice.module.message.v3.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import app.response.MessageReceiverFragment;
import hf.iOffice.module.message.v2.model.MsgLabel;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 传阅接收者
 */
@SuppressLint({"CutPasteId", "InflateParams"})
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MessageReceiveActivity extends PagerSlidingTabsBaseActivity {

    // Message whose receivers are listed; sent as MsgID to both web service calls.
    private int msgId = 0;
    // Remaining number of receivers that may still be added; a negative value hides the add
    // button, and loadMsgLabels lowers it as new labels appear.
    private int addEmpNum = -1;
    private boolean approveMode;
    private boolean canAddApprove;
    // Sent as the isApprove parameter to both web service calls; nothing shown here changes it
    // from false.
    private boolean approveFlag = false;
    // The three status lists; each label from a load goes into exactly one of them, and the tab
    // fragments are built from and refreshed with these lists.
    private List<MsgLabel> unreadLabels;
    private List<MsgLabel> readLabels;
    private List<MsgLabel> confirmedLabels;
    // The three status lists joined for the first tab; initFromIntent replaces it with a fresh
    // empty list.
    private List<MsgLabel> allLabels = new ArrayList<>();
    // Label count from the first load, updated whenever a later load has more labels; the
    // difference tells how many receivers were added.
    private int lastLabelCount = 0;
    private ProgressBar loadingBar;
    private final int tabCount = 4;
    private ArrayList<Fragment> fragments;

    // The extra keys set here must match those read in readIntentExtras and initFromIntent.
    public static Intent newIntent(Context context, int msgId, int addEmpNum, boolean approveMode, boolean canAddApprove) {
        Intent intent = new Intent(context, MessageReceiveActivity.class);
        intent.putExtra("iMsgID", msgId);
        intent.putExtra("canAddEmpNum", addEmpNum);
        intent.putExtra("isApproveMode", approveMode);
        intent.putExtra("isCanAddApproveEmp", canAddApprove);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before any view or request uses msgId or addEmpNum.
        readIntentExtras();

        // The spinner is shown here, but setupTabs hides it again straight away, before the labels
        // arrive.
        this.loadingBar = (ProgressBar) findViewById(R.id.check_loading);
        this.loadingBar.setVisibility(View.VISIBLE);
        // Must exist before setupTabs adds to it; its size later tells loadMsgLabels whether the
        // tabs are already built.
        this.fragments = new ArrayList<>();

        // Reads the extras a second time with 0 as the addEmpNum default, so its values win and a
        // missing extra leaves the add button visible; it also gives the label lists their empty
        // instances.
        initFromIntent();

        // Tabs are built over the still-empty lists so they already exist when the response
        // arrives and can be refreshed in place.
        setupTabs();
        loadMsgLabels();
    }

    // Creates one fragment per status with type codes 1 to 4; this order fixes the indexes used in
    // updateTabFragments and must match the title array.
    private void setupTabs() {
        this.loadingBar.setVisibility(View.GONE);

        this.fragments.add(MessageReceiverFragment.newInstance(this.allLabels, 1));
        this.fragments.add(MessageReceiverFragment.newInstance(this.unreadLabels, 2));
        this.fragments.add(MessageReceiverFragment.newInstance(this.readLabels, 3));
        this.fragments.add(MessageReceiverFragment.newInstance(this.confirmedLabels, 4));

        setupTabsWithTitleArray(fragments, new String[]{"全部", "未读", "已读", "已确认"});
    }

    @Override
    public void initToolbar() {
        Toolbar toolbar = findViewById(com.valdavo.m2.db.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowTitleEnabled(true);
            actionbar.setTitle("传阅接收者");
        }
    }

    // Defaults: msgId 0, addEmpNum -1 (add button hidden), both flags false.
    private void readIntentExtras() {
        this.msgId = getIntent().getIntExtra("iMsgID", 0);
        this.addEmpNum = getIntent().getIntExtra("canAddEmpNum", -1);
        this.approveMode = getIntent().getBooleanExtra("isApproveMode", false);
        this.canAddApprove = getIntent().getBooleanExtra("isCanAddApproveEmp", false);
    }

    // Repeats the reads of readIntentExtras with an addEmpNum default of 0 instead of -1, and
    // resets all four label lists to new empty lists.
    private void initFromIntent() {
        Intent intent = getIntent();

        this.msgId = intent.getIntExtra("iMsgID", 0);
        this.addEmpNum = intent.getIntExtra("canAddEmpNum", 0);

        this.approveMode = intent.getBooleanExtra("isApproveMode", false);
        this.canAddApprove = intent.getBooleanExtra("isCanAddApproveEmp", false);

        this.unreadLabels = new ArrayList<>();
        this.readLabels = new ArrayList<>();
        this.confirmedLabels = new ArrayList<>();
        this.allLabels = new ArrayList<>();
    }

    private void loadMsgLabels() {
        // Page 1 with a page size of Integer.MAX_VALUE returns all labels in one response; nothing
        // is cleared here, so a caller must empty the lists before a reload or labels are added
        // twice.
        Utility.callWebService(this, new String[]{"MsgID", "iPageNum", "iPageSize", "isApprove"}, new String[]{msgId + "", "1", "" + Integer.MAX_VALUE, approveFlag + ""}, "GetMsgLabelList", new SoapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(SoapObject result) {
                // The result is parsed only when it is a nested SoapObject; any other value skips
                // parsing but the tabs are still refreshed below.
                if (result.hasProperty("GetMsgLabelListResult")
                        && result.getProperty("GetMsgLabelListResult").getClass() == SoapObject.class) {
                    SoapObject obj = (SoapObject) result.getProperty("GetMsgLabelListResult");

                    List<MsgLabel> allItems = new ArrayList<>();
                    for (int i = 0; i < obj.getPropertyCount(); i++) {
                        MsgLabel msgLabel = new MsgLabel((SoapObject) obj.getProperty(i));
                        allItems.add(msgLabel);
                    }

                    // Example: addEmpNum 5 and a first load of 3 labels sets lastLabelCount to 3;
                    // after two receivers are added a load of 5 gives addEmpNum 5 - 2 = 3 and
                    // lastLabelCount 5. When the increase uses up the allowance exactly, addEmpNum
                    // becomes -1 and the menu is rebuilt to hide the button. A first load of 0
                    // labels keeps lastLabelCount at 0, so the next load counts as the first
                    // again.
                    int count = allItems.size();
                    if (MessageReceiveActivity.this.lastLabelCount == 0) {
                        MessageReceiveActivity.this.lastLabelCount = count;
                    } else if (count > MessageReceiveActivity.this.lastLabelCount && MessageReceiveActivity.this.addEmpNum > 0) {
                        MessageReceiveActivity.this.addEmpNum = MessageReceiveActivity.this.addEmpNum - (count - MessageReceiveActivity.this.lastLabelCount);
                        if (MessageReceiveActivity.this.addEmpNum == 0) {
                            MessageReceiveActivity.this.addEmpNum = -1;
                        }

                        MessageReceiveActivity.this.lastLabelCount = count;
                        MessageReceiveActivity.this.invalidateOptionsMenu();
                    }

                    // 遍历所有标签
                    for (int j = 0; j < allItems.size(); j++) {
                        MsgLabel label = allItems.get(j);

                        // Unseal flag with labeled flag means confirmed, unseal flag alone means
                        // read, and no unseal flag means unread whatever the labeled flag says.
                        boolean hasReadFlag = label.isLabeledFlag();
                        boolean hasUnSealFlag = label.isUnSealFlag();
                        if (hasUnSealFlag) {
                            if (hasReadFlag) {
                                MessageReceiveActivity.this.confirmedLabels.add(label);
                            } else {
                                MessageReceiveActivity.this.readLabels.add(label);
                            }
                        } else {
                            MessageReceiveActivity.this.unreadLabels.add(label);
                        }
                    }

                    // The All tab lists read, then unread, then confirmed labels rather than the
                    // server order.
                    MessageReceiveActivity.this.allLabels.addAll(readLabels);
                    MessageReceiveActivity.this.allLabels.addAll(unreadLabels);
                    MessageReceiveActivity.this.allLabels.addAll(confirmedLabels);
                }

                // Since onCreate builds the fragments before loading, this normally refreshes
                // them; setupTabs runs here only if none exist.
                if (fragments.size() > 0) {
                    updateTabFragments();
                } else {
                    setupTabs();
                }
            }

            // Errors and timeouts leave the tabs and the label lists as they were.
            @Override
            public void onError(SOAP_STATE soapState) {

            }

            @Override
            public void onTimeout() {

            }
        });
    }

    // Sends the chosen employee ids as one comma-separated string to MsgEmpAddUp; only a status of
    // 1 counts as success.
    private void addEmployees(String ids) {
        ApiClient.request(this, new String[]{"MsgID", "sSelEmpID", "isApprove"},
                new String[]{msgId + "", ids, approveFlag + ""}, "MsgEmpAddUp",
                new SoapCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(SoapObject result) {
                        if (result.hasProperty("MsgEmpAddUpResult")) {
                            SoapObject obj = (SoapObject) result.getProperty("MsgEmpAddUpResult");
                            CustomOperationResult opResult = new CustomOperationResult(obj);
                            if (opResult.getStatus() == 1) {
                                // The lists are emptied before reloading because loadMsgLabels
                                // appends to them; without this every existing label would appear
                                // twice.
                                MessageReceiveActivity.this.unreadLabels.clear();
                                MessageReceiveActivity.this.readLabels.clear();
                                MessageReceiveActivity.this.confirmedLabels.clear();
                                MessageReceiveActivity.this.allLabels.clear();
                                MessageReceiveActivity.this.showMessage("添加成功");

                                MessageReceiveActivity.this.loadMsgLabels();
                            } else {
                                MessageReceiveActivity.this.showMessage("添加失败");
                            }
                        }
                    }

                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onError(SOAP_STATE soapState) {
                    }
                }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message_receive, menu);

        MenuItem item = menu.findItem(R.id.action_add);

        item.setIcon(R.drawable.ic_svg_add_white_17dp);

        // Zero still shows the button; only a negative count hides it.
        if (this.addEmpNum >= 0) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_add) {
            //添加传阅人员
            Intent intent = SelectEmpTabHostActivity.createIntent(this, this.addEmpNum, SelectEmpTabHostActivity.ReturnType.IdArray);
            startActivityForResult(intent, 4);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a positive result code is handled, so RESULT_OK (-1) and a cancel (0) do nothing.
        if (requestCode == 4 && resultCode > 0) {
            //返回添加的人员
            ArrayList<String> idList = data.getStringArrayListExtra("SelectedEmpIDs");

            // Example: ids ["12", "34"] become "12,34" for the sSelEmpID parameter.
            String ids = StringUtils.joinList(idList, ",");

            this.addEmployees(ids);
        }
    }

    // Indexes 0 to 3 rely on the order in setupTabs; each fragment gets its list and the same type
    // code it was created with.
    private void updateTabFragments() {
        MessageReceiverFragment allFragment = (MessageReceiverFragment) fragments.get(0);
        allFragment.showReceivers(this.allLabels, 1);

        MessageReceiverFragment unreadFragment = (MessageReceiverFragment) fragments.get(1);
        unreadFragment.showReceivers(this.unreadLabels, 2);

        MessageReceiverFragment readFragment = (MessageReceiverFragment) fragments.get(2);
        readFragment.showReceivers(this.readLabels, 3);

        MessageReceiverFragment confirmedFragment = (MessageReceiverFragment) fragments.get(3);
        confirmedFragment.showReceivers(this.confirmedLabels, 4);
    }

}
