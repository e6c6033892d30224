/*
 * Value source backed by the currency codes of the shared CurrencyDetails instance, which is asked
 * again on every call.
 */
package za.co.sb.platform.common.utils.filemapper;

import java.util.List;

import za.co.sb.platform.common.utils.currency.CurrencyDetails;

public class CurrenciesList extends ValuesSource {

    @Override
    public List<String> getValuesList() {
        return CurrencyDetails.getInstance().getCurrencyCodeList();
    }

}
