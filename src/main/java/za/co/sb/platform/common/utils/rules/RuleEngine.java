/*
 * Tests one rule's conditions against input values, and subclasses use this to choose a rule and
 * return its results. The first character of each condition selects the test: '=' or '!' compares
 * the rest for equality or inequality, '<' or '>' orders the value against the rest, '&' requires
 * the whole condition string to equal the value, and any other string must equal the value
 * exactly.
 */
package za.co.sb.platform.common.utils.rules;

import java.math.BigDecimal;

public abstract class RuleEngine {

  /**
   * Optional sign, digits, then an optional point and fraction, so "-12.5" and "3." match but ".5"
   * does not.
   */
  private static final String NUMBER_PATTERN = "[-+]?\\d+\\.?\\d*";

  private static final char EQ = '=';
  private static final char LT = '<';
  private static final char GT = '>';
  private static final char NE = '!';
  private static final char OP = '&'; // extended operations

  protected boolean isRuleMatch(Rule rule, String[] variables) {
    String[] conditions = rule.getConditions();
    // The loop runs over the values, so a rule needs at least as many conditions as there are
    // values, and any extra conditions are ignored.
    for (int i = 0; i < variables.length; i++) {
      if (conditions[i] != null) {
        // An empty condition yields '\0', falls to the default branch, and accepts only an empty
        // value.
        char chr = (conditions[i].length() > 0)? conditions[i].charAt(0): '\0';
        String conditionString = conditions[i];
        // parse conditions
        switch (chr) {
          case NE:
          case EQ: 
            conditionString = conditionString.substring(1);
            break;
          case OP:
            if (!handleExtendedOperations(conditions[i], variables[i])) {
              return false;
            } else {
              continue;
            }
          case LT:
          case GT:
            // compare as BigDecimals when both sides are numeric, otherwise as Strings
            @SuppressWarnings("unchecked")
            Comparable lhs = variables[i];
            @SuppressWarnings("unchecked")
            Comparable rhs = conditions[i].substring(1);
            // With "<10", the value "9" is compared as a number and passes, while "9a" is compared
            // as a string, sorts after "10", and fails.
            if (rhs.toString().matches(NUMBER_PATTERN) && lhs.toString().matches(NUMBER_PATTERN)) {
              rhs = new BigDecimal(rhs.toString());
              lhs = new BigDecimal(lhs.toString());
            }
            if ((chr == LT && lhs.compareTo(rhs) >= 0) || (chr == GT && lhs.compareTo(rhs) <= 0)) {
              return false;
            } else {
              continue;
            }
            default:
         }
        // handle EQ, NE and default cases (non comparable)
        if (chr == NE && conditionString.equals(variables[i]) || chr != NE && !conditionString.equals(variables[i])) {
          return false;
        } 
      }
    }
    return true;
  }
  
  private boolean handleExtendedOperations(String condition, String variable) {
    return condition.equals(variable);
  }
  
  public abstract Object[] match(String... conditions);
}
