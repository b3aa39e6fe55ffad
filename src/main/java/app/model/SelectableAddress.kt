/*
 * Mutable holder pairing an address string with its selected flag.
 */
package app.model

class SelectableAddress(var address: String, var isSelected: Boolean)
