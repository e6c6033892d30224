/*
 * Builds preview export data from dummy values sized to each field's length. Type 'A' gets
 * repeated "X1" text, 'N' a number made of repeated 1s, 'D' the current date and 'B' repeated "X".
 * The constructor makes one record per field group and nests each one under the record before it,
 * so the groups form a single chain. That chain becomes the record list.
 */
package za.co.sb.platform.common.utils.filemapper.export.record;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperExportFieldGroupTO;
import za.co.sb.core.filemapper.to.FileMapperExportFieldTO;
import za.co.sb.core.filemapper.to.FileMapperExportFunctionTO;

public class FileMapperExportPreviewData extends FileMapperExportBasicTestData {

    private static class NumericGenerator implements Generator {

        private static final String UNEXPECTED_VALUE_ERR = "Unexpected value ''{0}'' for ''{1}'' field with ''{2}'' length.";
        private static final String DEFAULT_VALUE_PART = "1";

        @Override
        public Object newValue(FileMapperExportFieldTO field) {
            int length = field.getLength();
            // A length of 3 gives "111". A length of 0 gives an empty string, which BigDecimal
            // rejects, so the catch rethrows it as an IllegalStateException that names the field.
            String value = StringUtils.repeat(DEFAULT_VALUE_PART, length);
            try {
                return new BigDecimal(value);
            } catch (NumberFormatException e) {
                throw new IllegalStateException(MessageFormat.format(UNEXPECTED_VALUE_ERR, value, field.getName(), length), e);
            }
        }
    }

    private static class AlfaNumericGenerator implements Generator {

        private static final String DEFAULT_VALUE_PART = "X1";
        private static final int DEFAULT_VALUE_PART_LENGTH = DEFAULT_VALUE_PART.length();

        @Override
        public Object newValue(FileMapperExportFieldTO field) {
            int length = field.getLength();
            // The text is repeated one more time than needed and then cut to length. For example,
            // length 5 gives 5/2+1=3 repeats, "X1X1X1", which is cut to "X1X1X".
            return StringUtils.repeat(DEFAULT_VALUE_PART, length / DEFAULT_VALUE_PART_LENGTH + 1).substring(0, length);
        }
    }

    private static class AlfabeticGenerator implements Generator {

        private static final String DEFAULT_VALUE_PART = "X";

        @Override
        public Object newValue(FileMapperExportFieldTO field) {
            return StringUtils.repeat(DEFAULT_VALUE_PART, field.getLength());
        }
    }

    private static class DateGenerator implements Generator {

        @Override
        public Object newValue(FileMapperExportFieldTO field) {
            // Each call reads the clock, so date values can differ between fields and between
            // runs.
            return new Date();
        }
    }

    public FileMapperExportPreviewData(FileMapperExportFunctionTO function) {
        super(function);

        // The root only gathers the first group's record. Its own data stays null, and the root
        // itself is not kept.
        FileMapperExportHierarchyRecord root = new FileMapperExportHierarchyRecord();
        FileMapperExportHierarchyRecord current = root;

        for (FileMapperExportFieldGroupTO group : groups) {
            FileMapperExportHierarchyRecord child = generate(group);
            current.addChild(child);
            current = child;
        }

        // The list holds at most the first group's record, and later groups are reached through
        // its children. With no groups, the list is empty.
        setRecords(root.getChilds());
    }

    @Override
    protected void setupGenerators() {
        Map<Character, Generator> mapping = new HashMap<>();
        mapping.put('A', new AlfaNumericGenerator());
        mapping.put('N', new NumericGenerator());
        mapping.put('D', new DateGenerator());
        mapping.put('B', new AlfabeticGenerator());
        // The map is wrapped as unmodifiable, so the type mapping cannot change after
        // construction.
        generators = Collections.unmodifiableMap(mapping);
    }

}
