/*
 * Checks the two ways of cutting a list into partitions and the chunked iteration over lists and
 * other collections, comparing every result as plain nested lists.
 */
package za.co.sb.platform.common.partitioner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PartitionerTest {

    private static final List<Integer> TEN = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);

    /**
     * Collects each partition's contents in order so that a whole result compares in one
     * assertEquals.
     */
    private static List<List<Integer>> parts(Partition<Integer>[] partitions) {
        List<List<Integer>> result = new ArrayList<>();
        for (Partition<Integer> partition : partitions) {
            result.add(partition.getParts());
        }
        return result;
    }

    @Test
    void dividesIntoBalancedPartitions() {
        // divide fixes the partition count: 10 items over 4 give sizes 3, 3, 2, 2, with the
        // remainder of 2 going to the first partitions.
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2), Arrays.asList(3, 4, 5), Arrays.asList(6, 7), Arrays.asList(8, 9)),
                parts(BasePartitioner.divide(TEN, 4)));
        // Two items over 4 partitions yield two single-item partitions and no empty ones.
        assertEquals(Arrays.asList(Arrays.asList(0), Arrays.asList(1)), parts(BasePartitioner.divide(Arrays.asList(0, 1), 4)));
        // split fixes the part size instead: 10 items at 4 each give 4, 4, 2.
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2, 3), Arrays.asList(4, 5, 6, 7), Arrays.asList(8, 9)),
                parts(BasePartitioner.split(TEN, 4)));
    }

    @Test
    void chunksLists() {
        List<Integer>[] chunks = Partitioner.splitList(TEN, 4);
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2, 3), Arrays.asList(4, 5, 6, 7), Arrays.asList(8, 9)), Arrays.asList(chunks));
        List<List<Integer>> iterated = new ArrayList<>();
        for (List<Integer> chunk : Partitioner.iterate(TEN, 3)) {
            iterated.add(new ArrayList<>(chunk));
        }
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2), Arrays.asList(3, 4, 5), Arrays.asList(6, 7, 8), Arrays.asList(9)), iterated);
        List<Collection<Integer>> collected = new ArrayList<>();
        // An ArrayDeque is not a List, so this covers iteration over a plain Collection, whose
        // chunks are still expected to equal lists.
        for (Collection<Integer> chunk : Partitioner.iterate(new ArrayDeque<>(TEN), 4)) {
            collected.add(chunk);
        }
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2, 3), Arrays.asList(4, 5, 6, 7), Arrays.asList(8, 9)), collected);
    }
}
