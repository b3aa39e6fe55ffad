/*
 * Carries a single post id as a route argument.
 */
package app.route

class PostIdArgs(
    val postId: Int,
)
