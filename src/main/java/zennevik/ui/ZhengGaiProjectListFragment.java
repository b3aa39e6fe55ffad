/*
 * Lists the assessment items of one class, parsed in the "zhenggai" mode, and tracks how many
 * carry improve text. It requests GetProjectName for classId, stores TotalRecord, and
 * appendListData parses each row into items while counting rectifiedCount. Once every item has
 * text, updateRectifyFlag sends UpdateBoolImprove for the class and an alert is shown. When a
 * details activity returns result code 20, the returned positions are marked as written, and the
 * count and the same check are redone.
 */
package zennevik.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import hf.iOffice.module.base.ListBaseFragment;
import hf.iOffice.module.zenneVik.activity.ZhengGaiDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.dwr.adapter.NotiListAdapter;

import app.soapmodel.ScoreInfo;

@SuppressLint("ValidFragment")
public class ZhengGaiProjectListFragment extends ListBaseFragment {
    public int classId;
    public List<ScoreInfo> items = new ArrayList<ScoreInfo>();
    public int totalRecord=0;
    /**
     * Count of items whose improve text is non-null and non-empty; restored from the arguments in
     * onCreate and rebuilt on each load and each result.
     */
    public int rectifiedCount;

    public ZhengGaiProjectListFragment() {
    }

    /**
     * Only classId and rectifiedCount are kept; the two positions and deskWorkName are not stored.
     */
    public ZhengGaiProjectListFragment(int groupPosition,int childPosition,int classId,String deskWorkName, int rectifiedCount) {
        this.classId=classId;
        this.rectifiedCount=rectifiedCount;
    }

    public static ZhengGaiProjectListFragment newInstance(int type, int groupPosition, int childPosition, int classId, String deskWorkName, int rectifiedCount) {
        ZhengGaiProjectListFragment fragment = new ZhengGaiProjectListFragment(groupPosition,childPosition,classId,deskWorkName,rectifiedCount);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("classId", classId);
        // Only classId and rectifiedCount go into the arguments, so only they come back when the
        // fragment is recreated.
        args.putInt("rectifiedCount", rectifiedCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSoapSuccess(String methodName, SoapObject objSoap, int requestId){
        if (methodName.equals("GetProjectName")){
            if (objSoap.hasProperty(methodName+"Result")){
                SoapObject tempSoap=(SoapObject) objSoap.getProperty(methodName+"Result");
                SoapObject mSoap=null;
                // Any listBean that is not exactly a SoapObject leaves mSoap null.
                if (tempSoap.getProperty("listBean").getClass() == SoapObject.class)
                    mSoap=(SoapObject) tempSoap.getProperty("listBean");

                // totalRecord is assigned before bindListData runs, so anything reached from there
                // sees this reply's total.
                totalRecord=Integer.parseInt(tempSoap.getProperty("TotalRecord").toString());
                bindListData(mSoap);
                updatePageInfo(totalRecord, items);
            }
        }
    }

    @Override
    public void loadData() {
        // rectifiedCount is reset here, so appendListData counts only the freshly loaded items.
        rectifiedCount=0;
        items.clear();
    }

    @Override
    public void setLoadingState(int currentPageIndex) {
        super.setLoadingState(currentPageIndex);
        // The page size is Integer.MAX_VALUE, so all projects come in one page
        callWebService(new String[]{"classId","iPageNum","iPageSize"},
                new String[]{classId+"",currentPageIndex+"","2147483647"},"GetProjectName");
    }

    @Override
    public List<?> getItems() {
        return items;
    }

    @Override
    public void onItemSelected(int position) {
        Intent intent = new Intent(getActivity(), ZhengGaiDetailsActivity.class);
        intent.putExtra("itemIndex", position);
        List<String> idList = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++)
            idList.add("" + items.get(i).getId());
        intent.putExtra("dwrIdList",(ArrayList<String>)idList);
        // Request code 0 is the one onActivityResult handles.
        startActivityForResult(intent, 0);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void createAdapter() {
        // The adapter shares the items list, so marking items and calling notifyDataSetChanged
        // redraws them.
        adapter = new NotiListAdapter(items,getActivity(),2);
        listView.setAdapter(adapter);
    }

    @Override
    public void appendListData(SoapObject list) {
        for (int i = 0; i < list.getPropertyCount(); i++) {
            ScoreInfo scoreInfo =ScoreInfo.parse((SoapObject) list.getProperty(i),"zhenggai");
            items.add(scoreInfo);
            if (scoreInfo.getImprove()!=null&&scoreInfo.getImprove().length()>0){
                rectifiedCount++;
            }
        }
        // UpdateBoolImprove is sent on every load in which all items have text, not only the first
        // time.
        if(rectifiedCount==totalRecord) {
            updateRectifyFlag(classId);
            showAlertText("此大类所有考核项目已填写整改意见");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 20) {
            // Result code 20 carries only the positions of submitted items, as strings; ["1","4"]
            // marks items 1 and 4.
            ArrayList<String> mListPosition=data.getStringArrayListExtra("submitItemIndexList");
            int position;
            for (int i=0;i<mListPosition.size();i++){
                position=Integer.parseInt(mListPosition.get(i));
                // The fixed text "已写" (written) just makes the improve text non-empty so the item
                // is counted; the submitted text itself is not read from the result.
                items.get(position).setImprove("已写");
            }
            adapter.notifyDataSetChanged();
            // Rebuilt from all items so an item marked twice is counted once.
            rectifiedCount=0;
            for (int i=0;i<items.size();i++){
                ScoreInfo scoreInfo=items.get(i);
                if (scoreInfo.getImprove()!=null&&scoreInfo.getImprove().length()>0){
                    rectifiedCount++;
                }
            }
            // Another UpdateBoolImprove call is sent each time such a result brings the count to
            // totalRecord.
            if(rectifiedCount==totalRecord) {
                updateRectifyFlag(classId);
                showAlertText("此大类所有考核项目已填写整改意见");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without a classId argument the constructor values remain.
        if (args != null && args.containsKey("classId")) {
            classId = args.getInt("classId");
            rectifiedCount = args.getInt("rectifiedCount");
        }
    }

    // 1: none written, 2: partly written, 3: all written
    public int getScoreStatus(){
        // Example: with totalRecord 6, rectifiedCount 0 gives 1, 2 gives 2 and 6 gives 3; a count
        // above totalRecord returns 1.
        int state=1;
        if(rectifiedCount==0){
            state= 1;
        }else if (rectifiedCount>0&&rectifiedCount<totalRecord){
            state=2;
        }else if (rectifiedCount==totalRecord){
            state=3;
        }
        return state;
    }

    /**
     * onSoapSuccess in this class acts only on GetProjectName replies, so the reply to this call
     * is not processed here.
     */
    public final void updateRectifyFlag(int classId){
        callWebService(new String[]{"classId"},
                new String[]{classId+""},"UpdateBoolImprove");
    }
}
