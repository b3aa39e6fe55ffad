/*
 * Builds "javascript:" URL strings that call page functions with the given arguments. Each string
 * argument is quoted with single quotes and passed through escapeJs, so quotes, backslashes and
 * line breaks cannot end the literal early. Integer arguments are placed unquoted as numbers. The
 * page must define the called functions.
 */
package velmenia;

import java.util.Locale;

public class JsCommands {

    public static String submitJs() {
        return "javascript:Submit()";
    }

    /**
     * The index is placed bare, e.g. 3 gives "javascript:Submit(3)".
     */
    public static String submitAtJs(int index) {
        return "javascript:Submit(" + index + ")";
    }

    public static String insertFileAttachJs(int kind, String id, int functionId) {
        return String.format(Locale.getDefault(), "javascript:insertIoFileAttInfo(%d,'%s',%d)",
                kind, escapeJs(id), functionId);
    }

    public static String setDateTimeJs(String name, String value) {
        return String.format(Locale.getDefault(), "javascript:setDateTimeValue('%s','%s')",
                escapeJs(name), escapeJs(value));
    }

    /**
     * Backslashes are doubled here and again in escapeJs, so "a\b" becomes "a\\\\b" in the URL,
     * and the JavaScript string receives "a\\b" with two backslashes.
     */
    public static String setFieldValueJs(String name, String value) {
        // 对于名称中带反斜杠的字段，需要进行转义处理，增加反斜杠
        final String fieldName = escapeJs(name.replace("\\", "\\\\"));
        return String.format(Locale.getDefault(), "javascript:setFieldValue('%s','%s')",
                fieldName, escapeJs(value));
    }

    /**
     * Returns null for null input; String.format then prints "null", so the page receives the text
     * 'null' inside quotes.
     */
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        // The 16 extra characters leave room for escapes before the builder must grow.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

}
