/*
 * Streams a fixed-width text file line by line, turning each body line into an object of the
 * target class and passing those objects to a handler in batches. Lines that start with none of
 * the allowed prefixes are skipped first. The first headerLines kept lines go to onHeader. A queue
 * of trailerLines holds back the newest lines, so a line is parsed only once enough later lines
 * prove it is not trailer; whatever remains in the queue at the end goes to onTrailer. Each line
 * becomes an object when the text between start and end of every FixedLengthField-annotated setter
 * is turned into that setter's parameter type.
 */
package za.co.sb.platform.common.utils.txt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.annotation.FixedLengthField;

/**
 * Parses large files, and invoke handler when flush happens
 * 
 *@param <T> type of the objects built from the body lines
 */
public class FixedLengthBufferedParser<T> {

  private static final Integer DEFAULT_SIZE = 1000;

  private FixedLengthParserHandler<T> handler;
  private Class<T> targetClass;
  private int batchSize = DEFAULT_SIZE;
  private int headerLines;
  private int trailerLines;
  /**
   * Instance state shared by both parse methods: it counts kept lines and is reported in
   * conversion error messages.
   */
  private int lineNum = 0;
  /**
   * Null or empty means every line is kept.
   */
  private String[] allowedLineStartArray = null;

  public FixedLengthBufferedParser(FixedLengthParserHandler<T> handler, Class<T> clazz, int headerLines, int trailerLines, String[] allowedLineStartArray) {
    this.handler = handler;
    this.targetClass = clazz;
    this.headerLines = headerLines;
    this.trailerLines = trailerLines;
    this.allowedLineStartArray = allowedLineStartArray;
  }

  public FixedLengthBufferedParser(FixedLengthParserHandler<T> handler, Class<T> clazz, int headerLines, int trailerLines, String[] allowedLineStartArray, int batchSize) {
    this(handler, clazz, headerLines, trailerLines,allowedLineStartArray);
    this.batchSize = batchSize;
  }

  public void parse(InputStream input) throws Exception {
    int counter = 0;
    // Reset on each parse call, so one instance can parse several streams in sequence, but not at
    // the same time.
    lineNum = 0;
    ArrayList<T> allLines = new ArrayList<T>();
    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
    List<String> headerData = new ArrayList<String>();
    LinkedList<String> potentialTrailerData = new LinkedList<String>();
    String line; 

    while ((line = reader.readLine()) != null) {
      // Skipped lines are not counted in lineNum.
      if(!ArrayUtils.isEmpty(allowedLineStartArray) && !StringUtils.startsWithAny(line, allowedLineStartArray)){
        continue;
      }
      // 1. Process header
      lineNum++;
      if (headerData.size() < headerLines) { // header
        headerData.add(line);
        // onHeader fires only when the header fills. With headerLines 0, or a file shorter than
        // the header, it never fires.
        if (headerData.size() == headerLines) {
          handler.onHeader(headerData);
        }
      } else { // potential trailer
        // With headerLines 1 and trailerLines 2, reading L1..L5 sends L1 to the header and parses
        // L2 and L3 as L4 and L5 arrive; L4 and L5 stay as trailer.
        if (potentialTrailerData.size() < trailerLines) {
          potentialTrailerData.add(line);
        } else {
          potentialTrailerData.add(line);
          // Because of this lag, lineNum during a parse is the last line read, not the number of
          // the body line being parsed.
          String bodyLine = potentialTrailerData.poll(); // get potential trailer line to parse
          allLines.add(parse(bodyLine));
          counter ++;
          if(counter>=batchSize){
            // The same list is cleared right after, so a handler that keeps the objects must copy
            // them.
            handler.onObjects(allLines);
            allLines.clear();
            counter = 0;
          }
        }
      }
    }
    if(!allLines.isEmpty()){
      handler.onObjects(allLines);
    }

    // Always called, even with fewer than trailerLines lines or none.
    handler.onTrailer(potentialTrailerData);
  }

  /**
   * Builds the object with the no-argument constructor. Only methods declared directly on the
   * class are used, in whatever order reflection returns them.
   */
  public T parse(String line) throws Exception {
    T obj = targetClass.newInstance();
    for (final Method method : targetClass.getDeclaredMethods()) {
      if (method.isAnnotationPresent(FixedLengthField.class) && method.getParameterTypes().length == 1) {
        FixedLengthField annotation = method.getAnnotation(FixedLengthField.class);
        Class<?> type = method.getParameterTypes()[0];
        Object param = null;
        String substr = null;
        try {
          // start is inclusive and end exclusive. For start 0 and end 5, "  42 abc" yields "42". A
          // line shorter than end throws StringIndexOutOfBoundsException, which these handlers do
          // not catch.
          substr = line.substring(annotation.start(), annotation.end()).trim();
          boolean isBlank = StringUtils.isBlank(substr);
          if (type.equals(int.class)) {
            param = Integer.parseInt(isBlank ? annotation.defaultValue(): substr.trim());
          } else if(type.equals(BigInteger.class)){
            param = new BigInteger(isBlank ? annotation.defaultValue(): substr.trim());
          } 
            else {
            // Any other parameter type gets a String. When that does not fit the setter, invoke
            // throws IllegalArgumentException, which is rethrown below.
            param = isBlank ? annotation.defaultValue(): substr;
          }

          method.invoke(obj, param);

        } catch (NumberFormatException exception) {
          // This catch must stay before the IllegalArgumentException one, because
          // NumberFormatException is its subclass. Param is still null here since the conversion
          // failed.
          throw new NumberFormatException(MessageFormat.format("Wrong number format! Method: {0}({1} {2}); Param value = {3}. Line {6}, position {4}-{5}", 
              method.getName(), type.getName(), param, substr, annotation.start(), annotation.end(), lineNum));
        } catch (IllegalArgumentException exception) {
          throw new IllegalArgumentException(MessageFormat.format(
              "Wrong argument type! Method: {0}({1} {2}). Param value = {3}. Line {6}, position {4}-{5}", 
              method.getName(), type.getName(), param, substr, annotation.start(), annotation.end(), lineNum));
        }
      }

    }
    return obj;
  }
}
