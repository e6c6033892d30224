package za.co.sb.core.to;

import java.io.Serializable;

/**
 * Marker interface of the transfer objects.
 *
 */
public interface TransferObject extends Serializable {

}
