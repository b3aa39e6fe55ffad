/*
 * Shows one store order's goods and lets the user submit a confirmation for it. onCreate must run
 * initViewModel before initBinding, since the binding is handed the view model, and initViews
 * after both, since it uses the binding's submit button. loadOrder comes last so the observable
 * callbacks fire only once binding exists. When orderDetail changes, the options menu is rebuilt
 * and the recycler view gets one section: read-only GoodSection when the order's empId matches the
 * logged-in employee, SelectableGoodSection otherwise. The same empId check decides whether the
 * menu offers the QR pickup code screen.
 */
package com.valdavo.m2.module.store.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import app.cart.MessageCallback
import app.cart.OrderConfirmViewModel
import app.session.LoginSession
import app.store.binding.ActivityStoreOrderDetailBinding
import com.valdavo.m2.common.base.BaseActivity
import decoration.DividerDecoration
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.store.R
import com.valdavo.m2.module.store.adapter.GoodSection
import com.valdavo.m2.module.store.adapter.SelectableGoodSection
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * 类描述: 订单详情界面
 */
@Route(path = "/store/order")
class OrderDetailActivity : BaseActivity() {

    companion object {
        const val EXTRA_ORDER_ID = "OrderId"
    }

    /**
     * One adapter is reused for every load; its sections are cleared and re-added rather than
     * creating a new adapter.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()
    /**
     * Read from the launching intent on first use; 0 when the extra is missing.
     */
    private val orderId by lazy { intent.getIntExtra(EXTRA_ORDER_ID, 0) }

    private lateinit var binding: ActivityStoreOrderDetailBinding
    private lateinit var viewModel: OrderConfirmViewModel
    private lateinit var orderDetailCallback: Observable.OnPropertyChangedCallback
    private lateinit var loadingStatusCallback: Observable.OnPropertyChangedCallback
    private lateinit var canConfirmCallback: Observable.OnPropertyChangedCallback

    private fun initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_store_order_detail)
        binding.orderDetail = viewModel
        // Starts the goodsCount binding variable at the Loading status value until loadingStatus
        // reports otherwise.
        binding.goodsCount = LoadingView.ControlStatus.Loading.value
    }

    /**
     * Before the order has loaded the menu stays empty; the orderDetail callback calls
     * invalidateOptionsMenu so this runs again once the order is present.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val order = viewModel.orderDetail.get()
        if (order == null) {
            return true
        }
        if (order.empId == LoginSession.getInstance(this).empId) {
            menuInflater.inflate(R.menu.menu_store_order_detail, menu)
        }
        return true
    }

    /**
     * Opens QrActivity for this order's id.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_qr) {
            startActivity(QrActivity.createIntent(this, orderId))
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@OrderDetailActivity)
            addItemDecoration(DividerDecoration(this@OrderDetailActivity, R.color.divider))
            adapter = sectionAdapter
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(OrderConfirmViewModel::class.java)
        // Stored in a field so onDestroy can remove it, as are the two callbacks below.
        viewModel.orderDetail.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                invalidateOptionsMenu()
                val order = viewModel.orderDetail.get() ?: return
                // Clearing first keeps exactly one Detail section after each reload.
                sectionAdapter.removeAllSections()
                if (order.empId == LoginSession.getInstance(this@OrderDetailActivity).empId) {
                    sectionAdapter.addSection("Detail", GoodSection(order))
                } else {
                    sectionAdapter.addSection("Detail", SelectableGoodSection(order))
                }
                sectionAdapter.notifyDataSetChanged()
            }
        }.also { orderDetailCallback = it })
        viewModel.loadingStatus.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // A null status is ignored; otherwise its value goes to the goodsCount binding
                // variable.
                viewModel.loadingStatus.get()?.let { binding.setGoodsCount(it.value) }
            }
        }.also { loadingStatusCallback = it })
        viewModel.canConfirm.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // Mirrors canConfirm into the binding's editable variable.
                binding.setEditable(viewModel.canConfirm.get())
            }
        }.also { canConfirmCallback = it })
        // Lets the view model report messages through this activity's showMessage.
        viewModel.callback = object : MessageCallback {
            override fun showMessage(message: String) {
                this@OrderDetailActivity.showMessage(message)
            }
        }
    }

    private fun initViews() {
        initRecyclerView()
        // After the submit call completes its callback, the section adapter is refreshed so the
        // rows redraw.
        binding.btnSubmit.setOnClickListener {
            viewModel.submitOrderConfirm(this) {
                sectionAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.run {
            setTitle("订单详情")
        }

        initViewModel()
        initBinding()
        initViews()

        viewModel.loadOrder(this, orderId)
    }

    override fun onDestroy() {
        // Callbacks are removed before super.onDestroy because the view model can outlive this
        // activity and would otherwise keep it referenced.
        viewModel.orderDetail.removeOnPropertyChangedCallback(orderDetailCallback)
        viewModel.loadingStatus.removeOnPropertyChangedCallback(loadingStatusCallback)
        viewModel.canConfirm.removeOnPropertyChangedCallback(canConfirmCallback)
        super.onDestroy()
    }
}
