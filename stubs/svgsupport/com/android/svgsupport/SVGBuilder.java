/*
 * Stand-in for svg-android's SVGBuilder, under the renamed package com.android.svgsupport that the
 * code imports, written for this project. It reads the SVG from a string or a stream (closed after
 * reading) and hands the parsing and rendering to AndroidSVG (com.caverock:androidsvg-aar).
 */
package com.android.svgsupport;

import java.io.IOException;
import java.io.InputStream;

public class SVGBuilder {
    private String data;
    private InputStream stream;

    public SVGBuilder readFromString(String svgData) {
        data = svgData;
        stream = null;
        return this;
    }

    public SVGBuilder readFromInputStream(InputStream svgData) {
        stream = svgData;
        data = null;
        return this;
    }

    public SVG build() throws SVGParseException {
        try {
            com.caverock.androidsvg.SVG svg = stream != null
                    ? com.caverock.androidsvg.SVG.getFromInputStream(stream)
                    : com.caverock.androidsvg.SVG.getFromString(data);
            return new SVG(svg.renderToPicture());
        } catch (com.caverock.androidsvg.SVGParseException e) {
            throw new SVGParseException("Cannot parse the SVG data", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
