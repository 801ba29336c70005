/*
 * Runs network actions on a private background thread. onStartAction checks that an Intent carries
 * ACTION_PARAM and posts it to a HandlerThread as a delayed Message whose what is the caller's id.
 * When the message comes due, onHandleIntent either stores the action (offline mode) or passes the
 * extras to RestProcessor. It then hands the resulting Bundle to the Intent's ResultReceiver,
 * using the same id as result code. Because ids are message codes, removeScheduledAction and
 * isScheduled can cancel or query actions not yet run, and onStop quits the looper, discarding
 * queued actions.
 */
package co.midalor.sdk.system.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.internal.dao.PendingAction;
import co.midalor.sdk.internal.dao.PendingActionDao;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.servers.AbsServer;
import co.midalor.sdk.util.BundleUtils;
import co.midalor.util.logger.RaveLog;

import java.io.Serializable;

class GGService implements IService {

    private static final String TAG = GGService.class.getSimpleName();
    private RestProcessor mRestProcessor;
    private Context ctx;


    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;

    public GGService(final Context ctx) {
        this.ctx = ctx;
        this.mRestProcessor = new RestProcessor();

        HandlerThread thread = new HandlerThread("GGService[" + ctx.getPackageName() + "]");
        // A daemon thread does not on its own keep the process's JVM alive.
        thread.setDaemon(true);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

    }


    @Override
    public boolean registerServerByType(ServerType key, AbsServer value) {
        // mRestProcessor is assigned in the constructor and never replaced, so the server is
        // registered and true returned.
        if (mRestProcessor != null) {
            mRestProcessor.addServerType(key, value);
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        mServiceLooper.quit();
    }

    @Override
    public void onStartAction(int id, Intent intent, long timeOut) throws GGStartActionServiceException {
        // Missing extras are logged and rejected with an exception before anything is queued.
        if (intent == null || !intent.hasExtra("ACTION_PARAM")) {
            String intentDump = "";
            if (intent != null) {
                Bundle dump = intent.getExtras();
                if (dump != null) {
                    intentDump = dump.toString();
                }
            }
            RaveLog.d(TAG, "onStartAction:" + intentDump);
            throw new GGStartActionServiceException();
        }
        Message msg = mServiceHandler.obtainMessage();
        msg.obj = intent;
        msg.what = id;
        // timeOut is a delay before the action runs, not a limit on how long it may take; 0 queues
        // it to run as soon as the thread is free. Actions run one at a time in the order they
        // come due.
        mServiceHandler.sendMessageDelayed(msg, timeOut);
    }

    public void removeScheduledAction(int id){
        // Removes every still-pending message with this id, so two actions queued under one id are
        // both cancelled; one already running is not affected.
        mServiceHandler.removeMessages(id);
    }

    public boolean isScheduled(int id){
        return mServiceHandler.hasMessages(id);
    }


    private final class ServiceHandler extends Handler {


        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the HandlerThread, so request work does not block the caller of
            // onStartAction.
            onHandleIntent(msg.what, (Intent) msg.obj);
        }
    }

    private void onHandleIntent(int id, Intent intent) {
        ResultReceiver resultReceiver = intent.getParcelableExtra("RECEIVER_PARAM");
        Bundle result = intent.getExtras();
        // In offline mode no request is made, and the receiver gets the original extras back
        // unchanged.
        if (MidaLor.isOfflineMode()) {
            storePendingAction(result);
        } else {
            result = mRestProcessor.processRequest(result);
        }
        RaveLog.d(TAG, "Thread id:" + Thread.currentThread().getId());
        if (resultReceiver != null) {
            // The id passed to onStartAction becomes the result code, letting one receiver tell
            // actions apart.
            resultReceiver.send(id, result);
        }
    }

    private static void storePendingAction(final Bundle result) {
        if (result != null) {
            Serializable actionParam = result.getSerializable("ACTION_PARAM");
            // Only actions that implement IPendingAction are kept; any other action in offline
            // mode is dropped without a request or a record.
            if (actionParam != null && actionParam instanceof IPendingAction) {
                    PendingActionDao pendingActionDao = MidaLor.getManager().
                            getMediator().
                            getDaoSession().
                            getPendingActionDao();
                    PendingAction pendingAction = new PendingAction();
                    // A new row starts unsent and holds the whole extras Bundle in serialized
                    // form.
                    pendingAction.setSent(false);
                    pendingAction.setAction(BundleUtils.serializeBundle(result));
                    pendingActionDao.insert(pendingAction);

            }
        }
    }

}
