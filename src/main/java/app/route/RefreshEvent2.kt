/*
 * An empty class with no members, so an instance says nothing except its type.
 */
package app.route

class RefreshEvent2
