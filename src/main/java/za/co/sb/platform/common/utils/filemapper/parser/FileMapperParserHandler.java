/*
 * Receives parsed file content from a parser as field-id-to-record maps: the header, the header
 * batch, each record with its module level, the trailer, and an end-of-records signal.
 */
package za.co.sb.platform.common.utils.filemapper.parser;

import java.util.Map;

import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

public interface FileMapperParserHandler {

    void handleHeader(Map<String, RecordObject> header);

    void handleHeaderBatch(Map<String, RecordObject> headerBatch);

    void handleRecord(Map<String, RecordObject> record, int level);

    void finishRecordsHandling();

    void handleTrailer(Map<String, RecordObject> trailer);

}
