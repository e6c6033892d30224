package za.co.sb.platform.common.fileimport;

/**
 * This interface is designed to implement operations for data container objects.
 * 
 * @param <T> A generic class type. If a data container type is passed in, then the methods inside will have direct access to 
 * the objects defined in the container type. 
 *
 */
public interface Operation<T> {
	
void execute(T object);
	
}
