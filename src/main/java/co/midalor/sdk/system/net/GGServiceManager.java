/*
 * Holds one process-wide entry point to GGService and schedules the sending of stored offline
 * actions. initialize must run first. It creates the service and a main-thread Handler whose only
 * job is to start PendingActionsSendingService. updateServiceMode tracks the connection flag and
 * acts only on a change. It cancels the pending dispatch when the connection drops and posts a
 * single dispatch dispatchPeriodInMillis later when it returns.
 */
package co.midalor.sdk.system.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import co.midalor.sdk.system.net.action.v2.pending.PendingActionsSendingService;

import co.midalor.sdk.system.net.servers.AbsServer;

public class GGServiceManager implements IServiceManager {

    private static GGServiceManager instance;

    private static final String TAG = GGServiceManager.class.getSimpleName();
    private static final int DEF_MESSAGE_WHAT = 1;
    private GGService mService;
    private Context ctx;
    private Handler handler;
    private boolean isEmpty = false;
    private boolean isHasConnection = true;
    /**
     * Delay before a dispatch, 10 s by default; zero or less turns scheduling off, while state
     * changes are still recorded.
     */
    private long dispatchPeriodInMillis = 10000;


    private GGServiceManager() {

    }

    public static GGServiceManager getInstance() {
        synchronized (GGServiceManager.class) {
            if (instance == null) {
                instance = new GGServiceManager();
            }
        }
        return instance;
    }

    public synchronized void initialize(final Context ctx) {
        // Only the first context is kept; later calls are ignored, so the service and handler are
        // created once.
        if (this.ctx == null) {
            this.ctx = ctx;
            mService = new GGService(ctx);
            // A dispatch sends the actions stored while offline.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    GGServiceManager.this.ctx.startService(
                            new Intent(GGServiceManager.this.ctx, PendingActionsSendingService.class));
                }
            };
        }
    }


    @Override
    public boolean registerServerByType(ServerType key, AbsServer value) {
        if (mService != null) {
            mService.registerServerByType(key, value);
            return true;
        }
        return false;
    }


    /**
     * Run a request
     *
     * @param id      a request identifier
     * @param intent  the Intent carrying the action parameters
     * @param timeout delay in ms before the request runs
     */
    public void startAction(int id, Intent intent, long timeout) throws GGStartActionServiceException {
        if (mService != null) {
            mService.onStartAction(id, intent, timeout);
        }
    }

    /**
     * Needs initialize to have run, as mService is null until then; the same holds for
     * isActionScheduled.
     */
    public void removeScheduledAction(int id) {
        mService.removeScheduledAction(id);
    }

    public boolean isActionScheduled(int id) {
        return mService.isScheduled(id);
    }


    /**
     * @param isHasConnection true, if has connection
     */
    @Override
    public void updateConnectionStatus(boolean isHasConnection) {
        // The stored isEmpty is passed back unchanged, so only the connection flag can trigger a
        // change here.
        updateServiceMode(isEmpty, isHasConnection);
    }

    @Override
    public void setDispatchPeriod(long timeInMillis) {
        dispatchPeriodInMillis = timeInMillis;
    }


    private synchronized void updateServiceMode(boolean isEmpty, boolean isHasConnection) {
        // Starting from connected, a call with true changes nothing. false cancels any pending
        // dispatch, and a later true posts one dispatch after the period, e.g. 10000 ms. The
        // dispatch does not repeat by itself, and handler must exist, so initialize has to come
        // first.
        if (this.isEmpty != isEmpty || this.isHasConnection != isHasConnection) {

            if (dispatchPeriodInMillis > 0) {
                if (isEmpty || !isHasConnection) {
                    handler.removeMessages(DEF_MESSAGE_WHAT);
                }
                if (!isEmpty && isHasConnection) {
                    handler.sendMessageDelayed(handler.obtainMessage(DEF_MESSAGE_WHAT), dispatchPeriodInMillis);
                }
            }
            this.isEmpty = isEmpty;
            this.isHasConnection = isHasConnection;
        }
    }


}
