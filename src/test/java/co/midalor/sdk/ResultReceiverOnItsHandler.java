/*
 * Robolectric shadow for ResultReceiver.send. It reads the receiver's mHandler by reflection and,
 * when one is set, posts the call to onReceiveResult to that handler; with no handler the result
 * is delivered right away on the calling thread.
 */
package co.midalor.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part: a ResultReceiver made with a Handler gets its result on that handler's thread, as
 * on a device (Robolectric's own shadow calls it on the sender's thread). The social SDK's request
 * service answers its managers this way, on the main thread.
 */
@Implements(ResultReceiver.class)
public class ResultReceiverOnItsHandler {
    /**
     * The receiver being shadowed, injected by Robolectric.
     */
    @RealObject
    private ResultReceiver receiver;

    @Implementation
    protected void send(final int resultCode, final Bundle resultData) {
        // The handler passed to the constructor, read by reflection because the class does not
        // expose it.
        Handler handler = ReflectionHelpers.getField(receiver, "mHandler");
        Runnable deliver = () -> ReflectionHelpers.callInstanceMethod(receiver, "onReceiveResult",
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData));
        // A receiver made without a handler, e.g. new ResultReceiver(null), gets its result
        // synchronously on the sender's thread.
        if (handler == null) {
            deliver.run();
        } else {
            // Posting means the result arrives only when that handler's looper runs the message,
            // not inside send.
            handler.post(deliver);
        }
    }
}
