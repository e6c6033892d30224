package za.co.sb.platform.common;

/**
 * Utils for class of names
 *
 */
public class NameUtils {

    /**
     * Builds String representation of provided list of {@link Named } objects. <br>
     * Resulting String contains the string representations of the objects joined without a separator. <br>
     *
     * @param namedObjects array of objects which is used to build string representation
     * @return string representation of array of {@code Named} objects
     */
    public static String toString(Named... namedObjects) {
        return toString("", namedObjects);
    }

    /**
     * Builds String representation of provided list of {@link Named } objects.
     * Resulting String contains the string representations of the objects separated by {@code separator} parameter. <br>
     *
     * @param separator    string used to separate objects
     * @param namedObjects array of objects which is used to build string representation
     * @return string representation of array of {@code Named} objects
     */
    public static String toString(String separator, Named... namedObjects) {
        // check params
        if (namedObjects == null || namedObjects.length == 0) {
            return "";
        }

        // setup output
        StringBuilder sb = new StringBuilder(128);

        // first object without separator, the rest prefixed by it
        sb.append(namedObjects[0]);
        for (int i = 1; i < namedObjects.length; i++) {
            sb.append(separator).append(namedObjects[i]);
        }

        // return result
        return sb.toString();
    }
}
