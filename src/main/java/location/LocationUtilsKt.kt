/*
 * Function-style accessors that return a Location's latitude and longitude unchanged.
 */
package location

import android.location.Location

fun Location.latitude(): Double = latitude

fun Location.longitude(): Double = longitude
