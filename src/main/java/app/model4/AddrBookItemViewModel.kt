package app.model4

/**
 * One contact row: title is the label ("移动电话"), value the number or text shown as the row's name.
 * type 1 is a mobile number (call and SMS), 2 a phone number (call), 3 an e-mail address; 0 has no action.
 */
class AddrBookItemViewModel @JvmOverloads constructor(var title: String, var value: String, var type: Int = 0) {
    var name: String
        get() = value
        set(name) { value = name }

    var isChecked = false

    fun hasAvatar() = false

    fun hasArrow() = false

    fun isFirstVisible() = type != 0

    fun isSecondVisible() = type == 1
}
