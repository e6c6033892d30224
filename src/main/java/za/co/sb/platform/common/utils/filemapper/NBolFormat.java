/*
 * Holds one format definition: its name, description and version, fields by id in insertion order,
 * and format-level validation data per field. It also keeps named sub-formats and the root fields
 * from which the group tree is walked. The package-private addField and addSubFormat methods fill
 * it, and the public getters read it. Validation data for a field inside a sub-format is merged
 * from both levels and cached per sub-format. getValidationDataForGeneralizedField then narrows
 * merged data across several sub-formats. The static regex map is shared with
 * FileMapperUtils.normaliseFieldId.
 */
package za.co.sb.platform.common.utils.filemapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public final class NBolFormat {

    /**
     * Each key is the replacement text and each value the regex it replaces; the map is public,
     * mutable and filled only by the static block below.
     */
    public static final Map<String, String> PROPERTIES_REPLACEMENT_REGEXP_MAP = new HashMap<String, String>();

    static {
        PROPERTIES_REPLACEMENT_REGEXP_MAP.put("PayAlertsNotify", "PayAlertsNotify[0-9]{1,2}");
        PROPERTIES_REPLACEMENT_REGEXP_MAP.put("PayAlertsAlertType", "PayAlertsAlertType[0-9]{1,2}");
        PROPERTIES_REPLACEMENT_REGEXP_MAP.put("PayAlertsTitleName", "PayAlertsTitleName[0-9]{1,2}");
        PROPERTIES_REPLACEMENT_REGEXP_MAP.put("PayAlertsAddressNumber", "PayAlertsAddressNumber[0-9]{1,2}");
    }

	private final String name;
	private final String description;
	private final String version;

	/**
	 * LinkedHashMap keeps insertion order, so getFields returns fields in the order they were
	 * added.
	 */
	private final Map<String, Field> fields = new LinkedHashMap<String, Field>();
	/**
	 * Holds entries only for fields added with non-null validation data.
	 */
	private final Map<String, ValidationData> fieldsValidationData = new HashMap<String, ValidationData>();
	
	private final Map<String, SubFormat> subFormats = new LinkedHashMap<String, SubFormat>();
	/**
	 * Filled only by the two-argument addField, and only for fields whose isRoot is true;
	 * getFieldsWithGroups walks from this list.
	 */
	private final List<Field> rootFieldList = new ArrayList<Field>();
	/**
	 * Cache from sub-format name to field id to merged data; nothing clears it, so data added
	 * after a field's first lookup is not reflected.
	 */
	private Map<String, HashMap<String, ValidationData>> validationDataForFields = new HashMap<String, HashMap<String, ValidationData>>();

	private final Map<String, String> regexpFormatContext = new HashMap<String, String>();

	private String contextToEvaluate = "";

	public NBolFormat(String name, String description, String version) {
		this.name = name;
		this.description = description;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getRegexpFormatContext(){
		return this.regexpFormatContext;
	}

	public String getDescription() {
		return description;
	}

	public String getVersion() {
		return version;
	}

	public Collection<Field> getFields() {
		// A read-only view backed by the live map, so later additions show through.
		return Collections.unmodifiableCollection(fields.values());
	}

	/**
	 * Depth-first pre-order: a root A with children B and C, where B holds D, yields A, B, D, C.
	 */
	public Collection<Field> getFieldsWithGroups() {
		List<Field> resultList = new ArrayList<Field>();
		
		for(Field field: rootFieldList) {
			resultList.add(field);
	
			if(field.isGroup()) {
				addChildrenToResultCollection(field.getChildren(), resultList);
			}
		}
		
		return Collections.unmodifiableCollection(resultList);
	}

	/**
	 * Appends recursively into the passed collection and returns that same collection.
	 */
	private Collection<Field> addChildrenToResultCollection(Collection<Field> collection, Collection<Field> resultCollection) {
		for(Field field: collection) {
			resultCollection.add(field);
			
			if(field.isGroup()) {
				addChildrenToResultCollection(field.getChildren(), resultCollection);
			}
		}

		return resultCollection;
	}

	public Field getFieldById(String id) {
		return fields.get(id);
	}

	public ValidationData getValidationDataForField(String id) {
		return fieldsValidationData.get(id);
	}

	public int getSubFormatsCount() {
		return subFormats.size();
	}

	public SubFormat getSubFormatByName(String name) {
		return subFormats.get(name);
	}

	public boolean hasSubFormats() {
		return !subFormats.isEmpty();
	}

	public Collection<String> getSubFormatsNames() {
		return Collections.unmodifiableCollection(subFormats.keySet());
	}

	/**
	 * Unknown names return null; the HashSet loses field order, and ids absent from fields add a
	 * null entry.
	 */
	public Collection<Field> getSubFormatFields(String subFormatName) {
		SubFormat subFormat = subFormats.get(subFormatName);
		if(subFormat == null) {
			return null;
		}

		Set<Field> subFormatFields = new HashSet<Field>();
		for(String id: subFormat.getFields()) {
			subFormatFields.add(fields.get(id));
		}

		return subFormatFields;
	}

	/**
	 * Returns the name of every sub-format whose field list contains the id, in sub-format
	 * insertion order.
	 */
	public Collection<String> getFieldSubFormats(String fieldName) {
		List<String> subformats =  new ArrayList<String>();
		String subFormatKey;

		for(Iterator<String> iterator = subFormats.keySet().iterator(); iterator.hasNext();) {

			subFormatKey = iterator.next();
			if(subFormats.get(subFormatKey).getFields().contains(fieldName)){
				subformats.add(subFormatKey);
			}
		}

		return subformats;
	}

	public Set<String> getSubFormatMandatoryFieldNames(String subFormatName) {
		SubFormat subFormat = subFormats.get(subFormatName);

		if(subFormat == null) {
			return null;
		}

		Set<String> subFormatFields = new HashSet<String>();
		for(String id: subFormat.getFields()) {
			// Every listed id needs sub-format validation data and a registered field, or this
			// throws NullPointerException.
			if(subFormat.getValidationDataForField(id).isMandatory() ) {
				subFormatFields.add(fields.get(id).getId());
			}
		}

		return subFormatFields;
	}

	public Set<String> getAllMandatoryFieldNames(String subFormatName) {
		SubFormat subFormat = subFormats.get(subFormatName);

		if(subFormat == null) {
			return null;
		}

		Set<String> subFormatFields = new HashSet<String>();
		for (String id : subFormat.getFields()) {
			// A field counts if it is mandatory at either level; when the sub-format level is not
			// mandatory, format-level data must exist.
			if (subFormat.getValidationDataForField(id).isMandatory()
				|| getValidationDataForField(id).isMandatory()) {

				subFormatFields.add(fields.get(id).getId());
			}

		}

		return subFormatFields;
	}

	/**
	 * Equal types pass through, and ALPHANUMERIC or null yields to the other type; two different
	 * types that are neither throw.
	 */
	protected ValidationData.Type getType(ValidationData.Type type1, ValidationData.Type type2) {
		if (type1 == type2) {
			return type1;
		}

		if (type1 == ValidationData.Type.ALPHANUMERIC || type1 == null) {
			return type2;
		}

		if (type2 == ValidationData.Type.ALPHANUMERIC || type2 == null) {
			return type1;
		}

		throw new IllegalArgumentException(MessageFormat.format("Unexpected types {0} {1}.", type1, type2));
	}

	public ValidationData getValidationDataForField(String id, String subFormatName) {
		// Cached merge results are checked first.
		HashMap<String, ValidationData> subFormatValidationData = validationDataForFields.get(subFormatName);
		if (subFormatValidationData != null) {
			ValidationData data = subFormatValidationData.get(id);
			if (data != null) {
				return data;
			}
		} else {
			// This new map is stored only if the merge path below is reached.
			subFormatValidationData = new HashMap<String, ValidationData>();
		}

		SubFormat subFormat = subFormats.get(subFormatName);
		ValidationData formatValidationData = fieldsValidationData.get(id);
		// An unknown sub-format falls back to format-level data, which is not cached.
		if (subFormat == null) {
			return formatValidationData;
		}

		ValidationData validationData = subFormat.getValidationDataForField(id);
		if (validationData == null) {
			// Without sub-format data, the format-level data is returned, possibly null.
			return fieldsValidationData.get(id);
		}

		if (formatValidationData == null) {
			return validationData;
		}

		// A sub-format min of 0 or max of Integer.MAX_VALUE means unset; sub-format min 0 and max
		// 10 over format min 2 and max 35 merge to min 2 and max 10, and the remaining attributes
		// come from the format level.
		ValidationData data = new ValidationData(validationData.getFieldId(), getType(validationData.getType(), formatValidationData.getType()),
				//in case some of this fields set to max or min than it is responsibility of upper level to validate
				//this data and intersect with value that returned from nb file
				validationData.getMinLength() == 0 ? formatValidationData.getMinLength() : validationData.getMinLength(),
				//Integer.MAX_VALUE is treated as the default (unset) max length
				validationData.getMaxLength() == Integer.MAX_VALUE ? formatValidationData.getMaxLength() : validationData.getMaxLength(),
				formatValidationData.getMaxLengthCondition(), formatValidationData.getFormatCondition(), formatValidationData.getFormatErrorCodeExpression(),
				calculateMandatoryFlag(validationData, formatValidationData), true, formatValidationData.getValues(), formatValidationData.getValuesCondition(),
				formatValidationData.getDefaultValue(), formatValidationData.isStaticField(), formatValidationData.isSpecialCharacters(), formatValidationData.isValidateValues());

		// Caching means later calls return this same instance.
		subFormatValidationData.put(id, data);
		validationDataForFields.put(subFormatName, subFormatValidationData);
		return data;
	}

	/**
	 * M wins if either side is mandatory, then C if either is conditional, otherwise O.
	 */
	private String calculateMandatoryFlag(ValidationData firstVD, ValidationData secondVD) {
		if (firstVD.isMandatory() || secondVD.isMandatory()) {
			return "M";
		} else if (firstVD.isConditional() || secondVD.isConditional()) {
			return "C";
		}
		return "O";
	}
	
	/**
	 * Null or empty names give format-level data; otherwise results fold to the largest min and
	 * smallest max, e.g. 2..10 with 4..8 gives 4..8, and a null per-sub-format result fails on the
	 * next iteration.
	 */
	public ValidationData getValidationDataForGeneralizedField(String id, Collection<String> subFormatNames) {
		ValidationData result = null;

		if(CollectionUtils.isEmpty(subFormatNames)) {
			return getValidationDataForField(id);
		}

		for(String subFormatName : subFormatNames) {
			ValidationData subFormatValidationData = getValidationDataForField(id, subFormatName);
			if(result == null) {
				result = subFormatValidationData;
			} else {
				int minLength = result.getMinLength();
				int newMinLength = subFormatValidationData.getMinLength();
				result = new ValidationData(result.getFieldId(), getType(subFormatValidationData.getType(), result.getType()),
					Math.max(minLength, newMinLength), Math.min(result.getMaxLength(), subFormatValidationData.getMaxLength()), 
					result.getMaxLengthCondition(), result.getFormatCondition(), result.getFormatErrorCodeExpression(),
					calculateMandatoryFlag(result, subFormatValidationData), true,					
					result.getValues(), result.getValuesCondition(),
					result.getDefaultValue(), result.isStaticField(), result.isSpecialCharacters(), result.isValidateValues());
			}
		}

		return result;
	}

	public boolean hasField( String id){
		return fields.containsKey( id);
	}

	/**
	 * A sub-format with an existing name replaces the earlier one.
	 */
	void addSubFormat(SubFormat subFormat) {
		subFormats.put(subFormat.getName(), subFormat);
	}

	void addField(Field field) {
		fields.put(field.getId(), field);
	}

	/**
	 * Re-adding an id replaces the map entry, but a root field is appended to rootFieldList again,
	 * so the tree walk lists it twice.
	 */
	void addField(Field field, ValidationData validationData) {
		fields.put(field.getId(), field);
		if(validationData != null) {
			fieldsValidationData.put(field.getId(), validationData);
		}
		
		if (field.isRoot()) {
			rootFieldList.add(field);
		}
	}

	@Override
	public String toString() {
		return "NBolFormat [name=" + name + ", description=" + description + ", version=" + version + ", fields="
				+ fields + ", fieldsValidationData=" + fieldsValidationData + ", subFormats=" + subFormats + "]";
	}

	public String getContextToEvaluate() {
		return contextToEvaluate;
	}

	public void setContextToEvaluate(String contextToEvaluate) {
		this.contextToEvaluate = contextToEvaluate;
	}
}
