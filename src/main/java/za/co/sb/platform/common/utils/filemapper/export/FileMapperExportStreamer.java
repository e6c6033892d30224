/*
 * Renders one export field of a data record as a string. detailsTo2String takes each value part in
 * turn and resolves it to a static value or a record field through valuePartTo2String. It formats
 * dates and numbers by the field's declared type and joins the parts with the optional concat
 * character. It then cuts or pads the result to the required length. The static mask helpers turn
 * a number mask into a DecimalFormat pattern, and the function given to the constructor appears
 * only in type-mismatch error messages.
 */
package za.co.sb.platform.common.utils.filemapper.export;

import java.nio.CharBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperExportDetailsTO;
import za.co.sb.core.filemapper.to.FileMapperExportFieldTO;
import za.co.sb.core.filemapper.to.FileMapperExportFunctionTO;
import za.co.sb.core.filemapper.to.FileMapperExportValuePartTO;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportRecord;

public class FileMapperExportStreamer {
    /**
     * In MessageFormat the doubled quotes print as single quotes around the actual class, declared
     * type, function type and field name.
     */
    private static final String ERR_INCONSISTENT_DATA_TYPES = "Real type of provided data is ''{0}''. It is different from declared ''{1}''. The function ''{2}'',  field ''{3}''";
    private FileMapperExportFunctionTO function;

    public FileMapperExportStreamer(FileMapperExportFunctionTO function) {
        this.function = function;
    }

    public String detailsTo2String(FileMapperExportDetailsTO details, FileMapperExportRecord dataRecord) {
        String result = "";
        if (details == null || dataRecord == null) {
            return result;
        }
        Map<String, Object> dataMap = dataRecord.getData();
        Character concatValue = details.getConcatValue();
        List<FileMapperExportValuePartTO> valueParts = details.getValue();
        
        for (FileMapperExportValuePartTO valuePart : valueParts) {
            // The first part starts the result without a leading concat character; each later part
            // is preceded by it when one is set.
            if (valuePart == valueParts.get(0)) {
                result = format(valuePart, details.getFormat(), dataMap);
            } else {
                result = result + (concatValue == null ? "" : concatValue) + format(valuePart, details.getFormat(), dataMap);
            }
        }
        
        Integer requiredLength = details.getLength();
        Integer realLength = result.length();
        // A null or non-positive length leaves the result as built. Cut 'L' keeps the rightmost
        // characters, so "ABCDEF" cut to 4 gives "CDEF", while 'R' gives "ABCD"; other cut types
        // leave it unchanged.
        if (requiredLength != null && requiredLength > 0) {
            if (realLength > requiredLength) {
                switch (details.getCutType()) {
                case 'L':
                    result = result.substring(realLength - requiredLength, realLength);
                    break;
                case 'R':
                    result = result.substring(0, requiredLength);
                    break;
                }
            } else if (realLength < requiredLength) {
                Character paddingValue = details.getPaddingValue();
                // Padding 'L' gives "00042" for "42" at length 5 with '0', while 'T' gives
                // "42000"; other padding types leave it short.
                switch (details.getPaddingType()) {
                case 'L':
                    result = StringUtils.leftPad(result, requiredLength, paddingValue);
                    break;
                case 'T':
                    result = StringUtils.rightPad(result, requiredLength, paddingValue);
                    break;
                }
            }
        }
        
        return result;
    }

    /**
     * Empty data yields "", and a part without a field, such as a static value, is printed with
     * toString; otherwise the declared type must match the data's runtime type or an
     * IllegalStateException is thrown.
     */
    private String format(FileMapperExportValuePartTO valuePart, String format, Map<String, Object> dataMap) {
        Object data = valuePartTo2String(valuePart, dataMap);
        if (data == null) {
            return "";
        }
        FileMapperExportFieldTO field = valuePart.getField();
        if (field == null) {
            return data.toString();
        }
        Character declaredDataType = field.getType();
        switch (declaredDataType) {
        case 'D':
            if (data instanceof Date) {
                // Lowercase 'm' is turned into 'M', so a mask like "dd/mm/yyyy" prints the month.
                return new SimpleDateFormat(StringUtils.isBlank(format) ? "dd/MM/yy" : format.replace('m', 'M')).format((Date) data);
            } else {
                throw new IllegalStateException(MessageFormat.format(ERR_INCONSISTENT_DATA_TYPES, data.getClass().getName(), "DATE", function.getType(), field.getName()));
            }
        case 'N':
            if (data instanceof Number) {
                return StringUtils.isBlank(format) ? data.toString() : formatNumber(format, (Number)data);
            }
            throw new IllegalStateException(MessageFormat.format(ERR_INCONSISTENT_DATA_TYPES, data.getClass().getName(), "NUMBER", function.getType(), field.getName()));
        default:
            return data.toString();
        }
    }
    
    /**
     * For mask "0,000.00" the separators are ',' and '.' with 2 decimals, giving pattern
     * "######,###.00", so 1234.5 prints "1,234.50". For "0000" the pattern stays "###", so 1234.7
     * prints "1235".
     */
    private String formatNumber(String format, Number data) {
		Character gs = getGroupSeparator(format);
		Character ds = getDecimalSeparator(format);
		int decimals = getDecimalNumber(format);
		
		DecimalFormatSymbols formattingSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
		String decimalFormat = "###";
		
		if (gs != null) {
			formattingSymbols.setGroupingSeparator(gs);
			decimalFormat += "###,###";
		}
		
		if (ds != null) {
			formattingSymbols.setDecimalSeparator(ds);
			decimalFormat += '.' + fillString(decimals, '0');
		}
		
		DecimalFormat df = new DecimalFormat(decimalFormat, formattingSymbols);
		// Without this, a value below one would print as ".50" instead of "0.50".
		df.setMinimumIntegerDigits(1);
		String formattedNumber = df.format(data);
		
		return formattedNumber;
	}
    
    private String fillString(int number, char character) {
        // A freshly allocated CharBuffer holds only '\0' characters, so replacing them yields the
        // character repeated number times.
        return CharBuffer.allocate(number).toString().replace('\0', character);
    }

    /**
     * A static value takes precedence; otherwise the field name is looked up, giving null when the
     * record has no such key.
     */
    public Object valuePartTo2String(FileMapperExportValuePartTO valuePart, Map<String, Object> dataMap) {
        if (valuePart.getStaticValue() != null) {
            return valuePart.getStaticValue();
        }
        String fieldName = valuePart.getField().getName();
        return dataMap.get(fieldName);
    }
    
    // Number masks look like "0,000.00" or "0000.00": the second character is the
    // group separator unless it is the digit placeholder '0'.
    public static Character getGroupSeparator(String format) {
        assert(format != null && format.length() >= 4);
        
        return (format.charAt(1) == '0') ? null : format.charAt(1);
    }
    
    /**
     * The decimal separator follows four mask characters, one further on when a group separator is
     * present: "0000.00" gives index 4, "0,000.00" gives index 5, and masks of exactly 4 or 5
     * characters have none.
     */
    public static Character getDecimalSeparator(String format) {
        assert(format != null && format.length() >= 4);
        
        if (getGroupSeparator(format) == null) {
            if (format.length() <= 4) {
                return null;
            } else {
                return format.charAt(4);
            }
        } else {
            if (format.length() <= 5) {
                return null;
            } else {
                return format.charAt(5);
            }
        }
    }
    
    /**
     * The characters left after four digits and any separators count as decimal places: "0,000.00"
     * gives 8 - 4 - 1 - 1 = 2.
     */
    public static int getDecimalNumber(String format) {
        return format.length() - 4 - ((getGroupSeparator(format) != null) ? 1 : 0) - ((getDecimalSeparator(format) != null) ? 1 : 0);
    }
}
