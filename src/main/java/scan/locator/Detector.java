/*
 * Locates four corner points of a dark region in a binary image, starting from a small square
 * window around a given point. detect grows the window one side at a time (right, bottom, left,
 * top), using hasBlackPixels to test each candidate border line, until every side rests on a white
 * line after having touched black. It then cuts each corner of the final window with ever longer
 * diagonals, takes the first black pixel findPointOnSegment meets as that corner, and
 * computeCorners moves each point by one pixel. A window that reaches the image edge, or a corner
 * diagonal set with no black pixel, ends in NotFoundException.
 */
package scan.locator;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

public final class Detector {

    public final BitMatrix image;
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;
    public final int height;
    public final int width;

    /**
     * Uses a 10-pixel window centred on the image.
     */
    public Detector(BitMatrix image) throws NotFoundException {
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    public Detector(BitMatrix image, int initSize, int x, int y) throws NotFoundException {
        this.image = image;
        height = image.getHeight();
        width = image.getWidth();
        int halfsize = initSize / 2;
        left = x - halfsize;
        right = x + halfsize;
        top = y - halfsize;
        bottom = y + halfsize;

        // Example: a 100x80 image with the defaults gives halfsize 5 and a window from left 45 to
        // right 55, top 35 to bottom 45; a window crossing any image edge fails at once.
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    public final ResultPoint findPointOnSegment(float startX, float startY, float endX, float endY) {
        // number of steps along the line
        int d = MathUtils.round(MathUtils.distance(startX, startY, endX, endY));

        // step in x and y per iteration
        float stepX = (endX - startX) / d;
        float stepY = (endY - startY) / d;

        // walk the line and return the first black pixel
        for (int i = 0; i < d; i++) {
            // The loop runs d times from the start, so the end point itself is never tested;
            // coordinates are rounded to the nearest pixel.
            int x = MathUtils.round(startX + i * stepX);
            int y = MathUtils.round(startY + i * stepY);
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }

        // Null means the segment holds no black pixel.
        return null;
    }

    /**
     * Both ends are inclusive; Horizontal scans x from Start to End along row FixedValue,
     * otherwise y down column FixedValue, stopping at the first black pixel.
     */
    public final boolean hasBlackPixels(int Start, int End, int FixedValue, boolean Horizontal) {
        if (Horizontal) {
            for (int i = Start; i <= End; i++) {
                if (image.get(i, FixedValue)) {
                    return true;
                }
            }
        } else {
            for (int i = Start; i <= End; i++) {
                if (image.get(FixedValue, i)) {
                    return true;
                }
            }
        }

        return false;
    }

    public ResultPoint[] detect() throws NotFoundException {
        // Working on local copies leaves the starting window in the fields untouched, so detect
        // can be run again.
        int left = this.left;
        int top = this.top;
        int right = this.right;
        int bottom = this.bottom;
        boolean sizeExceeded = false;
        // Starting true makes the outer loop run at least once.
        boolean aBlackPointFoundOnBorder = true;
        // Recorded so that a window that never touched black fails at the end.
        boolean atLeastOneBlackPointFoundOnBorder = false;
        boolean atLeastOneBlackPointFoundOnRight = false;
        boolean atLeastOneBlackPointFoundOnBottom = false;
        boolean atLeastOneBlackPointFoundOnLeft = false;
        boolean atLeastOneBlackPointFoundOnTop = false;

        while (aBlackPointFoundOnBorder) {
            aBlackPointFoundOnBorder = false;

            // -> right border
            boolean rightBorderNotWhite = true;
            // Before a side has seen black it moves outward even over white lines; afterwards it
            // stops at the first white line. Example: right 55 with columns 55 to 57 white, 58 and
            // 59 holding black and 60 white moves right to 60 and stops.
            while ((rightBorderNotWhite || !atLeastOneBlackPointFoundOnRight) && right < width) {
                rightBorderNotWhite = hasBlackPixels(top, bottom, right, false);
                if (rightBorderNotWhite) {
                    right++;
                    aBlackPointFoundOnBorder = true;
                    atLeastOneBlackPointFoundOnRight = true;
                } else if (!atLeastOneBlackPointFoundOnRight) {
                    right++;
                }
            }

            // Reaching the image edge means the region is not enclosed, so the search gives up.
            if (right >= width) {
                sizeExceeded = true;
                break;
            }

            // ↓ on the bottom border
            boolean bottomBorderNotWhite = true;
            while ((bottomBorderNotWhite || !atLeastOneBlackPointFoundOnBottom) && bottom < height) {
                bottomBorderNotWhite = hasBlackPixels(left, right, bottom, true);
                if (bottomBorderNotWhite) {
                    bottom++;
                    aBlackPointFoundOnBorder = true;
                    atLeastOneBlackPointFoundOnBottom = true;
                } else if(!atLeastOneBlackPointFoundOnBottom) {
                    bottom++;
                }
            }

            if (bottom >= height) {
                sizeExceeded = true;
                break;
            }

            // <- on the left border
            boolean leftBorderNotWhite = true;
            while ((leftBorderNotWhite || !atLeastOneBlackPointFoundOnLeft) && left >= 0) {
                leftBorderNotWhite = hasBlackPixels(top, bottom, left, false);
                if (leftBorderNotWhite) {
                    left--;
                    aBlackPointFoundOnBorder = true;
                    atLeastOneBlackPointFoundOnLeft = true;
                } else if(!atLeastOneBlackPointFoundOnLeft) {
                    left--;
                }
            }

            if (left < 0) {
                sizeExceeded = true;
                break;
            }

            // ↑ on the top border
            boolean topBorderNotWhite = true;
            while ((topBorderNotWhite || !atLeastOneBlackPointFoundOnTop) && top >= 0) {
                topBorderNotWhite = hasBlackPixels(left, right, top, true);
                if (topBorderNotWhite) {
                    top--;
                    aBlackPointFoundOnBorder = true;
                    atLeastOneBlackPointFoundOnTop = true;
                } else if(!atLeastOneBlackPointFoundOnTop) {
                    top--;
                }
            }

            if (top < 0) {
                sizeExceeded = true;
                break;
            }

            // Growing one side lengthens the lines the other sides tested, so any black hit forces
            // another full pass.
            if (aBlackPointFoundOnBorder) {
                atLeastOneBlackPointFoundOnBorder = true;
            }
        }

        if (!sizeExceeded && atLeastOneBlackPointFoundOnBorder) {
            // The window's width bounds all four diagonal searches.
            int maxSize = right - left;

            ResultPoint z = null;
            // search the bottom-left corner
            for (int i = 1; i < maxSize; i++) {
                // The i-th diagonal runs from i pixels above the bottom on the left edge to i
                // pixels right of the left edge on the bottom; for i = 1 the distance rounds to 1,
                // so only the start point is tested.
                z = findPointOnSegment(left, bottom - i, left + i, bottom);
                if (z != null) {
                    break;
                }
            }

            if (z == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            ResultPoint t = null;
            // search the top-left corner
            for (int i = 1; i < maxSize; i++) {
                t = findPointOnSegment(left, top + i, left + i, top);
                if (t != null) {
                    break;
                }
            }

            if (t == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            ResultPoint x = null;
            // search the top-right corner
            for (int i = 1; i < maxSize; i++) {
                x = findPointOnSegment(right, top + i, right - i, top);
                if (x != null) {
                    break;
                }
            }

            if (x == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            ResultPoint y = null;
            // search the bottom-right corner
            for (int i = 1; i < maxSize; i++) {
                y = findPointOnSegment(right, bottom - i, right - i, bottom);
                if (y != null) {
                    break;
                }
            }

            if (y == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // Arguments pass as y, z, x, t: the bottom-right, bottom-left, top-right and top-left
            // hits.
            return computeCorners(y, z, x, t);
        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Returns the points in the order t, z, x, y, each moved by one pixel in x and y, with the
     * signs picked by whether y lies left of the image's middle. Example: width 100 and y at x 40
     * take the first branch, so t moves by (-1, +1) and y by (+1, -1).
     */
    public final ResultPoint[] computeCorners(ResultPoint y, ResultPoint z, ResultPoint x, ResultPoint t) {
        // Shift each corner by one pixel depending on which half of the image it lies in
        float yX = y.getX();
        float yY = y.getY();
        float zX = z.getX();
        float zY = z.getY();
        float xX = x.getX();
        float xY = x.getY();
        float tX = t.getX();
        float tY = t.getY();

        if (yX < this.width / 2.0f) {
            return new ResultPoint[]{
                    new ResultPoint(tX - 1, tY + 1),
                    new ResultPoint(zX + 1, zY + 1),
                    new ResultPoint(xX - 1, xY - 1),
                    new ResultPoint(yX + 1, yY - 1),
            };
        } else {
            return new ResultPoint[]{
                    new ResultPoint(tX + 1, tY + 1),
                    new ResultPoint(zX + 1, zY - 1),
                    new ResultPoint(xX - 1, xY + 1),
                    new ResultPoint(yX - 1, yY - 1),
            };
        }
    }
}
