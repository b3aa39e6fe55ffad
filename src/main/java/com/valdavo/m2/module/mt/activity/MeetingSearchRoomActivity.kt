/*
 * Screen for finding and choosing a meeting room: it shows a form of sections from the view model
 * and a list of matching rooms, and closes once a room is tapped. The view model drives the two
 * lists: sectionsLiveData feeds showRooms, which fills the form list, and mListDataModels feeds
 * the room list through a list-change observer. The search button calls searchRooms and a tap on a
 * result calls selectRoom. In onCreate the lists and observers are set up before initForm is
 * called.
 */
package com.valdavo.m2.module.mt.activity

import app.binding5.BindingRecyclerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import binding.BR
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.module.mt.R
import decoration.DividerDecoration
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valdavo.m2.common.widget.LoadingView
import app.observer.RecyclerListObserver
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import app.section.BindingSection
import app.meeting2.MeetingRoomViewModel
import com.valdavo.m2.network.models.meeting.MtRoomItem
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 查询会议室
 */
@Route(path = "/meeting_manage/search_room")
class MeetingSearchRoomActivity : BaseActivity() {

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val roomRecyclerView by lazy { findViewById<RecyclerView>(R.id.roomRecyclerView) }
    private val loadingView by lazy { findViewById<LoadingView>(R.id.loadingView) }

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance backs both lists and
     * every callback below.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(MeetingRoomViewModel::class.java) }
    /**
     * One adapter for the whole life of the screen; showRooms empties and refills it rather than
     * making a new one.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()

    companion object {
        fun start(
            context: Context,
            startDate: String,
            endDate: String,
            userCount: Int
        ) {
            // The extras go in under plain string keys, which must match the keys the receiving
            // side reads.
            val intent = Intent(context, MeetingSearchRoomActivity::class.java)
            intent.putExtra("startDate", startDate)
            intent.putExtra("endDate", endDate)
            intent.putExtra("userCount", userCount)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_search_room)
        setTitle("预约会议室")
        setupRecyclerViews()
        observeViewModel()
        setupSearchButton()
        viewModel.initForm(this)
    }

    override fun onPause() {
        super.onPause()
        // Cancels any toast still showing so it does not linger over whatever screen comes next.
        ToastHelper.cancelToast(this)
    }

    private fun setupSearchButton() {
        findViewById<View>(R.id.btnSearch).setOnClickListener {
            // 启动查询
            val bindRoomIds = intent.getIntegerArrayListExtra("bindRoomIds") ?: arrayListOf()
            // Room ids come from the launching intent; when the extra is absent an empty list is
            // sent.
            viewModel.searchRooms(this, bindRoomIds)
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun bindSectionClickListeners(sectionList: List<Section>) {
        // Minute precision, matching the year-month-day hour:minute picker type used in
        // showDatePove, so parse and format round-trip the same text.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        sectionList.forEachIndexed { index, section ->
            when (index) {
                // Only the first section gets a listener: its row 0 edits the start time and row 1
                // edits the end time; other rows and sections do nothing.
                0 -> (section as BindingSection<*>).setClickListener { view, sectionIndex ->
                    when (sectionIndex) {
                        0 -> showDatePove(sdf.parse(viewModel.startTimeItem?.value ?: ""), sdf, true)
                        1 -> showDatePove(sdf.parse(viewModel.endTimeItem?.value ?: ""), sdf, false)
                    }
                }
            }
        }
    }

    fun showRooms(sectionList: List<Section>) {
        // Each emission brings a fresh list of sections, so the old ones are removed first or they
        // would stack above the new ones.
        if (recyclerView.adapter != null) {
            //先清空原来样式
            sectionAdapter.removeAllSections()
        }
        sectionList.forEach { section ->
            sectionAdapter.addSection(section)
        }
        // Listeners are bound again on every call because the section objects are new each time.
        bindSectionClickListeners(sectionList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = sectionAdapter
        // showRooms runs once per emission, and each addItemDecoration would add another divider,
        // so it is added only the first time.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(DividerDecoration(this, R.color.divider))
        }
    }

    private fun setupRecyclerViews() {
        // Main section recycler view
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = sectionAdapter
        // Room list recycler view
        roomRecyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = BindingRecyclerAdapter(
            viewModel.mListDataModels, R.layout.adapter_meeting_room,
            BR.item
        )
        // The position indexes mListDataModels, and finish() returns to the caller right after the
        // choice is stored.
        adapter.setOnItemClickListener { view, position ->
            viewModel.selectRoom(position)
            finish()
        }
        // Without this observer, changes to the observable list would never reach the adapter and
        // search results would not appear.
        viewModel.mListDataModels.addOnListChangedCallback(RecyclerListObserver<MtRoomItem>(adapter))
        roomRecyclerView.adapter = adapter
        roomRecyclerView.addItemDecoration(DividerDecoration(this, R.color.divider))
    }

    private fun showDatePove(
        dt: Date,
        sdf: SimpleDateFormat,
        isStartTime: Boolean
    ) {
        ToastHelper.showDateTimePicker(this, DateType.TYPE_YMDHM, dt) {
            if (isStartTime) {
                viewModel.startTimeItem?.value = sdf.format(it)
            } else {
                viewModel.endTimeItem?.value = sdf.format(it)
            }
            // The picked time is written into the item's value, and the full refresh redraws the
            // form so the new text is shown.
            sectionAdapter.notifyDataSetChanged()
        }
    }

    private fun observeViewModel() {
        viewModel.sectionsLiveData.observe(this) { showRooms(it) }
        viewModel.errorLiveData.observe(this) { ToastHelper.showToast(this, it.message) }
        viewModel.messageLiveData.observe(this) { ToastHelper.showToast(this, it) }
        // While loading, the result list is hidden behind the loader, and it is shown again when
        // loading ends.
        viewModel.loadingLiveData.observe(this) { isLoading ->
            if (isLoading) {
                loadingView.showLoading()
                roomRecyclerView.visibility = View.GONE
            } else {
                loadingView.showSuccess()
                roomRecyclerView.visibility = View.VISIBLE
            }
        }
    }

}
