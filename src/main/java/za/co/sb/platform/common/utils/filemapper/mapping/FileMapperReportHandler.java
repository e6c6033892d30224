/*
 * Builds a report object from mapped file records, with one onRecord call per record. For report
 * type "FU", the first record sets the report's instruction and batch parts, and any later record
 * whose instruction fields differ is skipped without being counted. Each record that is not
 * skipped increments the record count and writes its grouped field values into the report's first
 * empty transaction slot. The format is looked up once, in the constructor, and field groups are
 * found by matching a group field's id against the constants below.
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import za.co.sb.core.filemapper.to.FileMapperTemplateTO;
import za.co.sb.platform.common.constants.FileMapperTemplateConstants;
import za.co.sb.platform.common.utils.filemapper.Field;
import za.co.sb.platform.common.utils.filemapper.FileMapperUtils;
import za.co.sb.platform.common.utils.filemapper.NBolFormat;
import za.co.sb.platform.common.utils.filemapper.NBolFormats;
import za.co.sb.platform.common.utils.filemapper.printobject.FileMapperTemplateReportTO;

/**
 * Auxiliary object, which handles records in order to create a report.
 * 
 */
public class FileMapperReportHandler implements FileMapperHandler, FileMapperTemplateConstants {

	/**
	 * Group ids, matched against Field.getId of group fields in getFields; a name that is absent
	 * from the format yields an empty field list.
	 */
	private static final String INSTRUCTION_FIELD_GROUP_ID = "Instruction";
	private static final String TRANSACTION_ORDERING_FIELD_GROUP_ID = "TransactionOrederingSeparate";
	private static final String CUSTOMER_BATCH_REF = "CustomerBatchRef";

	private FileMapperTemplateReportTO report = null;
	private NBolFormat format = null;
	private FileUploadSeparateOrderTransactionExtractor separateTransactionExtractor = null;

	public FileMapperReportHandler(FileMapperTemplateReportTO report, FileMapperTemplateTO template) {
		this.separateTransactionExtractor = new FileUploadSeparateOrderTransactionExtractor(template);
		this.report = report;
		// The format key is type, subtype and version joined with no separator, so "FU", "X" and
		// "1" give "FUX1".
		this.format = NBolFormats.getInstance().getFormat(report.getType() + report.getSubType() + report.getTypeVersion());
	}

	@Override
	public void onRecord(FileMapperRecord record) {

		if ("FU".equals(report.getType())) { // extracts instruction data

			// The extractor receives every FU record, including records that are skipped further
			// down.
			separateTransactionExtractor.addRecord(record.getData());
		
			FileMapperTemplateReportTO.ReportPart instruction = createNewReportPart(record.getData(),
					getFields(format, INSTRUCTION_FIELD_GROUP_ID));
			// Only the first record sets the batch and the instruction; later records never
			// overwrite them.
			if (report.getInstruction() == null){
				report.setBatch(createBatch(record, format));
				report.setInstruction(instruction);
				addInstructionEntries(format, instruction);
			}
			if (separateTransactionExtractor.isSeparateOrder()) {
				FileMapperTemplateReportTO.ReportPart orderingTransaction = createNewReportPart(
						separateTransactionExtractor.getSeparateOrderTransactionRecord(), 
						getFields(format, TRANSACTION_ORDERING_FIELD_GROUP_ID));
				report.setOrderingTransaction(orderingTransaction);
				// Old ordering entries are cleared before new ones are added, so rebuilding this
				// part on each record does not pile up duplicates.
				report.clearOrderingTransactionEntries();
				addOrderingTransactionEntries(format, orderingTransaction);
			}
			// This relies on ReportPart equality; a record whose instruction values differ from
			// the first is neither counted nor stored.
			if (!instruction.equals(report.getInstruction())){
				return;
			}
		}
		
		report.increaseRecordsCount();

		// A result of -1 means no free transaction slot: the record is still counted, but its
		// values are dropped.
		int index = report.getFirstEmptyTransactionIndex();
		if (index == -1){
			return;
		}
		
		for (Field field : format.getFields()) {
			String fieldId = field.getId();
			String group = field.getGroup();
			// Only grouped fields that appear as keys are stored; a key mapped to null is stored
			// as an empty string.
			if (group != null && record.getData().containsKey(fieldId)) {
				FileMapperTemplateReportTO.TransactionEntry entry = report.new TransactionEntry(fieldId,
						FileMapperUtils.getFieldNameKey(fieldId, format), group);
				// An entry is built for every field, but only the first one for each id is added;
				// later records reuse that stored entry.
				if (report.getEntry(fieldId) == null){
					report.getEntries().add(entry);
				}
				RecordObject recordObject = record.getData().get(fieldId);
				report.getEntry(fieldId)
						.setValue(index, recordObject == null ? "" : recordObject.getValue());
			}
		}
	}
	
	private FileMapperTemplateReportTO.Batch createBatch(FileMapperRecord record, NBolFormat format) {
		FileMapperTemplateReportTO.Batch batch = report.new Batch();
		batch.setBatchRef(getValueFromData(record.getData(), CUSTOMER_BATCH_REF));
		// determine whether the operation is payment or collection, using the format name
		batch.setBatchTitle("PT".equals(format.getName().substring(2, 4)) ? "INI1paymentBatchDetails" : "INI1collectionBatchDetails");
		batch.setBatchRefTitle(FileMapperUtils.getFieldNameKey(CUSTOMER_BATCH_REF, format));
		return batch;
	}

	private void addInstructionEntries(NBolFormat format, FileMapperTemplateReportTO.ReportPart part) {
		for (Field field : getFields(format, INSTRUCTION_FIELD_GROUP_ID)) {
			report.addInstructionEntry(FileMapperUtils.getFieldNameKey(field.getId(), format), part.getField(field.getId()));
		}
	}
	
	private void addOrderingTransactionEntries(NBolFormat format, FileMapperTemplateReportTO.ReportPart part) {
		for (Field field : getFields(format, TRANSACTION_ORDERING_FIELD_GROUP_ID)) {
			report.addOrderingTransactionEntry(FileMapperUtils.getFieldNameKey(field.getId(), format), part.getField(field.getId()));
		}
	}

	/**
	 * Returns the children of the first matching group field, or an empty list, which leaves
	 * dependent parts and entries empty.
	 */
	private Collection<Field> getFields(NBolFormat format, String groupId) {
		for (Field field : format.getFieldsWithGroups()) {
			if (field.isGroup() && groupId.equals(field.getId())) {
				return field.getChildren();
			}
		}
		return new ArrayList<Field>();
	}

	private String getValueFromData(Map<String, RecordObject> data, String key) {
		RecordObject object = (data == null ? null : data.get(key));
		// Null data, a missing key or a null RecordObject all give null.
		return (object == null ? null : object.getValue());
	}

	private FileMapperTemplateReportTO.ReportPart createNewReportPart(Map<String, RecordObject> data, Collection<Field> fields) {
		FileMapperTemplateReportTO.ReportPart newPart = report.new ReportPart();
		for (Field field : fields) {
			String value = getValueFromData(data, field.getId());
			// Null values are left out, so a part holds only the fields present in the data.
			if (value != null) {
				newPart.setField(field.getId(), value);
			}
		}
		return newPart;
	}

	public FileUploadSeparateOrderTransactionExtractor getSeparateTransactionExtractor() {
		return separateTransactionExtractor;
	}

	/**
	 * onRecord uses whichever extractor is set here, replacing the one built from the template.
	 */
	public void setSeparateTransactionExtractor(FileUploadSeparateOrderTransactionExtractor separateTransactionExtractor) {
		this.separateTransactionExtractor = separateTransactionExtractor;
	}	
	

}
