/*
 * The database reads and the restarts run in doInBackground, off the main thread. The listener is
 * called from onPostExecute, so it runs on the main thread only after every unsent row has been
 * tried.
 */
package co.midalor.sdk.system.net.action.v2.pending;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.internal.dao.PendingAction;
import co.midalor.sdk.internal.dao.PendingActionDao;
import co.midalor.sdk.system.net.GGServiceManager;
import co.midalor.util.logger.RaveLog;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * Sends the actions stored while offline: each unsent PendingAction row is turned back into its
 * request bundle and started again on the network service, then marked sent. The listener is told
 * when all are handed over.
 */
public class PendingActionsSendingTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "PendingActionsSendingTask";
    /**
     * Every replay uses id 0, and the ids handed out by the counter in AbsApiController start at
     * 1, so 0 is not one of them.
     */
    private static final int PENDING_ACTION_ID = 0;

    private final PendingActionSendingStateListener listener;

    public PendingActionsSendingTask(PendingActionSendingStateListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Void doInBackground(Void... params) {
        PendingActionDao dao = MidaLor.getManager().getMediator().getDaoSession().getPendingActionDao();
        // Only rows not yet marked sent are read, and the list is fetched once before the loop
        // starts.
        for (PendingAction pending : dao.queryBuilder().where(PendingActionDao.Properties.Sent.eq(false)).list()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(pending.getAction()));
                // The stored bytes must hold a serialized Map from extra name to value; anything
                // else throws and ends in the catch below.
                Map<String, Serializable> values = (Map<String, Serializable>) in.readObject();
                in.close();
                Bundle bundle = new Bundle();
                for (Map.Entry<String, Serializable> value : values.entrySet()) {
                    bundle.putSerializable(value.getKey(), value.getValue());
                }
                // A delay of 0 starts the replay at once.
                GGServiceManager.getInstance().startAction(PENDING_ACTION_ID, new Intent().putExtras(bundle), 0L);
            } catch (Exception e) {
                RaveLog.e(TAG, "Unable to send pending action " + pending.getId(), e);
            }
            // The row is marked sent even when reading or starting it threw, so a later run does
            // not try that row again.
            pending.setSent(true);
            dao.update(pending);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onFinishPendingActionsSendOperation();
    }
}
