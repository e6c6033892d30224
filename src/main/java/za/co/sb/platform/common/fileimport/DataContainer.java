package za.co.sb.platform.common.fileimport;

/**
 * This class is designated to contain the data from the parsed file. 
 *
 * @param <T> A generically defined parameter
 */
public abstract class DataContainer<T> {

private T data;

/**
 * Constructor for the <code>DataContainer</code> class. 
 * 
 * @param object A generically supplied object containing the data to be stored in the <code>T data</code> field.
 */
public DataContainer(T object) { 
	this.data = object;
}

/**
 * Method to return the contents of the <code>T data</code> field.
 * @return The <code>T object</code> that has been passed in with the constructor.
 */
public T getData() { return this.data; }

}
