/*
 * Pairs condition strings with result objects, which an engine returns when every condition
 * accepts the input value at the same position.
 */
package za.co.sb.platform.common.utils.rules;

import java.util.Arrays;

public final class Rule {

  /**
   * Entry i is tested against input value i, and a null entry accepts any value.
   */
  private String[] conditions;
  private Object[] results;
  
  public Rule() {
  }

  public Rule(String[] conditions, Object[] results) {
    // Both arrays are stored by reference, so a caller's later changes to them show through.
    this.conditions = conditions;
    this.results = results;
  }

  public void setConditions(String... conditions) {
    this.conditions = conditions;
  }

  public void setResults(Object... results) {
    this.results = results;
  }

  public String[] getConditions() {
    return conditions;
  }

  public Object[] getResults() {
    return results;
  }

  public String toString() {
    return "Rule [conditions=" + Arrays.toString(conditions) + ", results=" + Arrays.toString(results) + "]";
  }
}
