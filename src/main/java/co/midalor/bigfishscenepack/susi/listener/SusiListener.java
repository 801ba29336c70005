/*
 * Callback contract for SusiAPI answers; overriding only the one-argument form loses the timeout
 * exception, and overriding the two-argument form without its default skips the other form.
 */
package co.midalor.bigfishscenepack.susi.listener;

import java.net.SocketTimeoutException;

/**
 * Hears the answer of one account-service call: the parsed response, or null when the call failed.
 * SusiAPI calls the two-argument form (the exception is set when the call timed out); a listener
 * overrides whichever form it needs.
 */
public interface SusiListener<T> {

    default void onResponse(T response) {
    }

    default void onResponse(T response, SocketTimeoutException exception) {
        onResponse(response);
    }
}
