/*
 * Base for controllers that apply key presses through an InputConnection. Subclasses decide what
 * each character and SpecialKey does and the length cap, and they call the shared helpers here.
 * Every helper queries the connection afresh rather than caching text.
 */
package com.valdavo.widget.softkeyboard.keyboard.controllers

import android.view.inputmethod.InputConnection

/**
 * Turns key presses of the in-app keyboard into edits on the attached field's InputConnection.
 */
abstract class KeyboardController(val inputConnection: InputConnection) {

    enum class SpecialKey { CLEAR, DELETE, BACK, FORWARD, BACKSPACE }

    abstract fun handleKeyStroke(c: Char)

    abstract fun handleSpecialKey(key: SpecialKey)

    abstract fun maxLength(): Int

    fun inputText(): String {
        // Int.MAX_VALUE / 2 asks for all text on each side. With a selection, the selected text
        // lies between before and after, so it is not counted.
        val before = inputConnection.getTextBeforeCursor(Int.MAX_VALUE / 2, 0) ?: ""
        val after = inputConnection.getTextAfterCursor(Int.MAX_VALUE / 2, 0) ?: ""
        return before.toString() + after.toString()
    }

    fun addCharacter(c: Char) {
        // The character is committed only while the text is shorter than maxLength(). With a cap
        // of 4 and 4 characters already present, the key is dropped.
        if (inputText().length < maxLength()) {
            inputConnection.commitText(c.toString(), 1)
        }
    }

    fun clear() {
        val length = inputText().length
        // Selects everything and commits an empty string over it, which empties the field.
        inputConnection.setSelection(0, length)
        inputConnection.commitText("", 1)
    }

    fun delete() {
        inputConnection.deleteSurroundingText(0, 1)
    }

    fun backspace() {
        inputConnection.deleteSurroundingText(1, 0)
    }

    fun moveCursorBack() {
        // The length of the text before the cursor is the cursor index. The cursor steps left
        // unless it is already at 0.
        val position = (inputConnection.getTextBeforeCursor(Int.MAX_VALUE / 2, 0) ?: "").length
        if (position > 0) {
            inputConnection.setSelection(position - 1, position - 1)
        }
    }

    fun moveCursorForward() {
        val position = (inputConnection.getTextBeforeCursor(Int.MAX_VALUE / 2, 0) ?: "").length
        // The cursor moves right only while it is before the end of the whole text.
        if (position < inputText().length) {
            inputConnection.setSelection(position + 1, position + 1)
        }
    }
}
