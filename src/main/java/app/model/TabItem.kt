/*
 * Mutable pair of a tab title and an Int drawable id.
 */
package app.model

class TabItem(var title: String, var drawableId: Int)
