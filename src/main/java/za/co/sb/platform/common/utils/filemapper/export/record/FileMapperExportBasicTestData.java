/*
 * Builds export data from generated values. The constructor keeps the function's field groups and
 * then calls the subclass's setupGenerators, which fills the map from field type character to
 * Generator. generate makes one hierarchy record per group, with each field's value coming from
 * the generator for its type and keyed by the field's name. A subclass must fill generators in
 * setupGenerators, because getGenerator reads that map for every field.
 */
package za.co.sb.platform.common.utils.filemapper.export.record;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.sb.core.filemapper.to.FileMapperExportFieldGroupTO;
import za.co.sb.core.filemapper.to.FileMapperExportFieldTO;
import za.co.sb.core.filemapper.to.FileMapperExportFunctionTO;
import za.co.sb.platform.common.utils.filemapper.FileMapperConstants;

public abstract class FileMapperExportBasicTestData extends FileMapperExportData implements FileMapperConstants {

    protected Map<Character, Generator> generators;
    protected List<FileMapperExportFieldGroupTO> groups;

    public FileMapperExportBasicTestData(FileMapperExportFunctionTO function) {
        super(function);
        groups = function.getGroups();
        // This call runs inside the superclass constructor, so an override runs before the
        // subclass's own field initialisers and constructor body and must not rely on them.
        setupGenerators();
    }

    protected FileMapperExportHierarchyRecord generate(FileMapperExportFieldGroupTO group) {
        Map<String, Object> data = new HashMap<>();
        for (FileMapperExportFieldTO field : group.getFields()) {
            // When two fields share a name, the later field's value overwrites the earlier one in
            // the map.
            data.put(field.getName(), getGenerator(field).newValue(field));
        }
        return new FileMapperExportHierarchyRecord(data);
    }

    protected Generator getGenerator(FileMapperExportFieldTO field) {
        Character type = field.getType();
        Generator result = generators.get(type);
        if (result == null) {
            // A field whose type has no generator stops the whole build here rather than being
            // left out of the record.
            throw new IllegalArgumentException(MessageFormat.format("Unexpected type ''{0}'' for field {1}.", type, field.getEntityKey()));
        }
        return result;
    }

    protected abstract void setupGenerators();

    //------------------------------------------------------------------------------------------------------------------
    // Inner Classes
    //------------------------------------------------------------------------------------------------------------------

    interface Generator {
        Object newValue(FileMapperExportFieldTO field);
    }

}
