/*
 * Parses an nBOL format definition XML document with a StAX pull reader and builds an NBolFormat
 * holding its fields, sub formats, named regular expressions and evaluation context. Across events
 * the loop keeps two pieces of state: the SubFormat currently open between its start and end tags,
 * and a stack of open FieldGroup fields, so nested Field and FieldGroup elements become children
 * of the innermost group. Fields outside a SubFormat are added to the format with their validation
 * data. Fields inside one must already exist in the format and only add subformat-specific
 * validation. The nBOLFormatDefinition element must open before any field, regexp or context
 * element, because those elements call methods on the format it creates.
 */
package za.co.sb.platform.common.utils.filemapper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Stack;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.common.utils.StreamUtils;

/**
 * nBOL definition files parser.
 *
 */
class NBolFormatParser {
    /**
     * Lets an empty attribute count as a missing one, so the same defaults apply to both.
     */
    private static final String EMPTY_STRING = "";

    /** message containing error while retrieving values from values source */
    private static final String VALUES_SOURCE_NOT_FOUND = "There is no such values source: {0}";
    /**
     * Tag names are compared with the element's local name, so any namespace prefix is ignored.
     */
    private static final String XML_TAG_N_BOL_FORMAT_DEFINITION = "nBOLFormatDefinition";
    private static final String XML_TAG_SUB_FORMAT = "SubFormat";
    private static final String XML_TAG_FIELD = "Field";
    private static final String XML_TAG_FIELD_GROUP = "FieldGroup";
    private static final String XML_TAG_REGEXP = "Regexp";
    private static final String XML_TAG_EVALUATE_CONTEXT = "EvaluateContext";

    private static final String XML_ATTR_VERSION = "version";
    private static final String XML_ATTR_DESCRIPTION = "description";

    private static final String XML_ATTR_ID = "id";

    private static final String XML_ATTR_NAME = "name";
    private static final String XML_ATTR_TYPE = "type";
    private static final String XML_ATTR_GROUP = "group";

    private static final String XML_ATTR_MINLENGTH = "minlength";
    private static final String XML_ATTR_MAXLENGTH = "maxlength";
    /**
     * The condition and expression attributes are passed to ValidationData as raw strings, without
     * parsing them here.
     */
    private static final String XML_ATTR_MAXLENGTH_CONDITION = "maxlengthCondition";
    private static final String XML_ATTR_MANDATORY = "mandatory";

    private static final String XML_ATTR_VALUES = "values";
    private static final String XML_ATTR_VALUES_SOURCE = "valuesSource";
    private static final String XML_ATTR_VALUES_CONDITION = "valuesCondition";

    private static final String XML_ATTR_STATIC = "static";
    private static final String XML_ATTR_DEFAULT = "default";

    private static final String XML_ATTR_FORMAT_CONDITION = "formatCondition";
    private static final String XML_ATTR_FORMAT_ERROR_CODE_EXPR = "formatErrorCodeExpression";

    private static final String XML_ATTR_SPECIAL_CHARACTERS_CHECK = "specialCharacters";
    private static final String XML_ATTR_VALIDATE_VALUES = "validateValues";
    private static final String XML_ATTR_SELECTED_AND_DISABLED = "selectedAndDisabled";

    /**
     * Fallback type name for a Field with no type attribute; it must match a ValidationData.Type
     * constant name exactly.
     */
    private static final String ALPHANUMERIC = "ALPHANUMERIC";

    /**
     * Parse a n-BOL definition file.
     *
     * @param path
     *            the definition file path
     * @return instance of {@link NBolFormat}
     * @throws FileNotFoundException
     *             iff exception occurred
     * @throws XMLStreamException
     *             iff exception occurred
     */
    NBolFormat parse(final String path) throws FileNotFoundException,
            XMLStreamException {
        // The stream is closed in the finally block whether parsing returns or throws.
        final InputStream stream = new FileInputStream(path);
        try {
            return this.parse(stream);
        } finally {
            StreamUtils.close(stream);
        }
    }

    /**
     * Parse a n-BOL file.
     *
     * @param stream
     *            {@link InputStream} instance
     * @return a {@link NBolFormat} instance
     * @throws XMLStreamException
     */

    NBolFormat parse(final InputStream stream) throws XMLStreamException {

        // The reader comes from a factory with external entity resolution turned off.
        XMLStreamReader reader = this.getReader(stream);

        // Stays null if the document has no nBOLFormatDefinition element, and is then returned as
        // null.
        NBolFormat nBolFormat = null;

        // Non-null only between a SubFormat start tag and its end tag; a non-null value marks
        // fields as subformat overrides.
        SubFormat subFormat = null;

        // The top of the stack is the innermost FieldGroup still open; it is popped at that
        // group's end tag.
        Stack<Field> fieldStack = new Stack<Field>();

        while (reader.hasNext()) {

            int event = reader.next();

            switch (event) {

            case XMLStreamConstants.START_ELEMENT:

                String localName = reader.getLocalName();

                if (XML_TAG_N_BOL_FORMAT_DEFINITION.equals(localName)) {
                    // Attributes are read with a null namespace, and an absent attribute yields
                    // null.
                    nBolFormat = new NBolFormat(reader.getAttributeValue(null, XML_ATTR_NAME),
                            reader.getAttributeValue(null, XML_ATTR_DESCRIPTION),
                            reader.getAttributeValue(null, XML_ATTR_VERSION));
                }

                if (XML_TAG_SUB_FORMAT.equals(localName)) {
                    String selectedAndDisabledString = reader.getAttributeValue(null,
                            XML_ATTR_SELECTED_AND_DISABLED);
                    // Only the exact lowercase text "true" enables the flag; "TRUE", "yes" or a
                    // missing attribute gives false.
                    boolean selectedAndDisabled = StringUtils.isNotEmpty(selectedAndDisabledString) &&
                            "true".equals(selectedAndDisabledString);
                    subFormat = new SubFormat(reader.getAttributeValue(null, XML_ATTR_NAME),
                            selectedAndDisabled);
                }

                // A FieldGroup carries no validation data and stays the parent of every following
                // element until its end tag.
                if (XML_TAG_FIELD_GROUP.equals(localName)) {
                    Field field = new Field(reader.getAttributeValue(null, XML_ATTR_ID), null,
                            reader.getAttributeValue(null, XML_ATTR_GROUP));

                    // A group nested in another group is attached to the enclosing one before
                    // being pushed itself.
                    if (!fieldStack.isEmpty()) {
                        fieldStack.peek().addChildField(field);
                    }
                    fieldStack.push(field);

                    if (subFormat == null) {
                        nBolFormat.addField(field, null);
                    }
                }

                if (XML_TAG_FIELD.equals(localName)) {

                    // Unlike a group, a Field is not pushed, so it never becomes a parent.
                    Field field = new Field(reader.getAttributeValue(null, XML_ATTR_ID), null,
                            reader.getAttributeValue(null, XML_ATTR_GROUP));

                    if (!fieldStack.isEmpty()) {
                        fieldStack.peek().addChildField(field);
                    }

                    ValidationData validationData = null;

                    ValidationData.Type type = null;

                    // Enum valueOf throws IllegalArgumentException for an unknown type name, and
                    // that exception ends the parse.
                    if (reader.getAttributeValue(null, XML_ATTR_TYPE) == null) {
                        type = ValidationData.Type.valueOf(ALPHANUMERIC);
                    } else {
                        type = ValidationData.Type.valueOf(reader.getAttributeValue(null, XML_ATTR_TYPE));
                    }

                    String minLength = reader.getAttributeValue(null, XML_ATTR_MINLENGTH);
                    String maxLength = reader.getAttributeValue(null, XML_ATTR_MAXLENGTH);
                    String maxLengthCondition = reader.getAttributeValue(null,
                            XML_ATTR_MAXLENGTH_CONDITION);
                    String mandatory = reader.getAttributeValue(null, XML_ATTR_MANDATORY);

                    String values = reader.getAttributeValue(null, XML_ATTR_VALUES);
                    String valuesSource = reader.getAttributeValue(null, XML_ATTR_VALUES_SOURCE);
                    String valuesCondition = reader.getAttributeValue(null, XML_ATTR_VALUES_CONDITION);

                    String staticField = reader.getAttributeValue(null, XML_ATTR_STATIC);
                    String defaultValue = reader.getAttributeValue(null, XML_ATTR_DEFAULT);
                    String formatCondition = reader.getAttributeValue(null, XML_ATTR_FORMAT_CONDITION);
                    String formatErrorCodeExpression = reader.getAttributeValue(null, XML_ATTR_FORMAT_ERROR_CODE_EXPR);

                    String specialCharactersCheck = reader.getAttributeValue(null, XML_ATTR_SPECIAL_CHARACTERS_CHECK);

                    String validateValues = reader.getAttributeValue(null, XML_ATTR_VALIDATE_VALUES);

                    // After the branch above, type is never null, so a ValidationData is built for
                    // every Field.
                    if (type != null || maxLength != null || mandatory != null) {
                        // Example: minlength absent and maxlength "35" give 0 and 35; an empty
                        // maxlength gives Integer.MAX_VALUE; non-numeric text throws
                        // NumberFormatException. valuesSource takes precedence over values. The
                        // boolean flags use parseBoolean, which is case-insensitive.
                        validationData = new ValidationData(
                                field.getId(),
                                type,
                                ((minLength == null) || EMPTY_STRING.equals(minLength)) ? 0 :
                                        Integer.valueOf(minLength),
                                ((maxLength == null) || EMPTY_STRING.equals(maxLength)) ? Integer.MAX_VALUE :
                                        Integer.valueOf(maxLength),
                                maxLengthCondition,
                                formatCondition,
                                formatErrorCodeExpression,
                                mandatory,
                                false,
                                valuesSource != null ? getValuesFromSource(valuesSource) : values,
                                valuesCondition,
                                defaultValue,
                                ((staticField == null) || EMPTY_STRING.equals(staticField)) ? false :
                                        Boolean.parseBoolean(staticField),
                                ((specialCharactersCheck == null) || EMPTY_STRING.equals(specialCharactersCheck)) ? false :
                                        Boolean.parseBoolean(specialCharactersCheck),
                                ((validateValues == null) || EMPTY_STRING.equals(validateValues)) ? false :
                                        Boolean.parseBoolean(validateValues));
                    }

                    // Outside a SubFormat, the field is part of the base format.
                    if (subFormat == null) {

                        nBolFormat.addField(field, validationData);

                    } else {

                        // A subformat may only refer to ids declared earlier at top level, so the
                        // base fields must come before the SubFormat elements in the document.
                        if (!nBolFormat.hasField(field.getId())) {
                            throw new RuntimeException("No field defined in format {"
                                    + nBolFormat.getName() + "} for id {"
                                    + field.getId() + "}");
                        }
                        subFormat.addField(field.getId(), validationData);
                    }
                }

                if (XML_TAG_REGEXP.equals(localName)) {

                    String name = reader.getAttributeValue(null, XML_ATTR_NAME);
                    // getElementText reads the element's text and moves the reader to its end tag,
                    // so the loop continues after the element.
                    String regexp = reader.getElementText();

                    nBolFormat.getRegexpFormatContext().put(name, regexp);
                }

                if (XML_TAG_EVALUATE_CONTEXT.equals(localName)) {
                    // The context text is stored as it is, with no evaluation here.
                    nBolFormat.setContextToEvaluate(reader.getElementText());
                }

                break;

            case XMLStreamConstants.END_ELEMENT:

                localName = reader.getLocalName();

                // On closing, the finished subformat is registered with the format, and clearing
                // it makes the following fields top-level again.
                if (XML_TAG_SUB_FORMAT.equals(localName)) {
                    nBolFormat.addSubFormat(subFormat);
                    subFormat = null;
                }
                if (XML_TAG_FIELD_GROUP.equals(localName)) {
                    // The guard prevents popping from an empty stack, which would throw
                    // EmptyStackException.
                    if (!fieldStack.isEmpty()) {
                        fieldStack.pop();
                    }
                }
                break;
            default:
                break;
            }
        }
        // Only the reader is closed here; closing an XMLStreamReader does not close the underlying
        // stream, which the caller still owns.
        reader.close();
        return nBolFormat;
    }

    /**
     * @param valuesSource class name of the values source
     * @return combined String with values separated by "|"
     */
    private String getValuesFromSource(final String valuesSource) {
        try {
            // Loads the class by its fully qualified name through its public no-arg constructor,
            // then joins its values with "|" through ValuesSource.getValues.
            return ((ValuesSource) Class.forName(valuesSource).getConstructor().newInstance()).getValues();
        } catch (Exception exception) {
            // Any failure is wrapped in an unchecked exception that names the source: a missing
            // class, a class that is not a ValuesSource, a missing constructor, or an error thrown
            // by getValues.
            throw new RuntimeException(MessageFormat.format(VALUES_SOURCE_NOT_FOUND,
                    valuesSource), exception);
        }
    }

    /**
     * Get a reader.
     *
     * @param stream
     *            {@link InputStream} instance
     * @return a reader
     * @throws FactoryConfigurationError
     * @throws XMLStreamException
     */
    private XMLStreamReader getReader(final InputStream stream)
            throws FactoryConfigurationError, XMLStreamException {
        // Uses the StAX implementation the platform provides by default.
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // external entities are not resolved
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        // The reader reads straight from the caller's stream and does not buffer the whole
        // document first.
        return factory.createXMLStreamReader(stream);
    }
}
