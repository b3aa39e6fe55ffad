/*
 * Configures an EditText with fixed height, padding, colors and top-start gravity, and keeps a
 * lazily created id-to-view map so repeated findCachedView lookups skip findViewById.
 */
package com.valdavo.widget.softkeyboard.textFields

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.valdavo.widget.softkeyboard.keyboard.CustomKeyboardView
import viewutil.ViewHelper

class CustomTextField(context: Context) : EditText(context) {
    var keyboardType = CustomKeyboardView.KeyboardType.QWERTY
    /**
     * Stays null until the first findCachedView call; clearViewCache only empties an existing map.
     */
    var viewCache: HashMap<Int, View?>? = null
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewHelper.toDp(context, 80)
        )
        val padding = ViewHelper.toDp(context, 15)
        setPadding(padding, padding, padding, padding)
        // Interpreted in dip, so the size of 18 scales with screen density.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE)
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.WHITE)
        setHintTextColor(Color.LTGRAY)
        gravity = Gravity.START or Gravity.TOP
        ViewHelper.setMaxLength(this, true, cornerRadius)
    }

    fun clearViewCache(){
        viewCache?.clear()
    }

    // Looks up a view by id, remembering the result for later calls
    fun findCachedView(id : Int) :View?{
        if(viewCache == null){
            viewCache = HashMap()
        }

        var view = viewCache?.get(id)
        // Null results are stored but not trusted, so an id that finds nothing is searched again
        // on every call.
        if(view == null){
            view = findViewById<View>(id)
            viewCache?.set(id,view)
        }
        return view
    }

    companion object{
        const val TEXT_SIZE = 18f
        const val cornerRadius = 25

    }
}
