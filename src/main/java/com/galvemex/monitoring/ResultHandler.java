package com.galvemex.monitoring;

/**
 * Receives the outcome of one call that allows only one request in flight: either the result or
 * the exception that kept the call from starting.
 */
public interface ResultHandler<T> {

    void onSuccess(T results);

    void onFailure(Exception exception);
}
