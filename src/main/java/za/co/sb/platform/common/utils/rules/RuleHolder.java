/*
 * Keeps the ordered rules that an engine scans and builds them from a table whose rows hold
 * condition columns followed by result columns.
 */
package za.co.sb.platform.common.utils.rules;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class RuleHolder {

  private Rule[] rules = null;
  
  public RuleHolder() {
  }
  
  public RuleHolder(Rule[] rules) {
    this.rules = rules;
  }

  public void setRules(Rule[] rules) {
    this.rules = rules;
  }

  public Rule[] getRules() {
    return rules;
  }

  /**
   * With 2 condition columns, the row {"A", 5, "x"} becomes conditions ["A","5"] and results
   * ["x"], because condition cells go through toString and result cells stay objects.
   */
  public static RuleHolder createFromTable(Object[][] table, int numOfConditionColumns) {
    List<Rule> rules = new LinkedList<Rule>();
    // An invalid table yields a holder with an empty rule array rather than null.
    if (isTableValid(table, numOfConditionColumns)) {
      for (int i = 0; i < table.length; i++) {
        String[] conditions = new String[numOfConditionColumns];
        Object[] results = new Object[table[i].length - numOfConditionColumns];
        for (int j = 0; j < table[i].length; j++) {
          if (j < numOfConditionColumns) {
            conditions[j] = table[i][j] == null? null: table[i][j].toString();
          } else {
            results[j - numOfConditionColumns] = table[i][j];
          }
        }
        rules.add(new Rule(conditions, results));
      }
    }
    return new RuleHolder(rules.toArray(new Rule[rules.size()]));
  }
  
  private static boolean isTableValid(Object[][] table, int numOfConditionColumns) {
    // A valid table needs at least one row and at least one result column, and every row must be
    // as long as the first.
    if (table != null && table.length > 0 && numOfConditionColumns < table[0].length) {
      for (int i = 1; i < table.length; i++) {
        if (table[i].length != table[0].length) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }
  
  public String toString() {
    return "RuleHolder [rules=" + Arrays.toString(rules) + "]";
  }
}
