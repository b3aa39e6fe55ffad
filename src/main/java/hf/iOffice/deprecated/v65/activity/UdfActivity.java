/*
 * Shows one workflow document whose form is a web page, and lets the user act on it: approve or
 * reject, pick next steps, revoke, suspend, inform, countersign, discuss, view the memo, and
 * choose who handles the next step. onCreate reads the document id, flow type and related-flow
 * flag from the intent and requests GetFlowInfo. onSuccess2 routes every SOAP reply by method
 * name: the flow info reply fills flowInfo and builds the tabs, and later replies refresh the tabs
 * or finish the screen. Submission runs submitAction, then validateInput, then either the form
 * fragment's own submit or verifyAndSubmit with a fingerprint or password check, then a
 * FlowProcess request. flowInfo stays null until the first reply arrives, and selectedItems
 * carries the user's agree, disagree or next-step choice from the dialogs into the request.
 */
package hf.iOffice.deprecated.v65.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.deprecated.v65.fragment.UdfFragment;
import app.util3.CryptoUtils;
import fingerprint.FingerPrintChecker;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.TabScrollableActivity;
import hf.iOffice.module.flow.v2.activity.FlowPostDataActivity;
import hf.iOffice.module.flow.v2.model.FlowDiscussion;
import hf.iOffice.module.flow.v2.model.FlowInfo;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.module.flow.v2.model.FlowStep;
import hf.iOffice.module.flow.v2.model.PreAssginInfo;
import hf.iOffice.module.flow.v3.activity.FlowViewMemoActivity;
import hf.iOffice.module.flow.v3.fragment.AttachmentListFragment;
import hf.iOffice.module.flow.v3.fragment.DiscussionFragment;
import hf.iOffice.module.flow.v3.fragment.RelativeFlowFragment;
import hf.iOffice.widget.FingerPrintDialog.FingerPrintDialog;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import hf.iOffice.widget.udf.model.MbmMeetZongData;
import app.flow.fragments.StepFragment;
import app.settingscache.SettingsCache;
import portal.model.ApiResult;
import app.config7.ServiceFactory;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavo.m2.common.service.DownloadService;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import observer.ResponseObserver;
import rx.errors.ErrorResultMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class UdfActivity extends TabScrollableActivity {
    public final String tag = "UdfActivity";
    /**
     * Read from the "DocID" extra, defaulting to 0; used again to reload the flow after a
     * GetFlowChoose reply that reports changes.
     */
    public int docId;
    /**
     * Read from the "FlowType" extra. 0 shows the remark panel, the process action and the inform,
     * countersign and suspension items. 1 or 3 allow choosing a step actor, and 3 also shows
     * revoke.
     */
    public int flowType ;
    /**
     * Built on the first tap of the "more" action and reused after that; the visibility of its
     * items is set again on every tap.
     */
    public PopupMenu moreMenu = null;
    public EditText remarkInput;
    public RelativeLayout inputLayout;
    public ProgressBar loadingBar;
    /**
     * Null until the GetFlowInfo reply is parsed; most menu actions and requests read from it, so
     * they only work after the tabs exist.
     */
    public FlowInfo flowInfo=null;
    /**
     * Sent as "CompactMode" with GetFlowInfo and as "bCompactMode" with GetFlowStep.
     */
    public boolean compactMode =false;
    /**
     * From the "bRelativeFlow" extra; when true, the action bar gets no menu at all.
     */
    public boolean relativeFlow;

    public StepFragment stepFragment;
    public UdfFragment udfFragment;
    /**
     * Only one of the two discussion fields is set, depending on SettingsCache.isSpecialStyle; the
     * other stays null.
     */
    public app.flow.fragments.DiscussionFragment discussionFragment;
    public hf.iOffice.module.flow.v3.fragment.DiscussionFragment discussionPanelFragment;

    /**
     * Canned reply texts cached from GetFlowApproved; null until the first fetch, after which the
     * approval button reuses them without a request.
     */
    public String[] approvedItems =null;
    /**
     * The last FlowProcess result, kept so that request 1008 in onActivityResult can read the
     * pre-assigned step id.
     */
    public FlowProcessResult processResult;

    /**
     * Choices as index strings. For action type 2 it holds one entry, "0" for agree or "1" for
     * disagree. For action type 8 it holds indices into flowInfo.getManageItems() for the chosen
     * next steps.
     */
    public List<String> selectedItems=new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v65_udf_viewpager);

        if( getSupportActionBar() != null ) {
            getSupportActionBar().setTitle("");
        }
        docId = this.getIntent().getIntExtra("DocID",0);
        flowType = this.getIntent().getIntExtra("FlowType",0);
        relativeFlow =  this.getIntent().getBooleanExtra("bRelativeFlow",false);


        viewPager = (ViewPager) findViewById(R.id.vPager);
        // The pager stays hidden and the spinner shows until setupTabs fills the pager from the
        // flow info reply.
        viewPager.setVisibility(View.INVISIBLE);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
        loadingBar.setVisibility(View.VISIBLE);

        initInputViews();
        ImageButton btnApproval = findViewById(R.id.btnApproval);
        btnApproval.setOnClickListener(new ApprovedItemsClickListener());


        // The reply arrives in onSuccess2 under "GetFlowInfo", which stores flowInfo and calls
        // setupTabs.
        loadFlowInfo(docId, flowType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating leaves the action bar empty. This happens for related
        // flows, before the flow info arrives, and while the form's web view is hidden. onLoadEnd
        // invalidates the menu, so this method runs again once the form has loaded.
        if(relativeFlow||flowInfo == null || (udfFragment!=null &&!udfFragment.isWebViewVisible()) ){
            return true;
        }
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flow_detail, menu);

        //设置菜单项 是否显示
        MenuItem processMenu = menu.findItem(R.id.action_flow_process);
        if(flowType==0){
            processMenu.setVisible(true);
        }else{
            processMenu.setVisible(false);
        }

        MenuItem actionAgree = menu.findItem(R.id.action_flow_agree);
        MenuItem actionDisAgree = menu.findItem(R.id.action_flow_disagree);
        // Action type 2 is an agree or disagree decision. Its two dedicated items replace the
        // generic process item, even when flowType is 0.
        if(flowInfo.getActionTypeId() == 2){
            actionAgree.setVisible(true);
            actionDisAgree.setVisible(true);
            processMenu.setVisible(false);
        }else{
            actionAgree.setVisible(false);
            actionDisAgree.setVisible(false);
        }
        //撤销
        MenuItem flowRevokeMenu = menu.findItem(R.id.action_flow_revoke);
        if(flowType==3){
            flowRevokeMenu.setVisible(true);
        }else{
            flowRevokeMenu.setVisible(false);
        }

        // Follows the same rule that onOptionsItemSelected uses to show the choose-executor item.
        boolean bToPreEmp=false;
        if(flowType ==1 || flowType ==3){
            if(flowInfo.isNeedSelActor() ){
                bToPreEmp =true;
            }
        }

        // "More" is shown only if at least one of its sub-items could be visible. Example:
        // flowType 2, no discussion rights and an empty memo hides it.
        boolean bshouldShowMoreMenu =false;
        if(bToPreEmp ||
                flowType==0||flowInfo.isCanDiscuss() ||
                (flowInfo.getMemo()!=null && !flowInfo.getMemo().equals(""))){
            bshouldShowMoreMenu =true;
        }
        MenuItem actionMore = menu.findItem(R.id.action_more);
        actionMore.setVisible(bshouldShowMoreMenu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_flow_revoke://撤销
                revokeFlow();
                return true;
            case R.id.action_flow_process: //流程处理
                this.processFlow();
                return true;
            case R.id.action_flow_agree://同意
                // The stored "0" or "1" is parsed in submitFlowInternal into YesNo "true" or
                // "false" and a default approval text.
                this.selectedItems.clear();
                this.selectedItems.add("0");
                this.submitAction();
                return true;
            case R.id.action_flow_disagree:// 不同意
                this.selectedItems.clear();
                this.selectedItems.add("1");
                this.submitAction();
                return true;
            case R.id.action_more: //更多
                if(moreMenu ==null){
                    moreMenu= new PopupMenu(this, findViewById(R.id.action_more));
                    moreMenu.inflate(R.menu.sub_menu_flow_detail);
                    moreMenu.setOnMenuItemClickListener(new MoreMenuItemListener());
                }
                Menu menu1 = moreMenu.getMenu();
                // For other flow types these three items keep the visibility defined in the menu
                // resource.
                if(flowType==0) {
                    menu1.findItem(R.id.action_flow_inform).setVisible(flowInfo.isNeeZh());// 知会
                    menu1.findItem(R.id.action_flow_countersign).setVisible(flowInfo.isNeeZh());// 加签
                    menu1.findItem(R.id.action_flow_suspension).setVisible(true);// 暂停
                }

                MenuItem actorMenu = menu1.findItem(R.id.action_flow_chose_emp);
                if(flowType ==1 || flowType ==3){
                    if(flowInfo.isNeedSelActor() ){
                        actorMenu.setVisible(true);
                    }else {
                        actorMenu.setVisible(false);
                    }
                }else {
                    actorMenu.setVisible(false);
                }

                menu1.findItem(R.id.action_flow_add_discussion).setVisible(flowInfo.isCanDiscuss());// 写讨论
                MenuItem memoMenu = menu1.findItem(R.id.action_flow_memo);
                // The memo item appears only when flowInfo has a non-empty memo.
                if(flowInfo.getMemo().equals("")){
                    memoMenu.setVisible(false);
                }else{
                    memoMenu.setVisible(true);
                }

                moreMenu.show();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Parameter names and values are matched by position. The reply is handled in onSuccess2 under
     * "GetFlowInfo".
     */
    public final void loadFlowInfo(int docId, int flowType) {

        String[] colSqlName = {"DocID","FlowType","CompactMode"};
        String[] colSqlValue = {docId+"",flowType+"",(compactMode?"true":"false")};
        requestSoapOptional(colSqlName, colSqlValue, "GetFlowInfo",false);
    }

    /**
     * The reply updates or creates the discussion tab and moves the pager to the last page.
     */
    public final void loadDiscussion() {
        String[] colSqlName = {"DocID"};
        String[] colSqlValue = {flowInfo.getDocId()+""};
        requestSoap(colSqlName, colSqlValue, "GetFlowDiscussion");
    }

    /**
     * The reply replaces the steps in both the step fragment and flowInfo, then selects the step
     * tab.
     */
    public final void loadFlowSteps() {

        String[] colSqlName = {"DocID","bCompactMode"};
        String[] colSqlValue = {flowInfo.getDocId()+"",compactMode+""};
        requestSoap(colSqlName, colSqlValue, "GetFlowStep");
    }

    /**
     * On success the reply broadcasts a refresh and closes the screen; otherwise it shows the
     * server message.
     */
    public final void revokeFlow() {

        String[] colSqlName = {"DocID"};
        String[] colSqlValue = {flowInfo.getDocId()+""};
        requestSoap(colSqlName, colSqlValue, "FlowCallBack");
    }

    /**
     * Request 1003: a result code of 1 reloads the discussions.
     */
    public final void startAddDiscussion() {
        Intent intent = new Intent(this, FlowPostDataActivity.class);
        intent.putExtra("docID", flowInfo.getDocId());
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1003 );
    }

    /**
     * Opens the memo viewer with the memo text; no result is expected.
     */
    public final void startViewMemo() {
        Intent intent = new Intent(this,FlowViewMemoActivity.class);
        intent.putExtra("memo", flowInfo.getMemo());
        startActivity(intent);
    }

    /**
     * Request 1001: a result code of 1 means the flow was suspended, so this screen finishes.
     */
    public final void startSuspension() {
        Intent intent = new Intent(this,FlowPostDataActivity.class);
        intent.putExtra("docID", flowInfo.getDocId());
        intent.putExtra("type", 0);
        startActivityForResult(intent, 1001 );
    }

    /**
     * Countersign and inform share request 1002 and differ only in the "type" extra; a result code
     * of 1 reloads the flow steps.
     */
    public final void startCountersign() {
        Intent intent = new Intent(this,FlowInform.class);
        intent.putExtra("type", FlowInform.Type.Countersign.value);
        intent.putExtra("docID", flowInfo.getDocId());
        intent.putExtra("docStepID", flowInfo.getDocStepId());
        startActivityForResult(intent,1002);
    }

    public final void startInform() {
        Intent intent = new Intent(this,FlowInform.class);
        intent.putExtra("type", FlowInform.Type.Inform.value);
        intent.putExtra("docID", flowInfo.getDocId());
        intent.putExtra("docStepID", flowInfo.getDocStepId());
        startActivityForResult(intent,1002);
    }

    /**
     * When the server already offers candidates, the step-assignment screen shows them. Otherwise
     * the general employee picker opens, with a title only if one is given. Both report back
     * through onActivityResult under requestCode, which is 1008 or 1009.
     */
    public final void startSelectEmp(PreAssginInfo preAssginInfo, int requestCode,String title) {
        if(preAssginInfo.getPreAssignItems()!=null && preAssginInfo.getPreAssignItems().size()>0){
            Navigator.openFlowStepAssign(this, preAssginInfo, false,requestCode);
        }else{
            Intent intent = new Intent(this, SelectEmpTabHostActivity.class);
            if(StringUtils.isNotEmpty(title)) {
                intent.putExtra("title",title);
            }
            startActivityForResult(intent,requestCode);
        }
    }

    /**
     * With no password required, the flow is still submitted with the check flag set, using an
     * empty identity password and an empty dynamic password.
     */
    public void verifyAndSubmit() {
        if(flowInfo.isNeedPwd()){
            verifyIdentity(flowInfo.getPwdType());
        }else{
            submitFlow("","");
        }
    }

    public final void submitAction(){
        if( validateInput()){
            // The attachment mode code is compared case-insensitively. For form-based flows the
            // web fragment submits on its own and answers through FlowFragmentListener:
            // onProcessResult, onSummaryLoaded or onEmpty.
            if(flowInfo.getAttModeCode().toLowerCase(Locale.getDefault()).startsWith("udf")){
                udfFragment.submit();
            }else {
                verifyAndSubmit();
            }
        }
    }

    /**
     * The first rule rejects an empty remark unless the action type is 2 or a response is not
     * required. The second rule requires a selection for action type 2 or 8. Example: type 8 with
     * remark "ok" and no selected step shows the next-step message and returns false.
     */
    public final Boolean validateInput() {
        if(remarkInput.getText().toString().equals("")&& flowInfo.getActionTypeId()!= 2&& !flowInfo.isNotResponse() ){// 非必须批复
            showMessage("请输入批复内容！");
            remarkInput.requestFocus();
            return false;
        } else if(selectedItems.size() == 0 && (flowInfo.getActionTypeId() ==2 || flowInfo.getActionTypeId() == 8) ) {// 没有选择 是否同意
            switch (flowInfo.getActionTypeId()){
                case 2:
                    showMessage("请选择是否同意！");
                    break;
                case 8:
                    showMessage("请选择下一步骤！");
                    break;
                default:
                    break;
            }
            return false;
        }else {
            return true;
        }
    }

    /**
     * Only flowType 0 can write a remark; for other types the input panel is removed from the
     * layout.
     */
    public final void initInputViews() {
        remarkInput = (EditText) findViewById(R.id.txtRemark);
        inputLayout = (RelativeLayout) findViewById(R.id.plInput);
        if(flowType ==0){
            inputLayout.setVisibility(View.VISIBLE);
            remarkInput.setHint(R.string.bpm_process_text_hint);
        }else{
            inputLayout.setVisibility(View.GONE);
        }
    }

    public final void setupTabs() {
        fragments = new ArrayList<>();
        // The form page URL is built from the flow id, document id, step id and random code of the
        // loaded flow.
        String url = LoginInfo.getInstance(this)
                .get09UdfUrl(flowInfo.getFlowId(), flowInfo.getDocId(), flowInfo.getDocStepId(), flowInfo.getRandomCode());

        // Each tab is added together with its fragment in the same order, so a tab index matches a
        // page index. The form is always page 0, which onRefresh relies on.
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.udf)).setTabListener(tabListener));

        udfFragment = UdfFragment.newInstance(url);
        udfFragment.setCallback(new FlowFragmentListener());
        fragments.add(udfFragment);

        actionBar.addTab(actionBar.newTab().setText(getString(R.string.flowStep)).setTabListener(tabListener));
        stepFragment = StepFragment.newInstance(flowInfo.getSteps());
        fragments.add(stepFragment);

        actionBar.addTab(actionBar.newTab().setText(getString(R.string.flowDiscussion)).setTabListener(tabListener));
        if(SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
            discussionPanelFragment = hf.iOffice.module.flow.v3.fragment.DiscussionFragment.newInstance(flowInfo.getDiscussions());
            fragments.add(discussionPanelFragment);
        }else{
            discussionFragment =app.flow.fragments.DiscussionFragment.newInstance(flowInfo.getDiscussions());
            fragments.add(discussionFragment);
        }


        actionBar.addTab(actionBar.newTab().setText(getString(R.string.attachment)).setTabListener(tabListener));

        fragments.add(AttachmentListFragment.newInstance(flowInfo.getIoFileAtts(),flowInfo.getAttModeCode(),flowInfo.getAttModeId()));

        // The related-flows tab exists only when the list is non-empty, so the page count is 4 or
        // 5.
        if(flowInfo.getRelativeFlows().size() > 0) {
            actionBar.addTab(actionBar.newTab().setText(getString(R.string.relativeFlow)).setTabListener(tabListener));
            fragments.add(RelativeFlowFragment.newInstance(flowInfo.getRelativeFlows()));
        }

        // Setting the offscreen limit to the page count keeps every page alive, so the form's web
        // view is not rebuilt when the user swipes away from it.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.setVisibility(View.VISIBLE);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

    public final void submitFlow(String pwd, String dynamicPwd) {
        submitFlowInternal(pwd,dynamicPwd,true);
    }

    public final void submitFlowInternal(String pwd, String dynamicPwd, boolean isNeedCheckPwd) {
        String approved="";
        String yesNo="true";
        // Example: a selection of "0" sends YesNo "true" with the default text for agree, and "1"
        // sends "false" with the text for disagree. For other action types YesNo is "true" and the
        // default text is empty.
        if(flowInfo.getActionTypeId() == 2){
            int agreeOrNot = Integer.parseInt(selectedItems.get(0));
            yesNo = agreeOrNot ==0?"true":"false";
            approved = agreeOrNot ==0?"同意":"不同意";
        }

        // A typed remark replaces the default approval text.
        if (!"".equals(remarkInput.getText().toString())) {
            approved = Utility.safeString(remarkInput.getText().toString());
        }

        // When the password is checked, the dynamic password is DES-encrypted, and a failure is
        // only logged. A non-empty identity password is MD5-hashed, lower-cased and stripped of
        // dashes. After a fingerprint check both are sent empty with the flag set to false.
        if(isNeedCheckPwd){
            try{
                dynamicPwd = CryptoUtils.encryptDes(dynamicPwd, "ChangeMe");
            }catch (Exception e){
                LogHelper.logInfo("UdfActivity","流程提交处理数据时加密失败。");
            }
            if(!pwd.equals("")){
                pwd = CryptoUtils
                        .md5Dashed(pwd)
                        .toLowerCase(Locale.getDefault())
                        .replace("-", "");
            }
        }else{
            pwd="";
            dynamicPwd="";
        }
        // YesDocStepID is empty unless the action type is 8; see getYesDocStepIds.
        String [] colSqlName={"DocID","ActionType","Approved","YesNo","YesDocStepID","Pwd","DyPwd","IsNeedCheckPwd"};
        String [] colSqlValue={
                flowInfo.getDocId()+"",
                flowInfo.getActionTypeId()+"",
                approved, yesNo,
                getYesDocStepIds(),
                pwd,
                dynamicPwd,
                isNeedCheckPwd?"true":"false"
        };
        requestSoap(colSqlName, colSqlValue, "FlowProcess");
    }

    public final void verifyFingerprint(final int pwdType) {
        // After repeated fingerprint failures the dialog closes and the password dialog opens with
        // the same pwdType. A successful scan submits without a password check.
        new FingerPrintDialog(this, new FingerPrintDialog.FingerCallback(){
            @Override
            public void onAuthError(String txtCode, FingerPrintDialog fingerPrintDialog) {
                UdfActivity.this.showToast("你已多次验证指纹失败,请输入密码验证,或稍后重试");
                fingerPrintDialog.dismiss();
                showPwdDialog(pwdType);
            }

            @Override
            public String getHintText() {
                return "请验证指纹，以通过流程处理";
            }

            @Override
            public void onFingerSet(TextView tv, EditText edit) {
                tv.setText("请输入验证密码");
            }

            @Override
            public int verifyPassword(String txtCode, FingerPrintDialog fingerPrintDialog){
                return 0;
            }

            @Override
            public void onFinish(){
                submitFlowInternal("","",false);
            }

        }, FingerPrintDialog.FingerEnum.FingerUse).show();
    }

    public final void verifyIdentity(int pwdType) {

        // A device with fingerprint verification turned on uses the scanner first; otherwise the
        // password dialog opens directly.
        if(FingerPrintChecker.isFingerPrintEnabled(this, false)){
            verifyFingerprint(pwdType);
        }else{
            showPwdDialog(pwdType);
        }
    }

    /**
     * Both inputs are reassigned each time the password dialog opens, and the confirm button reads
     * their current text.
     */
    public EditText pwdInput;
    public EditText dynamicPwdInput;
    public final void showPwdDialog(int pwdType) {
        View view = LayoutInflater.from(this).inflate(R.layout.pwd_identifying_and_dynamic, new LinearLayout(this));
        pwdInput = (EditText) view.findViewById(R.id.txtPwd);
        dynamicPwdInput = (EditText) view.findViewById(R.id.txtDyPwd);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitFlow(pwdInput.getText().toString(), dynamicPwdInput.getText().toString());
                    }
                });

        // pwdType 0 shows only the identity password, 1 only the dynamic password, and 2 both. Any
        // other value keeps the layout defaults and sets no title. A hidden field submits as an
        // empty string, and an empty identity password is not hashed.
        switch (pwdType) {
            case 0://身份识别密码
                pwdInput.setVisibility(View.VISIBLE);
                pwdInput.setHint("");
                dynamicPwdInput.setVisibility(View.GONE);
                builder.setTitle(getString(R.string.pleaseInputIdentifyingPwd));
                break;
            case 1://动态密码
                pwdInput.setVisibility(View.GONE);
                dynamicPwdInput.setVisibility(View.VISIBLE);
                dynamicPwdInput.setHint("");

                builder.setTitle(getString(R.string.pleaseInputDynamicPassword));
                break;
            case 2://密码+动态密码
                pwdInput.setVisibility(View.VISIBLE);
                dynamicPwdInput.setVisibility(View.VISIBLE);

                builder.setTitle(getString(R.string.pleaseInputIdentifyingPwdAndDynamicPassword));
                break;
        }

        builder.setView(view).show();

    }

    public final void processFlow() {
        // Other action types go straight to validation and submission. Type 8 first needs a
        // next-step choice.
        if(flowInfo.getActionTypeId() != 8) {
            submitAction();
        }else{
            // This applies the same remark rule as validateInput, because type 8 is never type 2.
            if(remarkInput.getText().toString().equals("")&& !flowInfo.isNotResponse()){ // 非必须批复
                showMessage("请输入批复内容！");
                remarkInput.requestFocus();
            }else {
                showNextStepDialog();
            }
        }
    }

    /**
     * Each dialog entry's position is its index in getManageItems(), and that index is what goes
     * into selectedItems.
     */
    public final void showNextStepDialog() {
        String[] stepNames = new String[flowInfo.getManageItems().size()];
        for(int i=0;i< flowInfo.getManageItems().size();i++){
            stepNames[i] = flowInfo.getManageItems().get(i).getStepName();
        }

        // A value of 1 means exactly one path may be chosen. The previous choice is pre-checked,
        // or none when the list is empty, which is -1. Tapping an entry replaces the choice and
        // submits at once.
        if(flowInfo.getBany() ==1 ) {//单选
            int checkedItem = -1;
            if(selectedItems.size() > 0 ){
                checkedItem = Integer.parseInt(selectedItems.get(0));
            }

            new AlertDialog.Builder(this).setTitle("请选择下一步流程路径（单选）")
                    .setSingleChoiceItems(stepNames, checkedItem,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    selectedItems.clear();
                                    selectedItems.add(which + "");
                                    dialog.dismiss();

                                    submitAction();
                                }

                            }).create().show();
        }else { // 多选
            // Boxes are pre-checked from earlier choices. Example: selectedItems ["0","2"] checks
            // the first and third steps.
            boolean[] isCheckedItems=new boolean[flowInfo.getManageItems().size()];
            for(int i =0;i<this.selectedItems.size();i++){
                isCheckedItems[Integer.parseInt(selectedItems.get(i))] =true;
            }
            AlertDialog.Builder multiSelAlertDialog = new AlertDialog.Builder(this);
            multiSelAlertDialog.setTitle("请选择下一步流程路径（多选）");
            multiSelAlertDialog.setMultiChoiceItems(stepNames, isCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    String key = which + "";
                    if (isChecked) {
                        // The check for an existing entry keeps one entry per index, so
                        // getYesDocStepIds never sends a step twice.
                        if (!selectedItems.contains(key)) {
                            selectedItems.add(key);
                        }
                    } else {

                        selectedItems.remove(key);
                    }
                }
            });
            multiSelAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitAction();
                }
            });

            multiSelAlertDialog.create().show();
        }
    }

    /**
     * Maps each chosen index to its manage item's step id and joins them with commas, then drops
     * the trailing comma. Example: ["0","2"] with step ids 11 and 13 gives "11,13". For any action
     * type other than 8 the result is "".
     */
    public final String getYesDocStepIds() {
        StringBuilder str = new StringBuilder();
        if(flowInfo.getActionTypeId() == 8) {
            for (int i = 0; i < selectedItems.size(); i++) {
                int selection = Integer.parseInt(selectedItems.get(i));
                String yesDocStepId = flowInfo.getManageItems().get(selection).getDocStepId() + "";
                str.append(yesDocStepId);
                str.append(",");
            }
            if(!str.toString().equals("")){
                str.deleteCharAt(str.length() - 1);
            }
        }
        return str.toString();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            case 1001://挂起
                if(resultCode==1){
                    this.finish();
                }
                break;
            case 1002://知会、加签
                if(resultCode==1){
                    this.loadFlowSteps();// 重新加载流程历史
                }
                break;
            case 1003://写讨论
                if(resultCode==1){
                    this.loadDiscussion();// 重新加载写讨论历史
                }
                break;
            case 1009://自选执行人员
                // Request 1009 comes from the more menu and assigns executors to the current step.
                if (resultCode > 0) {
                    ArrayList<String> selectedEmployeeIds = data.getStringArrayListExtra("SelectedEmpIDs");
                    if (selectedEmployeeIds.size() > 0) {
                        this.chooseEmpForStep(flowInfo.getDocId(),flowInfo.getDocStepId(),selectedEmployeeIds);
                    }
                }
                break;
            case 1008://自选执行人员
                // Request 1008 follows a FlowProcess result of 2, so the step id comes from
                // processResult. If nothing was picked and flowType is 0, the processing is
                // already done: the screen broadcasts a refresh and closes.
                if (resultCode > 0) {
                    ArrayList<String> selectedEmployeeIds = data.getStringArrayListExtra("SelectedEmpIDs");
                    if (selectedEmployeeIds.size() > 0) {
                        this.chooseEmpForStep(flowInfo.getDocId(),processResult.getPreAssignInfo().getDocStepId(),selectedEmployeeIds);
                    }
                } else {
                    if(flowType ==0){
                        this.showMessage("操作完毕！没有选择人员，可以到在办流程中选择！");
                        this.sendRefreshBroadcast();
                        this.finish();
                    }
                }
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the "hf.iOffice.flow.Refresh" action with no extras.
     */
    public final void sendRefreshBroadcast() {
        Intent intent = new Intent("hf.iOffice.flow.Refresh");
        this.sendBroadcast(intent);
    }

    /**
     * Employee ids are joined with commas. The reply's effectNum decides between finishing and
     * reloading the flow.
     */
    public final void chooseEmpForStep(int docID, int docStepID, ArrayList<String> empIds) {
        String[] colSqlName = {"DocID", "DocStepID","ChooseID"};
        String[] colSqlValue = {docID + "", docStepID + "",  StringUtils.joinStringList(empIds, ",")};
        requestSoapAt(colSqlName, colSqlValue, "GetFlowChoose",flowType);
    }

    @Override
    public void onSuccess2(String method, SoapObject result, int effectNum) {

        // Every reply wraps its payload in a property named after the method plus "Result".
        SoapObject object = (SoapObject) result.getProperty(method + "Result");

        if(method == "GetFlowInfo") {
            flowInfo = new FlowInfo(object);
            // A saved draft comment from the server is restored into the remark box.
            if(!"".equals(flowInfo.getTempComment())) {
                remarkInput.setText(flowInfo.getTempComment());
            }

            setupTabs();

        } else if(method == "HandUpFlow") {

            ApiResult apiResult = new ApiResult(object);
            if (apiResult.getStatus() == 1) {
                showMessage("操作完毕！");
                finish();
            } else {
                showMessage(apiResult.getMessage());
            }

        } else if(method == "FlowCallBack") {

            ApiResult apiResult = new ApiResult(object);

            if (apiResult.getStatus() == 1) {
                showMessage("撤销成功！");
                sendRefreshBroadcast();
                finish();
            } else {
                showMessage("撤销失败：" + apiResult.getMessage());
            }

        } else if(method == "GetFlowDiscussion") {

            int discussionCount = object.getPropertyCount();
            ArrayList<FlowDiscussion> discussions = new ArrayList<FlowDiscussion>();
            for (int i = 0; i < discussionCount; i++) {
                discussions.add(new FlowDiscussion((SoapObject) object.getProperty(i)));
            }

            flowInfo.setDiscussions(discussions);

            // The existing discussion fragment is updated in place when present. Otherwise a tab
            // and fragment are appended. Either way the adapter is refreshed, the offscreen limit
            // grows to the new page count, and the pager jumps to the last page.
            if(SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
                if (discussionPanelFragment != null) {
                    discussionPanelFragment.updateDiscussions(discussions);
                    selectFragment(discussionPanelFragment);
                } else {
                    actionBar.addTab(actionBar.newTab().setText(getString(R.string.flowDiscussion)).setTabListener(tabListener));

                    discussionPanelFragment = hf.iOffice.module.flow.v3.fragment.DiscussionFragment.newInstance(flowInfo.getDiscussions());
                    fragments.add(discussionPanelFragment);
                }
                viewPager.getAdapter().notifyDataSetChanged();
                viewPager.setOffscreenPageLimit(fragments.size());
                viewPager.setCurrentItem(fragments.size() - 1);
            }else {
                if (discussionFragment != null) {
                    discussionFragment.showDiscussions(discussions);
                    selectFragment(discussionFragment);
                } else {
                    actionBar.addTab(actionBar.newTab().setText(getString(R.string.flowDiscussion)).setTabListener(tabListener));

                    discussionFragment = app.flow.fragments.DiscussionFragment.newInstance(flowInfo.getDiscussions());
                    fragments.add(discussionFragment);
                }
                viewPager.getAdapter().notifyDataSetChanged();
                viewPager.setOffscreenPageLimit(fragments.size());
                viewPager.setCurrentItem(fragments.size() - 1);
            }

        } else if(method == "GetFlowStep") {

            int stepCount = object.getPropertyCount();
            ArrayList<FlowStep> steps = new ArrayList<FlowStep>();
            for (int i = 0; i < stepCount; i++) {
                steps.add(new FlowStep((SoapObject) object.getProperty(i)));
            }
            stepFragment.updateSteps(steps);
            flowInfo.setSteps(steps);
            selectFragment(stepFragment);

        } else if(method == "GetFlowApproved") {

            // Caches the reply texts for the approval button and shows them at once. Picking one
            // overwrites the remark text.
            int approvedItemCount = object.getPropertyCount();
            if(approvedItemCount > 0) {
                int i = 0;

                this.approvedItems = new String[approvedItemCount];
                for(i = 0; i < approvedItemCount; i++) {
                    SoapObject approvedItem = (SoapObject) object.getProperty(i);
                    this.approvedItems[i] = approvedItem.getProperty("Name").toString();
                }

                new AlertDialog.Builder(this).setTitle("请选择批复内容")
                        .setSingleChoiceItems(this.approvedItems, -1,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        remarkInput.setText(approvedItems[which]);
                                        dialog.dismiss();
                                    }
                                }).create().show();

            } else {
                showMessage("没有批复内容可以选择！");
            }

        }  else if(method == "FlowProcess"){
            this.processResult=new FlowProcessResult(object);
            // Result 0 clears selectedItems, so the next attempt starts without a choice. Result 1
            // finishes the screen. Result 2 asks for next-step executors under request 1008.
            switch(processResult.getResult()){
                case 0://提交失败
                    this.showMessage(processResult.getMessage());
                    this.selectedItems.clear();
                    return;
                case 1://提交成功
                    this.showMessage("操作完毕！");
                    this.sendRefreshBroadcast();
                    this.finish();
                    break;
                case 2: //指定执行人员
                    PreAssginInfo preAssginInfo = this.processResult.getPreAssignInfo();
                    startSelectEmp(preAssginInfo,1008,preAssginInfo.getNextStepName());
                    break;
                default:
                    break ;
            }

        }  else if(method == "GetFlowChoose"){
            // A zero effect count means nothing more is pending, so the screen finishes. Otherwise
            // the flow info is fetched again, which runs setupTabs again.
            if(effectNum == 0) {
                this.showMessage("操作完毕！");
                if(flowType==0) {
                    this.sendRefreshBroadcast();
                }
                finish();
            }else{
                this.loadFlowInfo(this.docId, this.flowType);
            }
        }
    }

    public class ApprovedItemsClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // The first tap fetches the reply texts through GetFlowApproved, which also opens the
            // dialog. Later taps reuse the cache.
            if(approvedItems != null && approvedItems.length > 0) {
                new AlertDialog.Builder(UdfActivity.this).setTitle("请选择批复内容")
                        .setSingleChoiceItems(approvedItems, -1,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        remarkInput.setText(approvedItems[which]);
                                        dialog.dismiss();
                                    }

                                }).create().show();

            } else {
                UdfActivity.this.requestSoap(new String[0], new String[0], "GetFlowApproved");
            }
        }

    }

    //菜单事件监听器
    public class MoreMenuItemListener implements PopupMenu.OnMenuItemClickListener{

        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                case  R.id.action_flow_inform://知会
                    startInform();
                    break;
                case R.id.action_flow_countersign://加签
                    startCountersign();
                    break;
                case R.id.action_flow_suspension:// 挂起
                    startSuspension();
                    break;
                case R.id.action_flow_add_discussion:
                    startAddDiscussion();
                    break;
                case R.id.action_flow_chose_emp://自选步骤执行人员
                    // Uses the pre-assignment carried in the loaded flow info. The picker's result
                    // comes back under request 1009.
                    PreAssginInfo preAssginInfo = flowInfo.getPreAssginInfo();//从流程步骤获取
                    startSelectEmp(preAssginInfo,1009,preAssginInfo.getNextStepName());
                    break;
                case R.id.action_flow_memo://文单
                    startViewMemo();
                    break;

            }
            return false;
        }
    }

    public final class FlowFragmentListener implements hf.iOffice.module.flow.v3.fragment.FlowFragmentListener {



        @Override
        public void onLoadEnd() {
            // Runs onCreateOptionsMenu again, which now sees a visible web view and a loaded
            // flowInfo.
            UdfActivity.this.supportInvalidateOptionsMenu();
        }

        @Override
        public void onRefresh() {
            // Cancelling the progress dialog stops the form page at page index 0.
            UdfActivity.this.showProgressWithListener(
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ((UdfFragment)fragments.get(0)).stopLoading();
                        }
                    }
            );
        }

        @Override
        public void onLoadStart() {
            UdfActivity.this.dismissProgress2();
        }

        /**
         * A new document's form was saved; its approval page is opened in the form view.
         */
        @Override
        public void onTabSelected(String url) {
            udfFragment.webView.loadUrl(url);
        }

        @Override
        public void onPageChanged(int id) {

        }

        /**
         * The form page submitted the flow itself (setNextStepEmp); handled like FlowProcess.
         */
        @Override
        public void onProcessResult(FlowProcessResult flowProcessResult) {
            // The same handling as the FlowProcess branch of onSuccess2, for results that the form
            // page produced itself.
            processResult = flowProcessResult;
            switch (processResult.getResult()) {
                case 0:
                    showMessage(processResult.getMessage());
                    selectedItems.clear();
                    break;
                case 1:
                    showMessage("操作完毕！");
                    sendRefreshBroadcast();
                    finish();
                    break;
                case 2:
                    PreAssginInfo preAssginInfo = processResult.getPreAssignInfo();
                    startSelectEmp(preAssginInfo, 1008, preAssginInfo.getNextStepName());
                    break;
                default:
                    break;
            }
        }

        /**
         * The meeting summary read from the form is saved, then the flow is submitted.
         */
        @Override
        public void onSummaryLoaded(MbmMeetZongData data) {
            // The summary is saved on an IO thread and the result is handled on the main thread.
            // Errors go through ErrorResultMapper. Only a status of 1 continues to the password
            // check and the flow submission.
            ServiceFactory.INSTANCE.getApprovalApi(UdfActivity.this)
                    .saveMbmMeetZongData(new com.valdavo.m2.network.models.mbmMeeting.MbmMeetZongData(flowInfo.getDocId(),
                            data.getBody(), data.getType()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(new ErrorResultMapper<>())
                    .subscribe(new ResponseObserver<CustomOperationResult>(UdfActivity.this) {
                        @Override
                        public void onNext(CustomOperationResult result) {
                            if (result.getStatus() == 1) {
                                verifyAndSubmit();
                            } else {
                                showMessage(result.getMessage());
                            }
                        }
                    });
        }

        @Override
        public void onEmpty() {
            // Called when the form has nothing of its own to submit, so the usual password check
            // and FlowProcess request run.
            UdfActivity.this.verifyAndSubmit();
        }

        /**
         * The form opens an attachment: mode, mode id, file id and file name, in that order.
         */
        @Override
        public void onSearch(String docIdStr, int flowType, int attModeId, String attModeCode) {
            // The download service is looked up through ARouter, and nothing happens if it is not
            // found. The mode id, document id string, flow type and mode code are passed on as
            // they arrive.
            DownloadService dService = ARouter.getInstance().navigation(DownloadService.class);
            if (dService != null) {
                dService.downloadFileV15(UdfActivity.this, attModeId, docIdStr, flowType, attModeCode, "", "", true, null);
            }
        }
    }
}
