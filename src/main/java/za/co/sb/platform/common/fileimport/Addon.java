package za.co.sb.platform.common.fileimport;

/**
 * This interface is designed to implement add-ons to data container objects.
 * 
 * @param <T> A generic class type.
 */
public interface Addon<T> {

/**
 * This method will apply the add-on operation(s) to a class that extends <code>DataContainer<T></code>.
 *  
 * @param object The data container object to be acted upon.
 */
void apply(T object);

}
