/*
 * Holds a message's text and an icon flag that defaults to false.
 */
package app.model4

class MessageItem {
    var icon = false

    var content: String

    constructor(content: String, icon: Boolean = false) {
        this.content = content
        this.icon = icon
    }
}
