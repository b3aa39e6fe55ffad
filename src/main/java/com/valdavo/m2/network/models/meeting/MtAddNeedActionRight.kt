package com.valdavo.m2.network.models.meeting

import com.google.gson.annotations.SerializedName

/**
 * 新增会议时各字段的显示与必填设置
 */
class MtAddNeedActionRight(
	@SerializedName("needSelectPeople")
	var needSelectPeople: Int,  //需要输入的参会人员
	@SerializedName("isShowContactPhone")
	var isShowContactPhone: Boolean,  //是否显示联系人电话
	@SerializedName("contactPhone")
	var contactPhone: String,  //联系人电话
	@SerializedName("isShowConttype")
	var isShowConttype: Boolean,  //是否显示联系人条件
	@SerializedName("isShowHolderName")
	var isShowHolderName: Boolean,  //是否显示主持人
	@SerializedName("isShowExecuterName")
	var isShowExecuterName: Boolean,  //是否显示书记员
	@SerializedName("isShowReportorName")
	var isShowReportorName: Boolean,  //是否显示会议联系人
	@SerializedName("isShowDrafterName")
	var isShowDrafterName: Boolean,  //是否显示起草人
	@SerializedName("isShowLeaderName")
	var isShowLeaderName: Boolean,  // 是否显示领导
	@SerializedName("isShowunit")
	var isShowunit: Boolean,  //是否显示联系单位
	@SerializedName("isShowpurveyor")
	var isShowpurveyor: Boolean,  //是否显示期望供应商
	@SerializedName("isShowsummaryno")
	var isShowsummaryno: Boolean,  //是否显示申报上级会议议题
	@SerializedName("isShowMtMoney")
	var isShowMtMoney: Boolean,  //是否显示预计费用
	@SerializedName("isShowActualMoney")
	var isShowActualMoney: Boolean,  //是否显示决算费用
	@SerializedName("isShownote")
	var isShownote: Boolean,  //是否显示参会人员备注说明
	@SerializedName("isMConttype")
	var isMConttype: Boolean,  //是否必填联系人条件
	@SerializedName("isMHolderName")
	var isMHolderName: Boolean,  //是否必填主持人
	@SerializedName("isMExecuterName")
	var isMExecuterName: Boolean,  //是否必填书记员
	@SerializedName("isMReportorName")
	var isMReportorName: Boolean,  //是否必填会议联系人
	@SerializedName("isMDrafterName")
	var isMDrafterName: Boolean,  //是否必填起草人
	@SerializedName("isMLeaderName")
	var isMLeaderName: Boolean,  // 是否必填领导
	@SerializedName("isMunit")
	var isMunit: Boolean,  //是否必填联系单位
	@SerializedName("isMpurveyor")
	var isMpurveyor: Boolean,  //是否必填期望供应商
	@SerializedName("isMsummaryno")
	var isMsummaryno: Boolean,  //是否必填申报上级会议议题
	@SerializedName("isMMtMoney")
	var isMMtMoney: Boolean,  //是否必填预计费用
	@SerializedName("isMActualMoney")
	var isMActualMoney: Boolean,  //是否必填决算费用
	@SerializedName("isMNote")
	var isMNote: Boolean,  //是否必填参会人员备注说明
	@SerializedName("isShowAttendQuantity")
	var isShowAttendQuantity: Boolean,  //是否显示参会人员数量
	@SerializedName("isShowLeadership")var isShowLeadership: Boolean?,  // 是否显示有领导与会
	@SerializedName("isShowShakedownTest")var isShowShakedownTest: Boolean?,  // 是否显示需要调试/技术支持
	@SerializedName("isShowInstructions")var isShowInstructions: Boolean?,  // 是否显示会议特殊要求
	@SerializedName("isShowRoomRes")var isShowRoomRes: Boolean?,  // 是否显示会议室
	@SerializedName("isRequiredRoomRes")var isRequiredRoomRes: Boolean?,  // 是否是必填会议室
)
