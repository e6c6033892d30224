/*
 * Keeps every value put under a key in insertion order, so one path can hold several values.
 * Single-value lookups return the first value stored. The two-argument get chooses a value by
 * position: it returns the mapped path's value at the first index where each key path holds its
 * expected value at that same index.
 */
package za.co.sb.platform.common.utils.filemapper.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.sb.core.common.to.StringTO;

public class MultipleValueMap {

    /**
     * Each key's list is created by the first put for that key, and nothing in this class removes
     * keys.
     */
    private Map<String, List<String>> multivaluesMap = new HashMap<String, List<String>>();
    
    
    public String put(String key, String value) {
        List<String> values = null;
        if (multivaluesMap.get(key) == null) {
            values = new ArrayList<String>();
            values.add(value);
            multivaluesMap.put(key, values);
        } else {
            values = multivaluesMap.get(key);
            values.add(value);
        }
        // Always returns null, whether or not the key already had values.
        return null;
    }

    public String get(Object key) {
        List<String> values = multivaluesMap.get(key);
        if (values == null || values.size() == 0) {
            return null;
        }
        return values.get(0);
    }

    public boolean containsKey(Object key) {
        return multivaluesMap.containsKey(key);
    }
    
    /**
     * Returns the stored list itself when the key exists, so changes to it alter the map; a
     * missing key gets a fresh empty list that is not stored.
     */
    public List<String> getAll(Object key) {
        List<String> values = multivaluesMap.get(key);
        return values == null ? new ArrayList<String>() : values;
    }

    // Returns the value of xPath at the first position where all key values match.
    public String get(String xPath, Map<String, StringTO> keyValues) {
        List<String> possibleValues = this.getAll(xPath);
        int numberOfVariants = possibleValues.size();
        for (String keyValueXPath : keyValues.keySet()) {
            // Each key path must hold at least as many values as the mapped path, so position i
            // below exists in every key list.
            if (this.getAll(keyValueXPath).size() < numberOfVariants) {
                throw new IllegalStateException("The key-values are not present in every XML group. "
                    + "XPathKeyVlue = " + keyValueXPath 
                    + "; XPathMapped = " + xPath
                    + "; numberOfMapped = " + numberOfVariants
                    + "; numberOfKeyValuesFound = " + this.getAll(keyValueXPath).size());
            }
        }

        for (int i = 0; i < numberOfVariants; i++) {
            boolean found = true;
            for (String keyValueXPath : keyValues.keySet()) {
                // With mapped values [a, b], key path k holding [1, 2] and expected k = "2", index
                // 0 fails and index 1 matches, returning b. With no key values at all, index 0
                // matches at once.
                if (!keyValues.get(keyValueXPath).getValue().equals(this.getAll(keyValueXPath).get(i))) {
                    found = false;
                }
            }

            if (found) {
                return possibleValues.get(i);
            }
        }
        // Null when no index matches every key value, or when the mapped path has no values.
        return null;
    }

}
