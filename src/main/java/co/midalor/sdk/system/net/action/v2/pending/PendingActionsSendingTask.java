package co.midalor.sdk.system.net.action.v2.pending;

import android.content.Intent;
import android.os.AsyncTask;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.internal.dao.PendingAction;
import co.midalor.sdk.internal.dao.PendingActionDao;
import co.midalor.sdk.system.net.GGServiceManager;
import co.midalor.util.logger.RaveLog;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts again each action stored while offline (the serialized request bundle of a
 * PendingAction row) and removes its row, then tells the listener. The original receiver did not
 * outlive the bundle, so the answers go to no processor.
 */
public class PendingActionsSendingTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = PendingActionsSendingTask.class.getSimpleName();

    private final PendingActionSendingStateListener mListener;

    public PendingActionsSendingTask(PendingActionSendingStateListener listener) {
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        PendingActionDao dao = MidaLor.getManager().getMediator().getDaoSession().getPendingActionDao();
        for (PendingAction pending : dao.queryBuilder().where(PendingActionDao.Properties.Sent.eq(false)).list()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(pending.getAction()));
                @SuppressWarnings("unchecked")
                Map<String, Serializable> values = (HashMap<String, Serializable>) in.readObject();
                Intent intent = new Intent();
                for (Map.Entry<String, Serializable> value : values.entrySet()) {
                    intent.putExtra(value.getKey(), value.getValue());
                }
                GGServiceManager.getInstance().startAction(pending.getId().intValue(), intent, 0);
            } catch (Exception e) {
                RaveLog.e(TAG, "Dropping pending action " + pending.getId(), e);
            }
            dao.delete(pending);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        mListener.onFinishPendingActionsSendOperation();
    }
}
