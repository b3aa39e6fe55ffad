/*
 * Reports whether the whole string is "/Date(" followed by 13 digits, an optional plus sign, 4
 * digits and ")/".
 */
package hf.iOffice.helper;

import java.util.regex.Pattern;

public class DateJsonValidator {
    private static final Pattern DATE_JSON_PATTERN = Pattern.compile("/Date\\([0-9]{13}(\\+)?[0-9]{4}\\)/");

    public static boolean isDateString(String dateStr) {
        return DATE_JSON_PATTERN.matcher(dateStr).matches();
    }
}
