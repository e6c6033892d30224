/*
 * Prepares a JavaScript engine context in which NBOL format conditions can be evaluated against
 * one record. The constructor runs once per format. It defines each regexp of the format context
 * as a string variable, declares the fieldsSubformats and fieldValues arrays, fills
 * fieldsSubformats by field position, and then evaluates the format's own context script.
 * setRecord must be called before setFieldContext, because getValue reads the stored record.
 * setRecord defines each field id as a string variable and fills fieldValues, while
 * setFieldContext puts the value of one field into currentFieldValue.
 */
package za.co.sb.platform.common.utils.filemapper.validator;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.script.ScriptException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.common.utils.expeval.JavascriptEvaluator;
import za.co.sb.platform.common.utils.filemapper.Field;
import za.co.sb.platform.common.utils.filemapper.NBolFormat;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

/**
 * Javascript evaluator for NBOL conditions
 */
public class NBOLConditionsJavascriptEvaluator extends JavascriptEvaluator
{
  private static final String FIELDS_SUB_FORMATS = "fieldsSubformats";
  private static final String FIELD_VALUES = "fieldValues";
  /**
   * The constructor declares both arrays once, before the per-field assignments. setRecord later
   * assigns fieldValues[i] without declaring it again, so it relies on this prefix having been
   * evaluated.
   */
  private static final String JS_ARRAYS = "var " + FIELDS_SUB_FORMATS + " = []; var " + FIELD_VALUES + " = []; ";
  private static final String CURRENT_FIELD_VALUE = "currentFieldValue";   
  private static final String INVALID_VALUE_ERR = "Invalid value ''{0}''";

  private NBolFormat format;
  private FileMapperRecord record;
  
  /**
   * Creates evaluator for nbol format
   * @param nBolFormat format
   */
  public NBOLConditionsJavascriptEvaluator(NBolFormat nBolFormat){
	format = nBolFormat;
    // With no format the constructor stops here, and this class defines no variables in the
    // engine.
    if(format == null){
      return;
    }
    
    StringBuilder builder = new StringBuilder();
    Map<String, String> regexpContext = format.getRegexpFormatContext();
    Set<String> regexpNames = regexpContext.keySet();
    for(String regexpName : regexpNames){
      String regexp = regexpContext.get(regexpName);
      builder.append(toJSValue(regexpName, regexp));
    }
    builder.append(JS_ARRAYS);
    int index = 0;
    for(Field field : format.getFields()){
      String fieldId = field.getId();
      // Index i is the i-th field in the getFields iteration, which is the same position setRecord
      // uses for fieldValues[i].
      builder.append(FIELDS_SUB_FORMATS + "[" + index++ + "] = " + collectionToJSArray(format.getFieldSubFormats(fieldId)) + ";");
    }
    // This script is evaluated last, so it can use the regexp variables and arrays defined above
    // it.
    builder.append(format.getContextToEvaluate());
    evalValue(builder.toString());
  }
  
  /**
   * Evaluates value in javascript
   * @param value value to evaluate
   */
  private void evalValue(String value){
    try{
      engine.eval(value);
    } catch(ScriptException e) {
      // Any script error becomes an unchecked exception whose message carries the whole evaluated
      // text.
      throw new RuntimeException(MessageFormat.format(INVALID_VALUE_ERR, value), e);
    }
  }
  
  /**
   * Evaluates name and value in javascript
   * @param name
   * @param value
   */
  private void evalJSValue(String name, String value){
    evalValue(toJSValue(name, value));
  }
  
  /**
   * Converts name and value in variable
   * @param name
   * @param value
   * @return  String
   */
  private String toJSValue(String name, String value){
    // Produces name='escaped value';, so name a with value it's gives a='it\'s'; and a null value
    // gives a='';.
    return new StringBuilder(name).append("='").append((value == null ? "" : StringEscapeUtils.escapeJavaScript(value))).append("';").toString();
  }

  /**
   * Converts to javascript array
   * @param fieldSubFormats sub formats
   * @return String array of sub formats
   */
  private String collectionToJSArray(final Collection<String> fieldSubFormats){
    String output = "[";
    Iterator<String> iterator = fieldSubFormats.iterator();
    while(iterator.hasNext()){
      final String subFormatName = iterator.next();
      // Each name is wrapped in single quotes and joined with commas, so x and y give ['x','y'],
      // and an empty collection gives [].
      output = output + "'" + subFormatName + "'";
      if(iterator.hasNext()){
        output = output + ",";
      }
    }
    output = output + "]";
    return output;
  }
  
  /**
   * Sets value of field to context
   * @param fieldId
   */
  public void setFieldContext(String fieldId){
    String value = getValue(fieldId);
    evalJSValue(CURRENT_FIELD_VALUE, value);
  }
  
  private String getValue(String fieldID){
    RecordObject recordObject = record.getData().get(fieldID);
    // A field absent from the record data and a field whose value is null both give the empty
    // string.
    return recordObject == null ? "" : StringUtils.defaultString(recordObject.getValue());
  }

  /**
   * Sets record for fields replacement in context
   * @param record
   */
  public void setRecord(FileMapperRecord record){
    this.record = record;
    StringBuilder builder = new StringBuilder();
    
    Collection<Field> fields = format.getFields();
    for(Field field : fields){
      String fieldID = field.getId();
      // Fields without an id get no named variable. The second loop below visits every field, so
      // fieldValues indexes follow field positions.
      if(fieldID == null){
        continue;
      }
      builder.append(toJSValue(fieldID, getValue(fieldID)));
    }
    
    int index = 0;
    for(Field field : format.getFields()){
      String fieldId = field.getId();
      builder.append(toJSValue(FIELD_VALUES + "[" + index++ + "]", getValue(fieldId)));
    }
    
    // All the variable and array assignments for the record run in one evaluation.
    evalValue(builder.toString());
  }
}
