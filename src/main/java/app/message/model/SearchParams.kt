/*
 * Immutable pair holding a search mode and its text.
 */
package app.message.model

class SearchParams(val mode: String, val searchText: String)
