package com.telvator.bfglib.backgroundinitialization;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private final static int TIMEOUT_WAIT_MS = 60;
    private ExecutorService mExecutionPool;

    public ThreadPool () {
        // A cached pool creates threads as needed, so every initializer that becomes ready runs at
        // the same time as the others.
        mExecutionPool = Executors.newCachedThreadPool();
    }

    ThreadPool(ExecutorService executorServiceMock) {
    }

    /**
     * Method that places requests runnables to be pulled off the FIFO queue
     * and run by the threads of this thread pool.
     * @param runnable Thread task to perform
     */
    public void queueTask(@NonNull Runnable runnable) {
        // An exception thrown by the task is kept in the discarded Future and never logged here,
        // so tasks must catch their own. After shutdown this call throws
        // RejectedExecutionException.
        mExecutionPool.submit(runnable);
    }

    /**
     * Sends a shutdown command to the execution pool, waits for all threads to complete, and then forcefully terminates
     * the rogue threads.
     */
    public void shutdownAndAwaitTermination() {
        // Disable new tasks from being submitted
        mExecutionPool.shutdown();
        try {
            // Wait a while for existing tasks to terminate
            if (!mExecutionPool.awaitTermination(TIMEOUT_WAIT_MS, TimeUnit.SECONDS)) {
                // shutdownNow only interrupts; a task that ignores interruption keeps running
                // after this method returns.
                mExecutionPool.shutdownNow(); // Cancel currently executing tasks

                // Wait a while for tasks to respond to being cancelled
                if (!mExecutionPool.awaitTermination(TIMEOUT_WAIT_MS, TimeUnit.SECONDS)) {
                    System.err.println("Pool did not terminate");
                }
            }
        }
        catch (InterruptedException ie) {
            // (Re-)Cancel if current thread also interrupted
            mExecutionPool.shutdownNow();
            // Preserve interrupt status
            Thread.currentThread().interrupt();
        }
    }
}
