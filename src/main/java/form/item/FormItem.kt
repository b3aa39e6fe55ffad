/*
 * Base form row holding an integer id and title, defaulting to zero and empty.
 */
package form.item

open class FormItem(var id: Int = 0, var title: String = "")
