/*
 * Runs a company address-book search and shows matching departments and employees in one sectioned
 * list. initView builds a department section and an employee section, each backed by a list, and
 * routes the inherited search listener to onSearchKeyword. A non-empty keyword calls findEmpAndDep
 * on an IO thread and delivers the reply on the main thread. updateResults then clears and refills
 * both lists, sets which sections are visible, and switches between the result list and a no-data
 * state. Tapping a row opens another route, keyed by department code or employee ID.
 */
package com.valdavo.m2.module.addressbook.company.activity

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config7.ServiceFactory
import app.model3.WeldaLorEmp2
import app.section.BindingSection
import addressbook.toBookModel
import observer.ApiObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep
import com.valdavo.m2.module.addressbook.R
import com.valdavo.m2.network.models.addressbook.WeldaLorDepEmp
import com.valdavo.widgets.ClearEditText
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import binding.BR
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.schedulers.Schedulers
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.util.LinkedList
import rx.errors.ErrorResultMapper
import io.reactivex.android.schedulers.AndroidSchedulers

@Route(path = "/addressbook/company/search")
class SearchActivity : BaseSearchActivity() {
  private lateinit var sectionAdapter: SectionedRecyclerViewAdapter

  /**
   * Passed to the department section at creation and only mutated afterwards, never reassigned, so
   * refills made in updateResults reach that section.
   */
  private val branchList = LinkedList<WeldaLorBranchDep>()

  private val empList = LinkedList<WeldaLorEmp2>()

  /**
   * Each key is used both when adding a section and when looking it up again in updateResults to
   * toggle its visibility.
   */
  companion object {
    const val SECTION_DEP_KEY = "section_dep"
    const val SECTION_EMP_KEY = "section_emp"
  }

  override fun initView() {
    super.initView()

    findViewById<RecyclerView>(R.id.searchListRV).layoutManager = LinearLayoutManager(this)

    sectionAdapter = SectionedRecyclerViewAdapter()
    findViewById<RecyclerView>(R.id.searchListRV).adapter = sectionAdapter

    BindingSection(branchList, "", R.layout.addressbook_item_depemp_dep, BR.item).also {
      it.setVisible(true)
      it.isClickable = false
      it.showSeparator = false
      // The position is used directly as an index into branchList, so the list must stay in the
      // same order as the rows the section shows.
      it.setClickListener { _, position ->
        performSearch()
        ARouter.getInstance().build("/addressbook/company/navigation")
          .withString("depCode", branchList[position].objCode).withBoolean("isShowSearch", false)
          .navigation()
      }
      sectionAdapter.addSection(SECTION_DEP_KEY, it)
    }

    // The employee section starts hidden and becomes visible only after a search returns at least
    // one employee.
    BindingSection(empList, "", R.layout.addressbook_item_depemp_emp, BR.item).also {
      it.setClickListener { _, position ->
        performSearch()
        ARouter.getInstance()
          .build("/addressbook/company/info")
          .withInt("EmpID", empList[position].empId).navigation()
      }
      it.setVisible(false)
      it.isClickable = false
      sectionAdapter.addSection(SECTION_EMP_KEY, it)
    }

    searchListener = object : OnSearchListener {
      override fun onSearch(key: String) {
        onSearchKeyword(key)
      }
    }

  }

  override fun onSearchKeyword(key: String) {
    // An empty keyword sends no request, so earlier results stay on screen.
    if (key.isNotEmpty()) {
      // AutoDispose binds the request to the activity lifecycle, so it is disposed at the matching
      // end event and no reply is handled after that.
      ServiceFactory.getFileApi(this).findEmpAndDep(key).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(ErrorResultMapper())
        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(object :
          ApiObserver<WeldaLorDepEmp>(this) {
          override fun onNext(response: WeldaLorDepEmp) {
            super.onNext(response)
            updateResults(response)
          }
        })
    }
  }


  /**
   * Change section visible after search, and update RecycleView.
   */
  private fun updateResults(response: WeldaLorDepEmp) {

    // Checks the current input, not the searched key, so a reply that arrives after the box was
    // cleared is dropped. For example, searching "li" and then clearing the field leaves the reply
    // unused.
    if (findViewById<ClearEditText>(R.id.tvSearchInput).text.length > 0) {

      try {
        // Both lists are emptied before refilling so entries from an earlier search never mix with
        // new ones.
        empList.clear()
        branchList.clear()

        var bookModel = response.toBookModel()

        empList.addAll(bookModel.weldaLorEmpList)
        branchList.addAll(bookModel.weldaLorBranchDepList)

        (sectionAdapter.getSection(SECTION_DEP_KEY) as BindingSection<*>)
          .setVisible(branchList.isNotEmpty())
        (sectionAdapter.getSection(SECTION_EMP_KEY) as BindingSection<*>)
          .setVisible(empList.isNotEmpty())

        // With no departments and no employees, the list is hidden and the loading view shows its
        // no-data status.
        if (empList.isEmpty() && branchList.isEmpty()) {
          findViewById<RecyclerView>(R.id.searchListRV).visibility = View.GONE
          findViewById<LoadingView>(R.id.loading).setStatus(LoadingView.ControlStatus.NoData)
        } else {
          findViewById<RecyclerView>(R.id.searchListRV).visibility = View.VISIBLE
          // The history layout is hidden only when there are results; the no-data branch leaves it
          // unchanged.
          findViewById<LinearLayout>(R.id.historyRVLayout).visibility = View.GONE
          findViewById<LoadingView>(R.id.loading).setStatus(LoadingView.ControlStatus.SUCCESS)
        }

        // A full refresh is used because both section sizes and their visibility may have changed.
        sectionAdapter.notifyDataSetChanged()
      } catch (ex: Exception) {
        ex.toString()
      }
    }

  }
}
