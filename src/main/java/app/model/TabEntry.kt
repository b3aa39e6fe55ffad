package app.model

/**
 * b returns the title, a returns the selected icon and c returns the unselected icon.
 */
class TabEntry(private val title: String, private val selectedIcon: Int, private val unSelectedIcon: Int) : g6.a_2 {
    override fun b(): String {
        return title
    }

    override fun a(): Int {
        return selectedIcon
    }

    override fun c(): Int {
        return unSelectedIcon
    }

}
