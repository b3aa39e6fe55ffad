/*
 * An empty class whose instances hold no fields, only their type.
 */
package app.route

class ReloadEvent
