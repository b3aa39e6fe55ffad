/*
 * Shows one shop's goods and the user's cart for that shop, and submits the cart as an order. The
 * intent from createIntent carries the shop id and name, which the lazy fields read back. onCreate
 * gets the CartViewModel, registers binding callbacks, inflates the layout, wires the buttons and
 * puts a goods list fragment into the container. Taps in the type-1 list add goods to the view
 * model's cart, and the bottom sheet and submit button read and rewrite the same cartItems. The
 * announcement and totalPrice observables push into the binding until onDestroy unregisters them.
 */
package com.valdavo.m2.module.store.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.module.store.R
import com.valdavo.m2.module.store.fragment.GoodListFragment
import com.valdavo.m2.module.store.fragment.NotificationDialogFragment
import com.valdavo.m2.module.store.network.model.SelectedGoods
import androidx.core.content.ContextCompat
import decoration.DividerDecoration
import app.binding5.BindingRecyclerAdapter
import binding.BR
import app.cart.CartViewModel
import app.store.binding.ActivityStoreShopBinding
import order.CartItem
import q.rorbin.badgeview.QBadgeView
import q.rorbin.badgeview.Badge

class ShopActivity : BaseActivity() {
    companion object {
        const val SHOP_NAME_EXTRA = "ShopName"
        const val SHOP_ID_EXTRA = "ShopId"
        /**
         * Packs the shop id and name under the two extra keys that shopId and shopName read back.
         */
        fun createIntent(context: Context, shopId:Int, shopName:String): Intent {
            val intent = Intent(context, ShopActivity::class.java)
            intent.putExtra(SHOP_NAME_EXTRA, shopName)
            intent.putExtra(SHOP_ID_EXTRA, shopId)
            return intent
        }
    }

    /**
     * Read on first use; an intent without the extra yields shop id 0, which is then passed to the
     * fragment and to the view model calls.
     */
    private val shopId by lazy { intent.getIntExtra(SHOP_ID_EXTRA, 0) }
    private val shopName by lazy { intent.getStringExtra(SHOP_NAME_EXTRA) ?: "" }

    /**
     * Stays null until initViews attaches it to the cart icon, so the safe calls skip any badge
     * update made before that.
     */
    private var cartBadge: Badge? = null

    private lateinit var viewModel: CartViewModel
    private lateinit var binding: ActivityStoreShopBinding

    /**
     * Kept so onDestroy can unregister the exact callback objects that observeViewModel
     * registered.
     */
    private var announcementCallback: Observable.OnPropertyChangedCallback? = null
    private var totalPriceCallback: Observable.OnPropertyChangedCallback? = null

    /**
     * The ViewModel can outlive this activity across configuration changes, so callbacks left
     * registered would keep this activity and its binding referenced.
     */
    override fun onDestroy() {
        announcementCallback?.let { viewModel.announcement.removeOnPropertyChangedCallback(it) }
        totalPriceCallback?.let { viewModel.totalPrice.removeOnPropertyChangedCallback(it) }
        super.onDestroy()
    }

    /**
     * Order matters: observeViewModel assigns viewModel, which initBinding reads, and initViews
     * creates cartBadge before the first list's click listener can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        initBinding()
        initViews()
        showFragment(1)
        viewModel.loadShopNotice(this, shopId)
    }

    /**
     * Builds a new GoodListFragment for the type and replaces whatever the container held. Only
     * type 1 gets a click listener, so taps in the type-0 list do not add to the cart; each
     * clicked good is added to the view model and the badge is set to the total count.
     */
    private fun showFragment(type:Int) {
        val transaction= supportFragmentManager.beginTransaction()
        val shopFragment = GoodListFragment.newInstance(shopId, type)
        if (type==1){
            shopFragment.onItemClickListener = {
                viewModel.addGoods(it)
                cartBadge?.setBadgeNumber(viewModel.getTotalCount())
            }
        }
        transaction.replace(R.id.loListFragment, shopFragment)
        transaction.commit()
    }

    private fun initViews(){
        supportActionBar?.setTitle(shopName)
        findViewById<Button>(R.id.btnType1).setOnClickListener { onType1Clicked(it) }
        findViewById<Button>(R.id.btnType2).setOnClickListener { onType2Clicked(it) }
        cartBadge = QBadgeView(this).bindTarget(findViewById<ImageView>(R.id.ivShopCar))
        findViewById<LinearLayout>(R.id.llNotification).setOnClickListener { onNotificationClicked(it) }
        findViewById<LinearLayout>(R.id.loShopCar).setOnClickListener { onShopCartClicked(it) }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener { onSubmitClicked(it) }
    }

    /**
     * Marks the pressed tab white and the other gray, then shows list type 1; onType2Clicked
     * mirrors this for type 0.
     */
    fun onType1Clicked(it: View) {
        it.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        val button=findViewById<Button>(R.id.btnType2)
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.weixinGray))
        showFragment(1)
    }

    fun onType2Clicked(it: View) {
        it.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        val button=findViewById<Button>(R.id.btnType1)
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.weixinGray))
        showFragment(0)
    }

    /**
     * Opens the announcement dialog only when an announcement is present and differs from the
     * fixed no-new-announcement text.
     */
    fun onNotificationClicked(v:View) {
        val content = viewModel.announcement.get()
        if (content!=null && content!="没有新公告") {
            NotificationDialogFragment.newInstance(shopName, content)
                .show(supportFragmentManager, "NotificationDialog")
        }
    }

    /**
     * Does nothing when the cart is empty; otherwise shows a bottom sheet listing cartItems
     * through a binding adapter, with its confirm button handled by onCartConfirmClicked.
     */
    fun onShopCartClicked(v: View) {
        if (viewModel.cartItems.size != 0) {
            val mDialog = BottomSheetDialog(this)
            val dialog =
                LayoutInflater.from(this).inflate(R.layout.dialog_current_order_list, null, false)
            mDialog.setContentView(dialog)
            // The behavior belongs to the sheet container that BottomSheetDialog wraps around the
            // content, hence the parent view; its peek height is 272 dp converted to pixels.
            val bsb = BottomSheetBehavior.from(dialog.parent as View)
            bsb.setPeekHeight(ToastHelper.dpToPx(272f, this))
            mDialog.setCanceledOnTouchOutside(true)
            val dataList = dialog.findViewById<RecyclerView>(R.id.recyclerView)
            val layoutManager = LinearLayoutManager(this)
            dataList.layoutManager = layoutManager
            dataList.isNestedScrollingEnabled = false
            dataList.addItemDecoration(DividerDecoration(this, R.color.divider))
            dataList.adapter = BindingRecyclerAdapter(
                viewModel.cartItems,
                R.layout.adapter_store_current_order,
                BR.item
            )
            dialog.findViewById<Button>(R.id.btnConfirm).setOnClickListener { onCartConfirmClicked(mDialog, it) }
            mDialog.show()
        }
    }

    /**
     * Keeps only items whose count is above zero and passes them to replaceGoods, so counts of 2,
     * 0 and 1 leave two items in the cart.
     */
    fun onCartConfirmClicked(dialog: BottomSheetDialog, v: View) {
        val cartItems=ArrayList<CartItem>()
        for (item in viewModel.cartItems) {
            if (item.count>0)
                cartItems.add(item)
        }
        viewModel.replaceGoods(cartItems)
        dialog.dismiss()
    }

    /**
     * Returns without a prompt when the cart is empty; otherwise asks for confirmation and submits
     * through submitOrder on the positive button.
     */
    fun onSubmitClicked(v: View) {
        val cartItems = viewModel.cartItems
        val selectedGoods=ArrayList<SelectedGoods>()
        for (item in cartItems){
            selectedGoods.add(SelectedGoods(item.good.id, item.count))
        }
        if (selectedGoods.size==0)
            return
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.prompt)
            .setMessage("是否提交订单？")
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { dialog, which -> submitOrder(dialog,which) }
        builder.create().show()
    }

    /**
     * On success the callback receives the new order's id, passed as the OrderId extra to
     * OrderDetailActivity; on failure the message is shown to the user.
     */
    private fun submitOrder(dialog: DialogInterface, which: Int) {
        viewModel.submitOrder(this, shopId, {
            val intent = Intent(this, OrderDetailActivity::class.java)
            intent.putExtra("OrderId", it)
            startActivity(intent)
        }, {
            showMessage(it)
        })
    }

    private fun initBinding() {
        binding = DataBindingUtil.setContentView<ActivityStoreShopBinding>(this, R.layout.activity_store_shop)
        binding.setShopName(viewModel.announcement.get())
        binding.setTotalPrice(0f)
    }

    /**
     * Each callback copies the changed observable into the binding, and the totalPrice one also
     * resets the badge, so the badge follows every total price change.
     */
    private fun observeViewModel() {
        viewModel = ViewModelProvider(this).get(CartViewModel::class.java)
        viewModel.announcement.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                binding.setShopName(viewModel.announcement.get())
            }
        }.also { announcementCallback = it })
        viewModel.totalPrice.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                binding.setTotalPrice(viewModel.totalPrice.get())
                cartBadge?.setBadgeNumber(viewModel.getTotalCount())
            }
        }.also { totalPriceCallback = it })
    }
}
