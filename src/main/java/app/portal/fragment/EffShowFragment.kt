/*
 * Shows a paged list of items fetched from the document API for a search text, in one of two modes
 * set by the showMore argument. With showMore, each loaded page gets an extra sentinel item with
 * id -1 that opens a portal home screen for the column, and totalCount is set to the loaded count.
 * Without showMore, the server total is used, and the list reloads whenever a TextHolder event
 * arrives on the EventBus. Arguments are read in onCreate, so build the fragment with
 * createInstance. Load progress goes to an optional ChartLoadListener.
 */
package app.portal.fragment

import android.os.Bundle
import android.view.View
import app.config7.ServiceFactory
import app.network.model.TextHolder
import app.paging.PagedListFragment
import observer.ApiObserver
import com.valdavo.m2.module.portal.R
import com.valdavo.m2.module.portal.activity.PortalHomeActivity
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.portal.EffShowModel
import decoration.DividerDecoration
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import io.reactivex.disposables.Disposable
import portal.chart2.ChartLoadListener
import binding.BR
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date

class EffShowFragment : PagedListFragment<EffShowModel>() {

    private var listener: ChartLoadListener? = null
    private var columnId: Int = 0
    var disposable: Disposable? = null
    private var searchText = ""
    private var channel = ""
    private var channelColumn = ""

    /**
     * Stays true only when the fragment has no arguments. With arguments but no such key,
     * Bundle.getBoolean gives false.
     */
    private var showMore = true

    override fun getItemBrId(): Int = BR.effShow

    override fun getItemLayoutId(): Int = R.layout.portal_fragment_effshow


    override fun loadPage(page: Int) {
        listener?.onStart()
        // The request is skipped while the fragment has no context, because requireContext would
        // throw.
        if (context != null) {
            ServiceFactory.getDocumentApi(requireContext())
                    .getChannelColumnEffShow(searchText, page, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ApiObserver<PagedQueryResponseModel<EffShowModel>>(context) {
                        override fun onNext(response: PagedQueryResponseModel<EffShowModel>) {
                            super.onNext(response)
                            // Example: with showMore and 5 items returned, totalCount becomes 6,
                            // which matches the 5 items plus the sentinel appended below.
                            totalCount = if (showMore) {
                                response.items.size + 1
                            } else {
                                response.totalCount
                            }
                            // The response items are copied into a new ArrayList before the
                            // sentinel is added, so response.items itself is left unchanged.
                            onDataLoaded(page, ArrayList(response.items).apply {
                                // extra item with id -1 leads to the full list
                                if (showMore) {
                                    add(EffShowModel(-1, "", "", "", "", Date()))
                                }
                            })
                            listener?.onSuccess(null)
                        }

                        override fun onError(error: Throwable) {
                            super.onError(error)
                            listener?.onFail()
                        }
                    })
        }
    }

    /**
     * Only the sentinel row reacts, and tapping a regular item does nothing. The title joins
     * channel and column with a slash, for example "News/Daily". EXTRA_PATH carries
     * EFF_SHOW_PAGE_PATH along with the column id.
     */
    override fun onItemSelected(item: EffShowModel) {
        if (item.id == -1) {
            val title = "$channel/$channelColumn"
            val intent = PortalHomeActivity.createIntent(requireContext(), PortalHomeActivity.PortalHomeType.PortalHomeTypeSearchId, columnId, title, null)
            intent.putExtra(PortalHomeActivity.EXTRA_PATH, EFF_SHOW_PAGE_PATH)
            startActivity(intent)
        }
    }

    fun setListener(mListener: ChartLoadListener) {
        listener = mListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentPage = 1
        arguments?.let {
            searchText = it.getString(KEY_SEARCH_TEXT) ?: ""
            channel = it.getString(KEY_CHANNEL) ?: ""
            channelColumn = it.getString(KEY_CHANNEL_COLUMN) ?: ""
            columnId = it.getInt(KEY_COLUMN_ID)
            showMore = it.getBoolean(KEY_SHOW_MORE)
        }
        // Registration happens here and, if needed, again in onViewCreated. onDestroyView
        // unregisters, but the fragment instance can outlive its view and get a new one.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleData(event: TextHolder) {
        // Only the uncapped list follows search changes. The showMore preview keeps the search
        // text it was created with, and refresh() reloads using the new text.
        if (!showMore) {
            searchText = event.value
            refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.setBackgroundResource(R.color.background_v3)
        recyclerView.addItemDecoration(DividerDecoration(requireContext(), R.color.divider))
        // EventBus throws on a second registration of the same subscriber, so the check avoids a
        // duplicate after onCreate has already registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    companion object Factory {

        const val KEY_SEARCH_TEXT = "SearchText"
        const val KEY_CHANNEL = "Channel"
        const val KEY_CHANNEL_COLUMN = "ChannelColumn"
        const val KEY_COLUMN_ID = "ColumnID"
        const val KEY_SHOW_MORE = "showMore"
        const val EFF_SHOW_PAGE_PATH = "prg/effShow/wpEffShowAdv.ascx"

        /**
         * The keys written here are the ones onCreate reads back, so both sides must change
         * together.
         */
        fun createInstance(searchText: String, tvChannel: String, tvChannelColumn: String, columnId: Int, showMore: Boolean): EffShowFragment = EffShowFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_SEARCH_TEXT, searchText)
                putString(KEY_CHANNEL, tvChannel)
                putString(KEY_CHANNEL_COLUMN, tvChannelColumn)
                putInt(KEY_COLUMN_ID, columnId)
                putBoolean(KEY_SHOW_MORE, showMore)
            }
        }
    }
}
