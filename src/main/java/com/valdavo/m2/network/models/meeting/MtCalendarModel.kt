package com.valdavo.m2.network.models.meeting

import com.google.gson.annotations.SerializedName

/**
 * 员工日程会议室安排数据
 * */
class MtCalendarModel(
	@SerializedName("Items")
	var items: List<MtCalendarListItem> = arrayListOf(),
	@SerializedName("Days")
	var days: Int = 0
)
