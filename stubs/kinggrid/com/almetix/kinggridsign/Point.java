/*
 * Stand-in for the point class of KingGrid's handwriting SDK (KGSign, renamed com.almetix.kinggridsign in
 * this tree), written for this project (no registry here serves the SDK): one sampled point of a stroke,
 * with its position, pen state (0 or 5 starts a stroke, -1 ends it), radius and colour.
 */
package com.almetix.kinggridsign;

public class Point {
    private final float x;
    private final float y;
    private final int state;
    private final float radius;
    private final int color;

    public Point(float x, float y, int state, float radius, int color) {
        this.x = x;
        this.y = y;
        this.state = state;
        this.radius = radius;
        this.color = color;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getState() {
        return state;
    }

    public float getRadius() {
        return radius;
    }

    public int getColor() {
        return color;
    }
}
