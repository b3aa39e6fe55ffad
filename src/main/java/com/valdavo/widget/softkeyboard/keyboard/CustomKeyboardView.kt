/*
 * Builds a grid of Button keys inside a vertical LinearLayout and types into one attached EditText
 * by editing its Editable directly. attach() stores the field, stops focus from opening the system
 * input, builds the rows for the chosen KeyboardType and shows this view when the field gains
 * focus or is tapped, while losing focus hides it. detach() removes those listeners. The shift key
 * flips a shared upperCase flag that both relabels letter keys and decides the case that typeKey
 * inserts.
 */
package com.valdavo.widget.softkeyboard.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import viewutil.ViewHelper

/**
 * In-app keyboard for an attached field: the system keyboard is not shown for it, and a tap on
 * the field opens these keys, which type into it.
 */
class CustomKeyboardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    enum class KeyboardType { NUMBER, QWERTY }

    /**
     * The field that key presses edit. It is null before attach and after the current field is
     * detached, and then typeKey and deleteKey return without doing anything.
     */
    private var field: EditText? = null
    private var upperCase = false

    constructor(context: Context) : this(context, null)

    init {
        orientation = VERTICAL
        // Starts hidden and stays hidden until an attached field gains focus or is clicked.
        visibility = View.GONE
    }

    fun attach(type: KeyboardType, editText: EditText) {
        field = editText
        editText.showSoftInputOnFocus = false
        editText.isSoundEffectsEnabled = false
        editText.isLongClickable = false
        buildKeys(type)
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                ViewHelper.hideKeyboard(context, v)
                visibility = View.VISIBLE
            } else {
                hideKeyboard()
            }
        }
        // A tap on a field that already has focus fires no focus change, so this listener is what
        // reopens the keys after ✓ has hidden them.
        editText.setOnClickListener { visibility = View.VISIBLE }
    }

    fun detach(editText: EditText) {
        editText.onFocusChangeListener = null
        editText.setOnClickListener(null)
        // The reference is cleared only when the detached view is the current field, so detaching
        // an older field leaves a newer attachment working. The keyboard is hidden in either case.
        if (field === editText) field = null
        hideKeyboard()
    }

    fun hideKeyboard() {
        visibility = View.GONE
    }

    private fun buildKeys(type: KeyboardType) {
        // Drops the previous keys, so attaching again rebuilds the grid instead of stacking a
        // second one.
        removeAllViews()
        // Each string is one row and each character one key. NUMBER gives the rows 123, 456, 789
        // and 0, so its last row ends up holding 0 and ⌫.
        val rows = if (type == KeyboardType.NUMBER) listOf("123", "456", "789", "0")
        else listOf("1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm")
        for ((index, keys) in rows.withIndex()) {
            val row = LinearLayout(context)
            for (key in keys) {
                row.addView(createKey(key.toString()) { typeKey(key.toString()) })
            }
            // Only the last letter or digit row gets the extra keys. For QWERTY, ⇧ is inserted at
            // index 0 before z, and ⌫ is appended after the last character.
            if (index == rows.size - 1) {
                // Tag 0 keeps the shift key out of relabel, which only touches keys tagged 1.
                if (type == KeyboardType.QWERTY) row.addView(createKey("⇧", 0, { upperCase = !upperCase; relabel() }), 0)
                row.addView(createKey("⌫") { deleteKey() })
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.toDp(context, 48)))
        }
        // A final row always holds space and ✓. ✓ only hides this view, and the field keeps its
        // focus.
        val last = LinearLayout(context)
        last.addView(createKey(" ") { typeKey(" ") })
        last.addView(createKey("✓") { hideKeyboard() })
        addView(last, LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.toDp(context, 48)))
    }

    /**
     * Zero width with weight 1 makes keys share their row evenly: a ten-key row gives each key a
     * tenth of the width. The default tag 1 marks a key relabel may recase.
     */
    private fun createKey(label: String, tag: Int = 1, onClick: () -> Unit): Button {
        val button = Button(context)
        button.text = label
        button.tag = tag
        // Turns off the Button style's all-caps text, which would otherwise show every letter
        // label as a capital whatever the shift state.
        button.isAllCaps = false
        button.setOnClickListener { onClick() }
        button.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        return button
    }

    private fun relabel() {
        for (r in 0 until childCount) {
            val row = getChildAt(r) as LinearLayout
            for (k in 0 until row.childCount) {
                val button = row.getChildAt(k) as Button
                val text = button.text.toString()
                // Only single-letter labels tagged 1 change, so digits, space, ⌫ and ⇧ keep their
                // text.
                if (button.tag == 1 && text.length == 1 && text[0].isLetter()) {
                    button.text = if (upperCase) text.uppercase() else text.lowercase()
                }
            }
        }
    }

    private fun typeKey(key: String) {
        val editText = field ?: return
        // Labels are stored lowercase, so shift decides the case here. uppercase() leaves digits
        // and space unchanged.
        val text = if (upperCase) key.uppercase() else key
        // Both ends are clamped to 0 because selectionStart is -1 when the field has no selection.
        // They are ordered because a backward selection has start after end, and the span is then
        // replaced by the key's text.
        val start = maxOf(editText.selectionStart, 0)
        val end = maxOf(editText.selectionEnd, 0)
        editText.text.replace(minOf(start, end), maxOf(start, end), text)
    }

    private fun deleteKey() {
        val editText = field ?: return
        val start = maxOf(editText.selectionStart, 0)
        val end = maxOf(editText.selectionEnd, 0)
        // A selection is deleted whole. With a bare cursor, the character before it goes: in
        // "abcd" with the cursor at 3, "c" is removed. At position 0 nothing changes.
        if (start != end) {
            editText.text.delete(minOf(start, end), maxOf(start, end))
        } else if (start > 0) {
            editText.text.delete(start - 1, start)
        }
    }
}
