package app.keyboard

import android.view.inputmethod.InputConnection
import com.valdavo.widget.softkeyboard.keyboard.controllers.KeyboardController
import com.valdavo.widget.softkeyboard.keyboard.controllers.KeyboardController.SpecialKey

/**
 * Default keyboard input controller with basic editing operations.
 * Extends [KeyboardController] from the soft-keyboard module.
 *
 * @param inputConnection The InputConnection to operate on
 */
open class DefaultKeyboardController(inputConnection: InputConnection) : KeyboardController(inputConnection) {

    /**
     * Handles regular character input.
     */
    override fun handleKeyStroke(c: Char) {
        addCharacter(c)
    }

    /**
     * Handles special key operations.
     */
    override fun handleSpecialKey(key: SpecialKey) {
        // Only these five keys edit the text. Any other SpecialKey is ignored here, so a subclass
        // must override this to act on it.
        when (key) {
            SpecialKey.CLEAR -> clear()
            SpecialKey.DELETE -> delete()
            SpecialKey.BACK -> moveCursorBack()
            SpecialKey.FORWARD -> moveCursorForward()
            SpecialKey.BACKSPACE -> backspace()
            else -> return
        }
    }

    /**
     * Returns the maximum allowed input length (unlimited).
     */
    override fun maxLength(): Int = MAX_LENGTH

    companion object {
        /**
         * Int.MAX_VALUE leaves input length effectively unbounded.
         */
        const val MAX_LENGTH = Int.MAX_VALUE
    }
}
