package app.keyboard

import android.view.inputmethod.InputConnection

/**
 * Keyboard controller that allows only a single decimal point.
 * Prevents multiple dots from being entered.
 *
 * @param inputConnection The InputConnection to operate on
 */
class SingleDotKeyboardController(inputConnection: InputConnection) : DefaultKeyboardController(inputConnection) {

    /**
     * Handles character input, preventing multiple decimal points.
     */
    override fun handleKeyStroke(c: Char) {
        // The whole current text is checked, so a second dot is dropped wherever the cursor sits.
        // Other characters pass through unfiltered.
        if (c == '.') {
            // Only allow one dot
            if (!inputText().contains('.')) {
                addCharacter(c)
            }
        } else {
            addCharacter(c)
        }
    }
}
