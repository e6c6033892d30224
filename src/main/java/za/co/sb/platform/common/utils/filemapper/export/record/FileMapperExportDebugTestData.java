/*
 * Builds debug export data as a tree of generated records, with one group per depth level and a
 * fixed number of siblings under each parent, and fills field values through generators keyed by
 * field type. The constructor walks the inherited groups recursively. Before each record is
 * generated, it stores a path-like index in currentIndex, which the alphanumeric and alphabetic
 * generators copy into field values so that each value shows where its record sits. Numeric fields
 * become runs of ones, and date fields get the current time.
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

public class FileMapperExportDebugTestData extends FileMapperExportBasicTestData {

    /**
     * Number of sibling records created under each parent at every level; zero produces no records
     * at all.
     */
    private int multiplicity;
    /**
     * Path of the record being generated. It is shared state, set just before generate and read by
     * obtainIndexValue.
     */
    private String currentIndex;

    //------------------------------------------------------------------------------------------------------------------
    // Inner Classes
    //------------------------------------------------------------------------------------------------------------------

    private class NumericGenerator implements Generator {

        private static final String UNEXPECTED_VALUE_ERR = "Unexpected value ''{0}'' for ''{1}'' field with ''{2}'' length.";
        private static final String DEFAULT_VALUE_PART = "1";

        @Override
        public Object newValue(FileMapperExportFieldTO field) {
            int length = field.getLength();
            // A field of length 3 yields "111", so the number fills the field width. A
            // non-positive length gives an empty string, which BigDecimal rejects, and that
            // surfaces as an IllegalStateException naming the field.
            String value = StringUtils.repeat(DEFAULT_VALUE_PART, length);
            try {
                return new BigDecimal(value);
            } catch (NumberFormatException e) {
                throw new IllegalStateException(MessageFormat.format(UNEXPECTED_VALUE_ERR, value, field.getName(), length), e);
            }
        }
    }

    private class AlfaNumericGenerator implements Generator {

        @Override
        public Object newValue(FileMapperExportFieldTO field) {
            return obtainIndexValue(field);
        }
    }

    protected String obtainIndexValue(FileMapperExportFieldTO field) {
        int length = field.getLength();
        // With currentIndex "H1D0", field "amount" and length 6, "H1D0@amount" is cut to "H1D0@a";
        // shorter values are left unpadded.
        String generatedValue = currentIndex + '@' + field.getName();
        generatedValue = generatedValue.length() > length ? generatedValue.substring(0, length) : generatedValue;
        return generatedValue;
    }

    private class AlfabeticGenerator implements Generator {

        @Override
        public Object newValue(FileMapperExportFieldTO field) {
            return obtainIndexValue(field);
        }
    }

    private class DateGenerator implements Generator {

        @Override
        public Object newValue(FileMapperExportFieldTO field) {
            return new Date();
        }
    }

    @Override
    protected void setupGenerators() {
        // Keys are field type codes, and the published map is unmodifiable.
        Map<Character, Generator> mapping = new HashMap<>();
        mapping.put('A', new AlfaNumericGenerator());
        mapping.put('N', new NumericGenerator());
        mapping.put('D', new DateGenerator());
        mapping.put('B', new AlfabeticGenerator());
        generators = Collections.unmodifiableMap(mapping);
    }

    public FileMapperExportDebugTestData(FileMapperExportFunctionTO function, int multiplicity) {
        super(function);
        this.multiplicity = multiplicity;

        // The temporary root only collects the top level, and its children become this object's
        // records. With multiplicity 2 and two groups, that is 2 top-level records, each with 2
        // children, six in all.
        FileMapperExportHierarchyRecord root = new FileMapperExportHierarchyRecord();
        generateChildrenRecursively(root, 0, "");

        setRecords(root.getChilds());
    }

    //------------------------------------------------------------------------------------------------------------------
    // Implementation
    //------------------------------------------------------------------------------------------------------------------

    private void generateChildrenRecursively(FileMapperExportHierarchyRecord parent, int level, String index) {
        // Stops once every group has had a level, so tree depth equals the number of groups.
        if (level > groups.size() - 1) {
            return;
        }
        FileMapperExportFieldGroupTO currentGroup = groups.get(level);

        for (int i = 0; i < multiplicity; i++) {
            // Appends the group's first letter and the sibling number, so "Header" with i=1 gives
            // "H1" and its "Detail" child with i=0 gives "H1D0". This must happen before generate
            // so the generators see this record's path.
            currentIndex = index + currentGroup.getName().toCharArray()[0] + i;
            FileMapperExportHierarchyRecord childRecord = generate(currentGroup);
            parent.addChild(childRecord);
            generateChildrenRecursively(childRecord, level + 1, currentIndex);
        }
    }

}
