/*
 * Integer codes in four groups: kinds from 0 to 4, and three banded sets that add kinds 1 to 4 to
 * a base of 64, 128 or 192.
 */
package constants;

public interface Codes {
    int KIND_NONE = 0;
    int KIND_FIRST = 1;
    int KIND_SECOND = 2;
    int KIND_THIRD = 3;
    int KIND_FOURTH = 4;

    /**
     * With a band width of 64, value / 64 gives the band and value % 64 gives the kind, e.g.
     * MODE_THIRD = 131, 131 / 64 = 2 and 131 % 64 = 3.
     */
    int FLAG_BASE = 64;
    int FLAG_FIRST = FLAG_BASE + KIND_FIRST;
    int FLAG_SECOND = FLAG_BASE + KIND_SECOND;
    int FLAG_THIRD = FLAG_BASE + KIND_THIRD;
    int FLAG_FOURTH = FLAG_BASE + KIND_FOURTH;

    int MODE_BASE = 128;
    int MODE_FIRST = MODE_BASE + KIND_FIRST;
    int MODE_SECOND = MODE_BASE + KIND_SECOND;
    int MODE_THIRD = MODE_BASE + KIND_THIRD;
    int MODE_FOURTH = MODE_BASE + KIND_FOURTH;

    int TYPE_BASE = 192;
    int TYPE_FIRST = TYPE_BASE + KIND_FIRST;
    int TYPE_SECOND = TYPE_BASE + KIND_SECOND;
    int TYPE_THIRD = TYPE_BASE + KIND_THIRD;
    int TYPE_FOURTH = TYPE_BASE + KIND_FOURTH;
}
