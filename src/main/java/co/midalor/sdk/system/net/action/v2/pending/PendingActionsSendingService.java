/*
 * Runs pending-action sending tasks one at a time in a started service. Each start command, while
 * MidaLor is initialized and online, queues a new PendingActionsSendingTask with this service as
 * its listener. Each finish callback then pulls the next task. The service stops itself once no
 * task is running and the queue is empty.
 */
package co.midalor.sdk.system.net.action.v2.pending;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import co.midalor.sdk.MidaLor;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Service which sends all pending operations to the Rave servers
 * 
 */
public class PendingActionsSendingService extends Service implements PendingActionSendingStateListener {
	private AsyncTask<Void, Void, Void> currentTask;
	final Queue<AsyncTask<Void, Void, Void>> tasksQueue = new LinkedList<AsyncTask<Void, Void, Void>>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (MidaLor.isInitialized() && !MidaLor.isOfflineMode()) {
			startPendingOperationsSendingTask();
		} else {
			if (canStopSelf()) {
				stopSelf();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void startPendingOperationsSendingTask() {
		synchronized (tasksQueue) {
			tasksQueue.add(new PendingActionsSendingTask(this));
		}

		// Execution starts only when nothing is running; otherwise the new task waits until the
		// running task's finish callback polls the queue.
		if (currentTask == null) {
			startNextTasksExecution();
		}
	}

	private void startNextTasksExecution() {
		synchronized (tasksQueue) {
			currentTask = tasksQueue.poll();
		}

		// poll returns null on an empty queue, so currentTask becomes null and the service stops
		// instead of calling execute on null.
		if (canStopSelf()) {
			stopSelf();
		} else {
			currentTask.execute();
		}
	}

	private boolean canStopSelf() {
		return currentTask == null && tasksQueue.isEmpty();
	}

	@Override
	public void onFinishPendingActionsSendOperation() {
		startNextTasksExecution();
	}
}
