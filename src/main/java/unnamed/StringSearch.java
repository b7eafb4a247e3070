/*
 * Finds the first index, at or after a start position, where a string occurs in a CharSequence, or
 * returns -1. Strings use String.indexOf directly. Other sequences are scanned one start position
 * at a time and compared character by character, up to the last value of a SteppedIntRange built
 * from the start and the sequence length.
 */
package unnamed;

public abstract class StringSearch extends StringSearchBase {
    public static final int indexOfString(CharSequence sequence, String str, int i) {
        // A null needle throws here before any search.
        str.getClass();
        if (sequence instanceof String) {
            return ((String) sequence).indexOf(str, i);
        }
        // A negative start counts as 0.
        int startIndex = i < 0 ? 0 : i;
        int endIndex = new SteppedIntRange(startIndex, sequence.length(), 1).last;
        if (!(sequence instanceof String)) {
            if (startIndex <= endIndex) {
                while (true) {
                    int length = str.length();
                    check_match: {
                        // A position counts only if the whole needle fits before the end. For
                        // example, searching ":" in a StringBuilder holding "a:b" from 0 fails at
                        // 0 and returns 1.
                        if (startIndex >= 0 && str.length() - length >= 0 && startIndex <= sequence.length() - length) {
                            for (int i2 = 0; i2 < length; i2++) {
                                if (str.charAt(i2) != sequence.charAt(startIndex + i2)) {
                                    break check_match;
                                }
                            }
                            // An empty needle matches at the first start position.
                            return startIndex;
                        }
                    }
                    if (startIndex == endIndex) {
                        break;
                    }
                    startIndex++;
                }
            }
        } else {
            if (startIndex <= endIndex) {
                while (true) {
                    if (str.regionMatches(0, (String) sequence, startIndex, str.length())) {
                        return startIndex;
                    }
                    if (startIndex == endIndex) {
                        break;
                    }
                    startIndex++;
                }
            }
        }
        return -1;
    }
}
