/*
 * Loads departments with their classes and shows them as an expandable list in one of two modes
 * chosen by the type argument: 0 calls GetZenneVikDepAndClassList, 1 calls GetZhengGaiDepAndClass.
 * onSoapSuccess turns the flat reply rows into a department list plus one child list per
 * department, then installs an ExpandableAdapter and a child click listener for that mode. A child
 * click opens the matching project activity with request code 0 or 1 and records which grouped
 * list was clicked. onActivityResult uses that record and the returned positions to update the
 * clicked class's flag and refresh the adapter. The loading bar and the list swap visibility
 * between request and reply.
 */
package zennevik.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.hf.iOffice.R;

import app.binding3.AttachmentFragment;

import app.dwr.adapter.ExpandableAdapter;

import app.soapmodel.ClassDepInfo;
import app.soapmodel.ClassImproveInfo;
import app.soapmodel.DepartmentBrief;
import app.soapmodel.DepartmentInfo;

import hf.iOffice.module.zenneVik.activity.ZenneVikProjectListActivity;
import hf.iOffice.module.zenneVik.activity.ZhengGaiProjectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ZenneVikListFragment extends AttachmentFragment {
    /**
     * Looked up in bindViews and shown or hidden by showLoading and showContent.
     */
    public ExpandableListView expandableListView;
    /**
     * Replaced on every handled reply; onActivityResult refreshes whichever adapter was set last.
     */
    public ExpandableAdapter adapter;
    /**
     * One list of classes per department, in the same order as the departments given to the
     * adapter; stays null until a reply with at least one row arrives.
     */
    public List<List<ClassDepInfo>> groupedProjects;
    public List<List<ClassImproveInfo>> groupedRectifyProjects;
    public ProgressBar loadingBar;
    public int type;
    /**
     * The grouped list a child click came from; onActivityResult acts only while it is the same
     * object as groupedProjects.
     */
    private List<List<ClassDepInfo>> clickedProjects;
    private List<List<ClassImproveInfo>> clickedRectifyProjects;

    public static ZenneVikListFragment newInstance(int type) {
        ZenneVikListFragment fragment = new ZenneVikListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSoapSuccess(String methodName, SoapObject result,
                                              int requestId) {
        super.onSoapSuccess(methodName, result, requestId);
        // Starts at -1 so the first row opens a new department group, unless its depID is itself
        // -1.
        int lastDepID = -1;
        if (methodName.equals("GetZenneVikDepAndClassList")) {
            showContent();
            List<DepartmentInfo> groupDatas = new ArrayList<DepartmentInfo>();
            List<ClassDepInfo> flatDatas = new ArrayList<ClassDepInfo>();
            // A reply without the Result element leaves the list visible but sets no adapter.
            if (result.hasProperty(methodName + "Result")) {
                try {
                    SoapObject tempSoap = (SoapObject) result
                            .getProperty(methodName + "Result");
                    int count = tempSoap.getPropertyCount();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            SoapObject soap = (SoapObject) tempSoap
                                    .getProperty(i);
                            int depID = Integer.parseInt(soap
                                    .getProperty("depID").toString());
                            // A group starts whenever depID differs from the previous row's, so
                            // depIDs 3, 3, 5 give two groups while 3, 5, 3 give three, and
                            // groupProjects then maps both groups for department 3 to the same
                            // child list.
                            if (lastDepID != depID) {
                                groupDatas.add(DepartmentInfo
                                        .parse(soap));
                                lastDepID = depID;
                            }
                            flatDatas.add(ClassDepInfo.parse(soap));
                        }
                        // With count 0 this is skipped, so groupedProjects keeps the value from
                        // the last reply, or null on the first.
                        groupedProjects = groupProjects(groupDatas,flatDatas);
                    }
                    adapter = new ExpandableAdapter(getActivity(),groupDatas,groupedProjects ,0);
                    expandableListView.setAdapter(adapter);
                    // The listener is given the current grouped list, so each later click refers
                    // to this reply's data.
                    expandableListView.setOnChildClickListener(new DeanWardChildClickListener(groupedProjects));
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setDivider(null);
                } catch (Exception e) {
                    adapter = new ExpandableAdapter(getActivity(),groupDatas,groupedProjects ,0);
                    expandableListView.setAdapter(adapter);
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setDivider(null);
                }
            }
        } else if (methodName.equals("GetZhengGaiDepAndClass")){
            showContent();
            List<DepartmentBrief> groupDatas = new ArrayList<DepartmentBrief>();
            List<ClassImproveInfo> flatDatas = new ArrayList<ClassImproveInfo>();
            if (result.hasProperty(methodName + "Result")) {
                try {
                    SoapObject tempSoap = (SoapObject) result
                            .getProperty(methodName + "Result");
                    int count = tempSoap.getPropertyCount();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            SoapObject soap = (SoapObject) tempSoap
                                    .getProperty(i);
                            int depID = Integer.parseInt(soap
                                    .getProperty("depID").toString());
                            if (lastDepID != depID) {
                                groupDatas.add(DepartmentBrief
                                        .parse(soap));
                                lastDepID = depID;
                            }
                            flatDatas.add(ClassImproveInfo.parse(soap));
                        }
                        groupedRectifyProjects =groupRectifyProjects(groupDatas,flatDatas);
                    }
                    adapter = new ExpandableAdapter(1,getActivity(),groupDatas,groupedRectifyProjects);
                    expandableListView.setAdapter(adapter);
                    expandableListView.setOnChildClickListener(new ZhengGaiChildClickListener(groupedRectifyProjects));
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setDivider(null);
                } catch (Exception e) {
                    adapter = new ExpandableAdapter(1,getActivity(),groupDatas,groupedRectifyProjects);
                    expandableListView.setAdapter(adapter);
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setDivider(null);
                }
            }
        }
    }

    public final void showContent(){
        loadingBar.setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);
    }

    /**
     * This must run before loadZenneVik or loadZhengGaiRound, because showLoading uses both
     * views.
     */
    public final void bindViews(View view){
        loadingBar=(ProgressBar)view.findViewById(R.id.pbLoading);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
    }

    public final void readArguments() {
        Bundle args = getArguments();
        // Without arguments type is 0, which selects the GetZenneVikDepAndClassList load in
        // onCreateView.
        type = args != null ? args.getInt("type") : 0;
    }

    public final void loadZenneVik() {
        String[] paramNames = new String[]{};
        String[] paramValues = new String[] {};
        callWebService(paramNames, paramValues,"GetZenneVikDepAndClassList");
        showLoading();
    }

    // Builds one child list per department, in the order of the department list
    public final List<List<ClassDepInfo>> groupProjects(List<DepartmentInfo> groupDatas,
                                                   List<ClassDepInfo> flatDatas){
        // Classes are bucketed by the string form of their department id, keeping their order from
        // flatDatas.
        Map<String, List<ClassDepInfo>> map = new HashMap<String, List<ClassDepInfo>>();
        for (int i = 0; i < flatDatas.size(); i++) {
            ClassDepInfo classInfo =  flatDatas.get(i);
            String key="" + classInfo.getDepId();
            if (!map.containsKey(key)) {
                List<ClassDepInfo> eventlist = new ArrayList<ClassDepInfo>();
                eventlist.add(classInfo);
                map.put(key, eventlist);
            } else {
                map.get(key).add(classInfo);
            }
        }
        List<List<ClassDepInfo>> dataList = new ArrayList<List<ClassDepInfo>>();
        for (int i = 0; i < groupDatas.size(); i++) {
            DepartmentInfo depInfo =  groupDatas.get(i);
            // A department with no class in flatDatas gets a null entry, not an empty list;
            // flatDatas A(dep1), B(dep2), C(dep1) with departments [dep1, dep2] gives [[A, C],
            // [B]].
            dataList.add(map.get("" + depInfo.getDepId()));
        }
        return dataList;
    }

    // Builds one child list per department, in the order of the department list
    public final List<List<ClassImproveInfo>> groupRectifyProjects(List<DepartmentBrief> groupDatas,
                                                              List<ClassImproveInfo> flatDatas){
        // Same bucketing as groupProjects, matching ClassImproveInfo rows to DepartmentBrief ids.
        Map<String, List<ClassImproveInfo>> map = new HashMap<String, List<ClassImproveInfo>>();
        for (int i = 0; i < flatDatas.size(); i++) {
            ClassImproveInfo classInfo =  flatDatas.get(i);
            String key="" + classInfo.getDepId();
            if (!map.containsKey(key)) {
                List<ClassImproveInfo> eventlist = new ArrayList<ClassImproveInfo>();
                eventlist.add(classInfo);
                map.put(key, eventlist);
            } else {
                map.get(key).add(classInfo);
            }
        }
        List<List<ClassImproveInfo>> dataList = new ArrayList<List<ClassImproveInfo>>();
        for (int i = 0; i < groupDatas.size(); i++) {
            DepartmentBrief depInfo =  groupDatas.get(i);
            // As in groupProjects, a department with no matching rows yields null.
            dataList.add(map.get("" + depInfo.getDepId()));
        }
        return dataList;
    }

    public final void loadZhengGaiRound(){
        String[] paramNames = new String[]{};
        String[] paramValues = new String[] {};
        callWebService(paramNames, paramValues,"GetZhengGaiDepAndClass");
        showLoading();
    }

    public final void showLoading(){
        loadingBar.setVisibility(View.VISIBLE);
        expandableListView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from DeanWardChildClickListener; result codes 1, 2 and 3 are
        // handled alike, except that 2 also shows a toast.
        if ((requestCode == 0 && resultCode == 1)
                ||( requestCode == 0 && resultCode == 2)
                ||( requestCode == 0 && resultCode == 3)) {
            int groupPosition = data.getIntExtra("groupPosition", -1);
            int childPosition = data.getIntExtra("childPosition", -1);
            int mClassBoolCheckAll = data.getIntExtra("classBoolCheckAll", 0);
            String mDeskWorkName=data.getStringExtra("mDeskWorkName");
            // Skips the update when no child was clicked or groupedProjects has since been
            // replaced by a newer reply, because the returned positions index the list that was
            // clicked.
            if (clickedProjects == null || clickedProjects != groupedProjects) {
                return;
            }
            // Writes the returned classBoolCheckAll value, 0 when the extra is missing, into the
            // clicked class and redraws.
            groupedProjects.get(groupPosition).get(childPosition).setClassBoolCheckAll(mClassBoolCheckAll);
            adapter.notifyDataSetChanged();
            if (requestCode == 0 && resultCode ==2) {
                // The toast gives the desk work name, the class name and time, and a note that
                // some assessment items are still unscored.
                showToastText(mDeskWorkName+"\n"+groupedProjects.get(groupPosition).get(childPosition)
                        .getClassName()+"  "+groupedProjects.get(groupPosition).get(childPosition).getClassTime()+"\n还有考核项目还没评分");
            }
        }else if ((requestCode == 1 && resultCode == 1)
                ||( requestCode == 1 && resultCode == 2)
                ||( requestCode == 1 && resultCode == 3)) {
            // Request code 1 comes from ZhengGaiChildClickListener; the same three result codes
            // update classBoolImprove instead, guarded by clickedRectifyProjects.
            int groupPosition = data.getIntExtra("groupPosition", -1);
            int childPosition = data.getIntExtra("childPosition", -1);
            int mClassboolImprove = data.getIntExtra("classBoolImprove", 0);
            String mDeskWorkName=data.getStringExtra("mDeskWorkName");
            if (clickedRectifyProjects == null || clickedRectifyProjects != groupedRectifyProjects) {
                return;
            }
            groupedRectifyProjects.get(groupPosition).get(childPosition).setClassBoolImprove(mClassboolImprove);
            adapter.notifyDataSetChanged();
            if (requestCode == 1 && resultCode ==2) {
                // The toast notes that some assessment items still lack submitted rectification
                // comments.
                showToastText(mDeskWorkName+"\n"+groupedRectifyProjects.get(groupPosition).get(childPosition)
                        .getClassName()+"  "+groupedRectifyProjects.get(groupPosition).get(childPosition).getClassTime()+"\n还有考核项目还没提交整改意见");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads type here so it is set before onCreateView chooses which service to call.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.base_expandable_listview, container, false);
        bindViews(view);
        // A type other than 0 or 1 makes no request, and both views keep their layout visibility.
        if (type==0){
            loadZenneVik();
        } else if (type==1){
            loadZhengGaiRound();
        }
        return view;
    }

    /**
     * Opens ZenneVikProjectListActivity for a clicked class with request code 0, passing both
     * positions so the result can be mapped back to the same child.
     */
    public class DeanWardChildClickListener implements ExpandableListView.OnChildClickListener {
        public List<List<ClassDepInfo>> groups;

        public DeanWardChildClickListener(List<List<ClassDepInfo>> groups) {
            this.groups=groups;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Intent intent = new Intent(getActivity(), ZenneVikProjectListActivity.class);
            intent.putExtra("groupPosition",groupPosition);
            intent.putExtra("childPosition",childPosition);
            intent.putExtra("classId", groups.get(groupPosition).get(childPosition).getClassId());
            // The class's department name is sent as deskWorkName, and checkCount is always 0.
            intent.putExtra("deskWorkName", groups.get(groupPosition).get(childPosition).getDepName());
            intent.putExtra("checkCount", 0);
            // Recorded before the activity starts so onActivityResult can tell whether the grouped
            // list was replaced in the meantime.
            clickedProjects = groups;
            startActivityForResult(intent, 0);
            return true;
        }
    }

    /**
     * Works like DeanWardChildClickListener but opens ZhengGaiProjectActivity with request code 1
     * and records clickedRectifyProjects.
     */
    public class ZhengGaiChildClickListener implements ExpandableListView.OnChildClickListener {
        public List<List<ClassImproveInfo>> groups;

        public ZhengGaiChildClickListener(List<List<ClassImproveInfo>> groups) {
            this.groups=groups;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Intent intent = new Intent(getActivity(), ZhengGaiProjectActivity.class);
            intent.putExtra("groupPosition",groupPosition);
            intent.putExtra("childPosition",childPosition);
            intent.putExtra("classId", groups.get(groupPosition).get(childPosition).getClassId());
            intent.putExtra("deskWorkName", groups.get(groupPosition).get(childPosition).getDepName());
            intent.putExtra("checkCount", 0);
            clickedRectifyProjects = groups;
            startActivityForResult(intent, 1);
            return true;
        }
    }
}
