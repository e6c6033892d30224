package za.co.sb.platform.common.utils;

import java.util.ArrayList;
import java.util.List;

public class SVParser {

    private final boolean allowLastEmptyCell;
    private final char _fieldChar;
    private final char _quoteChar;

    public SVParser(char fieldChar, char quoteChar) {
        this(fieldChar, quoteChar, false);
    }

    public SVParser(char fieldChar, char quoteChar, boolean allowLastEmptyCell) {
        this._fieldChar = fieldChar;
        this._quoteChar = quoteChar;
        this.allowLastEmptyCell = allowLastEmptyCell;
    }

    public final List<String> parse(String recordData) {

        List<String> record = new ArrayList<String>();
        if (recordData == null) {
            return record;
        }

        int recordSize = recordData.length();

        if (recordSize <= 0) {
            return record;
        }

        for (int i = 0; i < recordSize; ++i) {
            StringBuilder buffer = new StringBuilder();

            // find the first character of each field or cell
            if (recordData.charAt(i) != _quoteChar) {

                // accept non-quote characters anywhere from the first character
                // until a field character
                for (; i < recordSize; ++i) {
                    char character = recordData.charAt(i);

                    // append the character if the character is not the field seperator
                    if (character != _fieldChar) {
                        buffer.append(character);
                    } else {
                        break;
                    }
                }
            } else {
                // the first character is a quote. skip the first character, advance
                // to the next character
                i += 1;

                for (; i < recordSize; ++i) {
                    char character = recordData.charAt(i);

                    // a quote inside a quoted field either ends the field or escapes another quote
                    if (character == _quoteChar) {

                        if (recordSize <= i + 1) {
                            break;
                        }

                        if (recordData.charAt(i + 1) == _fieldChar) {
                            // closing quote followed by the field separator ends the field
                            i += 1;
                            break;
                        } else if (recordData.charAt(i + 1) == _quoteChar) {
                            // doubled quote is kept as a single quote
                            i += 1;
                            buffer.append(character);
                        }

                    } else {
                        // an ordinary character inside the quotes
                        buffer.append(character);
                    }
                }
            }

            record.add(buffer.toString().trim());
        }

        if (allowLastEmptyCell && recordData.charAt(recordSize - 1) == _fieldChar) {
            record.add("");
        }

        return record;
    }
}
