/*
 * Carries an integer type together with an integer progress value.
 */
package app.route

class TypeProgressArgs(
    val type: Int,
    val progress: Int,
)
