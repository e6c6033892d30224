package za.co.sb.platform.common.partitioner;

import java.util.List;

/**
 * A partition holding a list of parts.
 *
 * @param <T> The type of the parts.
 * @see BasePartitioner
 */
public class BasePartition<T> implements Partition<T> {

	private final List<T> parts;

	public BasePartition(List<T> parts) {
		this.parts = parts;
	}

	/** {@inheritDoc} */
	@Override
	public List<T> getParts() {
		return parts;
	}
}
