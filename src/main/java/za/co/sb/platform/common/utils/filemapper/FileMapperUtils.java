/*
 * Static helpers for a file-mapping layer. They build message-bundle keys from a format's name and
 * a normalised field id, and render a list of rows as a padded text table. They also parse and
 * format dates, turn the "Current date + n" keywords into dates, and rewrite unique-name
 * constraint issues. Table rendering runs in a fixed order: find the widest row, measure each
 * column, build one format string per column, then format every cell. The class holds no mutable
 * state; the keyword array and its set are fixed when the class loads.
 */
package za.co.sb.platform.common.utils.filemapper;

import java.awt.Image;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.common.to.IssueTO;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

public class FileMapperUtils {
	public static final String		  CURRENT_DATE_KEY				  = "Current date";

	private static final String       GERR_DUPLICATE_NAME             = "gERRduplicateTemplateName";
    private static final String       ENTITY_TYPE                     = "File mapper template";

    private static final String       UNIQUE_NAME_CONSTRAINT          = "U_FILEMT_NAME";

    private static final String       INCORRECT_DATE_FORMAT           = "Incorrect date: {0}. Date format is {1}, expected date is {2}.";

    private static final int		  MINIMUM_COLUMN_WIDTH			  = 1;

    /**
     * Array order matters: getDateForStatic uses a keyword's index as the number of days to add,
     * so "Current date + 2" sits at index 2.
     */
    private static final String		  STATIC_DATES[]                  = {
    																			 CURRENT_DATE_KEY,
    																			 "Current date + 1",
    																			 "Current date + 2",
    																			 "Current date + 3"
    																		};

    /**
     * Gives a fast membership check over the same keywords as STATIC_DATES.
     */
    private static final Set<String>  STATIC_DATES_SET				  = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(STATIC_DATES)));

    /**
     * Loads the named resource through the context class loader and returns a smoothly scaled copy
     * at the given width and height.
     */
    public static Image getImage(String name, int width, int height) {
		return 	Toolkit.getDefaultToolkit()
					.getImage(Thread.currentThread().getContextClassLoader().getResource(name))
					    .getScaledInstance(width, height, Image.SCALE_SMOOTH);
	}

    public static String getFieldNameKey(String fieldID, NBolFormat format) {
		// Uses only the first four characters of the format name, so a name shorter than four
		// throws StringIndexOutOfBoundsException; format "ABCD01" with field "PayAlertsNotify3"
		// gives "INI_format_ABCD_field_PayAlertsNotify".
		return new MessageFormat("INI_format_{0}_field_{1}").format(new Object[]{format.getName().substring(0, 4), normaliseFieldId(fieldID)});
    }

    public static String getSubtypeCommentKey(NBolFormat format) {
		return new MessageFormat("INI_format_{0}_subtypesComment").format(new Object[]{format.getName().substring(0, 4)});
    }

    public static String getConditionalMessageKey(String fieldID, NBolFormat format) {
		// Here only the first two characters of the format name form the key, unlike the
		// four-character prefix of the other key builders.
		return new MessageFormat("INI_format_{0}_field_{1}_condition").format(new Object[]{format.getName().substring(0, 2), normaliseFieldId(fieldID)});
	}

    public static String getDescriptionMessageKey(String fieldID, NBolFormat format) {
        // The description key embeds the full format name rather than a prefix.
        return new MessageFormat("INI_format_{0}_field_{1}_description").format(new Object[]{format.getName(), normaliseFieldId(fieldID)});
    }

    /**
     * Null returns null; otherwise every regex in the shared map is replaced by its key, stripping
     * a one- or two-digit suffix, e.g. "PayAlertsTitleName12" becomes "PayAlertsTitleName".
     */
    public static String normaliseFieldId(String fieldId) {
		if(fieldId == null) {
			return null;
		}

		String normalisedFieldId = fieldId;
		for(Iterator<String> iterator = NBolFormat.PROPERTIES_REPLACEMENT_REGEXP_MAP.keySet().iterator(); iterator.hasNext();) {
			String value4placement = iterator.next();

			normalisedFieldId = normalisedFieldId.replaceAll(NBolFormat.PROPERTIES_REPLACEMENT_REGEXP_MAP.get(value4placement), value4placement);
		}

		return normalisedFieldId;
	}

    /**
     * Converts a list of rows into a {@link String} table.
     * @param canvas - collection to convert.
     * @return table string representation.
     */
	public static String canvasToStringTable(List<List<Object>> canvas) {

        // Rows must be non-null; an empty canvas yields zero columns and returns "".
        int maxColumns = findMaxColumnsInRow(canvas);

        int[] widths = findMaxColumnWidth(canvas, maxColumns);

        String[] formats = getFormats(widths);

        return buildString(canvas, formats, maxColumns);
    }

    private static int findMaxColumnsInRow(List<List<Object>> canvas) {

        int maxColumns = 0;

        for(int i = 0; i < canvas.size(); i++) {
        	maxColumns = Math.max(canvas.get(i).size(), maxColumns);
        }

        return maxColumns;
    }

    private static int[] findMaxColumnWidth(List<List<Object>> canvas, int maxColumns) {

        int[] lengths = new int[maxColumns];

        for(int i = 0; i < canvas.size(); i++) {
            for(int j = 0; j < canvas.get(i).size(); j++) {
                // Each column is as wide as its longest String.valueOf cell, so a null cell counts
                // as "null" (four characters); the floor of one keeps every width positive for the
                // format string.
                lengths[j] = Math.max(MINIMUM_COLUMN_WIDTH, Math.max(String.valueOf(canvas.get(i).get(j)).length(), lengths[j]));
            }
        }

        return lengths;
    }

    private static String[] getFormats(int[] lengths) {

        String formats[] = new String[lengths.length];

        for(int i = 0; i < lengths.length ; i++) {

            // Widths {3, 5} give "| %-3s " and "| %-5s |"; only the last column gets the closing
            // bar.
            formats[i] = "| %-" + lengths[i] + "s" + ((i + 1) == lengths.length ? " |" : " ");
        }

        return formats;
    }

    private static String buildString(List<List<Object>> canvas, String formats[], int maxColumns) {

        StringBuilder stringBuilder = new StringBuilder();

        for(int i = 0; i < canvas.size(); i++) {

            if (i != 0) {
                // The separator goes between rows, never after the last one.
                stringBuilder.append(System.getProperty("line.separator"));
            }

            for (int j = 0; j < maxColumns; j++) {
                // Short rows are padded with empty cells by getCellValue; passing true means Date
                // cells use String.valueOf, not yyyy-MM-dd.
                stringBuilder.append(String.format(formats[j], getCellValue(canvas.get(i), j, true).getValue()));
            }
        }

        return stringBuilder.toString();
    }

    /**
     * An index past the row's end yields an empty value; with buildString false, a Date is
     * formatted as yyyy-MM-dd, and any other value, null included, goes through String.valueOf.
     */
    public static RecordObject getCellValue(List<Object> row, int cellIndex, boolean buildString) {

        if(cellIndex >= row.size()) {
            return new RecordObject("");
        }

        return (!buildString) && (row.get(cellIndex) instanceof Date) ? new RecordObject(getDateStringSystemFormat((Date)row.get(cellIndex))) : new RecordObject(String.valueOf(row.get(cellIndex)));
    }

    public static String getDateStringSystemFormat(Date date) {
		// A fresh instance per call avoids sharing SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		return format.format(date);
	}

    /**
     * Performs Date stings parsing into DateFormat. If the date could not be parsed for provided format then null is returned.
     * @param stringDate - Date representation as String to parse.
     * @param dateFormat - will be used to identify what date format to apply.
     * @return <code>null</code> if parsing not complete otherwise {@link Date} built upon provided source string.
     */
    public static Date getDate(String stringDate, String dateFormat) {
    	if (StringUtils.isBlank(stringDate)) {
    		return null;
    	}

    	// Only an empty format returns null here; an invalid pattern makes the constructor below
    	// throw IllegalArgumentException, which is not caught.
    	if (StringUtils.isEmpty(dateFormat)) {
    		return null;
    	}

    	Date date = null;

    	try {
    		SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    		// Non-lenient parsing rejects out-of-range parts such as month 13 instead of rolling
    		// them over.
    		format.setLenient(false);

    		date = format.parse(stringDate);

    		// The round trip rejects input that parse accepts only loosely: "2020-1-5" with
    		// yyyy-MM-dd formats back as "2020-01-05", the strings differ, and the catch below
    		// returns null.
    		String parsed = format.format(date);
    		if (!parsed.equals(stringDate)) {
    			throw new ParseException(MessageFormat.format(INCORRECT_DATE_FORMAT, stringDate, dateFormat, parsed), 0);
    		}
    	} catch (ParseException exception) {
    		date = null;
    	}

    	return date;
    }

    /**
     * Takes special key word for date, generates date and returns it.
     * See {@link #STATIC_DATES_SET} for possible values.
     * @param staticValue - to identify what is a key.
     * @return null if key is unknown or date for the key.
     */
    public static Date getDateForStatic(String staticValue) {
		// Null or unknown keys return null, since the set holds only the four keywords.
		if (!STATIC_DATES_SET.contains(staticValue)) {
			return null;
		}

    	for (int i = 0; i < STATIC_DATES.length; i++) {
    		if (STATIC_DATES[i].equals(staticValue)) {
    			Calendar calendar = Calendar.getInstance();

    			calendar.setTime(new Date());
    			// Adds the keyword's index in days and keeps the current time of day.
    			calendar.add(Calendar.DATE, i);

    			return calendar.getTime();
    		}
    	}

    	return null;
    }

    /**
     * Replaces issues raised by the unique template name constraint with a duplicate name message.
     * @param issues - list to find issues in.
     * @param name - template name to report.
     */
    public static void catchDuplicateNameIssue(List<IssueTO> issues, String name) {
    	for (IssueTO issue : issues) {
    		// Matching issues are changed in place to the duplicate-name message; the constraint
    		// is cleared, so a repeat call no longer matches them.
    		if (UNIQUE_NAME_CONSTRAINT.equals(issue.getConstraint())) {
    			issue.setMessageCode(GERR_DUPLICATE_NAME);
    			issue.setMessageParams(new String[]{ ENTITY_TYPE, name });
    			issue.setDomain(null);
    			issue.setConstraint(null);
    		}
    	}
	}
}
