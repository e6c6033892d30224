/*
 * Title-cases text word by word, using a shared static list of upper-case words that the
 * discard-aware variant copies through unchanged. A word is located with a word BreakIterator,
 * lower-cased, and given a title-case first letter. A word that contains a dash is split at its
 * first dash, and both halves go back through the same conversion. Callers set the discard list
 * through getInstance(list) or addListofStringsToBeDiscarded before calling
 * convertStringToTitleCaseWithDiscards. The class also rewrites whitespace-separated authorisation
 * tokens into words.
 */
package za.co.sb.platform.common.utils.string;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtils {

    /**
     * Created lazily by the getInstance methods, with no locking, and then reused by every later
     * call.
     */
    public static StringUtils stringUtilsField;

    /**
     * Static, so it is shared by all callers. Replacing it through getInstance(list) or
     * addListofStringsToBeDiscarded changes the result for every holder of the singleton.
     */
    private static List<String> discards = new ArrayList<String>();

    public static StringUtils getInstance() {
        if (stringUtilsField == null) {
            stringUtilsField = new StringUtils();
        }
        return stringUtilsField;
    }

    /**
     * Replaces the discard list on every call, even when the singleton already exists.
     */
    public static StringUtils getInstance(List<String> stringsToDiscard) {
        if (stringUtilsField == null) {
            stringUtilsField = new StringUtils();
        }
        discards = stringsToDiscard;
        return stringUtilsField;
    }

    /**
     * Each segment between word boundaries is rebuilt and appended in order, so spaces and
     * punctuation stay in place; for example, "tHE fox" becomes "The Fox".
     */
    public String convertStringToTitleCase(String string) {
        BreakIterator wordBreaker = BreakIterator.getWordInstance();
        wordBreaker.setText(string);
        int end = 0;
        StringBuilder ret = new StringBuilder("");
        for (int start = wordBreaker.first(); (end = wordBreaker.next()) != BreakIterator.DONE; start = end) {
            String word = string.substring(start, end);
            if (word.contains("-")) {
                word = convertStringsWithDashSigns(word);
            } else {
                word = word.toLowerCase();
                // Character.toTitleCase leaves non-letters alone, so a space segment " " stays "
                // ".
                word = Character.toTitleCase(word.charAt(0)) + word.substring(1, word.length());
            }
            ret.append(word);
        }
        return ret.toString();
    }
    
    public String convertStringToTitleCaseWithDiscards(String string) {
        BreakIterator wordBreaker = BreakIterator.getWordInstance();
        wordBreaker.setText(string);
        int end = 0;
        StringBuilder ret = new StringBuilder("");
        for (int start = wordBreaker.first(); (end = wordBreaker.next()) != BreakIterator.DONE; start = end) {
            String word = string.substring(start, end);
            // The match uses the upper-cased word, so list entries must be upper case. A matched
            // word keeps its original case: with "US" in the list, "us" stays "us".
            if (discards.contains(word.toUpperCase())) {
                ret.append(word);
                continue;
            }
            if (word.contains("-")) {
                word = convertStringsWithDashSignsUsingDiscards(word);
            } else {
                word = word.toLowerCase();
                word = Character.toTitleCase(word.charAt(0)) + word.substring(1, word.length());
            }
            ret.append(word);
        }
        return ret.toString();
    }

    private String convertStringsWithDashSigns(String wordWithDashes) {
        int dashIndex = wordWithDashes.indexOf('-');
        // The second half may hold more dashes, which the recursive call handles, so "a-b-c"
        // becomes "A-B-C".
        String firstWord = convertStringToTitleCase(wordWithDashes.substring(0, dashIndex));
        String nextWord = convertStringToTitleCase(wordWithDashes.substring(dashIndex + 1, wordWithDashes.length()));
        return firstWord + "-" + nextWord;
    }
    
    private String convertStringsWithDashSignsUsingDiscards(String wordWithDashes) {
        int dashIndex = wordWithDashes.indexOf('-');
        // Recursing through the discard-aware method lets each dash-separated part be matched
        // against the discard list.
        String firstWord = convertStringToTitleCaseWithDiscards(wordWithDashes.substring(0, dashIndex));
        String nextWord = convertStringToTitleCaseWithDiscards(wordWithDashes.substring(dashIndex + 1, wordWithDashes.length()));
        return firstWord + "-" + nextWord;
    }
    
    public static void addListofStringsToBeDiscarded(List<String> stringsToDiscard) {
        discards = stringsToDiscard;
    }
    
    public static void resetListofStringsToBeDiscarded() {
        discards = new ArrayList<String>();
    }

    /**
     * Returns the live list, so changes made to it affect later conversions.
     */
    public static List getListofDiscards() {
        return discards;
    }

    /**
     * Splits on whitespace. A token containing "|" is checked first, then "&", then ">", and the
     * whole token is replaced by " or ", " and " or " then ". Other tokens are joined with no
     * separator, so "A | B" becomes "A or B" but "A B" becomes "AB".
     */
    public static String formateAuthorisationExpression(String authExpression) {
        StringTokenizer strToken = new StringTokenizer(authExpression);
        String result = "";
        while (strToken.hasMoreElements()) {
            String nextToken = strToken.nextToken();
            if (nextToken.contains("|")) {
                result += " or ";
                continue;
            }
            if (nextToken.contains("&")) {
                result += " and ";
                continue;
            }
            if (nextToken.contains(">")) {
                result += " then ";
                continue;
            }
            result += nextToken;
        }
        return result;
    }

    /**
     * Runs both conversions on sample text and drops their results.
     */
    public static void main(String[] args) {
        String input = "tHE QUICK-bRoWn-fox jumped from US-to-UK";
        List discardList = Arrays.asList(new String[]{"US", "UK", "TO"});
        StringUtils stringUtilsInstance = StringUtils.getInstance(discardList);
        stringUtilsInstance.convertStringToTitleCase(input);
        stringUtilsInstance.convertStringToTitleCaseWithDiscards(input);
    }
}
