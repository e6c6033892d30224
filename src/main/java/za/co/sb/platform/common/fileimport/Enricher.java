package za.co.sb.platform.common.fileimport;

/**
 * This interface is designed to implement enrichment to data container objects.
 *
 * @param <T> A generic object type that can be passed in.
 */
public interface Enricher<T> {
	T enrich(T object);
}
