/*
 * Immutable holder pairing a text value with a long timestamp and a mark flag. The two factories
 * differ only in the flag they set.
 */
package textvalue;

public class StampedText {
    /**
     * NONE has null text and time 0, so hasText returns false for it.
     */
    public static final StampedText NONE = of(null, 0);
    /**
     * EMPTY holds non-null empty text with the largest possible time, so hasText returns true.
     */
    public static final StampedText EMPTY = new StampedText("", Long.MAX_VALUE, false);

    public static StampedText of(String text, long time) {
        return new StampedText(text, time, false);
    }

    public static StampedText ofMarked(String text, long time) {
        return new StampedText(text, time, true);
    }

    public final String text;
    public final long time;
    public final boolean marked;

    public StampedText(String text, long time, boolean marked) {
        this.text = text;
        this.time = time;
        this.marked = marked;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public boolean isMarked() {
        return marked;
    }

    /**
     * Tests for null only; the empty string of EMPTY still counts as text.
     */
    public boolean hasText() {
        return text != null;
    }
}
