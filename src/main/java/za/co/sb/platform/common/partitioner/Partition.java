package za.co.sb.platform.common.partitioner;

import java.util.List;

/**
 * This class allows for a list of generically defined objects type to be created. 
 *
 * @param <T> A generically defined parameter.
 */
public interface Partition<T> {
	
public List<T> getParts();

}
