package za.co.sb.platform.common.utils.future;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.collections.CollectionUtils;

import za.co.sb.platform.common.utils.LogUtils;

public class FutureUtils {

    private static final Logger LOG = LogFactory.getInstance(FutureUtils.class);
    
    private final static int DEFAULT_DELAY_MS=10*1000;


    /**
     * The Note that DEFAULT_DELAY represent time between future check
     */




    /**
     *
     * The method use DEFAULT_DELAY as a delay between waited future check
     * @param futureList  future list, which expect to finish
     * @throws InterruptedException
     */
    public static void waitFor(Collection<Future<?>> futureList) throws InterruptedException {
        waitFor(futureList, DEFAULT_DELAY_MS);
    }

    /**
     *
     * @param futureList future list, which expect to finish
     * @param delay delay between further futures checks
     * @throws InterruptedException
     */
    public static void waitFor(Collection<Future<?>> futureList, long delay) throws InterruptedException {
        if (CollectionUtils.isEmpty(futureList)) {
            return;
        }

        do {
            Iterator<Future<?>> futureIterator = futureList.iterator();
            while (futureIterator.hasNext()) {
                Future<?> future = futureIterator.next();
                if (future.isDone()) {
                    futureIterator.remove();
                }
            }
            waitOnActiveFuture(futureList, delay);
        } while (!futureList.isEmpty());
    }

    /**
     *
     * The method use DEFAULT_DELAY as a delay between waited future check
     * @param futureList  future list, which expect to finish
     * @param handler which will be invoked on finished future
     * @throws InterruptedException
     */
    public static <T> void waitFor(Collection<Future<T>> futureList, ResultHandler<T> handler) throws InterruptedException {
        waitFor(futureList, handler, DEFAULT_DELAY_MS);
    }

    /**
     * @param futureList future list, which expect to finish
     * @param delay to delay between further futures checks
     * @param handler is the logic, which will be invoked in for finished future
     * @throws InterruptedException
     */

    public static <T> boolean waitFor(Collection<? extends Future<T>> futureList, ResultHandler<T> handler, long delay) throws InterruptedException
    {
        if (CollectionUtils.isEmpty(futureList)) {
            return true;
        }

        do {
            Iterator<? extends Future<T>> futureIterator = futureList.iterator();
            while (futureIterator.hasNext()) {
                Future<T> future = futureIterator.next();
                if (future.isDone()) {

                    try {
                        if (handler.handle(future.get())) {
                            futureIterator.remove();
                        } else {
                            //if handler returns false means we don't need further future processing
                            return false;
                        }
                    } catch (ExecutionException e) {
                        throw new IllegalStateException("Waiting for future list has been failed", e);
                    }

                }
            }

            waitOnActiveFuture(futureList, delay);
        } while (!futureList.isEmpty());
        return true;
    }

    private static void waitOnActiveFuture(Collection<? extends Future<?>> futureList, long delay) throws InterruptedException {

        Iterator<? extends Future<?>> iterator = futureList.iterator();
        if (iterator.hasNext()) {
            Future<?> future = iterator.next();
            try {
                if (iterator.hasNext()) {
                    future.get(delay, TimeUnit.MILLISECONDS);
                }else{
                    future.get();
                }
            } catch (TimeoutException e) {
                LogUtils.logDebug(LOG, "Time out [", delay, " ms] exceeded during waiting for Future list");
            } catch (ExecutionException e) {
                throw new IllegalStateException("Waiting for future list has been failed", e);
            }

        }
    }
}
