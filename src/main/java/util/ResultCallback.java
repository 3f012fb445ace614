package util;

/** Receives the result of an asynchronous operation. */
public interface ResultCallback<T> {
    void result(T result);
}
