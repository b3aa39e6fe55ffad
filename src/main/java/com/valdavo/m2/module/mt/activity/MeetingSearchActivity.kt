/*
 * Binds a MeetingSearchViewModel to the search layout through data binding and hands the search
 * button's tap to the view model's openRoomSearch.
 */
package com.valdavo.m2.module.mt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.binding.meeting.MeetingSearchActivityBinding
import app.meeting2.MeetingSearchViewModel
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.module.mt.R

/**
 * Meeting search: the keyword field bound to the view model; the search button lists my meetings
 * that match it.
 */
class MeetingSearchActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MeetingSearchActivity::class.java))
        }
    }

    /**
     * lateinit: assigned as the first step of onCreate, before anything reads it.
     */
    private lateinit var viewModel: MeetingSearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is taken before inflating so the binding can be given it right away.
        viewModel = ViewModelProvider(this).get(MeetingSearchViewModel::class.java)
        val binding: MeetingSearchActivityBinding = DataBindingUtil.setContentView(this, R.layout.activity_meeting_search)
        binding.setViewModel(viewModel)
        // The layout's toolbar becomes the action bar first, so the up arrow and title that follow
        // apply to it.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.search)
        binding.searchButton.setOnClickListener { viewModel.openRoomSearch(this, 0) }
    }
}
