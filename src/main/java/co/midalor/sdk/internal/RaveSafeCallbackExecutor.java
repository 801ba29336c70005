/*
 * Each overload of safeExecuteOnSameThread takes one listener type and returns a lambda of the
 * same type that forwards its arguments unchanged. A null target is skipped, and anything the
 * target throws goes to failed, which logs it under the caller's tag. A caller can keep the
 * wrapper and call it without null checks or try blocks.
 */
package co.midalor.sdk.internal;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.login.RaveLoginStatusListener;
import co.midalor.util.logger.RaveLog;

/**
 * Wraps a caller's listener so that it may be called without checks: the wrapper is never null,
 * skips a null listener and logs, rather than passes on, what the listener throws. The listener
 * runs on the thread that calls the wrapper.
 */
public final class RaveSafeCallbackExecutor {

    private RaveSafeCallbackExecutor() {
    }

    /**
     * Reached only from inside a null check, so listener is never null here and getClass cannot
     * throw for it.
     */
    private static void failed(String tag, Object listener, Throwable t) {
        RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
    }

    /**
     * The overload is chosen by the listener's static type; a bare null literal would be ambiguous
     * among the four and does not compile without a cast.
     */
    public static RaveCompletionListener safeExecuteOnSameThread(final String tag, final RaveCompletionListener listener) {
        // Catching Throwable also takes in Errors thrown by the listener, so the calling thread
        // goes on after the log line.
        return exception -> {
            if (listener != null) {
                try {
                    listener.onComplete(exception);
                } catch (Throwable t) {
                    failed(tag, listener, t);
                }
            }
        };
    }

    public static RaveAuthenticationManager.RaveReadinessListener safeExecuteOnSameThread(final String tag,
            final RaveAuthenticationManager.RaveReadinessListener listener) {
        // Both arguments, the ready flag and the exception, pass through as received.
        return (ready, exception) -> {
            if (listener != null) {
                try {
                    listener.onComplete(ready, exception);
                } catch (Throwable t) {
                    failed(tag, listener, t);
                }
            }
        };
    }

    public static RaveAuthenticationManager.RaveConnectStateListener safeExecuteOnSameThread(final String tag,
            final RaveAuthenticationManager.RaveConnectStateListener listener) {
        // The connected flag, user id and exception are forwarded in their original order.
        return (connected, userId, exception) -> {
            if (listener != null) {
                try {
                    listener.onComplete(connected, userId, exception);
                } catch (Throwable t) {
                    failed(tag, listener, t);
                }
            }
        };
    }

    public static RaveLoginStatusListener safeExecuteOnSameThread(final String tag, final RaveLoginStatusListener listener) {
        // Forwards to onLoginStatusChanged, the one method of this listener type.
        return (status, exception) -> {
            if (listener != null) {
                try {
                    listener.onLoginStatusChanged(status, exception);
                } catch (Throwable t) {
                    failed(tag, listener, t);
                }
            }
        };
    }
}
