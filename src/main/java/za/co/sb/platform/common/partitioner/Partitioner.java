package za.co.sb.platform.common.partitioner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Class for partitioning lists into smaller chunks of elements.
 * 
 */
public class Partitioner {

public static final int MAX_PARTITIONS = 32; 

/**
 * One raw instance serves every element type because it never yields an element.
 */
private static final Iterable EMPTY_ITERABLE = new EmptyIterable();
private static final Iterator EMPTY_ITERATOR = new EmptyIterator();

/**
 * Split the list into chunks, where each part of the partition contains maximum <code>maxPartitionSize</code> number 
 * of objects in one partition.
 * 
 * If <code>objects</code> size is lower than <code>maxPartitionSize</code> then the 
 * partition list will contain only one partition with all <code>objects</code>.
 * 
 * objects size = 10, maxPartitionSize = 4 result: List[] contains 3 partitions: {4,4,2}
 * objects size = 14, maxPartitionSize = 4 result: List[] contains 4 partitions: {4,4,4,2}
 * objects size = 12, maxPartitionSize = 4 result: List[] contains 3 partitions: {4,4,4}
 * objects size = 4, maxPartitionSize = 4  result: List[] contains 1 partitions: {4}
 * objects size = 2, maxPartitionSize = 4  result: List[] contains 1 partitions: {2}
 * objects size = 1, maxPartitionSize = 4  result: List[] contains 1 partitions: {1}
 * objects size = 1, maxPartitionSize = 1  result: List[] contains 1 partitions: {1}
 * 
 * @param objects list of objects
 * @param maxPartitionSize The maximum number of objects per partition
 * @param <T> A generically defined parameter.
 * @return <code>List<T>[]</code>
 */
public static <T> List<T>[] splitList(List<T> objects, int maxPartitionSize) {
	
	// A null or empty list returns a zero-length array before the size check, so a bad
	// maxPartitionSize is not rejected on this path.
	if ((objects == null) || (objects.isEmpty())) {
		return new List[0];
	}
	
	checkPartitionSizeArgument(maxPartitionSize);
	
	return splitObjects(objects, maxPartitionSize);
}

/**
 * Returns a shared iterable without any elements.
 * 
 * @param <T> A generically defined parameter.
 * @return <code>Iterable<T></code>
 */
@SuppressWarnings("unchecked")
private static <T> Iterable<T> emptyIterable() {
	return EMPTY_ITERABLE;
}

/**
 * Split the list into chunks, where each part of the partition contains maximum <code>maxPartitionSize</code> number 
 * of objects in one partition, while maintaining chronological order.
 * 
 * If <code>objects</code> size is lower than <code>maxPartitionSize</code> then the 
 * partition list will contain only one partition with all <code>objects</code>.
 * 
 * objects size = 10, maxPartitionSize = 4 result: List[] contains 3 partitions: {4,4,2}
 * objects size = 14, maxPartitionSize = 4 result: List[] contains 4 partitions: {4,4,4,2}
 * objects size = 12, maxPartitionSize = 4 result: List[] contains 3 partitions: {4,4,4}
 * objects size = 4, maxPartitionSize = 4  result: List[] contains 1 partitions: {4}
 * objects size = 2, maxPartitionSize = 4  result: List[] contains 1 partitions: {2}
 * objects size = 1, maxPartitionSize = 4  result: List[] contains 1 partitions: {1}
 * objects size = 1, maxPartitionSize = 1  result: List[] contains 1 partitions: {1}
 * 
 * @param objects list of objects
 * @param maxPartitionSize The maximum number of objects per partition (cannot be less than 1)
 * @param <T> A generically defined parameter.
 * @return <code>Iterable<List<T>></code>
 */
public static <T> Iterable<List<T>> iterate(List<T> objects, int maxPartitionSize) {
	
	if ((objects == null) || (objects.isEmpty())) {
		return emptyIterable();
	}
	
	checkPartitionSizeArgument(maxPartitionSize);
	
	return new IterableListPartitioner<T>(objects, maxPartitionSize);
}

/**
 * Method that will split the collection into chunks, where the collection itself divided by multiple, sequental iterations,
 * each chunk retaining chronological order in up to <code>maxPartitionSize</code> number of objects. 
 * 
 * @param objects collection of objects
 * @param maxPartitionSize The maximum number of objects per partition (cannot be less than 1)
 * @param <T> A generically defined parameter.
 * @return <code>Iterable<Collection<T>></code>
 */
public static <T> Iterable<Collection<T>> iterate(Collection<T> objects, int maxPartitionSize) {
	
	if ((objects == null) || (objects.isEmpty())) {
		return emptyIterable();
	}
	
	checkPartitionSizeArgument(maxPartitionSize);
	
	return new IterablePartitioner<T>(objects, maxPartitionSize);
}

private static <T> List<T>[] splitObjects(List<T> objects, int maxPartitionSize) {
	// A list shorter than one partition is returned as the array's only element, the same list
	// object rather than a subList view.
	if (objects.size() < maxPartitionSize) {
		return new List[] {objects};
	}
	
	List<T>[] parts = new List[calcPartitionCount(objects.size(), maxPartitionSize)];
	
	int startIndex = 0;
	
	for (int i = 0; i < parts.length - 1; i++) {
		// Each part is a subList view backed by objects, so structural changes to objects
		// afterwards invalidate the returned parts.
		parts[i] = objects.subList(startIndex, startIndex + maxPartitionSize);
		startIndex += maxPartitionSize;
	}
	
	// The last part may be shorter. For 10 objects and size 4, startIndex is 8 and the part is
	// subList(8, 10).
	parts[parts.length-1] = objects.subList(startIndex, Math.min(startIndex + maxPartitionSize, objects.size()));
	
	return parts;
}

static int calcPartitionCount(int objectsSize, int maxPartitionSize) {
	// This is ceiling division: 10 / 4 = 2 plus 1 for the remainder 2 gives 3 partitions, while 12
	// / 4 gives exactly 3.
	return 	(objectsSize / maxPartitionSize) + ((objectsSize % maxPartitionSize) > 0 ? 1 : 0);
}

static void checkPartitionSizeArgument(int maxPartitionSize) {
	// Zero would divide by zero in calcPartitionCount and would keep PartitionListIterator from
	// ever advancing.
	if (maxPartitionSize <= 0) {
		throw new IllegalArgumentException("Patition size [" + maxPartitionSize + "] cannot be less than 1");
	}
}

private static class EmptyIterator<T> implements Iterator<T> {

	@Override
	public boolean hasNext() {
		return false;
	}

	@Override
	public T next() {
		throw new NoSuchElementException("Empty iterator doesn't have any element");
	}

	@Override
	public void remove() {
		throw new IllegalStateException("Nothing to remove from an empty iterator");
	}

}

private static class EmptyIterable<T> implements Iterable<T> {

	@Override
	public Iterator<T> iterator() {
		// Every empty iterable hands out the same iterator, which holds no state.
		return Partitioner.EMPTY_ITERATOR;
	}
	
}

private static class IterablePartitioner<E> implements Iterable<Collection<E>> {
	private final Collection<E> objects;
	private final int maxPartitionSize;
	
	public IterablePartitioner(Collection<E> objects, int maxPartitionSize) {
		this.objects = objects;
		this.maxPartitionSize = maxPartitionSize;
	}

	@Override
	public Iterator<Collection<E>> iterator() {
		return new PartitionIterator<E>(objects, maxPartitionSize);
	}
}

private static class IterableListPartitioner<E> implements Iterable<List<E>> {
	private final List<E> objects;
	private final int maxPartitionSize;
	
	public IterableListPartitioner(List<E> objects, int maxPartitionSize) {
		this.objects = objects;
		this.maxPartitionSize = maxPartitionSize;
	}

	@Override
	public Iterator<List<E>> iterator() {
		return new PartitionListIterator<E>(objects, maxPartitionSize);
	}
}

private static class PartitionIterator<E> implements Iterator<Collection<E>> {
	private final Iterator<E> iterator;
	private final int maxPartitionSize;
	private final List<E> buffer;
	
	public PartitionIterator(Collection<E> objects, int maxPartitionSize) {
		iterator = objects.iterator();
		// The size is capped at the collection size so the buffer's initial capacity is not sized
		// from a large maxPartitionSize. The collection is never empty here, so the cap is at
		// least 1.
		this.maxPartitionSize = Math.min(maxPartitionSize, objects.size());
		buffer = new ArrayList<E>(this.maxPartitionSize);
	}
	
	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public Collection<E> next() {
		buffer.clear();
		
		// Filling stops at maxPartitionSize or when the source runs out, so only the final chunk
		// can be short.
		while (iterator.hasNext() && buffer.size() < maxPartitionSize) {
			buffer.add(iterator.next());
		}

		// A copy is returned because buffer is cleared and reused on the next call.
		return new ArrayList<E>(buffer);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
}

private static class PartitionListIterator<E> implements Iterator<List<E>> {
	private final List<E> objects;
	private final int maxPartitionSize;
	private int currentIndex;
	
	public PartitionListIterator(List<E> objects, int maxPartitionSize) {
		this.objects = objects;
		this.maxPartitionSize = maxPartitionSize;
	}

	@Override
	public boolean hasNext() {
		return currentIndex < objects.size();
	}

	@Override
	public List<E> next() {
		int startIndex = currentIndex;
		// currentIndex moves to the end of this chunk, capped at the list size. For 10 objects and
		// size 4 the chunks end at 4, 8 and 10.
		currentIndex = Math.min(startIndex + maxPartitionSize, objects.size());
		return objects.subList(startIndex, currentIndex);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
}

}
