package za.co.sb.platform.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a setter that takes the characters [start, end) of a fixed length line.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FixedLengthField {

	/** @return The index of the first character of the field. */
	int start();

	/** @return The index after the last character of the field. */
	int end();

	/** @return The value taken when the field is blank. */
	String defaultValue() default "";

}
