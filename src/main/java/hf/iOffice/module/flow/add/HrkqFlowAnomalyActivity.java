/*
 * Runs the screen for applying to explain attendance anomalies. onCreate loads the employee's
 * locally saved draft, restores its attachments, department and flow ids, and then requests
 * GetNewFlowAnomalyInfo. onSuccess2 splits that reply into flows, departments, anomaly rows,
 * coupon items, coin balance and exchange history. It then calls mergeDetails, which reconciles
 * the draft with the server rows and builds one HrkqAnomalList view per detail. Each view's id is
 * the detail id, and that id is recorded in detailIds, which the validate, save and submit methods
 * use to find the rows again. When serviceSetting.isShowTorveTor is set, coupon checkboxes appear,
 * and CoinCheckListener keeps usedCoin within canUseCoin.
 */
package hf.iOffice.module.flow.add;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.HrkqDetail;
import com.valdavo.m2.db.sqlite.model.HrkqFlowAnomaly;

import coin.AwardRecord;
import coin.CoinItem;
import app.flow.model2.FlowDocInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.flow.add.model.AnomalyAddUpDetailList;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import app.soap.callback.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/** 异常申请*/
public class HrkqFlowAnomalyActivity extends FlowAddUpBase {
	
	/**
	 * Pattern that addDetailRows uses to reformat the server's WDate; mergeDetails passes the same
	 * pattern as a literal.
	 */
	public final String dateFormat = "yyyy-MM-dd";
	/**
	 * Made visible only by mergeDetails, when there is no draft and the server returns no anomaly
	 * rows.
	 */
	public TextView defaultLabel = null;
	
	/**
	 * 流程下拉框
	 */
	public Spinner flowSpinner = null;
	/**
	 * 部门下拉框
	 */
	public Spinner departmentSpinner = null;
	/** 描述*/
	public EditText remarkEdit = null;
	/** 异常列表布局 */
	public LinearLayout anomalyListLayout = null;

	/** 申请异常信息（存本地）*/
	public HrkqFlowAnomaly flowAnomaly;
	
	/**
	 * 异常记录id集合
	 */
	public List<Integer> detailIds = new ArrayList<Integer>();
	/**
	 * 流程id
	 */
	public int draftFlowId = 0;
	/** 选择部门id*/
	public int depId = 0;
	/**
	 * 可用节操币个数
	 */
	public int canUseCoin = 0;
	/**
	 * 已经使用节操币个数
	 */
	public int usedCoin = 0;
	/**
	 * 节操币特权券项目
	 */
	public List<CoinItem> coinItems = new ArrayList<CoinItem>();
	/**
	 * 节操币兑换记录
	 */
	public List<AwardRecord> coinRecords = new ArrayList<AwardRecord>();

	//服务器配置
	public ServiceSetting serviceSetting;

	/**
	 * 解析兑换记录
	 */
	public final List<AwardRecord> parseAwardRecords(List<SoapObject> dataSource) {
		// Builds one AwardRecord per SoapObject by reading fields by name. disableUsedCoinChecks
		// later matches ModeID against a row id, Mode against a slot label and Award against a
		// status type key.
		List<AwardRecord> records = new ArrayList<AwardRecord>();
		for (int i = 0; i < dataSource.size(); i++) {
			AwardRecord ai = new AwardRecord();
			SoapObject item = dataSource.get(i);
			ai.setAward(SoapUtils.getString(item, "Award"));
			ai.setAwardId(SoapUtils.getInt(item, "AwardID"));
			ai.setMode(SoapUtils.getString(item, "Mode"));
			ai.setModeId(SoapUtils.getInt(item, "ModeID"));
			ai.setNote(SoapUtils.getString(item, "Note"));
			records.add(ai);
		}
		return records;
	}

	/**
	 * 解析特权券项目
	 */
	public final List<CoinItem> parseCoinItems(List<SoapObject> dataSource) {
		// Builds one CoinItem per SoapObject. bindCoinCheckBoxes matches Mode against a status
		// type key and stores ID as the checkbox tag. AwardValue is the cost that
		// CoinCheckListener adds to usedCoin.
		List<CoinItem> items = new ArrayList<CoinItem>();
		for (int i = 0; i < dataSource.size(); i++) {
			CoinItem ai = new CoinItem();
			SoapObject item = dataSource.get(i);
			ai.setId(SoapUtils.getInt(item, "ID"));
			ai.setMode(SoapUtils.getString(item, "Mode"));
			ai.setAward(SoapUtils.getString(item, "Award"));
			ai.setAwardValue(SoapUtils.getInt(item, "AwardValue"));
			items.add(ai);
		}
		return items;
	}

	/**
	 * 添加服务器返回的异常记录列表
	 */
	public final void addDetailRows(List<SoapObject> dataSource) {
		// Used only when no local draft exists: each server row becomes a new view with no
		// selection and no notes.
		for (int i = 0; i < dataSource.size(); i++) {
			SoapObject obj = dataSource.get(i);
			// All six fields are read as strings; DetailID must parse as an int further down, or
			// NumberFormatException is thrown.
			String detailId = obj.getProperty("DetailID").toString();
			String wDate = obj.getProperty("WDate").toString();
			String beginStatus1 = obj.getProperty("BeginStatus1").toString();
			String endStatus1 = obj.getProperty("EndStatus1").toString();
			String beginStatus2 = obj.getProperty("BeginStatus2").toString();
			String endStatus2 = obj.getProperty("EndStatus2").toString();
			HrkqAnomalList anomaly = new HrkqAnomalList(HrkqFlowAnomalyActivity.this);
			// Picks the rounded border by position. For three rows, i=0 gets the top drawable, i=1
			// the middle one and i=2 the bottom one. A lone row gets the single drawable.
			if (dataSource.size() == 1) {
				anomaly.border.setBackgroundResource(R.drawable.dbs2_single);
			}
			else if (i < dataSource.size()) {
				if (i == 0)
					anomaly.border.setBackgroundResource(R.drawable.dbs2_top);
				else if (i == dataSource.size() - 1) {
					anomaly.setBackgroundResource(R.drawable.dbs2_bottom);
				}
				else
					anomaly.border.setBackgroundResource(R.drawable.dbs2_middle);
			}
			// The checkbox tag carries the detail id as a String, and submitAnomaly parses it back
			// with Integer.parseInt.
			anomaly.anomalySelectBox.setTag(detailId);
			anomaly.anomalyDateTime.setText(DateFormatter.reformatDate(wDate, dateFormat));
			anomaly.onResult1Value.setText(beginStatus1);
			anomaly.offResult1Value.setText(endStatus1);
			anomaly.onResult2Value.setText(beginStatus2);
			anomaly.offResult2Value.setText(endStatus2);
			// Using the detail id as the view id is what lets validateForm, saveAnomaly and
			// submitAnomaly reach this row through findViewById(detailId); detailIds keeps those
			// ids in insertion order.
			anomaly.setId(Integer.parseInt(detailId));
			detailIds.add(Integer.parseInt(detailId));
			// Binding must come before disabling. disableUsedCoinChecks detaches the bound
			// listener before checking an already exchanged coupon, so history does not add to
			// usedCoin.
			if (serviceSetting.isShowTorveTor) {
				bindCoinCheckBoxes(beginStatus1, endStatus1, beginStatus2, endStatus2, anomaly);
				//有历史兑换记录时，勾选并禁用已兑换的特权券
				if(coinRecords.size() > 0) {
					disableUsedCoinChecks(beginStatus1, endStatus1, beginStatus2, endStatus2, anomaly);
				}
			}
			// On-duty results are red for the late (迟到) or absent (缺勤) status, and off-duty
			// results for leave-early (早退) or absent. Whitespace is trimmed before comparing.
			if (beginStatus1.trim().equals("迟到")
					|| beginStatus1.trim().equals("缺勤")) {
				anomaly.onResult1Value.setTextColor(Color.RED);
			}
			if (endStatus1.trim().equals("早退")
					|| endStatus1.trim().equals("缺勤")) {
				anomaly.offResult1Value.setTextColor(Color.RED);
			}
			if (beginStatus2.trim().equals("迟到")
					|| beginStatus2.trim().equals("缺勤")) {
				anomaly.onResult2Value.setTextColor(Color.RED);
			}
			if (endStatus2.trim().equals("早退")
					|| endStatus2.trim().equals("缺勤")) {
				anomaly.offResult2Value.setTextColor(Color.RED);
			}
			anomalyListLayout.addView(anomaly);
		}
	}

	/**
	 * 根据考勤结果显示对应的特权券复选框并绑定事件
	 */
	public final void bindCoinCheckBoxes(String beginStatus1, String endStatus1,String beginStatus2, String endStatus2, HrkqAnomalList anomaly) {
		// Maps each of the four attendance results to a coupon type key. Late and absent apply to
		// on-duty slots, and leave-early and absent to off-duty slots; any other status leaves the
		// key empty.
		String onType1 = "";//上班结果1
		String offType1 = "";//下班结果1
		String onType2 = "";//上班结果2
		String offType2 = "";//下班结果2
		if (beginStatus1.trim().equals("迟到")) {
			onType1 = "hrkqAnomalyLate";
		} else if (beginStatus1.trim().equals("缺勤")) {
			onType1 = "hrkqAnomalyNoSignIn";
		}
		if (endStatus1.trim().equals("早退")) {
			offType1 = "hrkqAnomalyLeaveEarly";
		} else if (endStatus1.trim().equals("缺勤")) {
			offType1 = "hrkqAnomalyNoSignIn";
		}
		if (beginStatus2.trim().equals("迟到")) {
			onType2 = "hrkqAnomalyLate";
		} else if (beginStatus2.trim().equals("缺勤")) {
			onType2 = "hrkqAnomalyNoSignIn";
		}
		if (endStatus2.trim().equals("早退")) {
			offType2 = "hrkqAnomalyLeaveEarly";
		} else if (endStatus2.trim().equals("缺勤")) {
			offType2 = "hrkqAnomalyNoSignIn";
		}
		// 展示复选框及绑定事件
		for (int i = 0; i < coinItems.size(); i++) {
			if (onType1.equals(coinItems.get(i).getMode())) {
				anomaly.tequan01On.setVisibility(View.VISIBLE);
				anomaly.tequan01On.setText(coinItems.get(i).getAward());
				anomaly.tequan01On.setTag(coinItems.get(i).getId());
			}
			if (offType1.equals(coinItems.get(i).getMode())) {
				anomaly.tequan01Off.setVisibility(View.VISIBLE);
				anomaly.tequan01Off.setText(coinItems.get(i).getAward());
				anomaly.tequan01Off.setTag(coinItems.get(i).getId());
			}
			if (onType2.equals(coinItems.get(i).getMode())) {
				anomaly.tequan02On.setVisibility(View.VISIBLE);
				anomaly.tequan02On.setText(coinItems.get(i).getAward());
				anomaly.tequan02On.setTag(coinItems.get(i).getId());
			}
			if (offType2.equals(coinItems.get(i).getMode())) {
				anomaly.tequan02Off.setVisibility(View.VISIBLE);
				anomaly.tequan02Off.setText(coinItems.get(i).getAward());
				anomaly.tequan02Off.setTag(coinItems.get(i).getId());
			}
		}
		// A listener is attached to all four boxes, hidden ones included. Each instance holds this
		// row, although onCheckedChanged reads only the button and the activity's coin state.
		anomaly.tequan01On.setOnCheckedChangeListener(new CoinCheckListener(anomaly));
		anomaly.tequan01Off.setOnCheckedChangeListener(new CoinCheckListener(anomaly));
		anomaly.tequan02On.setOnCheckedChangeListener(new CoinCheckListener(anomaly));
		anomaly.tequan02Off.setOnCheckedChangeListener(new CoinCheckListener(anomaly));
	}

	/**
	 * Keeps the activity's usedCoin tally in step with checked coupons. On a check it looks up the
	 * coin item whose ID equals the button tag and adds its AwardValue, then reverts if the
	 * balance goes negative. Example: canUseCoin 5, usedCoin 3, and a coupon worth 3 gives
	 * usedCoin 6, so 5-6=-1; the message shows, usedCoin returns to 3 and the box is unchecked.
	 */
	public class CoinCheckListener implements CompoundButton.OnCheckedChangeListener {
		public HrkqAnomalList row;
		public CoinCheckListener(HrkqAnomalList r) {
			row = r;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Stays 0 when no item matches the tag, so checking or unchecking such a box leaves
			// usedCoin unchanged.
			int coins = 0;
			if (isChecked) {
				// The tag is the coin item id that bindCoinCheckBoxes stored. getCoinItems returns
				// a raw List, hence the CoinItem casts.
				for(int i = 0; i < HrkqFlowAnomalyActivity.getCoinItems(HrkqFlowAnomalyActivity.this).size(); i++) {
					if(Integer.parseInt(buttonView.getTag().toString()) == ((CoinItem) HrkqFlowAnomalyActivity.getCoinItems(HrkqFlowAnomalyActivity.this).get(i)).getId()) {
						coins = ((CoinItem) HrkqFlowAnomalyActivity.getCoinItems(HrkqFlowAnomalyActivity.this).get(i)).getAwardValue();
						break;
					}
				}
				HrkqFlowAnomalyActivity.setUsedCoin(HrkqFlowAnomalyActivity.this, HrkqFlowAnomalyActivity.getUsedCoin(HrkqFlowAnomalyActivity.this) + coins);
				if(HrkqFlowAnomalyActivity.getCanUseCoin(HrkqFlowAnomalyActivity.this) - HrkqFlowAnomalyActivity.getUsedCoin(HrkqFlowAnomalyActivity.this) < 0) {
					HrkqFlowAnomalyActivity.this.showMessage("节操币个数不足，无法使用该特权券！");
					HrkqFlowAnomalyActivity.setUsedCoin(HrkqFlowAnomalyActivity.this, HrkqFlowAnomalyActivity.getUsedCoin(HrkqFlowAnomalyActivity.this) - coins);
					// The listener is detached around setChecked(false) so that the revert does
					// not run the unchecked branch and subtract the coins a second time. It is
					// reattached afterwards for later clicks.
					buttonView.setOnCheckedChangeListener(null);
					buttonView.setChecked(false);
					buttonView.setOnCheckedChangeListener(this);
				}
			} else {
				//取消勾选时减少已使用个数
				for(int i = 0; i < HrkqFlowAnomalyActivity.getCoinItems(HrkqFlowAnomalyActivity.this).size(); i++) {
					if(Integer.parseInt(buttonView.getTag().toString()) == ((CoinItem) HrkqFlowAnomalyActivity.getCoinItems(HrkqFlowAnomalyActivity.this).get(i)).getId()) {
						coins = ((CoinItem) HrkqFlowAnomalyActivity.getCoinItems(HrkqFlowAnomalyActivity.this).get(i)).getAwardValue();
						break;
					}
				}
				HrkqFlowAnomalyActivity.setUsedCoin(HrkqFlowAnomalyActivity.this, HrkqFlowAnomalyActivity.getUsedCoin(HrkqFlowAnomalyActivity.this) - coins);
			}
		}
	}

	/**
	 * 根据历史兑换记录，勾选并禁用已兑换的特权券；按行的id匹配，须在设置id之后调用
	 */
	public final void disableUsedCoinChecks(String beginStatus1, String endStatus1,String beginStatus2, String endStatus2, HrkqAnomalList anomaly) {
		//初始化状态类型
		String onType1 = "";//上班结果1
		// Same status-to-key mapping as bindCoinCheckBoxes. Here the key is compared with an
		// exchange record's Award instead of a coin item's Mode.
		String offType1 = "";//下班结果1
		String onType2 = "";//上班结果2
		String offType2 = "";//下班结果2
		if (beginStatus1.trim().equals("迟到")) {
			onType1 = "hrkqAnomalyLate";
		} else if (beginStatus1.trim().equals("缺勤")) {
			onType1 = "hrkqAnomalyNoSignIn";
		}
		if (endStatus1.trim().equals("早退")) {
			offType1 = "hrkqAnomalyLeaveEarly";
		} else if (endStatus1.trim().equals("缺勤")) {
			offType1 = "hrkqAnomalyNoSignIn";
		}
		if (beginStatus2.trim().equals("迟到")) {
			onType2 = "hrkqAnomalyLate";
		} else if (beginStatus2.trim().equals("缺勤")) {
			onType2 = "hrkqAnomalyNoSignIn";
		}
		if (endStatus2.trim().equals("早退")) {
			offType2 = "hrkqAnomalyLeaveEarly";
		} else if (endStatus2.trim().equals("缺勤")) {
			offType2 = "hrkqAnomalyNoSignIn";
		}
		// The row id is the detail id set before this call. Only records whose ModeID equals it
		// belong to this row, and a slot is locked only when the record's Mode is that slot's
		// label and its Award equals the slot's key.
		int anomalyId = anomaly.getId();
		//禁止使用券逻辑
		for (int i = 0; i < HrkqFlowAnomalyActivity.this.coinRecords.size(); i++) {
			if(anomalyId == HrkqFlowAnomalyActivity.this.coinRecords.get(i).getModeId()) {
				if(HrkqFlowAnomalyActivity.this.coinRecords.get(i).getMode().equals("上班结果1") && onType1.equals(HrkqFlowAnomalyActivity.this.coinRecords.get(i).getAward())) {
					// The listener is removed before checking so that no coins are charged for a
					// coupon already exchanged. Disabling keeps the user from unchecking it, and
					// the listener is not restored.
					anomaly.tequan01On.setOnCheckedChangeListener(null);
					anomaly.tequan01On.setChecked(true);
					anomaly.tequan01On.setEnabled(false);
				}
				if(HrkqFlowAnomalyActivity.this.coinRecords.get(i).getMode().equals("下班结果1") && offType1.equals(HrkqFlowAnomalyActivity.this.coinRecords.get(i).getAward())) {
					anomaly.tequan01Off.setOnCheckedChangeListener(null);
					anomaly.tequan01Off.setChecked(true);
					anomaly.tequan01Off.setEnabled(false);
				}
				if(HrkqFlowAnomalyActivity.this.coinRecords.get(i).getMode().equals("上班结果2") && onType2.equals(HrkqFlowAnomalyActivity.this.coinRecords.get(i).getAward())) {
					anomaly.tequan02On.setOnCheckedChangeListener(null);
					anomaly.tequan02On.setChecked(true);
					anomaly.tequan02On.setEnabled(false);
				}
				if(HrkqFlowAnomalyActivity.this.coinRecords.get(i).getMode().equals("下班结果2") && offType2.equals(HrkqFlowAnomalyActivity.this.coinRecords.get(i).getAward())) {
					anomaly.tequan02Off.setOnCheckedChangeListener(null);
					anomaly.tequan02Off.setChecked(true);
					anomaly.tequan02Off.setEnabled(false);
				}
			}
		}
	}

	/**
	 * 合并本地暂存的异常记录与服务器返回的异常记录
	 */
	public final void mergeDetails(List<SoapObject> dataSource) {
		// A draft exists, so its details are reconciled with the server rows and the views are
		// built from the draft. This preserves saved selections and notes.
		if (flowAnomaly != null) { // 上次未提交已保存记录
			// First pass: collect the draft detail ids that the server no longer returns.
			List<Integer> tmpDetailIds = new ArrayList<Integer>();
			for (HrkqDetail d : flowAnomaly.getListDetails()) {
				Boolean exists = false;
				for (int i = 0; i < dataSource.size(); i++) {
					SoapObject dataRow = dataSource.get(i);
					int detailId = Integer.parseInt(dataRow.getProperty("DetailID").toString());
					if (d.getDetailID() == detailId) {
						exists = true;
						break;
					}
				}
				if (!exists)
					tmpDetailIds.add(d.getDetailID());
			}
			// 将服务器已不再返回的考勤记录从本地存储的detail list中清除
			for (int i = 0; i < tmpDetailIds.size(); i++) {
				// Breaking right after remove ends the for-each before its iterator advances
				// again, so the list is not modified during iteration.
				for (HrkqDetail d : flowAnomaly.getListDetails()) {
					if (tmpDetailIds.get(i) == d.getDetailID()) {
						flowAnomaly.getListDetails().remove(d);
						break;
					}
				}
			}
			// Second pass: update matching draft details with the server's statuses and date,
			// keeping their selection flag and notes. Append unseen ids. Example: draft {1,2} and
			// server {2,3} give 1 removed, 2 updated and 3 added.
			for (int i = 0; i < dataSource.size(); i++) {
				Boolean exists = false;
				SoapObject dataRow = dataSource.get(i);
				int detailId = Integer.parseInt(dataRow.getProperty("DetailID").toString());
				//更新本地存储的detail list
				for (HrkqDetail d : flowAnomaly.getListDetails()) {
					if (detailId == d.getDetailID()) {
						exists = true;
						d.setBeginStatus1(dataRow.getProperty("BeginStatus1").toString());
						d.setBeginStatus2(dataRow.getProperty("BeginStatus2").toString());
						d.setEndStatus1(dataRow.getProperty("EndStatus1").toString());
						d.setEndStatus2(dataRow.getProperty("EndStatus2").toString());
						d.setwDate(DateFormatter.reformatDate(dataRow.getProperty("WDate").toString(), "yyyy-MM-dd"));
						break;
					}
				}
				//如果是新的异常记录，加入本地存储的detail list
				if (!exists) {
					// A new detail gets the draft's id, selection flag "false" and empty notes.
					HrkqDetail detail = new HrkqDetail(detailId, flowAnomaly.getId(), DateFormatter.reformatDate(dataRow.getProperty("WDate").toString(), "yyyy-MM-dd"),"false", dataRow.getProperty("BeginStatus1").toString(), dataRow.getProperty("EndStatus1").toString(), dataRow.getProperty("BeginStatus2").toString(), dataRow.getProperty("EndStatus2").toString(),"");
					flowAnomaly.getListDetails().add(detail);
				}
			}
			// loadDetailRows also refills draftFlowId, depId and the remark from the draft. If the
			// server returned nothing, the list stays empty and defaultLabel stays hidden.
			loadDetailRows();
		} else {
			// Without a draft, the server rows are shown as they are, or the empty-state label
			// appears when there are none.
			if(dataSource.size() > 0) {
				addDetailRows(dataSource);
			} else {
				defaultLabel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 加载本地暂存的异常申请信息
	 */
	public final void loadDetailRows() {
		// i counts from 1 so it can be compared with the list size. With three details, 1 gets the
		// top drawable, 2 the middle one and 3 the bottom one.
		int i = 0;
		//加载流程选项
		draftFlowId = flowAnomaly.getFlowID();
		//加载部门
		depId = flowAnomaly.getDepID();
		//加载描述
		remarkEdit.setText(flowAnomaly.getComment());
		// 加载异常列表
		for (HrkqDetail d : flowAnomaly.getListDetails()) {
			i++;
			HrkqAnomalList anomaly = new HrkqAnomalList(HrkqFlowAnomalyActivity.this);
			if (flowAnomaly.getListDetails().size() == 1) {
				//单条记录
				anomaly.border.setBackgroundResource(R.drawable.dbs2_single);
			} else if (i <= flowAnomaly.getListDetails().size()) {
				if (i == 1) {
					anomaly.border.setBackgroundResource(R.drawable.dbs2_top);
				} else if (i == flowAnomaly.getListDetails().size()) {
					anomaly.setBackgroundResource(R.drawable.dbs2_bottom);
				} else {
					anomaly.border.setBackgroundResource(R.drawable.dbs2_middle);
				}
			}
			// The tag here is an Integer rather than the String used in addDetailRows;
			// submitAnomaly calls toString before parsing, so both forms work.
			anomaly.anomalySelectBox.setTag(d.getDetailID());
			// The date is shown as stored, because mergeDetails already reformatted it to
			// yyyy-MM-dd.
			anomaly.anomalyDateTime.setText(d.getwDate());
			// The selection flag is kept as the string "true" or "false", the form saveAnomaly
			// writes.
			if (d.getSelectedFlag().equals("true")) {
				anomaly.anomalySelectBox.setChecked(true);
			} else {
				anomaly.anomalySelectBox.setChecked(false);
			}
			anomaly.onResult1Value.setText(d.getBeginStatus1());
			anomaly.offResult1Value.setText(d.getEndStatus1());
			anomaly.onResult2Value.setText(d.getBeginStatus2());
			anomaly.offResult2Value.setText(d.getEndStatus2());
			anomaly.anomalyNote.setText(d.getNotes());
			// Same id registration as in addDetailRows, so validate, save and submit can find
			// draft rows too.
			anomaly.setId(d.getDetailID());
			detailIds.add(d.getDetailID());
			if (serviceSetting.isShowTorveTor) {
				bindCoinCheckBoxes(d.getBeginStatus1(), d.getEndStatus1(), d.getBeginStatus2(), d.getEndStatus2(), anomaly);
				//有历史兑换记录时，勾选并禁用已兑换的特权券
				if(coinRecords.size() > 0) {
					disableUsedCoinChecks(d.getBeginStatus1(), d.getEndStatus1(), d.getBeginStatus2(), d.getEndStatus2(), anomaly);
				}
			}
			if (d.getBeginStatus1().trim().equals("迟到")
					|| d.getBeginStatus1().trim().equals("缺勤")) {
				anomaly.onResult1Value.setTextColor(Color.RED);
			}
			if (d.getEndStatus1().trim().equals("早退")
					|| d.getEndStatus1().trim().equals("缺勤")) {
				anomaly.offResult1Value.setTextColor(Color.RED);
			}
			if (d.getBeginStatus2().trim().equals("迟到")
					|| d.getBeginStatus2().trim().equals("缺勤")) {
				anomaly.onResult2Value.setTextColor(Color.RED);
			}
			if (d.getEndStatus2().trim().equals("早退")
					|| d.getEndStatus2().trim().equals("缺勤")) {
				anomaly.offResult2Value.setTextColor(Color.RED);
			}
			anomalyListLayout.addView(anomaly);
		}
	}

	/**
	 * 异常列表校验
	 */
	public final boolean validateForm() {
		// Checks run in this order: a flow exists, rows exist, at least one row is selected, and
		// every selected row has a note. Each of the first three failures shows a toast and stops.
		if (flowSpinner.getCount() == 0) {
			Toast.makeText(this, getString(R.string.noSelFlow), Toast.LENGTH_SHORT).show();
			return false;
		}
		int i;
		if (detailIds.size() <= 0) {
            Toast.makeText(getApplicationContext(), "没有考勤异常记录！", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			boolean hasSelectedAbnormal = false;
			for (i = 0; i < detailIds.size(); i++) {
				// Finds the row view through its detail id. The loop stops at the first checked
				// selection box.
				HrkqAnomalList anomaly = (HrkqAnomalList) findViewById(detailIds.get(i));
				if(anomaly.anomalySelectBox.isChecked()) {
					hasSelectedAbnormal = true;
					break;
				}
			}
			if(!hasSelectedAbnormal) {
                Toast.makeText(getApplicationContext(), "请先选择考勤异常记录！", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		Boolean valid = true;
		// This pass does not stop early. Every selected row with an empty note gets the required
		// hint and every other row is cleared, so all missing notes show at once.
		for (i = 0; i < detailIds.size(); i++) {
			HrkqAnomalList anomaly = (HrkqAnomalList) findViewById(detailIds.get(i));
			if (anomaly.anomalySelectBox.isChecked()) {
				if (anomaly.anomalyNote.getText().toString().equals("")) {
					anomaly.anomalyNote.setHint(getString(R.string.requiredField));
					valid = false;
				} else {
					anomaly.anomalyNote.setHint("");
				}
			} else {
				anomaly.anomalyNote.setHint("");
			}
		}
		if (!valid) {
			Toast.makeText(getApplicationContext(), "必须输入[异常说明]", Toast.LENGTH_SHORT).show();
		}
		return valid;
	}

	/**
	 * Writes the whole form to the local draft. It returns true on success, and
	 * onOptionsItemSelected then closes the screen.
	 */
	public final Boolean saveAnomaly() {
		// Joins attachment paths with commas and drops the trailing one, so ["a","b"] becomes
		// "a,b"; an empty list gives "". onCreate splits this string back apart.
		StringBuilder fpaths = new StringBuilder();
		if (attachments.size() > 0) {
			for (String filePath : attachments) {
				fpaths.append(filePath + ",");
			}
			fpaths.deleteCharAt(fpaths.length() - 1);
		}
		try {
			// Any exception inside this block, for example from parsing a spinner id, is caught
			// and reported as a failed save.
			int fId = Integer.parseInt(((SpinnerItem)flowSpinner.getSelectedItem()).getId());
			int approverEmpId = getEmpId();
			String comment = remarkEdit.getText().toString();
			// The department becomes 0 when the spinner has no entries.
			int depID = (departmentSpinner.getCount() == 0) ? 0 : Integer.parseInt(((SpinnerItem)departmentSpinner.getSelectedItem()).getId());
			List<HrkqDetail> listDetail = new ArrayList<HrkqDetail>(); 
			// Every row is saved, selected or not, with its flag, so reopening the draft restores
			// the selection state. The detail's second value is 0 here.
			for (int i = 0; i < detailIds.size(); i++) {
				int detailId = detailIds.get(i);
				HrkqAnomalList anomaly = (HrkqAnomalList) findViewById(detailId);
				String notes = anomaly.anomalyNote.getText().toString();
				String wDate = anomaly.anomalyDateTime.getText().toString();
				String selectFlag = anomaly.anomalySelectBox.isChecked() ? "true" : "false";
				String beginStatus1 = anomaly.onResult1Value.getText().toString();
				String endStatus1 = anomaly.offResult1Value.getText().toString();
				String beginStatus2 = anomaly.onResult2Value.getText().toString();
				String endStatus2 = anomaly.offResult2Value.getText().toString();
				listDetail.add(new HrkqDetail(detailId, 0, wDate, selectFlag, beginStatus1, endStatus1, beginStatus2, endStatus2, notes));
			}
			// The draft is keyed by getEmpId(), the same key onCreate loads by and finishFlow
			// deletes by.
			HrkqFlowAnomaly.hrkqFlowAnomalyAddUp(HrkqFlowAnomalyActivity.this,new HrkqFlowAnomaly(HrkqFlowAnomaly.getHrkqFlowAnomalyID(HrkqFlowAnomalyActivity.this, approverEmpId), fId, approverEmpId, comment, listDetail, depID,fpaths.toString()));
			Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
			return true;
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT).show();
			return false;
		}
	}


	/**
	 * 提交异常申请
	 */
	public final void submitAnomaly() {
		// Sends only the selected rows. With isShowTorveTor set, each of the four coupon ids is
		// sent only if its box is visible and checked, and 0 otherwise; a coupon locked from
		// history counts when its box is visible.
		AnomalyAddUpDetailList detailList = new AnomalyAddUpDetailList();
		for (int i = 0; i < detailIds.size(); i++) {
			HrkqAnomalList anomaly = (HrkqAnomalList) findViewById(detailIds.get(i));
			if (anomaly.anomalySelectBox.isChecked()) {
				int detailId = Integer.parseInt(anomaly.anomalySelectBox.getTag().toString());
				String notes = anomaly.anomalyNote.getText().toString();
				if (serviceSetting.isShowTorveTor) {
					int coin1OnId = (anomaly.tequan01On.getVisibility() == View.VISIBLE && anomaly.tequan01On.isChecked()) ? Integer.parseInt(anomaly.tequan01On.getTag().toString()) : 0;
					int coin1OffId = (anomaly.tequan01Off.getVisibility() == View.VISIBLE && anomaly.tequan01Off.isChecked()) ? Integer.parseInt(anomaly.tequan01Off.getTag().toString()) : 0;
					int coin2OnId = (anomaly.tequan02On.getVisibility() == View.VISIBLE && anomaly.tequan02On.isChecked()) ? Integer.parseInt(anomaly.tequan02On.getTag().toString()) : 0;
					int coin2OffId = (anomaly.tequan02Off.getVisibility() == View.VISIBLE && anomaly.tequan02Off.isChecked()) ? Integer.parseInt(anomaly.tequan02Off.getTag().toString()) : 0;
					detailList.add(new hf.iOffice.module.flow.add.model.AwardRecord(detailId, notes, coin1OnId,coin1OffId, coin2OnId, coin2OffId));
				} else {
					detailList.add(new hf.iOffice.module.flow.add.model.AwardRecord(detailId, notes));
				}
			}
		}
		// The flow and department ids come from the selected spinner items; the department falls
		// back to "0" when the spinner is empty.
		String flowId = ((SpinnerItem)flowSpinner.getSelectedItem()).getId();
		String depId = (departmentSpinner.getCount() == 0) ? "0" : ((SpinnerItem)departmentSpinner.getSelectedItem()).getId();
		// Parameter names pair one-to-one with the values array. The reply reaches onSuccess2,
		// which handles the FlowAnomalyAddUp and FlowAnomalyAddUpV22000 method names.
		requestSoap(new String[] { "FlowID", "LoginID","EmpName", "Comment", "DetailList", "DepID", "customField" }, new Object[] { flowId, getLoginId(), getEmpName(), remarkEdit.getText().toString(), detailList, depId, getCustomFieldList() }, Navigator.getFlowAnomalyAddUpName(HrkqFlowAnomalyActivity.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are bound before the request is sent, because onSuccess2 fills the spinners, the
		// list and the label.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_add_hrkq_anomaly);
		setActionBarTitle(getString(R.string.hrkqFlowAnomaly));
		((TextView)findViewById(R.id.txtApplicant)).setText(getEmpName());//申请人姓名
		defaultLabel = (TextView)findViewById(R.id.lblDefault);
		flowSpinner = (Spinner)findViewById(R.id.rptSelFlow);//流程类型
		departmentSpinner = (Spinner)findViewById(R.id.rptDepartment);//部门
		anomalyListLayout = (LinearLayout)findViewById(R.id.layoutAnoList);//异常列表
		remarkEdit = (EditText)findViewById(R.id.txtRemark);//描述
		flowLayout = (RelativeLayout)findViewById(R.id.flowOptionRelativeLayout);
		//按员工id查询本地暂存的申请
		flowAnomaly = HrkqFlowAnomaly.getHrkqFlowAnomalyInf(HrkqFlowAnomalyActivity.this, getEmpId());
		// Restores the draft's attachments by splitting the comma-joined paths saveAnomaly wrote.
		// The saved department and flow ids are used to preselect the spinners when the reply
		// arrives.
		if (flowAnomaly != null) {
			// Skips the split when the stored path string is empty or null.
			if(!"".equals(flowAnomaly.getAttrPaths()) && flowAnomaly.getAttrPaths() != null) {
                String[] all = flowAnomaly.getAttrPaths().split(",");
                for (String f : all) {
                    attachments.add(f);
                }
            }
			depId = flowAnomaly.getDepID();
			draftFlowId = flowAnomaly.getFlowID();
 		}
		// This must be set before the response arrives, because onSoapResult and the row builders
		// read isShowTorveTor.
		serviceSetting = ServiceSetting.getInstance(this);
		//获取申请表单所需数据
		requestNewFlowInfo();
	}

	/**
	 * 获取申请表单所需数据
	 */
	public final void requestNewFlowInfo() {
		// Requests the form data for this login; the reply is handled in onSuccess2 under the same
		// method name.
		requestSoap(
				new String[] { "LoginID" },
				new String[] { getLoginId() },
				"GetNewFlowAnomalyInfo");
	}

	/** 附件按钮 */
	@Override
	public Button createAttachButton() {
		// Supplies the layout's button to the base class as the attachment button.
		return (Button) findViewById(R.id.flow_attr);//添加附件功能
    }

	/**
	 * Deletes the employee's draft before the base class completes the flow, so a submitted
	 * application does not reload as a draft.
	 */
	@Override
	public void finishFlow(String docId, int recMan, boolean isRecall){
		//提交成功以后，需要将本地暂存的数据移除
		HrkqFlowAnomaly.HrkqFlowAnomalyDel(HrkqFlowAnomalyActivity.this, getEmpId());
		super.finishFlow(docId, recMan, isRecall);
	}

	/**更多功能菜单（保存、提交）*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Submit runs only after validateForm passes. Save is refused when there are no anomaly
		// rows and closes the screen only after a successful save. The base handler runs in every
		// case.
		int itemId = item.getItemId();
		if (itemId != R.id.action_save) {
			if (itemId == R.id.action_submit && validateForm())
				submitAnomaly();
		} else if(detailIds.size() <= 0) {
            Toast.makeText(getApplicationContext(), "无考勤异常记录，不可保存", Toast.LENGTH_SHORT).show();
		} else if (saveAnomaly()) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSuccess2(String methodName, SoapObject response, int apiLevel) {
		super.onSuccess2(methodName, response, apiLevel);
		// The reply's second property must be a SoapObject; otherwise the method returns and
		// nothing on the form is filled.
		if(methodName == "GetNewFlowAnomalyInfo") {
			Object result = response.getProperty(methodName + "Result");
			SoapObject data = (SoapObject)result;
			if (data.getProperty(1).getClass()!=SoapObject.class)
				return;
			SoapObject outerData = (SoapObject)data.getProperty(1);
			SoapObject dataObj = (SoapObject)outerData.getProperty("NewFlowAnomalyInfo");

			List<SoapObject> dataSource = new ArrayList<SoapObject>();
			List<SoapObject> departModels = new ArrayList<SoapObject>();
			List<SoapObject> listAnomaly = new ArrayList<SoapObject>();
			List<SoapObject> dtHrkqAward = new ArrayList<SoapObject>();
			List<SoapObject> dtJcbNum = new ArrayList<SoapObject>();
			List<SoapObject> dtJcbExchangeHistory = new ArrayList<SoapObject>();
			List<SoapObject> customFieldList = new ArrayList<SoapObject>();
			// Sorts the child properties into lists by name. A name that repeats adds several
			// entries, and unknown names are ignored.
			int propertyCount = dataObj.getPropertyCount();
			for (int i = 0; i < propertyCount; i++) {
				SoapObject obj = (SoapObject) dataObj.getProperty(i);
				PropertyInfo pInfo = new PropertyInfo();
				dataObj.getPropertyInfo(i, pInfo);
				String pName = pInfo.getName();
				if (pName.equals("SelFlow")) {
					dataSource.add(obj);
				} else if (pName.equals("AnomalyList")) {
					listAnomaly.add(obj);
				} else if (pName.equals("Departments")) {
					departModels.add(obj);
				} else if (pName.equals("dtHrkqAward")) {
					dtHrkqAward.add(obj);
				} else if (pName.equals("dtJcbNum")) {
					dtJcbNum.add(obj);
				} else if (pName.equals("dtJcbExchangeHistory")) {
					dtJcbExchangeHistory.add(obj);
				} else if (pName.equals("CustomField")) {
                    customFieldList.add(obj);
				}
			}
			// Coin data is parsed only when coupons are enabled. It must be set before
			// mergeDetails, whose row builders read coinItems and coinRecords.
			if (this.serviceSetting.isShowTorveTor) {
				if(dtJcbNum.size() > 0) {
					canUseCoin = SoapUtils.getInt(dtJcbNum.get(0), "CanUseNum");
				}
				if (dtHrkqAward.size() > 0) {
					coinItems = parseCoinItems(dtHrkqAward);
				}
				if (dtJcbExchangeHistory.size() > 0) {
					coinRecords = parseAwardRecords(dtJcbExchangeHistory);
				}
			}
			// The spinners preselect the flow and department ids restored from the draft in
			// onCreate; both stay 0 when there is no draft.
			setupFlowSpinnerFromSoap(dataSource, flowSpinner, draftFlowId);
			setupDepartmentSpinner(departModels, departmentSpinner, depId);
			mergeDetails(listAnomaly);
			// Custom fields are synced under the key "hrkqLate" and later sent as customField on
			// submit.
			syncCustomFieldsFromSoap("hrkqLate",customFieldList);
		} else if (methodName == "FlowAnomalyAddUp") {
			// Stores the response and method name in the base class so handleResponse, or the
			// attachment upload path, can finish later.
			super.soapResponse = response;
			super.methodName = methodName;
			SoapObject result = (SoapObject)response.getProperty(methodName + "Result");
			super.flowDocInfo = new FlowDocInfo(result);
			// A positive docId means the flow was created. Without attachments the draft is
			// deleted and handled at once; otherwise the files are uploaded against that doc id
			// first.
			if (super.flowDocInfo.docId > 0) {
				if (attachments.size() == 0) {
					HrkqFlowAnomaly.HrkqFlowAnomalyDel(HrkqFlowAnomalyActivity.this, getEmpId());
					handleResponse(super.methodName, super.soapResponse);
				}
				else
					submitFileList(super.flowDocInfo.docId, "wmFlowDoc", attachments);
			}	
			else
				showMessage("流程申请失败，请重试！");
		} else if (methodName == "FlowAnomalyAddUpV22000") {
			// Versioned reply: success is a positive result, and the attachment upload uses the
			// doc id from the pre-assignment info together with the base class's flowId.
			super.soapResponse = response;
			super.methodName = methodName;
			SoapObject result = (SoapObject)response.getProperty(methodName + "Result");
			FlowProcessResult rtn = new FlowProcessResult(result);
			if (rtn.getResult() > 0) {
				if (attachments.size() == 0) {
					HrkqFlowAnomaly.HrkqFlowAnomalyDel(HrkqFlowAnomalyActivity.this, getEmpId());
					handleResponse(super.methodName, super.soapResponse);
				}
				else
					submitFileListWithFlag(rtn.getPreAssignInfo().getDocId(), "wmFlowDoc", attachments, flowId);
			}
			else
				showMessage("流程申请失败，请重试！");
		}
	}

	/**
	 * Static accessors that CoinCheckListener uses to read and change the activity's coin state.
	 * getCoinItems returns a raw List, which is why callers cast each element.
	 */
	public static int getUsedCoin(HrkqFlowAnomalyActivity hrkqFlowAnomalyActivity) {
		return hrkqFlowAnomalyActivity.usedCoin;
	}

	public static int getCanUseCoin(HrkqFlowAnomalyActivity HrkqFlowAnomalyActivity) {
		return HrkqFlowAnomalyActivity.canUseCoin;
	}

	public static List getCoinItems(HrkqFlowAnomalyActivity HrkqFlowAnomalyActivity) {
		return HrkqFlowAnomalyActivity.coinItems;
	}

	public static void setUsedCoin(HrkqFlowAnomalyActivity hrkqFlowAnomalyActivity, int i) {
		hrkqFlowAnomalyActivity.usedCoin = i;
	}
}
