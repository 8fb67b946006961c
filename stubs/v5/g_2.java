// Stand-in for Kotlin's contains/substringBefore/take/trim/isBlank/split string helpers.
package v5;

import java.util.ArrayList;
import java.util.List;

public final class g_2 {
    private g_2() {
    }

    // contains(other), case-sensitive.
    public static boolean N(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }

    // substringBefore(delimiter): the text before the first delimiter, or all of it when absent.
    public static String U(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    // take(n): at most the first n characters.
    public static String V(String text, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return text.substring(0, Math.min(n, text.length()));
    }

    // trim(): drops leading and trailing whitespace (Kotlin's Char.isWhitespace).
    public static CharSequence W(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && isWhitespace(text.charAt(start))) start++;
        while (end > start && isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(start, end);
    }

    // isBlank(): empty or whitespace only.
    public static boolean Q(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) return false;
        }
        return true;
    }

    /**
     * split(vararg delimiters): cuts at each earliest occurrence of any delimiter (the first
     * listed wins at the same index), keeping empty parts; no match gives the whole text.
     */
    public static List<String> S(CharSequence text, String[] delimiters) {
        String s = text.toString();
        List<String> parts = new ArrayList<>(10);
        int start = 0;
        int search = 0;
        while (search <= s.length()) {
            int hit = -1;
            int length = 0;
            for (String delimiter : delimiters) {
                int index = s.indexOf(delimiter, search);
                if (index >= 0 && (hit == -1 || index < hit)) {
                    hit = index;
                    length = delimiter.length();
                }
            }
            if (hit == -1) break;
            parts.add(s.substring(start, hit));
            start = hit + length;
            // An empty delimiter matches everywhere, so the search moves on by one.
            search = start + (length == 0 ? 1 : 0);
        }
        parts.add(s.substring(start));
        return parts;
    }

    static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
