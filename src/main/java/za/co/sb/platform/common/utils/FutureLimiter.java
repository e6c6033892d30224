/*
 * Starts each input as asynchronous work through the subclass, but never holds more than maxSize
 * unfinished futures; once full, it verifies and drops finished ones, or waits on the oldest,
 * before starting more. Calling waitForCompletion blocks on the rest and checks each one.
 */
package za.co.sb.platform.common.utils;

import java.util.LinkedList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * C-Type of input objects
 * T-type of result
 */
public abstract class FutureLimiter<T,C> {
    private final LinkedList<Future<T>> futures = new LinkedList<Future<T>>();
    private final int maxSize;

    public FutureLimiter(int maxSize) {
        this.maxSize = maxSize;
    }

    public void addForExecution(C obj) throws InterruptedException, ExecutionException {
        if(futures.size()<maxSize){
            futures.addLast(startExecution(obj));
        } else {
            // Drop finished futures after checking them; the i-- keeps the index on the element
            // that shifted into the removed slot.
            for(int i=0;i<futures.size();i++) {
                if(futures.get(i).isDone()){
                    verifyResult(futures.get(i));
                    futures.remove(i--);
                }
            }
            // Nothing had finished, so it blocks on the oldest. For example, with maxSize 2 and A,
            // B running, it waits on A, removes it, then appends the new task.
            if(futures.size()==maxSize){
                verifyResult(futures.getFirst());
                futures.removeFirst();
            }
            futures.addLast(startExecution(obj));
        }
    }

    public void waitForCompletion() throws InterruptedException, ExecutionException {
        for(int i=0;i<futures.size();i++){
            verifyResult(futures.get(i));
        }
        futures.clear();
    }

    private void verifyResult(Future<T> result) throws InterruptedException, ExecutionException {
        // The cancel test runs first, so get() is never called on a cancelled future. Get failures
        // propagate as ExecutionException.
        if(result.isCancelled()||!checkResult(result.get())) {
            throw new RuntimeException("Result validation failed for " + (result.isCancelled() ? null : result.get())+" or task was cancelled");
        }
    }

    protected abstract Future<T> startExecution(C obj);

    protected abstract boolean checkResult(T result);
}
