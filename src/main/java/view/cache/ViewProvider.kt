/*
 * Exposes a View supplied by the implementer, which may be null.
 */
package view.cache

import android.view.View

interface ViewProvider {
    val view: View?
}
