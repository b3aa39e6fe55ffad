/*
 * Stand-in for cn.wps.graphics.SizeF of the WPS Office SDK, written for this project (no registry here
 * serves the WPS SDK): a width and a height.
 */
package cn.wps.graphics;

public class SizeF {
    public float width;
    public float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
