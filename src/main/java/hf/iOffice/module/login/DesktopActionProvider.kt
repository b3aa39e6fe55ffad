/*
 * Supplies a toolbar action view whose button opens a DesktopPopupWindow listing the TabItems
 * given through setItems. It reports the position of the chosen row to itemClickListener.
 */
package hf.iOffice.module.login

import app.binding5.OnItemClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.ActionProvider
import com.hf.iOffice.R
import app.model.TabItem

class DesktopActionProvider(private val context: Context) : ActionProvider(context) {

    var itemClickListener : OnItemClickListener? = null
    private var items: ArrayList<TabItem>? = null

    override fun onCreateActionView(): View {
        val iv = LayoutInflater.from(context).inflate(R.layout.layout_desk_action_provider, null, false)
        val action = iv.findViewById<ImageButton>(R.id.btnAction)
        action.setImageResource(R.drawable.ic_svg_action_menu_add_white_24dp)
        action.setOnClickListener(View.OnClickListener { v -> onButtonClick(v) })
        return iv
    }

    fun setItems(items: ArrayList<TabItem>) {
        this.items = items
    }

    private fun onButtonClick(view: View) {
        showPopup(view)
    }

    override fun onPerformDefaultAction(): Boolean {
        return true
    }

    private fun showPopup(view: View) {
        // A new window is built on every press, so it lists whatever list setItems last stored. If
        // setItems was never called, the null list leaves the popup empty.
        val popupWindow = DesktopPopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addActions(items)
            setAnimationStyle(R.style.TRM_ANIM_STYLE)
            setOnItemClickListener { v, pos -> onItemSelected(view, v, pos) }
        }
        popupWindow.showAtAnchor(view)
    }

    private fun onItemSelected(anchor: View, v: View, pos: Int) {
        // The toolbar anchor view, not the clicked row view, is passed on with the row position.
        itemClickListener?.onItemClick(anchor, pos)
    }
}
