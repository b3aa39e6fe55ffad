/*
 * Shows a company address book as a flat list that acts like a tree: searchAddrBook loads the top
 * rows, and tapping a row whose typeID is not 3 calls toggleItem, which inserts child rows one
 * indent deeper or removes them. initView hands the items list and selectedIds to the adapter, so
 * both are shared with it and are changed in place, followed by notifyDataSetChanged. In edit
 * mode, tapping a type 3 row adds its ID to selectedIds or removes it, and the done action runs
 * SelectionSaveThread to copy those entries into the phone's contacts. Outside edit mode a type 3
 * tap records a click and opens a detail page.
 */
package hf.iOffice.deprecated.v65.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.adapters.AddressCompareAdapter;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.BranchDepEmpList;
import com.valdavo.m2.db.sqlite.model.EmpInfo;

import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.ContactHelper;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.addrBookPersonal.v2.activity.AddrBookListBase;

import io.reactivex.disposables.Disposable;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//内部通讯录
public class CompanyAddrBookList extends AddrBookListBase {

	/**
	 * Runs off the UI thread because it queries the local database and writes to the phone's
	 * contacts. With selectedIds ["12", "35"] the loop builds "'12','35',", the last comma is cut,
	 * and the filter becomes " and ObjID in ('12','35') ". onOptionsItemSelected starts it only
	 * for a non-empty selection.
	 */
	public class SelectionSaveThread extends Thread {
		@Override
		public void run() {
			String ids = "";

			for (int i = 0; i < selectedIds.size(); i++) {
				ids += "'" + selectedIds.get(i) + "',";
			}

			if (ids.length() > 0)
				ids = ids.substring(0, ids.length() - 1);
			int onr = ServiceSetting.getInstance(CompanyAddrBookList.this).empOrderValue + 1;
			BranchDepEmpList[] empList = BranchDepEmpList.getAllEmpList(CompanyAddrBookList.this, " and ObjID in (" + ids + ") ", onr);

			try {
				boolean b = false;
				for (int i = 0; i < empList.length; i++) {
					BranchDepEmpList emp = empList[i];
					// Only entries for which hasContact returns false are added, matched by name
					// and code, so saving the same people twice adds no second copy.
					b = ContactHelper.hasContact(CompanyAddrBookList.this, emp.getObjName(), emp.getObjCode());
					if (!b) {
						ContactHelper.addContact(CompanyAddrBookList.this, emp.getObjName(), emp.getObjCode(), "", "", "", "", "", "");
					}
				}
				// Cleared only once every entry has been handled; if an exception leaves the loop,
				// the selection stays as it was.
				selectedIds.clear();// 保存完后清空计数
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Sent whether or not the loop threw, so handler always gets a message with arg1 set
			// to 1.
			Message m = Message.obtain(handler);
			m.arg1 = 1;
			m.sendToTarget();
		}
	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			HashMap<String, String> itemData = items.get(position);
			// A type 3 row in edit mode changes its check image on the tapped view itself rather
			// than refreshing the whole list. Every other type expands or collapses instead.
			if(itemData.get("typeID").equals("3")){
				if(!editMode){//非多选模式下
					addContactCount(itemData.get("objID"));
				}else{
					//多选
					ImageView imgSelected=(ImageView) view.findViewById(R.id.imgSelected);
					String empId = String.valueOf(itemData.get("objID"));
		  			if(selectedIds.contains(empId)){
		  				selectedIds.remove(empId);
		  				imgSelected.setImageResource(R.drawable.btn_select_off);
		  			}else{
		  				selectedIds.add(empId);
		  				imgSelected.setImageResource(R.drawable.btn_select_on);
		  			}
				}
			}
			else {
				toggleItem(position);
			}

		}

	}
	
	public class ItemActionListener implements AddressCompareAdapter.ContactActionListener{

		/**
		 * The click count goes up before the empty-number check, so a tap on an entry with no
		 * number still counts. The intent starts only once the runtime permission is granted; a
		 * denial or an error does nothing.
		 */
		@Override
		public void dial(int bindTo, final String number) {
			// 通讯录点击计数统计
			EmpInfo.contactCountAddUp(CompanyAddrBookList.this, bindTo+"");
			
			if ("".equals(number))
				return;
			RxPermissions requester = new RxPermissions(CompanyAddrBookList.this);
			requester.request(Manifest.permission.SEND_SMS).subscribe(new Observer<Boolean>(){

				@Override
				public void onNext(Boolean granted) {
					if(granted){
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
								.parse("smsto:" + number));
						intent.putExtra("sms_body", "");

						// Resolving the intent first means a device with no app for smsto: gets a
						// toast instead of an ActivityNotFoundException from startActivity.
						PackageManager packageManager = getPackageManager();
						List<ResolveInfo> info = packageManager
								.queryIntentActivities(intent, 0);
						if (null == info || info.isEmpty()) {
							ToastHelper.showToast(CompanyAddrBookList.this, "未找到短信程序");
							return;
						}

						startActivity(intent);
					}
				}

				@Override
				public void onComplete() {
				}

				@Override
				public void onError(Throwable e) {
				}

				@Override
				public void onSubscribe(Disposable disposable) {
				}
				
			});

		}

		/**
		 * Same order as above: count the click, return on an empty number, then ask for permission
		 * before starting the intent.
		 */
		@Override
		public void sendSms(int bindTo, final String number) {
			// 通讯录点击计数统计
			EmpInfo.contactCountAddUp(CompanyAddrBookList.this, bindTo+"");
			
			if ("".equals(number))
				return;
			
			RxPermissions requester = new RxPermissions(CompanyAddrBookList.this);
			requester.request(Manifest.permission.CALL_PHONE).subscribe(new Observer<Boolean>(){

				@Override
				public void onNext(Boolean granted) {
					if(granted){
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
								+ number));
						startActivity(intent);
					}
				}

				@Override
				public void onComplete() {
				}

				@Override
				public void onError(Throwable e) {
				}

				@Override
				public void onSubscribe(Disposable disposable) {
				}
				
			});

		}

	}

	/**
	 * One string map per row, with keys id, contactCount, name, typeID, expanded, objID, objCode
	 * and indent. The adapter holds this same list.
	 */
	public List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	/**
	 * Rebuilds the rows from empList as collapsed rows with indent 0, dropping any expansion.
	 * adapter must already exist; onCreate ensures this by calling initView before searchAddrBook.
	 */
	public final void fillItems() {
		items.clear();
		for (int i = 0; i < empList.length; i++) {
			HashMap<String, String> empMap = new HashMap<String, String>();
			empMap.put("id", String.valueOf(empList[i].getId()));
			empMap.put("contactCount", String.valueOf(empList[i].getContactCount()));
			empMap.put("name", empList[i].getObjName());
			empMap.put("typeID", String.valueOf(empList[i].getTypeID()));
			empMap.put("expanded", "false");
			empMap.put("objID", empList[i].getObjID());
			empMap.put("objCode", empList[i].getObjCode());
			empMap.put("indent", "0");
			items.add(empMap);
		}

		adapter.notifyDataSetChanged();
	}

	public final void toggleItem(int position) {

		HashMap<String, String> item = items.get(position);
		// 点开之后改变定义单元的显示
		String typeID = item.get("typeID");
		Boolean expanded = Boolean.parseBoolean(item.get("expanded"));
		String objID = item.get("objID");
		int indent = Integer.parseInt(item.get("indent"));
		String condition = "";

		// 获取对应条件childItems
		if (typeID.equals("1")) {
			// For a type 1 row the query fetches type 1 rows whose ParentID is this ID, plus type
			// 2 rows of this BranchID whose ObjID equals their ParentID. For any other row it
			// fetches type 2 rows under this parent and type 3 rows with this ParentID.
			condition = String
					.format(" and ((ParentID=%s and TypeID=1 and ObjID<>ParentID) or (BranchID=%s and TypeID=2 and ObjID=ParentID ))",
							objID, objID);
		} else {
			condition = String
					.format(" and ((ParentID=%s and TypeID=2 and ObjID<>ParentID) or (ParentID=%s and TypeID=3))",
							objID, objID);
		}
		int o = ServiceSetting
				.getInstance(this).empOrderValue + 1;
		BranchDepEmpList[] empList = BranchDepEmpList.getAllEmpList(
				this, condition, o);

		if (expanded) {
			// 收起：移除当前item下所有更深一层的子项
			List<HashMap<String, String>> childItems = new ArrayList<HashMap<String, String>>();

			int i = position + 1;

			while (i < items.size()) {
				HashMap<String, String> childItem = items.get(i);
				int levelcount = Integer.parseInt(childItem.get("indent"));// 获取该item缩进数量

				if (levelcount > indent)// 更深一层，设置改item为一个childItem
				{
					childItems.add(childItem);
					if (i == items.size() - 1)
						break;
				} else if (levelcount == indent)
					break;

				i++;
			}
			items.removeAll(childItems);

		} else {
			// 需要展开,查询当前item的所有
			int i = position + 1;
			for (int k = 0; k < empList.length; k++) {
				HashMap<String, String> childItem = new HashMap<String, String>();
				childItem.put("id", String.valueOf(empList[k].getId()));
				childItem.put("contactCount", String.valueOf(empList[k].getContactCount()));
				childItem.put("name", empList[k].getObjName());
				childItem.put("typeID", String.valueOf(empList[k].getTypeID()));
				childItem.put("expanded", "false");
				childItem.put("objID", empList[k].getObjID());
				childItem.put("objCode", empList[k].getObjCode());
				int levelcount = Integer.parseInt(item.get("indent")) + 1;
				childItem.put("indent", String.valueOf(levelcount));
				items.add(i++, childItem);
			}
		}

		// A new map with expanded flipped replaces the row, so the next tap on it takes the other
		// branch.
		HashMap<String, String> IChild = new HashMap<String, String>();
		IChild.put("id", item.get("id"));
		IChild.put("contactCount", item.get("contactCount"));
		IChild.put("name", item.get("name"));
		IChild.put("typeID", item.get("typeID"));
		IChild.put("objID", item.get("objID"));
		IChild.put("objCode", item.get("objCode"));
		IChild.put("indent", item.get("indent"));
		if (expanded)
			IChild.put("expanded", "false");
		else
			IChild.put("expanded", "true");
		items.set(position, IChild);
		// 更新
		adapter.notifyDataSetChanged();

	}

	public AddressCompareAdapter adapter;
	public ArrayList<String> selectedIds = new ArrayList<String>();

	/**
	 * Must run before anything uses adapter. The adapter receives items, editMode and selectedIds
	 * when it is built.
	 */
	public final void initView() {
		setTitle("内部通讯录");
		setContentView(R.layout.list);

		ListView lv = (ListView) this.findViewById(R.id.lv);
		lv.setDivider(null);
		lv.setOnItemClickListener(new ItemClickListener());
		lv.setBackgroundResource(R.color.menu_bg);
		Drawable drawable = new ColorDrawable(Color.parseColor("#dcdcdc"));
		lv.setDivider(drawable);
		lv.setDividerHeight(1);

		adapter = new AddressCompareAdapter(this, items, editMode, selectedIds);
		adapter.setListener(new ItemActionListener());
		lv.setAdapter(adapter);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		searchAddrBook("");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The done item is visible only in edit mode (see setEditMode).
		if (item.getItemId() == R.id.action_done) {
			if(selectedIds.size()>0){
				showProgressDialog();
				new SelectionSaveThread().start();				
			}
			else{
				showToast("请选择人员！");
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}

	}



	/**
	 * Leaving edit mode also clears selectedIds, hides the done item and turns off selection in
	 * the adapter.
	 */
	@Override
	public void onDataLoaded() {
        dismissProgressDialog();
        showToast("已成功添加联系人至手机!");
        setEditMode(false);
	}



	public BranchDepEmpList[] empList;
	
	@Override
	public void searchAddrBook(String searchString) {
		// An empty search lists only the root rows, which are type 1 rows that are their own
		// parent. Otherwise, for the keyword li the condition becomes " and ( PyName like '%li%'
		// or ObjName like '%li%' )", and every match of any type is shown with indent 0.
		String condition = "";
		if (!StringUtils.isEmpty(searchString)) {
			// 转义单引号，避免搜索词破坏拼接的SQL条件
			String keyword = searchString.replace("'", "''");
			condition += "" + " and (";
			condition += " PyName like '%" + keyword + "%'";
			condition += " or ObjName like '%" + keyword + "%'";
			condition += " )";
		}

		int o = ServiceSetting
				.getInstance(this).empOrderValue + 1;
		if(condition.equals("")){
			empList = BranchDepEmpList
					.getAllEmpList(this," and ObjID=ParentID and TypeID=1 ",o);
		}else{
			empList = BranchDepEmpList.getAllEmpList(
					this, condition, o);			
		}

		fillItems();
	}


	@Override
	public void setEditMode(boolean value) {
		super.setEditMode(value);
		// Switching mode in either direction discards the current selection. The done item shows
		// only in edit mode.
		selectedIds.clear();
		doneItem.setVisible(value);
		adapter.setSelectable(value);
	}

	@Override
	public void onFrequentContactClick() {
		ARouter.getInstance().build("/addressbook/company/frequently").navigation();
	}
	
	//通讯录点击计数统计
	public final void addContactCount(String CompanyId){
		EmpInfo.contactCountAddUp(CompanyAddrBookList.this, CompanyId);
		Navigator.openCompanyInfo(Integer.parseInt(CompanyId));
	}
}
