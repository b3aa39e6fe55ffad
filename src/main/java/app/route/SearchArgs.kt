/*
 * Carries the search text passed along with a route.
 */
package app.route

class SearchArgs(
    val searchText: String,
)
