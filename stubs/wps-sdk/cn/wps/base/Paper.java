/*
 * Stand-in for cn.wps.base.Paper of the WPS Office SDK, written for this project (no registry here serves
 * the WPS SDK, and WPS Office is not installed here): paper sizes in points; the print code reads A4.
 */
package cn.wps.base;

public class Paper {
    public static final Paper paper_A4 = new Paper(595.27563f, 841.8898f);

    public final float width;
    public final float height;

    public Paper(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
