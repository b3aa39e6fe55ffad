/*
 * Stand-in for svg-android's SVGParseException, under the renamed package com.android.svgsupport that
 * the code imports, written for this project: the SVG data could not be read or parsed.
 */
package com.android.svgsupport;

public class SVGParseException extends RuntimeException {

    public SVGParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
