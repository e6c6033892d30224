package za.co.sb.platform.common.utils.rules;

public interface RuleResultConverter<T> {

  /**
   * Converts raw results decided by rule matching algorithm into specific type for the matcher.
   * 
   * @param results Rule results to convert.
   * @return Converted result object. Can return <code>null</code>.
   */
  T convert(Object... results);
}
