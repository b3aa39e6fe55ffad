/*
 * Shortens two Context chores: fetching a typed system service through the reified class, and
 * reading styled attributes into a TypedArray that is recycled right after the block runs.
 */
package extensions

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes

/**
 * 快捷方法获取SystemService
 *
 */
inline fun <reified T : Any> Context.getSystemServiceTyped(): T {
    return getSystemService(T::class.java)
}

fun Context.withStyledAttributes(@StyleRes resourceId: Int, attrs: IntArray, block: TypedArray.() -> Unit) {
  // recycle runs only if the block returns normally, so an exception thrown inside it skips the
  // recycle.
  obtainStyledAttributes(resourceId, attrs).apply(block).recycle()
}

fun Context.withStyledAttributes(
        set: AttributeSet? = null,
        attrs: IntArray,
        @AttrRes defStyleAttr: Int = 0,
        @StyleRes defStyleRes: Int = 0,
        block: TypedArray.() -> Unit
) {
  obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes).apply(block).recycle()
}
