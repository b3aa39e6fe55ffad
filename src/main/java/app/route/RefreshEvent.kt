/*
 * An empty class whose instances carry no data beyond their type.
 */
package app.route

class RefreshEvent
