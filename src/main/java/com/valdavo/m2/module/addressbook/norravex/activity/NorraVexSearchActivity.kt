/*
 * Shows a searchable list of phone entries fetched from the server and opens the dialer for a
 * tapped entry. onCreate inflates the binding and starts the load, and the response fills
 * allNumbers and displayedNumbers. refreshList then pushes displayedNumbers to the RecyclerView
 * and the status view. The menu's SearchView filters allNumbers into displayedNumbers on every
 * text change and calls refreshList again. Both lists are only mutated in place, and refreshList
 * builds the adapter from displayedNumbers once and afterwards just notifies it.
 */
package com.valdavo.m2.module.addressbook.norravex.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.widget.LoadingView
import addressbook.binding.NorraVexSearchBinding
import com.valdavo.m2.module.addressbook.norravex.model.NorraVexNumber
import norravex.NorraVexAdapter
import com.valdavo.m2.network.exception.ApiException
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import observer.ApiObserver
import androidx.recyclerview.widget.DividerItemDecoration
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.config7.ServiceFactory
import app.norravex.NorraVexApi
import rx.errors.ErrorResultMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NorraVexSearchActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NorraVexSearchActivity::class.java))
        }
    }

    /**
     * Assigned in onCreate before loadPublicPhones runs; reading it earlier throws.
     */
    lateinit var binding: NorraVexSearchBinding

    // Full list as loaded from the server
    private val allNumbers = mutableListOf<NorraVexNumber>()

    // Entries matching the current search text, shown in the list
    private val displayedNumbers = mutableListOf<NorraVexNumber>()

    private fun dialPhone(phoneNum: String) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${phoneNum}")
            startActivity(intent)
        } catch (e: Exception) {
            // Reached when starting the intent throws, for example when no app handles dialing, so
            // the user gets a message instead of a crash.
            showMessage("该设备不支持此操作！")
        }
    }

    private fun loadPublicPhones() {
        binding.loadingView.setStatus(LoadingView.ControlStatus.Loading)
        val api = ServiceFactory.createService(this, NorraVexApi::class.java)

        // The request runs on an io thread and results come back on the main thread so the
        // observer can touch views. Errors pass through ErrorResultMapper first, and AutoDispose
        // ends the subscription with the activity lifecycle.
        api.getPhoneNumbers(0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ApiObserver<PagedQueryResponseModel<NorraVexNumber>>(this) {
                override fun onError(ex: ApiException?) {
                    super.onError(ex)
                    binding.loadingView.setStatus(LoadingView.ControlStatus.Error)
                    showMessage(ex.toString())
                }

                override fun onNext(value: PagedQueryResponseModel<NorraVexNumber>) {
                    // Replaces both lists with the fresh items and shows them unfiltered.
                    allNumbers.clear()
                    allNumbers.addAll(value.items)
                    displayedNumbers.clear()
                    displayedNumbers.addAll(value.items)
                    refreshList()
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshList() {
        // An empty display list, whether from an empty response or a search with no match, shows
        // NoData.
        if (displayedNumbers.isEmpty()) {
            binding.loadingView.setStatus(LoadingView.ControlStatus.NoData)
        } else {
            binding.loadingView.setStatus(LoadingView.ControlStatus.SUCCESS)
        }
        // The adapter, divider and layout manager are set up only on the first call, so repeated
        // refreshes don't stack dividers. Later calls just notify the existing adapter that the
        // list changed.
        if (binding.rvSearch.adapter == null) {
            val adapter = NorraVexAdapter(displayedNumbers)
            // 1 is the vertical orientation value of DividerItemDecoration.
            binding.rvSearch.addItemDecoration(DividerItemDecoration(this, 1))
            binding.rvSearch.layoutManager = LinearLayoutManager(this)
            binding.rvSearch.adapter = adapter
            // The position is looked up in displayedNumbers at click time, so it matches the
            // filtered list on screen. Entries with a null or empty number do nothing.
            adapter.onItemClick = { position ->
                val phone = displayedNumbers[position].phoneNumber ?: ""
                if (phone.isNotEmpty()) dialPhone(phone)
            }
        } else {
            (binding.rvSearch.adapter as NorraVexAdapter).notifyDataSetChanged()
        }
    }

    private fun setupSearchView(searchView: SearchView) {
        searchView.queryHint = "请输入搜索内容"

        // Expands the search field right away instead of showing only the icon.
        searchView.isIconified = false

        // Closing with an empty query leaves the screen. With text, the first close only clears
        // it, and setQuery fires onQueryTextChange with empty text so the full list returns.
        // Returning true consumes the close.
        searchView.setOnCloseListener {

            if (searchView.query.isNullOrEmpty()) {
                finish()
            } else {
                searchView.setQuery("", false)
            }
            true
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Filtering already happens on each keystroke, so submit has nothing left to do.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                val query = newText.orEmpty()
                displayedNumbers.clear()
                if (query.isEmpty()) {
                    displayedNumbers.addAll(allNumbers)
                } else {
                    // Match the search text against either the name or the number
                    for (phone in allNumbers) {
                        val phoneName = phone.phoneName
                        val phoneNumber = phone.phoneNumber
                        
                        // Case-sensitive substring match; a null name or number never matches. For
                        // example, query "12" keeps an entry with number "0123" even if its name
                        // lacks "12".
                        if ((phoneName?.contains(query) == true) || (phoneNumber?.contains(query) == true)) {
                            displayedNumbers.add(phone)
                        }
                    }
                }

                refreshList()
                return true
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NorraVexSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadPublicPhones()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(com.valdavo.m2.common.R.menu.common_menu_search, menu)
        // Uses the first item of the inflated menu as the search view and wires it up.
        val searchView = menu?.getItem(0)?.actionView as SearchView
        setupSearchView(searchView)

        return super.onCreateOptionsMenu(menu)
    }
}
