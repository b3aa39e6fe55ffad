/*
 * Holds a button's editable title text and integer color value.
 */
package form.item

class ButtonItem(var title: String, var btnColor: Int)
