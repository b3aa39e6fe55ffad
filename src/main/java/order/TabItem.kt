/*
 * Adapts a title and two icon resource ids to the tab layout's CustomTabEntity.
 */
package order

import com.flyco.tablayout.listener.CustomTabEntity

class TabItem(var title:String,var selectedIcon:Int,var unSelectedIcon:Int):CustomTabEntity{
    override fun getTabSelectedIcon() = selectedIcon
    override fun getTabUnselectedIcon() = unSelectedIcon
    override fun getTabTitle() = title
}
