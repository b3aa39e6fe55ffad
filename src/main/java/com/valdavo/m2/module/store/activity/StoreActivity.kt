/*
 * Hosts the store's two top-level screens, a shop list and an order list, in a ViewPager driven by
 * a tab bar. initData builds the fragments, tab entries and pager adapter in the same index order,
 * and selecting a tab moves the pager to the matching page.
 */
package com.valdavo.m2.module.store.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.module.store.R
import com.valdavo.m2.module.store.fragment.OrderListFragment
import com.valdavo.m2.module.store.fragment.ShopListFragment
import app.paging.BaseFragment
import order.TabItem

/**
 * Registered with ARouter under this path so other modules can open it by route.
 */
@Route(path = "/store/main")
class StoreActivity : BaseActivity() {
	/**
	 * The titles, both icon arrays and fragments are matched by index, so each must list the shop
	 * first and the order second and have the same length.
	 */
	private val titles = arrayOf("商店", "订单")
	private val fragments = ArrayList<BaseFragment>()
	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_store)
		val actionBar = supportActionBar
		actionBar?.setTitle("小卖部")
		initData()
	}
	
	private fun initData() {
		fragments.add(ShopListFragment.newInstance())
		fragments.add(OrderListFragment.newInstance())
		
		val selectIcons = intArrayOf(R.drawable.ic_svg_store_shop_selected, R.drawable.ic_svg_store_order_selected)
		val unSelectIcons = intArrayOf(R.drawable.ic_svg_store_shop_unselect, R.drawable.ic_svg_store_order_unselect)
		
		val tabEntities = ArrayList<CustomTabEntity>()
		for (i in titles.indices) {
			tabEntities.add(TabItem(titles[i], selectIcons[i], unSelectIcons[i]))
		}
		findViewById<CommonTabLayout>(R.id.commonTabLayout).setTabData(tabEntities)
		
		findViewById<CommonTabLayout>(R.id.commonTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
			override fun onTabSelect(position: Int) {
				findViewById<ViewPager>(R.id.viewPager).currentItem = position
			}
			
			override fun onTabReselect(position: Int) {
			
			}
		})
		
		val adapter = TabPagerAdapter(supportFragmentManager)
		
		findViewById<ViewPager>(R.id.viewPager).adapter = adapter
	}
	
	/**
	 * Serves the prebuilt fragment instances from the list rather than creating new ones for each
	 * position.
	 */
	private inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
		
		override fun getItem(position: Int): Fragment {
			return fragments[position]
		}
		
		override fun getCount(): Int {
			return fragments.size
		}
		
		override fun getPageTitle(position: Int): CharSequence? {
			return titles[position]
		}
	}
}
