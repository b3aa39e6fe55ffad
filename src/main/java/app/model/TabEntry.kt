package app.model

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * getTabTitle returns the title, getTabSelectedIcon returns the selected icon and getTabUnselectedIcon returns the
 * unselected icon.
 */
class TabEntry(private val title: String, private val selectedIcon: Int, private val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

}
