package za.co.sb.platform.common.utils;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpressionsUtils {

    /**
     * Returns 0 for a valid address, 1 for an invalid one, and 2 when the ending after the last
     * dot fails the length check. A null argument throws NullPointerException.
     */
    public static int isValidEmailAddress(String strEmail) {

        final int VALIDEMAIL = 0;
        final int INVALIDEMAIL = 1;
        final int INVALIDDOMAIN = 2;

        // Starts at -1 so it ends as the token count minus one. StringTokenizer skips empty
        // tokens, so "a..b" counts as one dot.
        int dotCounter = -1;

        /*
         * Check primarily that email has . and @ in order to continue
         * validating email address entered
         */
        if ((strEmail.lastIndexOf('.') != -1) && (strEmail.contains("@"))) {
            final Pattern dotAtRatePattern = Pattern.compile("\\.\\@");
            Matcher match = dotAtRatePattern.matcher(strEmail);

            /*
             * ensure that an email address has no . directly before @
             */
            if (!match.find()) {
                /*
                 * To find out valid endings (location of . from last)
                 */
                StringTokenizer strToken = new StringTokenizer(strEmail.trim(), ".");
                // The string holds '@', so at least one token exists and lastToken is set before
                // the check below.
                String lastToken = null;

                /*
                 * split by . and count them
                 */
                while (strToken.hasMoreTokens()) {
                    lastToken = strToken.nextToken();
                    dotCounter++; // keeps record of number of .
                }

                /*
                 * the ending must be 2 to 10 letters, or 2 to 10 characters
                 * when the address has exactly three dot-separated breaks
                 */
                if (lastToken.matches("[a-zA-Z]{2,10}") || (lastToken.length() >= 2 && lastToken.length() <= 10 && dotCounter == 3)) {
                    // Local part: dot-separated runs of the listed characters, no empty run.
                    // Domain: four numbers from 0 to 255, or labels ending in 2 to 10 letters.
                    String emailPattern = "^[_A-Za-z0-9-'!#$&%\\+/=\\*\\?\\^`\\{\\|\\}~]+(\\.[_A-Za-z0-9-'!#$&%\\+/=\\*\\?\\^`\\{\\|\\}~]+)*"
                            + "@((([0-1]?[0-9]{1,2}|25[0-5]|2[0-4][0-9])\\.([0-1]?[0-9]{1,2}"
                            + "|25[0-5]|2[0-4][0-9])\\.([0-1]?[0-9]{1,2}"
                            + "|25[0-5]|2[0-4][0-9])\\.([0-1]?[0-9]{1,2}|"
                            + "25[0-5]|2[0-4][0-9])){1}|(([a-zA-Z]{1}|[A-Za-z0-9-]{2,})\\.)+[a-zA-Z]{2,10})$";

                    Pattern ptrn = Pattern.compile(emailPattern);
                    Matcher matchr = ptrn.matcher(strEmail);

                    /*
                     * the whole address must match the pattern
                     */
                    boolean matchFound = matchr.matches();

                    if (matchFound) {
                        return VALIDEMAIL;
                    } else {
                        return INVALIDEMAIL;
                    }

                } else {
                    return INVALIDDOMAIN;
                }
            } else {
                return INVALIDEMAIL;
            }//end .@ avoidance
        } else {
            return INVALIDEMAIL;
        }//end .lastBit
    }//end isValidEmailAddress()

    public static boolean isValidIPAddress(String strCompare) {

        // Each part is 250-255, 200-249, or up to three digits starting 0 or 1, so "010" is
        // accepted.
        final String INTPARTIP = "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)";
        final String ipAddressPattern = INTPARTIP
                + "(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$";

        /*
         * four dot-separated numbers from 0 to 255, nothing before or after
         */
        Pattern ptrn = Pattern.compile(ipAddressPattern);
        Matcher matchr = ptrn.matcher(strCompare);
        boolean matchFound = matchr.matches();

        if (matchFound) {
            return true;
        } else {
            return false;
        }
    }//end isValidIPAddress()

    public static boolean isValidPhoneNumber(String strCompare) {

        // "1 234" passes, "0123" and an empty string fail.
        String regex = "^(?:[1-9] ?)[0-9]*$";

        /*
         * a non-zero first digit, optionally followed by one space,
         * then any number of digits
         */
        Pattern ptrn = Pattern.compile(regex);
        Matcher matchr = ptrn.matcher(strCompare);
        boolean matchFound = matchr.matches();

        if (matchFound) {
            return true;
        } else {

            return false;

        }
    }//end isValidPhoneNumber()

    public static boolean isValidPhoneNumberWithPlus(String phone) {
        // A plus sign then 1 to 14 digits; null returns false rather than throwing.
        return phone != null && Pattern.compile("^\\+\\d{1,14}$").matcher(phone).matches();
    }


}//end class
