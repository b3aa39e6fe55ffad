/*
 * Provides an overlay that shows one load state: a progress bar, an icon with tip text for no
 * data, error or network error, or nothing at all. setStatus, reached also through the show
 * methods and the loadingStatus binding adapter, dispatches to one private state method. Each
 * state method sets this view visible and rewrites the visibility of the icon, progress bar,
 * reload button and tip text together. Hiding changes only this view's own visibility, so child
 * states persist until the next state method resets them.
 */
package com.valdavo.m2.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.valdavo.m2.common.R

import android.widget.ImageView
import android.widget.ProgressBar

import kotlin.jvm.JvmStatic

class LoadingView
constructor(
        context: Context,
        attributeSet: AttributeSet
) : RelativeLayout(context, attributeSet) {

    // Looked up lazily on first use, after init has inflated the layout; tipsView below is instead
    // looked up eagerly in init.
    private val btnExecption by lazy { findViewById<ImageView>(R.id.btnExecption) }
    private val pbLoading by lazy { findViewById<ProgressBar>(R.id.pbLoading) }
    private val btReload by lazy { findViewById<View>(R.id.btReload) }

    var tipsView: TextView

    private var listAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    enum class ControlStatus(val value: Int) {
        SUCCESS(0), // 加载成功(不显示)
        Loading(1), // 正在加载
        NoData(2), // 没有数据
        Error(3), // 加载错误
        NETWORK_ERROR(4); // 网络错误
    }

    init {
        inflate(context, R.layout.common_widget_loading_view, this)
        tipsView = findViewById(R.id.tvTips)
    }


    fun setStatus(status: ControlStatus) {

        // Dispatches on the enum constant itself; its numeric value plays no part here.
        when (status) {
            ControlStatus.SUCCESS -> {
                hideView()
            }
            ControlStatus.Loading -> {
                showLoadingState()
            }
            ControlStatus.NoData -> {
                showNoDataState()
            }
            ControlStatus.Error -> {
                showErrorState()
            }
            ControlStatus.NETWORK_ERROR -> {
                showNetworkErrorState()
            }
        }
    }

    /**
     * 显示失败
     */
    fun showError() = setStatus(ControlStatus.Error)

    /**
     * 是否正在显示加载状态
     */
    fun isLoading(): Boolean {
        // Reads this view's visibility as well as pbLoading's own visibility.
        return visibility == View.VISIBLE && pbLoading.visibility == View.VISIBLE
    }

    fun showLoading() = setStatus(ControlStatus.Loading)

    fun showNoData() = setStatus(ControlStatus.NoData)

    /**
     * 显示失败状态
     */
    private fun showErrorState() {
        visibility = View.VISIBLE

        btnExecption.visibility = View.VISIBLE
        btnExecption.setImageResource(R.drawable.ic_loadingview_error)

        pbLoading.visibility = View.GONE
        btReload.visibility = View.GONE

        tipsView.visibility = View.VISIBLE
        tipsView.text = errorText
    }

    /**
     * 显示加载状态
     */
    private fun showLoadingState() {
        visibility = View.VISIBLE

        btnExecption.visibility = View.GONE
        // Only this state shows the progress bar and hides the tip text, which is what isLoading
        // checks together with this view's own visibility.
        pbLoading.visibility = View.VISIBLE
        btReload.visibility = View.GONE

        tipsView.visibility = View.GONE
    }

    /**
     * 显示网络错误
     */
    private fun showNetworkErrorState() {
        visibility = View.VISIBLE

        btnExecption.visibility = View.VISIBLE
        btnExecption.setImageResource(R.drawable.ic_loadingview_network_error)

        pbLoading.visibility = View.GONE
        // The network error state is the only one that shows the reload button.
        btReload.visibility = View.VISIBLE

        tipsView.visibility = View.VISIBLE
        tipsView.text = networkErrorText
    }

    /***
     * 显示无内容状态
     */
    private fun showNoDataState() {
        visibility = View.VISIBLE

        btnExecption.visibility = View.VISIBLE
        btnExecption.setImageResource(R.drawable.ic_loadingview_nodata)

        pbLoading.visibility = View.GONE
        btReload.visibility = View.GONE

        tipsView.visibility = View.VISIBLE
        tipsView.text = noDataText
    }

    /***
     * 隐藏View
     */
    fun hideView() {
        // Leaves child visibilities untouched: after showLoading then hideView, pbLoading is still
        // visible but isLoading returns false because this view is gone.
        visibility = View.GONE
    }

    /***
     * 隐藏View
     */
    fun showSuccess() {
        setStatus(ControlStatus.SUCCESS)
    }

    // Declared after init, so it is initialized after tipsView is found; the initializer does not
    // run the setter, but later assignments write straight to tipsView whatever state is shown, so
    // setting it during an error replaces the error text on screen.
    var noDataText: String = context.getString(R.string.loading_view_no_data)
        set(value) {
            field = value
            tipsView.text = field
        }

    var errorText: String = context.getString(R.string.loading_view_fail)
        set(value) {
            field = value
            tipsView.text = field
        }

    var networkErrorText: String = context.getString(R.string.loading_view_network_fail)
        set(value) {
            field = value
            tipsView.text = field
        }

    fun setListAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        listAdapter = adapter
    }

    fun setReloadListener(listener: OnClickListener) {
        // Attaches the listener to the llLoading view rather than to btReload.
        findViewById<View>(R.id.llLoading).setOnClickListener(listener)
    }
    companion object {
        @JvmStatic
        @BindingAdapter("loadingStatus")
        fun setLoading(loadingView: LoadingView, status: LoadingView.ControlStatus) {
            loadingView.setStatus(status)
        }
    }

}
