package za.co.sb.platform.common;

/**
 * An object that has a name.
 */
public interface Named {
    /**
     * Returns the name of the object.
     * 
     * @return the name
     */
    public abstract String getName();
}
