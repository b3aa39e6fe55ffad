/*
 * Menu row data: icon resource, title, and an optional right icon that defaults to 0.
 */
package app.model5

class MenuItem2(val iconResId: Int,
				val title: String,
				var rightIconResId: Int = 0)
