/*
 * Subclasses map an input to an Intent and a returned result code to an output.
 */
package app.contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Null by default, meaning no synchronous result.
     */
    open fun getSynchronousResult(
        context: Context,
        input: I
    ): Result<O>? { return null }

    class Result<T>(val value: T)
}
