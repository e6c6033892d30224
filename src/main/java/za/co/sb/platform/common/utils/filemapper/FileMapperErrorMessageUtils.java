/*
 * Turns file-mapper record errors into a message code and parameters for the localization
 * provider, either as an ErrorMessage holder or as a finished localized string. Both public paths
 * share the same steps: the error key picks the code, with conditional-field errors getting their
 * parameter count appended, and each parameter is replaced by its localized label. Parameter
 * lookup tries a key with an "ErrorLabel" suffix first, then the bare parameter. It falls back to
 * the raw text when neither key resolves.
 */
package za.co.sb.platform.common.utils.filemapper;

import org.apache.commons.lang.ArrayUtils;

import za.co.sb.platform.common.utils.LocalizationProvider;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecordError;

@SuppressWarnings("PMD.FinalClass")
public class FileMapperErrorMessageUtils {

    public static class ErrorMessage {

        private String errorCode;
        private String[] errorMessageParams;

        public ErrorMessage(String errorCode, String... errorMessageParams) {
            this.errorCode = errorCode;
            this.errorMessageParams = errorMessageParams;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String[] getErrorMessageParams() {
            return errorMessageParams;
        }
    }

    private LocalizationProvider provider;

    public FileMapperErrorMessageUtils(LocalizationProvider provider) {
        this.provider = provider;
    }

    public ErrorMessage getErrorMessageObject(FileMapperRecordError error) {
        return new ErrorMessage(getErrorCode(error), getErrorMessageParams(error));
    }

    public String getErrorMessage(FileMapperRecordError error) {
        String errorCode = getErrorCode(error);
        String[] errorMessageParams = getErrorMessageParams(error);

        return provider.retrieveInternationalizedMessage(errorCode, errorMessageParams);
    }

    private String getErrorCode(FileMapperRecordError error) {
        // Conditional-field errors pick their code by parameter count, so key
        // gERRconditionalFields with two params gives gERRconditionalFields2. With no params the
        // plain key is kept.
        if ("gERRconditionalFields".equals(error.getKey()) && !ArrayUtils.isEmpty(error.getErrorMessageParams())) {
            int errorParamsNumber = error.getErrorMessageParams().length;
            return "gERRconditionalFields" + errorParamsNumber;
        }

        return error.getKey();
    }

    private String[] getErrorMessageParams(FileMapperRecordError error) {
        String[] errorMessageParams = error.getErrorMessageParams();
        // Null or empty params give null rather than an empty array, so the provider receives no
        // parameters.
        if (ArrayUtils.isEmpty(errorMessageParams)) {
            return null;
        }

        return getInternationalizedErrorMessageParams(errorMessageParams);
    }

    public String[] getInternationalizedErrorMessageParams(String[] errorMessageParams) {
        String[] internationalizedErrorMessageParams = new String[errorMessageParams.length];

        for (int i = 0; i < errorMessageParams.length; i++) {
            internationalizedErrorMessageParams[i] = retrieveErrorValue(errorMessageParams[i]);
        }

        return internationalizedErrorMessageParams;
    }

    protected String retrieveValue(String errorMessageParam) {
        return provider.retrieveValue(errorMessageParam);
    }

    protected String retrieveErrorValue(String errorMessageParam) {
        RuntimeException runtime = null;
        // Tries "<param>ErrorLabel" first and then the bare param. A RuntimeException from the
        // provider moves on to the next key, and the first lookup that succeeds is returned.
        for (String key : new String[]{errorMessageParam + "ErrorLabel", errorMessageParam}) {
            try {
                return provider.retrieveValue(key);
            } catch (RuntimeException e) {
                runtime = e;

                //NOPMD -ignored
            }
        }

        // Both lookups threw, so the untranslated param is used as it is.
        return runtime == null ? errorMessageParam : errorMessageParam;
    }
}
