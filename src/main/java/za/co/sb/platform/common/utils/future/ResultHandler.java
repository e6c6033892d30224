package za.co.sb.platform.common.utils.future;

public interface ResultHandler<T> {
    /**
     *
     * @param result the current result returned from previous future
     * @return true if further process should be continuing, otherwise false
     */
    boolean handle(T result);
}
