/*
 * Shows the assessment items of one class as a list and tracks how many already carry a score.
 * setLoadingState asks the GetProjectName service for every item of classId. onSoapSuccess stores
 * TotalRecord and passes the listBean element to bindListData, and appendListData parses each row
 * into items while counting scored ones. Tapping a row opens a details activity with the ids of
 * all loaded items; when it returns result code 20, the returned scores are written into items and
 * scoredCount is rebuilt. getScoreStatus turns scoredCount and totalRecord into a three-way
 * status.
 */
package zennevik.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import hf.iOffice.module.base.ListBaseFragment;
import hf.iOffice.module.zenneVik.activity.ZenneVikDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.dwr.adapter.NotiListAdapter;

import app.soapmodel.ScoreInfo;

@SuppressLint("ValidFragment")
public class ProjectListFragment extends ListBaseFragment {
    /**
     * Sent as the classId parameter of GetProjectName; newInstance also stores it in the
     * arguments, which onCreate reads back.
     */
    public int classId;
    /**
     * Passed unchanged to the details activity as mDeskWorkName.
     */
    public String deskWorkName;
    public List<ScoreInfo> items = new ArrayList<ScoreInfo>();
    /**
     * Item total reported by the server in TotalRecord, compared with scoredCount for the
     * all-scored alert and in getScoreStatus.
     */
    public int totalRecord=0;
    /**
     * Number of items whose raw score is non-null and non-empty; it is reset in loadData and
     * recounted from items in onActivityResult.
     */
    public int scoredCount;

    /**
     * newInstance also puts classId, deskWorkName and scoredCount into the arguments Bundle along
     * with type, so they come back when the fragment is recreated.
     */
    public ProjectListFragment() {
    }

    /**
     * Sets the fields directly, but when the system recreates the fragment only the no-argument
     * constructor runs, so onCreate restores these values from the arguments.
     */
    public ProjectListFragment(int classId,String deskWorkName,int scoredCount) {
        this.classId=classId;
        this.deskWorkName=deskWorkName;
        this.scoredCount=scoredCount;
    }

    public static ProjectListFragment newInstance(int type,int classId,String deskWorkName,int scoredCount) {
        ProjectListFragment fragment = new ProjectListFragment(classId,deskWorkName,scoredCount);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("classId", classId);
        args.putString("deskWorkName", deskWorkName);
        args.putInt("scoredCount", scoredCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSoapSuccess(String methodName, SoapObject objSoap, int requestId){
        if (methodName.equals("GetProjectName")){
            // Replies without a GetProjectNameResult element are ignored, so items and totalRecord
            // keep their old values.
            if (objSoap.hasProperty(methodName+"Result")){
                SoapObject tempSoap=(SoapObject) objSoap.getProperty(methodName+"Result");
                SoapObject mSoap=null;
                // listBean is used only when its class is exactly SoapObject; otherwise
                // bindListData receives null.
                if (tempSoap.getProperty("listBean").getClass() == SoapObject.class)
                    mSoap=(SoapObject) tempSoap.getProperty("listBean");

                // totalRecord is assigned before bindListData runs, so anything reached from there
                // sees this reply's total; a non-numeric TotalRecord throws NumberFormatException
                // and nothing is bound.
                totalRecord=Integer.parseInt(tempSoap.getProperty("TotalRecord").toString());
                bindListData(mSoap);
                updatePageInfo(totalRecord, items);
            }
        }
    }

    /**
     * Clears items so a new load does not add to the rows of the previous one.
     */
    @Override
    public void loadData() {
        // scoredCount is reset here, as appendListData adds the scored items of the new list to it.
        items.clear();
        scoredCount=0;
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
        Intent intent = new Intent(getActivity(), ZenneVikDetailsActivity.class);
        intent.putExtra("itemIndex", position);
        List<String> idList = new ArrayList<String>();
        // The ids are sent as strings in list order, so itemIndex points at the chosen item's id
        // inside dwrIdList.
        for (int i = 0; i < items.size(); i++)
            idList.add("" + items.get(i).getId());
        intent.putExtra("dwrIdList",(ArrayList<String>)idList);
        intent.putExtra("mDeskWorkName",deskWorkName);
        startActivityForResult(intent, 0);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void createAdapter() {
        // The adapter holds the items list itself, so edits to items show once
        // notifyDataSetChanged is called.
        adapter = new NotiListAdapter(items, getActivity(),1);
        listView.setAdapter(adapter);
    }

    @Override
    public void appendListData(SoapObject list) {
        for (int i = 0; i < list.getPropertyCount(); i++) {
            // Each property of list is one item row, parsed with the "chafang" mode of
            // ScoreInfo.parse.
            ScoreInfo scoreInfo =ScoreInfo.parse((SoapObject) list.getProperty(i),"chafang");
            items.add(scoreInfo);
            if (scoreInfo.getRawScore()!=null&&!scoreInfo.getRawScore().equals("")){
                scoredCount++;
            }
        }
        // Shows a notice that every assessment item in this category has been scored.
        if (scoredCount==totalRecord){
            showAlertText("此大类所有考核项目已评分");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 carries two string lists paired by index, the new scores and the item
        // positions they belong to; scores ["8","9"] with positions ["0","3"] set items 0 and 3.
        if (requestCode == 0 && resultCode == 20) {
            ArrayList<String> mScoreList=data.getStringArrayListExtra("submitGetScore");
            ArrayList<String> mListPosition=data.getStringArrayListExtra("submitItemIndexList");
            String score;
            int position;
            for (int i=0;i<mScoreList.size();i++){
                score=mScoreList.get(i);
                position=Integer.parseInt(mListPosition.get(i));
                items.get(position).setRawScore(score);
            }
            adapter.notifyDataSetChanged();
            // The count is rebuilt from all items instead of being added to, so rescoring an item
            // that already had a score does not count it twice.
            scoredCount=0;
            for (int i = 0; i < items.size(); i++) {
                ScoreInfo scoreInfo = items.get(i);
                if (scoreInfo.getRawScore() != null && !scoreInfo.getRawScore().equals("")) {
                    scoredCount++;
                }
            }
            if (scoredCount==totalRecord){
                showAlertText("此大类所有考核项目已评分");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without a classId argument the values set by the constructor are kept.
        if (args != null && args.containsKey("classId")) {
            classId = args.getInt("classId");
            deskWorkName = args.getString("deskWorkName");
            scoredCount = args.getInt("scoredCount");
        }
    }

    // 1: none scored, 2: partly scored, 3: all scored
    public int getScoreStatus(){
        // Example: with totalRecord 10, scoredCount 0 gives 1, 4 gives 2 and 10 gives 3; a count
        // above totalRecord matches no branch and also returns 1.
        int state=1;
        if(scoredCount==0){
            state= 1;
        }else if (scoredCount>0&&scoredCount<totalRecord){
            state=2;
        }else if (scoredCount==totalRecord){
            state=3;
        }
        return state;
    }
}
