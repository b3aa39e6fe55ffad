/*
 * Shows a grid of document flow entries with to-do badges. Each resume asks for the flow function
 * tree by SOAP. The reply is parsed into nodes, and each node becomes a grid item. A tap opens
 * statistics for id 0, or else the list screen for that flow id.
 */
package hf.iOffice.module.newDoc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.hf.iOffice.R;

import app.adapter2.DeskAdapter;

import docmodel.DocNode;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.base.SoapBaseActivity;

import portal.model.BadgeItem;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 收发文节点列表
 * 
 */
public class NewDocMenuActivity extends SoapBaseActivity implements
		AdapterView.OnItemClickListener {

	public List<BadgeItem> desks = new ArrayList<>();
	public List<DocNode> docNodes = new ArrayList<>();
	/**
	 * Node image paths are compared with these names to pick the grid icon.
	 */
	public final String[] iconArr = { "z_gongwgl_1.gif", "z_gongwgl_2.gif",
			"z_gongwgl_3.gif" };
	/**
	 * 桌面中应用图标的适配器
	 */
	public DeskAdapter gridAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desklist);
		GridView gv = (GridView) findViewById(R.id.desklist);
		gv.setNumColumns(4);
		gv.setOnItemClickListener(this);
		gridAdapter = new DeskAdapter(this, desks);
		gv.setAdapter(gridAdapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The tree is reloaded on every resume, so badge counts refresh after returning from a
		// list.
		requestMenuTree();
	}

	public final void requestMenuTree() {
		requestSoapOptional(new String[] { "loginID" },
				new String[] { LoginInfo.getInstance(this).getLoginId() },
				"GetNewDocFlowFunctionTree", false);
	}

	public final void buildMenuItems() {
		for (int i = 0; i < docNodes.size(); i++) {
			DocNode tree = docNodes.get(i);
			// The flow id is the text between the first and second "=". E.g. "x.aspx?flowid=5"
			// splits to ["x.aspx?flowid", "5"] and parses to 5, so that part must be an integer.
			if (tree.getHref().contains("flowid")) {
				String[] arrFlowid = tree.getHref().split("=");
				// An image path matching none of the names gets the same icon as the second name.
				if(iconArr[1].equals(tree.getImgPath())){
					desks.add(new BadgeItem(this,
							Integer.parseInt(arrFlowid[1]),
							R.drawable.ic_module_new_doc_send_manager, tree.getText()));
				}else if(iconArr[2].equals(tree.getImgPath())){
					desks.add(new BadgeItem(this,
							Integer.parseInt(arrFlowid[1]),
							R.drawable.ic_module_new_doc_in_comments, tree.getText()));
				}else if(iconArr[0].equals(tree.getImgPath())){
					desks.add(new BadgeItem(this,
							Integer.parseInt(arrFlowid[1]),
							R.drawable.ic_module_new_doc_receive_manager, tree.getText()));
				}else{
					desks.add(new BadgeItem(this,
							Integer.parseInt(arrFlowid[1]),
							R.drawable.ic_module_new_doc_in_comments, tree.getText()));
				}

				// Each pass works on the newest item: its badge text is cleared, and its count is
				// set to the node's to-do number when that number is above zero.
				for (int j = 0; j < desks.size(); j++) {
					BadgeItem badgeItem = desks.get(desks.size() - 1);
					badgeItem.setBadgeText("");
					if (tree.getToDoNewDoc() > 0) { // 判断待办的收文是否大于0
						if (badgeItem.getId() == Integer.parseInt(arrFlowid[1])) { // 判断同一类型的收发文
							badgeItem.setBadgeCount(tree.getToDoNewDoc());
						}

					}
				}

			} else if (tree.getHref().contains("DocStatistics")) {
				// Statistics entries use id 0, which onItemClick reads as the statistics route.
				desks.add(new BadgeItem(this,
						0,
						R.drawable.ic_module_new_doc_statistic_analysis, tree.getText()));
			}
		}

		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess2(String methodName, SoapObject result, int status) {
		super.onSuccess2(methodName, result, status);

		// The result is read before the method name is checked, so any reply must carry a
		// "<method>Result" object.
		SoapObject dataList = (SoapObject) result.getProperty(methodName
				+ "Result");

		// Both lists are cleared first, so each reply replaces the grid instead of adding to it.
		docNodes.clear();
		desks.clear();

		if ("GetNewDocFlowFunctionTree".equals(methodName)) {

			for (int i = 0, cnt = dataList.getPropertyCount(); i < cnt; i++) {
				SoapObject soapObj_sub = (SoapObject) dataList.getProperty(i);

				DocNode files = DocNode.fromSoap(soapObj_sub);

				docNodes.add(files);
			}

		}

		// Runs for any method name; with no matching name the grid is left empty.
		buildMenuItems();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BadgeItem item = desks.get(position);
		// Id 0 opens statistics, and any other id is passed to NewDocActivity as "flowID".
		if (item.getId() == 0) {
			openActivity(NewDocStatisticsActivity.class);
		} else {
			Intent intent = new Intent(this, NewDocActivity.class);
			intent.putExtra("flowID", item.getId());
			startActivity(intent);
		}
	}
}
