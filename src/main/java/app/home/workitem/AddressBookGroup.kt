/*
 * Describes an address book group and chooses its top icon.
 */
package app.home.workitem

import com.hf.iOffice.R

class AddressBookGroup(
    var name: String = "",
    var position: Int = 0,
    var code: String = "",
) {
    /**
     * The two fixed names are checked before position; otherwise position 0 gets the company icon
     * and any other position the section icon.
     */
    val topIconRes: Int
        get() =
            when {
                name == "个人通讯录" -> R.drawable.ic_address_book_top_personal
                name == "科室通讯录" -> R.drawable.ic_address_book_top_dep
                position == 0 -> R.drawable.ic_address_book_top_company
                else -> R.drawable.ic_address_book_top_section
            }
}
