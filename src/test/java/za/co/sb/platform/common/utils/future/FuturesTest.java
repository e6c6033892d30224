/*
 * Exercises FutureUtils.waitFor, which takes results from a list of futures and passes each to a
 * callback, and FutureLimiter, whose subclass starts each queued task and checks each result.
 */
package za.co.sb.platform.common.utils.future;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

import za.co.sb.platform.common.utils.FutureLimiter;

class FuturesTest {

    @Test
    void waitsForFuturesAndHandsResultsOn() throws Exception {
        final List<Integer> handled = new ArrayList<>();
        List<Future<Integer>> futures = new ArrayList<>(Arrays.asList(
                CompletableFuture.completedFuture(1), CompletableFuture.supplyAsync(() -> 2)));
        // Completed futures are removed from the list; results may arrive in any order, hence the
        // sort.
        FutureUtils.waitFor(futures, result -> handled.add(result));
        Collections.sort(handled);
        assertEquals(Arrays.asList(1, 2), handled);
        assertTrue(futures.isEmpty());

        List<Future<Integer>> stopped = new ArrayList<>(Arrays.asList(CompletableFuture.completedFuture(3)));
        // A callback returning false stops the wait: waitFor returns false and the future stays in
        // the list.
        assertFalse(FutureUtils.waitFor(stopped, result -> false, 1));
        assertEquals(1, stopped.size());
    }

    /**
     * Records each started task and returns already-completed futures, so no extra threads are
     * involved; negative results fail checkResult.
     */
    private static class Limiter extends FutureLimiter<Integer, Integer> {
        final List<Integer> started = new ArrayList<>();

        Limiter() {
            super(2);
        }

        @Override
        protected Future<Integer> startExecution(Integer obj) {
            started.add(obj);
            return CompletableFuture.completedFuture(obj);
        }

        @Override
        protected boolean checkResult(Integer result) {
            return result >= 0;
        }
    }

    @Test
    void limiterRunsEveryTaskAndChecksResults() throws Exception {
        Limiter limiter = new Limiter();
        for (int i = 0; i < 5; i++) {
            limiter.addForExecution(i);
        }
        limiter.waitForCompletion();
        // Every task starts, in the order it was added.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), limiter.started);

        Limiter failing = new Limiter();
        failing.addForExecution(-1);
        // A result rejected by checkResult makes waitForCompletion throw.
        assertThrows(RuntimeException.class, failing::waitForCompletion);
    }
}
