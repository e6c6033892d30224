package za.co.sb.platform.common.utils.filemapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a {@link NBolFormat} for a subtype
 *
 *
 */
public final class SubFormat {

    /** Name of format variant */
    private final String name;

    /** is a combo box (selected and disabled) */
    private final boolean selectedAndDisabled;

    public boolean isSelectedAndDisabled()
    {
        return this.selectedAndDisabled;
    }

    /** subtype fields list */
    private Set<String> fields = new HashSet<String>();

    /** fields validation data */
    private Map<String, ValidationData> fieldsValidationData = new HashMap<String, ValidationData>();

    /**
     * @param name
     * @param selectedAndDisabled
     */
    SubFormat(final String name, boolean selectedAndDisabled) {
        this.name = name;
        this.selectedAndDisabled = selectedAndDisabled;
    }

    /**
     * Get subtype name.
     *
     * @return subtype name
     */
    String getName() {
        return this.name;
    }

    /**
     * Get subtype fields ids.
     *
     * @return subtype fields ids
     */
    Set<String> getFields() {
        return this.fields;
    }

    /**
     * Retrieve {@link ValidationData} for field.
     */
    ValidationData getValidationDataForField(final String id) {
        return fieldsValidationData.get(id);
    }

    /**
     * Add a field to the subtype, without associated {@link ValidationData} class.
     *
     * @param field field
     */
    void addField(final String field) {
        this.fields.add(field);
    }

    /**
     * Add a field to the subtype with its associated {@link ValidationData} class.
     *
     * @param field          field
     * @param validationData {@link ValidationData} class
     */
    void addField(final String field, final ValidationData validationData) {

        this.fields.add(field);
        if (validationData != null) {

            this.fieldsValidationData.put(field, validationData);
        }
    }

    @Override
    public String toString() {
        return "SubFormat [name=" + name + ", fields=" + fields + ", fieldsValidationData=" + fieldsValidationData + "]";
    }
}
