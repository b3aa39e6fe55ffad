/*
 * An immutable width and height pair whose operations return new instances. The three-argument
 * constructor swaps the sides when rotation is not a multiple of 180: (640, 480, 90) and (640,
 * 480, -270) both give 480x640, while 180 keeps 640x480. toString prints width, "x", height, such
 * as "640x480".
 */
package app.util2;

public class Size {
    public static final int INITIAL_CAPACITY = 9;
    public static final String SEPARATOR = "x";
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size(int width, int height, int rotation) {
        if (rotation % 180 == 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = height;
            this.height = width;
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public Size scale(final float scale) {
        // The cast truncates toward zero, so 101 scaled by 0.5 gives 50.
        return new Size((int) (width * scale), (int) (height * scale));
    }

    public Size divide(final int divider) {
        // Integer division truncates, so 101 divided by 2 gives 50; a divider of 0 throws
        // ArithmeticException.
        return new Size(width / divider, height / divider);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder(INITIAL_CAPACITY);
        builder.append(width);
        builder.append(SEPARATOR);
        builder.append(height);
        return builder.toString();
    }
}
