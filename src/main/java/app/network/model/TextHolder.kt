/*
 * Holds one mutable string value, starting empty, that callers can read and overwrite.
 */
package app.network.model

class TextHolder {
    var value: String = ""
}
