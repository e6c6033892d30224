package za.co.sb.platform.common.utils.filemapper;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link NBolFormat} registry.
 */
public class NBolFormats {

    static final String N_BOL_IMPORT_TRANSACTIONS_XML = "nBOLImportTransactionsPayments.xml";
    private static final String N_BOL_FILE_UPLOAD1_XML = "nBOLFileUploadPayments1.xml";
    private static final String N_BOL_FILE_UPLOAD2_XML = "nBOLFileUploadPayments2.xml";
    private static final String N_BOL_IMPORT_TRANSACTIONS_COLLECTION_XML = "nBOLImportTransactionsCollections.xml";
    private static final String N_BOL_FILE_UPLOAD_COLLECTION1_XML = "nBOLFileUploadCollections1.xml";
    private static final String N_BOL_FILE_UPLOAD_COLLECTION2_XML = "nBOLFileUploadCollections2.xml";
    private static final String N_BOL_IMPORT_COUNTERPARTY_BENEFICIARIES_XML = "nBOLImportCounterpartyBeneficiaries.xml";
    private static final String N_BOL_IMPORT_COUNTERPARTY_DEBTORS_XML = "nBOLImportCounterpartyDebtors.xml";
    private Map<String, NBolFormat> formats = new LinkedHashMap<String, NBolFormat>();
    private RuntimeException exception;

    /**
     * See {@link #getInstance()}
     */
    private NBolFormats() {
        // The first resource that fails stops the rest from registering. Its exception is kept
        // rather than thrown, so the instance still exists and every later lookup rethrows the
        // same exception.
        try {
            this.register(N_BOL_IMPORT_TRANSACTIONS_XML);
            this.register(N_BOL_FILE_UPLOAD1_XML);
            this.register(N_BOL_FILE_UPLOAD2_XML);
            this.register(N_BOL_IMPORT_TRANSACTIONS_COLLECTION_XML);
            this.register(N_BOL_FILE_UPLOAD_COLLECTION1_XML);
            this.register(N_BOL_FILE_UPLOAD_COLLECTION2_XML);
            this.register(N_BOL_IMPORT_COUNTERPARTY_BENEFICIARIES_XML);
            this.register(N_BOL_IMPORT_COUNTERPARTY_DEBTORS_XML);
        } catch (final IllegalStateException exception) {
            this.exception = exception;
        }
    }

    /**
     * Get the singleton instance of {@link NBolFormats}.
     *
     * @return instance of {@link NBolFormats}
     */
    public static NBolFormats getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Get the {@link NBolFormat} that corresponds to the specified name.
     *
     * @param name
     *            the format name
     * @return {@link NBolFormat} instance, never {@code null}
     * @throws IllegalArgumentException
     *             if no format corresponds to specified name.
     * @throws IllegalStateException
     *             if the instance status is illegal
     */
    public NBolFormat getFormat(final String name) {

        this.checkState();

        final NBolFormat format = this.formats.get(name);

        if (format == null) {
            throw new IllegalArgumentException(MessageFormat.format(
                    "No format for ''{0}''", name));
        }
        return format;
    }

    /**
     * Get sub types information for n-BOL type. E.g. for type name "PAYxxx00" and type version "00" all types will
     * be returned which: <ul>
     * <li> Start with "PAYxxx00"</li>
     * <li>And End with "00"</li>
     * </ul>
     * Also for each returned type name "PAYxxx00" will be cut and result will be: <ul>
     * <li>For type name "PAYxxx00SWFT" return sub name "SWFT"</li>
     * <li>For type name "PAYxxx00SWFTIP" return sub name "SWFTIP"</li>
     * <li>For type name "PAYxxx00" return empty result (so not include to result)</li>
     * <li>...</li>
     * </ul>
     *
     * @param name
     * @param typeVersion
     * @return an array containing all registered sub type names if appropriate, or empty array if none.
     */
    public String[] getSubTypeNames(String name, String typeVersion) {

        this.checkState();

        List<String> result = new ArrayList<String>();
        // Keys match when they start with name and end with typeVersion. The sub name is whatever
        // follows name, so the version suffix stays in it. For name "AB" and version "01", key
        // "ABX01" gives "X01". A key equal to name gives an empty sub name, which is skipped.
        int start = name.length();

        for (String key : this.formats.keySet()) {
            if (key.startsWith(name)) {
                if (key.endsWith(typeVersion)) {
                    String subName = key.substring(start, key.length());
                    if (!subName.isEmpty()) {
                        result.add(subName);
                    }
                }
            }
        }
        return result.toArray(new String[result.size()]);

    }

    /**
     * Get the {@link NBolFormat} instances corresponding to the sub types of the specified type name.
     *
     * @param name
     *            the type name
     * @param typeVersion
     *            the type version
     * @return an instance of {@link Map}, or null if the specified name is null.
     * @throws IllegalArgumentException
     *             if the specified type has no registered sub type
     * @throws IllegalStateException
     *             if the instance status is illegal
     * @see #getSubTypeNames(String, String)
     */
    public Map<String, NBolFormat> getSubTypes(String name, String typeVersion) {

        // Guarded here because getSubTypeNames needs a non-null name to take its length.
        if (name == null) {
            return null;
        }

        String[] subTypeNames = this.getSubTypeNames(name, typeVersion);
        int length = subTypeNames.length;

        if (length == 0) {
            throw new IllegalArgumentException(MessageFormat.format(
                    "No sub types for ''{0}''", name));
        }

        Map<String, NBolFormat> result = new LinkedHashMap<String, NBolFormat>(subTypeNames.length);

        for (String subTypeName : subTypeNames) {
            // Prefix plus sub name rebuilds an existing key, so this lookup finds a format.
            result.put(subTypeName, this.getFormat(name + subTypeName));
        }
        return result;
    }

    /**
     * Check instance status.
     */
    private void checkState() {
        if (this.exception != null) {
            throw this.exception;
        }
    }

    /**
     * Register the {@link NBolFormat} stored in the specified resource.
     *
     * @param path
     *            the resource path
     * @throws IllegalStateException
     *             when registration failed.
     */
    private void register(final String path) {

        try (final InputStream stream = Thread.currentThread()
                .getContextClassLoader().getResourceAsStream(path)) {
            final NBolFormat nBolFormat =
                    new NBolFormatParser().parse(stream);

            // Formats are keyed by the name in the file, so a later file with the same name
            // replaces an earlier one. LinkedHashMap keeps registration order, which is also the
            // order of sub-type results.
            this.formats.put(nBolFormat.getName(), nBolFormat);

        } catch (final Exception exception) {
            // Any failure while opening or parsing the resource, including the format name lookup,
            // is reported as IllegalStateException naming the resource.
            throw new IllegalStateException(MessageFormat.format(
                    "Registration failed for ''{0}''.", path),
                    exception);
        }
    }

    /**
     * Holds single instance.
     *
     */
    private static class Holder {
        /**
         * Created on the first getInstance call through class initialization, which the JVM runs
         * once even with concurrent callers.
         */
        private static final NBolFormats INSTANCE = new NBolFormats();
    }
}
