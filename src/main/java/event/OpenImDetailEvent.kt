/*
 * A type with no members: an instance carries nothing beyond its class.
 */
package event

class OpenImDetailEvent
