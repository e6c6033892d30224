package za.co.sb.platform.common.utils.filemapper.export.record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

import za.co.sb.core.filemapper.to.FileMapperExportFunctionTO;

/**
 * FileMapperExportData is an in-memory model of data required to generate a file. It is composed of set of {@link FileMapperExportHierarchyRecord} instances
 * arranged in a hierarchical manner and set of export functions that basically defines the way how data should be in a output file of certain type.
 *
 */
public class FileMapperExportData extends FileMapperExportHierarchyRecord {


    private Map<String, FileMapperExportFunctionTO> mapping;

    public FileMapperExportData(Collection<FileMapperExportFunctionTO> functions) {
        setFunctions(functions);
        setRecords(null);
    }

    public FileMapperExportData(FileMapperExportFunctionTO... functions) {
        this(Arrays.asList(functions));
    }

    public void setFunctions(FileMapperExportFunctionTO... functions) {
        setFunctions(Arrays.asList(functions));
    }

    public void setFunctions(Collection<FileMapperExportFunctionTO> functions) {
        if (CollectionUtils.isEmpty(functions)) {
            mapping = Collections.emptyMap();
            return;
        }
        mapping = new HashMap<>(functions.size());
        for (FileMapperExportFunctionTO function : functions) {
            mapping.put(function.getType(), function);
        }
    }

    public FileMapperExportFunctionTO getFunction(String templateType) {
        return mapping.get(templateType);
    }

    public boolean isFunctionsEmpty() {
        return MapUtils.isEmpty(this.mapping);
    }

    public List<FileMapperExportHierarchyRecord> getRecords() {
        return getChilds();
    }

    /**
     * Sets the records collection. If{@code null} passed, sets the empty records collection.
     *
     * @param records
     */
    public void setRecords(List<FileMapperExportHierarchyRecord> records) {
        setChilds(records == null ? new ArrayList<>() : records);
    }

    public void addRecord(FileMapperExportHierarchyRecord record) {
        getChilds().add(record);
    }

}
