/*
 * Carries search text together with the name of a page.
 */
package app.route

class SearchPageArgs(
    val searchText: String,
    val pageName: String,
)
