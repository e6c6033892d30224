/*
 * Scans the holder's rules in array order and returns the results of the first rule whose
 * conditions match the given values.
 */
package za.co.sb.platform.common.utils.rules;

public final class ChainedRuleEngine extends RuleEngine {

  private final RuleHolder holder;
  
  public ChainedRuleEngine(RuleHolder holder) {
    this.holder = holder;
  }
  
  @Override
  public Object[] match(String... conditions) {
    for (Rule rule: holder.getRules()) {
      if (isRuleMatch(rule, conditions)) {
        return rule.getResults();
      }
    }
    // Null, not an empty array, means that no rule matched.
    return null;
  }
  
  @Override
  public String toString() {
    return "ChainedRuleEngine [holder=" + holder + "]";
  }
}
