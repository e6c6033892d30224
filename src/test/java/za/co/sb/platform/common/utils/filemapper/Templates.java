/*
 * Static helpers fill template objects for the tests and run imports. Module ids come from one
 * shared counter, and properties are created on first lookup, so repeated calls for a field add
 * rules to the same property. importBytes picks a service from the template and collects each
 * record it hands to its handler. The record, value and errors helpers turn records into simple
 * values for assertions.
 */
package za.co.sb.platform.common.utils.filemapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.sb.core.filemapper.to.FileMapperImportTemplatePropertyTO;
import za.co.sb.core.filemapper.to.FileMapperImportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateRuleTO;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecordError;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperService;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperServiceUtils;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

/** Builds import templates the way the template editor fills them, and runs imports. */
public final class Templates {

    /**
     * Shared by all callers in the run; each module gets the next value, so ids stay unique but
     * are never reset between tests.
     */
    private static long nextId;

    private Templates() {
    }

    /**
     * Returns the same object so a freshly created template can be filled and used in one
     * expression.
     */
    public static <T extends FileMapperImportTemplateTO<?, ?>> T template(T template, String type, String subType, Integer version) {
        template.setType(type);
        template.setSubType(subType);
        template.setTypeVersion(version);
        return template;
    }

    /**
     * Sets the end index to the same number as the row count, and sets the id from the shared
     * counter.
     */
    public static <M extends TableFileMapperTemplateModuleTO> M module(M module, String type, int level, int rows, Integer size) {
        module.setId(++nextId);
        module.setType(type);
        module.setLevel(level);
        module.setNumberOfRows(rows);
        module.setEndIndex(rows);
        module.setSize(size);
        return module;
    }

    /**
     * Gets or creates a property. The first call for a field puts an empty property into the
     * template's map, and later calls return that same instance, so setters applied to the result
     * stay on the template.
     */
    public static <M extends FileMapperTemplateModuleTO, R extends FileMapperTemplateRuleTO> FileMapperImportTemplatePropertyTO<R> property(
            FileMapperImportTemplateTO<M, R> template, String field) {
        FileMapperImportTemplatePropertyTO<R> property = template.getProperties().get(field);
        if (property == null) {
            property = new FileMapperImportTemplatePropertyTO<R>();
            template.getProperties().put(field, property);
        }
        return property;
    }

    /**
     * Links the rule to its module and appends it to the field's property, creating the property
     * if the field has none yet.
     */
    public static <R extends FileMapperTemplateRuleTO> R rule(FileMapperImportTemplateTO<?, R> template, String field, R rule,
            FileMapperTemplateModuleTO module) {
        rule.setModule(module);
        property(template, field).getRules().add(rule);
        return rule;
    }

    /**
     * For example, cell(template, "Amount", record, 0, 2) maps Amount to row 0, cell 2 of the
     * record module.
     */
    public static void cell(FileMapperImportTemplateTO<?, TableFileMapperTemplateRuleTO> template, String field,
            TableFileMapperTemplateModuleTO module, int row, int cell) {
        TableFileMapperTemplateRuleTO rule = rule(template, field, new TableFileMapperTemplateRuleTO(), module);
        rule.setRowIndex(row);
        rule.setCellIndex(cell);
    }

    public static List<FileMapperRecord> importText(FileMapperImportTemplateTO<?, ?> template, String text) {
        return importBytes(template, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * FileMapperServiceUtils chooses the service from the template, and the handler adds records
     * in the order the service emits them. An exception from process reaches the caller, which the
     * spreadsheet test relies on.
     */
    public static List<FileMapperRecord> importBytes(FileMapperImportTemplateTO<?, ?> template, byte[] data) {
        final List<FileMapperRecord> records = new ArrayList<FileMapperRecord>();
        FileMapperService service = FileMapperServiceUtils.getFileMapperService(template);
        service.setHandler(records::add);
        service.process(new ByteArrayInputStream(data));
        return records;
    }

    /** A record of the given field values; a value in yyyy-MM-dd form also carries its date, as the parsers set it. */
    public static FileMapperRecord record(String... fieldsAndValues) {
        Map<String, RecordObject> data = new HashMap<String, RecordObject>();
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last name, and a repeated name replaces the earlier value.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            data.put(fieldsAndValues[i], new RecordObject(fieldsAndValues[i + 1], FileMapperUtils.getDate(fieldsAndValues[i + 1], "yyyy-MM-dd")));
        }
        return new FileMapperRecord(data);
    }

    public static String value(FileMapperRecord record, String field) {
        // Returns null for a field the record does not hold, instead of throwing
        // NullPointerException.
        return record.getData().get(field) == null ? null : record.getData().get(field).getValue();
    }

    public static List<String> errors(FileMapperRecord record) {
        List<String> keys = new ArrayList<String>();
        for (FileMapperRecordError error : record.getErrors()) {
            keys.add(error.getKey());
        }
        return keys;
    }
}
