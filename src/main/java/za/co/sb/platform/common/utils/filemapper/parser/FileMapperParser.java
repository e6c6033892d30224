/*
 * Base for template-driven file parsers. The constructor indexes the template's properties by
 * module, and subclasses implement parse and processModule to read the input. Each record they
 * build goes through handleRecord to the handler, which must be set before process is called.
 * Module levels are tracked across records, so a record that repeats the previous level is
 * rejected unless that level is the deepest one.
 */
package za.co.sb.platform.common.utils.filemapper.parser;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperImportTemplatePropertyTO;
import za.co.sb.core.filemapper.to.FileMapperImportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRuleTO;
import za.co.sb.platform.common.utils.filemapper.FileMapperConstants;
import za.co.sb.platform.common.utils.filemapper.NBolFormat;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

public abstract class FileMapperParser<T extends FileMapperImportTemplateTO<M, R>, M extends FileMapperTemplateModuleTO, R extends FileMapperTemplateRuleTO>
        implements FileMapperConstants {

    /**
     * Initial previous level, so a first record at any level of 0 or above passes the structure
     * check.
     */
    static final int UNEXISTING_MODULE_LEVEL = -1;
    private FileMapperParserHandler handler;
    private T template;
    /**
     * Maps property id to property, grouped by the key of each module that one of the property's
     * rules refers to.
     */
    private Map<FileMapperTemplateModuleTO.Key, Map<String, FileMapperImportTemplatePropertyTO<R>>> propertiesMap = new HashMap<FileMapperTemplateModuleTO.Key, Map<String, FileMapperImportTemplatePropertyTO<R>>>();
    private String[] fileExtentions;
    private NBolFormat format;
    /**
     * Deepest level at which consecutive records are allowed; it stays 0 until a subclass sets it.
     */
    private int maxModuleLevel = 0;
    private int previousModuleLevel = UNEXISTING_MODULE_LEVEL;
    public static final Integer ZERO = Integer.valueOf(0);

    public FileMapperParser() {
        super();
    }

    public FileMapperParser(T template, String[] fileExtentions) {
        super();
        this.template = template;
        this.fileExtentions = fileExtentions;
        if (template == null || MapUtils.isEmpty(template.getProperties())) {
            return;
        }
        // A property whose rules name several modules is stored under each of those module keys; a
        // second rule for the same module just puts the same entry again.
        for (Map.Entry<String, FileMapperImportTemplatePropertyTO<R>> entry : template.getProperties().entrySet()) {
            FileMapperImportTemplatePropertyTO<R> property = entry.getValue();
            for (R rule : property.getRules()) {
                FileMapperTemplateModuleTO.Key key = rule.getModule().newKey();
                Map<String, FileMapperImportTemplatePropertyTO<R>> properties = propertiesMap.get(key);
                if (properties == null) {
                    properties = new HashMap<>();
                    propertiesMap.put(key, properties);
                }
                properties.put(entry.getKey(), property);
            }
        }
    }

    /**
     * Returns an empty, unmodifiable map when no property has a rule for the module, so callers
     * can loop without a null check.
     */
    protected Map<String, FileMapperImportTemplatePropertyTO<R>> getProperties(M module) {
        Map<String, FileMapperImportTemplatePropertyTO<R>> result = propertiesMap.get(module.newKey());
        if (result == null) {
            return Collections.emptyMap();
        }
        return result;
    }

    public FileMapperParserHandler getHandler() {
        return handler;
    }

    public void setHandler(FileMapperParserHandler handler) {
        this.handler = handler;
    }

    public T getTemplate() {
        return template;
    }

    public NBolFormat getFormat() {
        return format;
    }

    public void setFormat(NBolFormat format) {
        this.format = format;
    }

    public String[] getFileExtensions() {
        return fileExtentions;
    }

    /**
     * Fails fast before parsing, since parsed records are delivered to the handler.
     */
    public void process(InputStream input) {
        if (handler == null) {
            throw new IllegalStateException("A handler is not set.");
        }
        parse(input);
    }

    protected abstract void parse(InputStream input);

    void processModules() {
        for (M module : getTemplate().getModules()) {
            processModule(module);
        }
    }

    protected abstract void processModule(M module);

    protected void handleRecord(FileMapperTemplateModuleTO module, Map<String, RecordObject> record) {
        // Example with max level 2: levels 0, 1, 2, 2, 1 pass, while 0, 1, 1 fails on the second 1
        // because two records at a level that is not the deepest follow each other.
        if ((module.getLevel() == getPreviousModuleLevel()) && (module.getLevel() != getMaxModuleLevel())) {
            throw new FileMapperInvalidFormatException(MessageFormat.format(
                    "File structure error ''{0}''",
                    module.getType()));
        }
        // The level is recorded before the handler runs, so the next record is checked against
        // this one.
        setPreviousModuleLevel(module.getLevel());
        getHandler().handleRecord(record, module.getLevel());
    }

    public int getMaxModuleLevel() {
        return maxModuleLevel;
    }

    public void setMaxModuleLevel(int maxModuleLevel) {
        this.maxModuleLevel = maxModuleLevel;
    }

    public int getPreviousModuleLevel() {
        return previousModuleLevel;
    }

    public void setPreviousModuleLevel(int previousModuleLevel) {
        this.previousModuleLevel = previousModuleLevel;
    }

    /**
     * Empty values are skipped, and the separator is placed only between values. Example: with
     * separator '-', appending A, then an empty value, then B gives A-B.
     */
    protected void appendWithConcatSymbol(FileMapperImportTemplatePropertyTO<R> property, StringBuilder result, String value) {
        if (StringUtils.isNotEmpty(value)) {
            if (StringUtils.isNotEmpty(result.toString()) && StringUtils.isNotEmpty(property.getConcatValue())) {
                result.append(property.getConcatValue());
            }
            result.append(value);
        }
    }
}
