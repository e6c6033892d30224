package za.co.sb.platform.common.fileimport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * This class is designed to implement add-ons to data container objects.
 * 
 * @param <T> A generic class type.
 */
public abstract class VersionAddon<T extends Map<String,Object>> implements Addon<T>{

protected List<Operation<T>> operations;

/**
 * Constructor for the <code>VersionAddon</code> object.
 */
public VersionAddon() {
	operations = new ArrayList<Operation<T>>();
}

/**
 * This method will apply the add-on operation(s) to a class that extends <code>DataContainer<T></code>.
 *  
 * @param object The data container object to be acted upon.
 */
@Override
public void apply(T object) {
	
	if (CollectionUtils.isEmpty(operations)) return;

	for (Operation<T> operation : operations) {
	
		if (operation == null) continue;

		operation.execute(object);
	
	}

}

/**
 * Method to add the <code>operation</code> to the list of operation objects.
 * @param operation The operation to be applied by this add-on.
 */
protected void add(Operation<T> operation) {
	operations.add(operation);
}

}
