package app.listener

/**
 * Told when data that a screen shows has changed.
 */
fun interface Callback {
    fun onDataChanged()
}
