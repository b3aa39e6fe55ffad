/*
 * A Fragment base that wraps the toast helpers and launches activities by class. It also caches
 * findViewById results by id, and the cache is cleared once the fragment's view is destroyed.
 */
package app.paging

import android.content.Intent
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.valdavo.m2.common.helper.ToastHelper

abstract class BaseFragment : Fragment() {

    private val className: String = this.javaClass.simpleName

    fun showToast(resId: Int) {
        ToastHelper.showToast(context, resId)
    }

    fun showToastText(str: String) {
        ToastHelper.showToast(context, str)
    }

    fun showLongToast(resId: Int) {
        ToastHelper.showLongToast(context, resId)
    }

    fun showLongToastText(str: String) {
        ToastHelper.showLongToast(context, str)
    }

    fun startActivity2(cls: Class<*>) {
        startActivity(Intent(activity, cls))
    }


    //region finders
    private var views: MutableMap<Int, View?> = mutableMapOf()

    open fun clearViews() {
        views.clear()
    }

    open fun <T : View> findCachedView(@IdRes id: Int): T? {
        // A lookup that found nothing is retried on the next call, because getOrPut treats a key
        // mapped to null as absent.
        val view = views.getOrPut(id) {
            this.view?.findViewById(id)
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    //endregion

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy. If they were kept, a recreated view
        // would get the old instances back.
        clearViews()
    }
}
