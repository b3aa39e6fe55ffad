/*
 * Shows a list of phone numbers that can be filtered by category and dialled by tapping. onCreate
 * calls loadCategories, and its success prepends an "all" entry with id 0, selects it and calls
 * loadNumbers. loadNumbers fetches the numbers for the current categoryId, refills phoneNumbers
 * and calls refreshList. The filter row opens an action sheet over the categories, and picking one
 * sets categoryId and reloads the numbers. Both requests are tied to the activity lifecycle
 * through AutoDispose.
 */
package com.valdavo.m2.module.addressbook.norravex.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.common.widget.actionSheet.ActionSheetBottomSheet
import com.valdavo.m2.module.addressbook.R
import norravex.NorraVexAdapter
import com.valdavo.m2.module.addressbook.norravex.model.NorraVexCategory
import com.valdavo.m2.module.addressbook.norravex.model.NorraVexNumber
import com.valdavo.m2.network.exception.ApiException
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import androidx.recyclerview.widget.DividerItemDecoration
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import app.config7.ServiceFactory
import app.norravex.NorraVexApi
import addressbook.binding.NorraVexBinding
import rx.errors.ErrorResultMapper
import hf.iOffice.helper.MenuItemWord

@Route(path = "/addressbook/company/public_phone")
class NorraVexActivity : BaseActivity() {
    private lateinit var binding: NorraVexBinding
    /**
     * Holds the server categories with the added "all" entry at index 0. Indexes here match the
     * action sheet titles built in initListeners.
     */
    private val categories = ArrayList<NorraVexCategory>()
    private val phoneNumbers = ArrayList<NorraVexNumber>()

    /**
     * Category id sent to getPhoneNumbers. A value of 0 means the "all" entry added by
     * loadCategories.
     */
    private var categoryId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NorraVexBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = "常用电话"

        initListeners()

        loadCategories()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Item id 230405 is matched in onOptionsItemSelected to open the search screen.
        val item = menu?.add(0, 230405, 0, "搜索")
        item?.setIcon(R.drawable.ic_svg_search_white_17dp)
        item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        item?.let { MenuItemWord.show(this, it) }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem):Boolean {
        if (item.itemId == 230405){
            NorraVexSearchActivity.start(this)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun dial(phoneNum: String){
        // startActivity throws when no app handles ACTION_DIAL. The catch turns that into a
        // message instead of a crash.
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNum")
            startActivity(intent)
        } catch (e: Exception) {
            showMessage("该设备不支持此操作！")
        }
    }

    private fun loadCategories(){
        binding.loadingView.setStatus(LoadingView.ControlStatus.Loading)
        ServiceFactory
                .createService(this, NorraVexApi::class.java)
                .getPhoneCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : ApiObserver<PagedQueryResponseModel<NorraVexCategory>>(this) {
                    override fun onError(e: ApiException?) {
                        super.onError(e)
                        binding.loadingView.setStatus(LoadingView.ControlStatus.Error)
                        showMessage(e.toString())
                    }

                    override fun onNext(response: PagedQueryResponseModel<NorraVexCategory>) {
                        binding.loadingView.setStatus(LoadingView.ControlStatus.SUCCESS)
                        // Clearing first keeps a repeated load from duplicating categories.
                        categories.clear()
                        categories.addAll(response.items)
                        // 首位插入“全部”分类
                        val category = NorraVexCategory()
                        category.categoryId = 0
                        category.name = "全部"
                        categories.add(0, category)
                        // Selects the "all" entry so the first number list is unfiltered.
                        categoryId = category.categoryId!!
                        loadNumbers()
                    }
                })
    }

    private fun loadNumbers(){
        binding.loadingView.setStatus(LoadingView.ControlStatus.Loading)
        ServiceFactory
                .createService(this, NorraVexApi::class.java)
                .getPhoneNumbers(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : ApiObserver<PagedQueryResponseModel<NorraVexNumber>>(this) {
                    override fun onError(e: ApiException?) {
                        super.onError(e)
                        binding.loadingView.setStatus(LoadingView.ControlStatus.Error)
                        showMessage(e.toString())
                    }

                    override fun onNext(response: PagedQueryResponseModel<NorraVexNumber>) {
                        when {
                            // An empty result shows the no-data state. phoneNumbers is still
                            // replaced and refreshed, so numbers from an earlier category
                            // disappear.
                            response.items.isNullOrEmpty() -> binding.loadingView.setStatus(LoadingView.ControlStatus.NoData)

                            else -> binding.loadingView.setStatus(LoadingView.ControlStatus.SUCCESS)
                        }
                        phoneNumbers.clear()
                        phoneNumbers.addAll(response.items)
                        refreshList()
                    }
                })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshList() {
        // The adapter keeps a reference to phoneNumbers, so it is built only once. Later loads
        // change that list in place and only need a notify.
        if (binding.rvList.adapter == null) {
            val adapter = NorraVexAdapter(phoneNumbers)
            binding.rvList.addItemDecoration(DividerItemDecoration(this, 1))
            binding.rvList.layoutManager = LinearLayoutManager(this)
            binding.rvList.adapter = adapter
            // it is a position in phoneNumbers. Entries whose phoneNumber is null or empty are
            // ignored instead of being dialled.
            adapter.onItemClick = {
                val phone = phoneNumbers[it].phoneNumber ?: ""
                if (phone.isNotEmpty()) {
                    dial(phone)
                }
            }
        } else{
            val adapter = binding.rvList.adapter as NorraVexAdapter
            adapter.notifyDataSetChanged()
        }
    }

    private fun initListeners() {
        binding.layoutFilter.setOnClickListener {
            // Titles are built in categories order so the index returned by the sheet points
            // straight into categories. A null name becomes an empty title so later positions stay
            // aligned.
            val titles = ArrayList<String>(categories.size)
            for (category in categories) {
                if (category.name != null) {
                    titles.add(category.name!!)
                } else {
                    titles.add("")
                }
            }

            // Marks the current category in the sheet. indexOfFirst returns -1 when no category
            // matches, for example before categories have loaded.
            val position =
                categories.indexOfFirst { it.categoryId == categoryId }

            val dialogFragment = ActionSheetBottomSheet.newInstance(titles, position)

            // type is the picked index. A null categoryId falls back to 0, the id of the "all"
            // entry.
            dialogFragment.itemClickListener = { type ->
                dialogFragment.dismiss()
                binding.tvFilter.text = categories[type].name.toString()
                categoryId = categories[type].categoryId ?: 0
                loadNumbers()
            }
            dialogFragment.show(supportFragmentManager, "norraVexActivity_filter_dialog")
        }
    }
}
