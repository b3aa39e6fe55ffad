package calendar;

/**
 * What a calendar cell shows beside its day number: whether the day has entries, and a short text.
 */
public class CalendarDay {
	public boolean hasContent;
	public String text;

	public CalendarDay(boolean hasContent, String text) {
		this.hasContent = hasContent;
		this.text = text;
	}

	public boolean isHasContent() {
		return hasContent;
	}

	public String getText() {
		return text;
	}
}
