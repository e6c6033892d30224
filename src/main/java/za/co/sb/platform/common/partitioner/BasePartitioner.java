package za.co.sb.platform.common.partitioner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class for partitioning lists to multiple partitions with an even (or almost even) number of data objects.
 *
 */
public class BasePartitioner extends Partitioner {

/**
 * Divide <code>list</code> in almost equal chunks - partitions depending on the <code>maxPartitions</code> value. 
 * If the <code>list</code> size is bigger than the <code>maxPartitions</code>, then the partitions will contain all equal number of parts with
 * maximum difference of one part comparing with another partition.
 * 
 * If <code>list</code> size is lower than <code>maxPartitions</code> then the partition list will contain only all non-empty partitions.
 *
 * Example:
 * list size = 10, maxPartitions = 4 result: Partition[] contains 4 partitions: {3,3,2,2}
 * list size = 14, maxPartitions = 4 result: Partition[] contains 4 partitions: {4,4,3,3}
 * list size = 12, maxPartitions = 4 result: Partition[] contains 4 partitions: {3,3,3,3}
 * list size = 4, maxPartitions = 4  result: Partition[] contains 4 partitions: {1,1,1,1}
 * list size = 2, maxPartitions = 4  result: Partition[] contains 2 partitions: {1,1}
 * list size = 1, maxPartitions = 4  result: Partition[] contains 1 partitions: {1}
 * list size = 2, maxPartitions = 1  result: Partition[] contains 1 partitions: {2}
 * list size = 1, maxPartitions = 1  result: Partition[] contains 1 partitions: {1}

 * @param objects list of objects
 * @param maxPartitions The maximum number of partitions
 * @param <T> A generically defined parameter.
 * @return <code>Partition[]</code>
 * @see Partition
 * @see BasePartition
 */
public static <T> Partition<T>[] divide(List<T> objects, int maxPartitions) {
	
	if ((objects == null) || (objects.isEmpty()) || (maxPartitions <= 0)) {
		return (Partition<T>[]) new Partition[0];
	}
	
	return divideObjects(objects, maxPartitions);
}

/**
 * Divide <code>list</code> in almost equal chunks - partitions depending on the <code>maxPartitions</code> value. 
 * If the <code>list</code> size is bigger than the <code>maxPartitions</code>, then the partitions will contain all equal number of parts with
 * maximum difference of one part comparing with another partition.
 * 
 * If <code>list</code> size is lower than <code>maxPartitions</code> then the partition list will contain only all non-empty partitions.
 *
 * Example:
 * list size = 10, maxPartitions = 4 result: Partition[] contains 4 partitions: {3,3,2,2}
 * list size = 14, maxPartitions = 4 result: Partition[] contains 4 partitions: {4,4,3,3}
 * list size = 12, maxPartitions = 4 result: Partition[] contains 4 partitions: {3,3,3,3}
 * list size = 4, maxPartitions = 4  result: Partition[] contains 4 partitions: {1,1,1,1}
 * list size = 2, maxPartitions = 4  result: Partition[] contains 2 partitions: {1,1}
 * list size = 1, maxPartitions = 4  result: Partition[] contains 1 partitions: {1}
 * list size = 2, maxPartitions = 1  result: Partition[] contains 1 partitions: {2}
 * list size = 1, maxPartitions = 1  result: Partition[] contains 1 partitions: {1}
 
 * @param objects array of objects
 * @param maxPartitions The maximum number of partitions
 * @param <T> A generically defined parameter.
 * @return <code>Partition[]</code>
 * @see Partition
 * @see BasePartition
 */
public static <T> Partition<T>[] divide(T[] objects, int maxPartitions) {
	
	if ((objects == null) || (objects.length == 0) || (maxPartitions <= 0)) {
		return (Partition<T>[]) new Partition[0];
	}
	
	return divideObjects(Arrays.asList(objects), maxPartitions);
}

/**
 * This method will divide <code>list</code> in almost equal chunks - maximum 32 partitions. 
 * Refer divide(List<T> objects, int maxPartitions) for the result of the partitions depending on the list size.
 *
 * @param objects list of objects
 * @param <T> A generically defined parameter.
 * @return <code>Partition[]</code>
 * @see Partition
 * @see BasePartition 
 */
public static <T> Partition<T>[] divide(List<T> objects) {
	
	if ((objects == null) || (objects.isEmpty())) {
		return (Partition<T>[]) new Partition[0];
	}
	
	return divideObjects(objects, MAX_PARTITIONS);
}

/**
 * This method will split the <code>list</code> based on <code>maxPartitionSize</code> and subsequently split it again equally.
 * 
 * @param objects list of objects
 * @param maxPartitions The maximum number of partitions to be created
 * @param maxPartitionSize The maximum number of objects per partition
 * @param <T> A generically defined parameter.
 * @return <code>Partition[]</code>
 * @see Partition
 * @see BasePartition
 */
public static <T> Partition<Partition<T>>[] divide(List<T> objects, int maxPartitions, int maxPartitionSize) {
	
	if ((objects == null) || (objects.isEmpty()) || (maxPartitions <= 0)) {
		return (Partition<Partition<T>>[]) new Partition[0];
	}
	
	checkPartitionSizeArgument(maxPartitionSize);
		
	int partitionCount = calcPartitionCount(objects.size(), maxPartitionSize);
	
	List<Partition<T>> dividedObjects = new ArrayList<Partition<T>>(Arrays.asList(BasePartitioner.divideObjects(objects, partitionCount)));
	
	return divideObjects(dividedObjects, maxPartitions);
}

private static <T> Partition<T>[] divideObjects(List<T> objects, int maxPartitions) {
	int onePartitionSize = objects.size() / maxPartitions;
	int restSize = objects.size() % maxPartitions;
	
	int partListSize = (onePartitionSize > 0) ? maxPartitions : restSize; // to avoid empty partitions when onePartition = 0;	

	List<List<T>> partLists = new ArrayList<List<T>>(partListSize);
	int partitionIndex = 0;
	int firstIndex = 0;
	int lastIndex = 0;
	
	while (partitionIndex < restSize) {
		lastIndex = firstIndex + onePartitionSize + 1;
		partLists.add(objects.subList(firstIndex, lastIndex));
		firstIndex = lastIndex;
		++partitionIndex;
	}
	
	while (partitionIndex < partListSize) {
		lastIndex = firstIndex + onePartitionSize;
		partLists.add(objects.subList(firstIndex, lastIndex));
		firstIndex = lastIndex;
		++partitionIndex;
	}
	
	BasePartition<T>[] partitions = new BasePartition[partLists.size()];
	
	for (int i = 0; i < partitions.length; i++) {
		partitions[i] = new BasePartition<T>(partLists.get(i));
	}
		
	return partitions;
}

/**
 * Split the collection into chunks, where each part of the partition contains maximum <code>maxPartitionSize</code> number 
 * of objects in one partition.
 * 
 * If <code>objects</code> size is lower than <code>maxPartitionSize</code> then the 
 * partition list will contain only one partition with all <code>objects</code>.
 * 
 * objects size = 10, maxPartitionSize = 4 result: Partition[] contains 3 partitions: {4,4,2}
 * objects size = 14, maxPartitionSize = 4 result: Partition[] contains 4 partitions: {4,4,4,2}
 * objects size = 12, maxPartitionSize = 4 result: Partition[] contains 3 partitions: {4,4,4}
 * objects size = 4, maxPartitionSize = 4  result: Partition[] contains 1 partitions: {4}
 * objects size = 2, maxPartitionSize = 4  result: Partition[] contains 1 partitions: {2}
 * objects size = 1, maxPartitionSize = 4  result: Partition[] contains 1 partitions: {1}
 * objects size = 1, maxPartitionSize = 1  result: Partition[] contains 1 partitions: {1}
 * 
 * @param objects list of objects
 * @param maxPartitionSize The maximum number of objects per partition
 * @param <T> A generically defined parameter.
 * @return <code>Partition[]</code>
 * @see Partition
 * @see BasePartition
 */
public static <T> Partition<T>[] split(List<T> objects, int maxPartitionSize) {
	
	if ((objects == null) || (objects.isEmpty())) {
		return (Partition<T>[]) new Partition[0];
	}
	
	checkPartitionSizeArgument(maxPartitionSize);
	
	return splitObjects(objects, maxPartitionSize);
}

/**
 * Method that will split the array of objects into chunks, where each part of the partition contains maximum <code>maxPartitionSize</code> number 
 * of objects in one partition.
 * 
 * If <code>objects</code> size is lower than <code>maxPartitionSize</code> then the 
 * partition list will contain only one partition with all <code>objects</code>.
 * 
 * objects size = 10, maxPartitionSize = 4 result: Partition[] contains 3 partitions: {4,4,2}
 * objects size = 14, maxPartitionSize = 4 result: Partition[] contains 4 partitions: {4,4,4,2}
 * objects size = 12, maxPartitionSize = 4 result: Partition[] contains 3 partitions: {4,4,4}
 * objects size = 4, maxPartitionSize = 4  result: Partition[] contains 1 partitions: {4}
 * objects size = 2, maxPartitionSize = 4  result: Partition[] contains 1 partitions: {2}
 * objects size = 1, maxPartitionSize = 4  result: Partition[] contains 1 partitions: {1}
 * objects size = 1, maxPartitionSize = 1  result: Partition[] contains 1 partitions: {1}
 *
 * @param objects array of objects
 * @param maxPartitionSize The maximum number of objects per partition
 * @param <T> A generically defined parameter.
 * @return <code>Partition[]</code>
 * @see Partition
 * @see BasePartition
 */
public static <T> Partition<T>[] split(T[] objects, int maxPartitionSize) {
	
	if ((objects == null) || (objects.length == 0)) {
		return (Partition<T>[]) new Partition[0];
	}
	
	checkPartitionSizeArgument(maxPartitionSize);
	
	return splitObjects(Arrays.asList(objects), maxPartitionSize);
}

private static <T> Partition<T>[] splitObjects(List<T> objects, int maxPartitionSize) {
	if (objects.size() < maxPartitionSize) {
		return new Partition[] {new BasePartition<T>(objects)};
	}
	
	BasePartition<T>[] parts = new BasePartition[calcPartitionCount(objects.size(), maxPartitionSize)];
	
	int startIndex = 0;
	
	for (int i = 0; i < parts.length-1; i++) {
		parts[i] = new BasePartition<T>(objects.subList(startIndex, Math.min(startIndex + maxPartitionSize, objects.size())));
		startIndex += maxPartitionSize;
	}
	
	parts[parts.length-1] = new BasePartition<T>(objects.subList(startIndex, Math.min(startIndex + maxPartitionSize, objects.size())));
	
	return parts;
}

/**
 * Method to calculate the number of partitions. 
 * The number depends on the <code>partitionSize</code>.
 * 
 * @param objectCount number of objects
 * @param maxPartitionSize The maximum number of objects per partition (cannot be less than 1)
 * @return the number of partitions expected. 
 */
public static int getPartitionCount(int objectCount, int maxPartitionSize) {
	if (objectCount <= 0) {
		return 0;
	}
	
	checkPartitionSizeArgument(maxPartitionSize);
	
	return calcPartitionCount(objectCount, maxPartitionSize);
}

}
