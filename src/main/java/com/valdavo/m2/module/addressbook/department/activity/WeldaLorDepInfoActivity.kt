/*
 * Shows a detail page for a department entry that arrives in the launching intent as a parcelable
 * under "Response". onCreate attaches the adapter, and readIntentExtras then passes the entry to
 * populateItems. populateItems puts the name in a header list and labelled fields in an info list,
 * then setupSections adds both sections and refreshes the view. Tapping or long-pressing an info
 * row offers to call that row's value and asks for CALL_PHONE before dialing.
 */
package com.valdavo.m2.module.addressbook.department.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model4.AddrBookItemViewModel
import app.model4.MessageItem
import itemsection.Borders
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.module.addressbook.R
import com.valdavo.m2.module.addressbook.department.model.WeldaLorInfo
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import com.tbruyelle.rxpermissions2.RxPermissions
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class WeldaLorDepInfoActivity : BaseActivity() {

  private var bookInfo: WeldaLorInfo? = null

  private val infoItems = ArrayList<AddrBookItemViewModel>()
  private val headerItems = ArrayList<AddrBookItemViewModel>()

  /**
   * No sections exist until setupSections runs, so the list stays empty if the intent carries no
   * entry.
   */
  private var sectionAdapter = SectionedRecyclerViewAdapter()

  private fun setupSections() {
    sectionAdapter.addSection(
      Borders(
        SectionParameters.builder().itemResourceId(R.layout.addressbook_section_addrbook_item)
          .build(), MessageItem("", false), headerItems
      )
    )
    val section = Borders(
      SectionParameters.builder().itemResourceId(R.layout.addressbook_section_addrbook_item)
        .build(), MessageItem("", true), infoItems
    ).also {
      // Tap and long press behave the same. Any info row, including non-phone fields, reaches
      // showCallDialog, which filters out empty and placeholder values.
      it.clickListener = { _: View, position: Int ->
        val value = infoItems[position].value
        showCallDialog(value)
      }
      it.longClickListener = { _: View, position: Int ->
        val value = infoItems[position].value
        showCallDialog(value)
      }
    }
    sectionAdapter.addSection(section)
    sectionAdapter.notifyDataSetChanged()
  }

  private fun readIntentExtras() {
    val bundle = getIntent().extras
    // Missing extras or a missing parcel leave the page with no sections.
    if (bundle != null) {
      val response: WeldaLorInfo? = bundle.getParcelable<WeldaLorInfo>("Response")
      if (response != null) {
        bookInfo = response
        populateItems(response)
      }
    }
  }

  /**
   * The adapter is attached before readIntentExtras runs, so the notifyDataSetChanged call in
   * setupSections reaches a RecyclerView that already has it.
   */
  private fun setupRecyclerView() {
    LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
      .also { findViewById<RecyclerView>(R.id.recyclerview).layoutManager = it }

    findViewById<RecyclerView>(R.id.recyclerview).adapter = sectionAdapter
  }

  @SuppressLint("MissingPermission")
  private fun showCallDialog(phone: String) {
    // An empty value or the same placeholder string that populateItems checks skips the dialog
    // entirely.
    if (phone == "" || phone == "空") return
    AlertDialog.Builder(this).setTitle("是否呼叫${phone}？").setNegativeButton(R.string.cancel, null)
      .setPositiveButton("呼叫") { _: DialogInterface?, _: Int ->
        RxPermissions(this).request(Manifest.permission.CALL_PHONE)
          .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
          .subscribe { authorized: Boolean ->
            if (authorized) {
              startActivity(
                Intent(
                  Intent.ACTION_CALL, Uri.parse("tel:${phone}")
                )
              )
            }
          }
      }.show()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportActionBar?.title = "详情"
    setContentView(R.layout.addressbook_activity_comm_book_dep_info)

    setupRecyclerView()
    readIntentExtras()
  }

  /**
   * Appends rows and adds sections each time it runs. It runs once per onCreate, through
   * readIntentExtras.
   */
  fun populateItems(weldaLor: WeldaLorInfo) {
    headerItems.add(AddrBookItemViewModel("", weldaLor.name))
    infoItems.add(AddrBookItemViewModel("所属类别", weldaLor.clname))
    infoItems.add(AddrBookItemViewModel("上级科室", weldaLor.superiorName))
    // A number that is neither empty nor the placeholder gets the extra argument 2. Otherwise the
    // two-argument form is used, as for the other fields.
    infoItems.add(
      if (weldaLor.mobile != "" && weldaLor.mobile != "空") {
        AddrBookItemViewModel("电话号码", weldaLor.mobile, 2)
      } else {
        AddrBookItemViewModel("电话号码", weldaLor.mobile)
      }
    )
    infoItems.add(
      if (weldaLor.shortMobile != "" && weldaLor.shortMobile != "空") {
        AddrBookItemViewModel("短号码", weldaLor.shortMobile, 2)
      } else {
        AddrBookItemViewModel("短号码", weldaLor.shortMobile)
      }
    )
    infoItems.add(AddrBookItemViewModel("说明", weldaLor.note))
    // Sections are built last so they are created with lists that are already filled.
    setupSections()
  }


}
