package com.telvator.bfglib.backgroundinitialization;

import androidx.annotation.NonNull;

import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgUtils;

import java.util.ArrayList;
import java.util.Locale;

public class BackgroundInitialization {
    private static RuntimeException backgroundException;
    private static final String TAG = BackgroundInitialization.class.getSimpleName();
    private static final Object LOCK = new Object();
    private final boolean LOG_INITIALIZATION = true;
    private final int UI_LOCK_POLLING_INTERVAL_MS = 100;

    // Pauses the UI thread until a worker thread signals the lock or the polling interval elapses.
    private void pauseUiThread() {
        if (bfgUtils.onUiThread()) {
            synchronized(LOCK) {
                try {
                    // The 100 ms timeout keeps a notify sent before this wait from stalling the
                    // loop; it costs at most one interval.
                    LOCK.wait(UI_LOCK_POLLING_INTERVAL_MS);
                } catch (Exception ex) {
                    bfgLog.e(TAG, "Unable to pause UI thread", ex);
                }
            }
        } else {
            // Off the UI thread this returns at once, so a caller loop would spin without pausing.
            bfgLog.e(TAG, "pauseUiThread must be called from the UI/main thread");
        }
    }

    // Resumes the UI thread from pauseUiThread method.
    private void resumeUiThread() {
        // This method is used by the worker thread.
        synchronized(LOCK) {
            try
            {
                LOCK.notify();
            }
            catch (IllegalMonitorStateException ex) {
                bfgLog.e(TAG, "Unable to resume UI thread", ex);
            }
        }
    }

    /**
     * Determines if all dependencies for the dependentInitializer has been met.
     * @param dependentInitializer Singleton initializer containing ClassDependency dependencies
     * @param initializers List of all Singleton initializers to be initialized.
     * @return boolean True if all dependencies have been met and initializers has been run.
     */
    boolean allDependenciesHaveBeenMet(ClassDependency dependentInitializer, ArrayList<ClassDependency> initializers){
        String[] dependentClasses = dependentInitializer.getDependentClasses();
        for (String dependentClass : dependentClasses) {
            // Check the dependent class
            ClassDependency pendingInitializer = findClassDependencyByName(dependentClass, initializers);
            if (pendingInitializer == null || !pendingInitializer.hasBeenInitialized()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Determines if all singletons had run their initializers.
     * @return boolean
     */
    boolean allInitializersHaveCompleted(ArrayList<ClassDependency> singletonClasses) {
        // LOG_INITIALIZATION is a final true, so each poll logs a line such as
        // "PendingDependencies: A, B".
        if (LOG_INITIALIZATION) {
            StringBuilder sb = new StringBuilder();
            boolean atLeastOneSingletonPending = false;
            sb.append("PendingDependencies: ");
            for(ClassDependency classDependency : singletonClasses) {
                if (!classDependency.hasBeenInitialized()) {
                    if (atLeastOneSingletonPending) {
                        sb.append(", ");
                    }
                    sb.append(classDependency.getSimpleClassName());
                    atLeastOneSingletonPending = true;
                }
            }

            bfgLog.debug(TAG, sb.toString());
        }

        for(ClassDependency classDependency : singletonClasses) {
            if (!classDependency.hasBeenInitialized()) {
                return false;
            }
        }

        return true;
    }

    // Finds an initializer based on the class name.
    ClassDependency findClassDependencyByName(String className, ArrayList<ClassDependency> classes) {
        for (ClassDependency classDependency : classes) {
            // Matches the full class name exactly; with duplicate names the first entry wins.
            if (classDependency.getClassName().equals(className)) {
                return classDependency;
            }
        }
        return null;
    }

    /**
     * Looks through a list of dependency class initializers to see if all dependencies have been met.  If so,
     * then the initializer is queued to a thread pool which will run its initializers.
     * @param singletonClassInitializers List of class dependencies to be monitored for completion.
     * @param executionPool Thread pool created prior to calling this method.
     */
    void initClassesWhenDependenciesMet(ArrayList<ClassDependency> singletonClassInitializers, ThreadPool executionPool) {

        for(final ClassDependency classDependency : singletonClassInitializers) {
            // Without this skip, an initializer whose dependencies are met would be queued again
            // on every poll.
            if (classDependency.hasBeenQueuedToRun()) {
                continue;
            }

            if (allDependenciesHaveBeenMet(classDependency, singletonClassInitializers)) {
                executionPool.queueTask(new Runnable() {
                    @Override
                    public void run() {
                        bfgLog.debug(TAG, String.format(Locale.US, "Thread %s: Initializing %s", Thread.currentThread().getName(), classDependency.getSimpleClassName()));

                        try {
                            // A throwing initializer leaves hasBeenInitialized false and its
                            // message in backgroundException, which ends the polling loop. Only
                            // the message is kept, not the exception type or stack.
                            classDependency.run();
                        } catch (Throwable ex) {
                            // Errors too (e.g. NoClassDefFoundError), or the UI thread would wait
                            // for this entry forever.
                            bfgLog.e(TAG, String.format(Locale.US, "Exception not caught while initializing %s:\n%s", classDependency.getClassName(), ex.getMessage()));
                            backgroundException = new RuntimeException(ex.getMessage());
                        }

                        bfgLog.debug(TAG, String.format(Locale.US, "Thread %s: %s initialized in %dms", Thread.currentThread().getName(), classDependency.getSimpleClassName(), classDependency.getRunElapsedTime()));

                        // Tell the UI thread to unblock so that dependent initializers can be initialized.
                        resumeUiThread();
                    }
                });
                // Set only on the UI thread, right after queueing, so the next pass skips this
                // entry.
                classDependency.setQueuedToRun(true);
            }
        }
    }

    /**
     * Initializes all Singleton initializers in the singletonClassInitializers array, given
     * that all dependencies to one or more class initializers is satisfied.  This method should
     * be blocking the main thread until all Singleton initializers have completed.
     *  @param singletonClassInitializers A List of class dependencies to be initialized.
     */
    public void initializeSingletons(@NonNull ArrayList<ClassDependency> singletonClassInitializers) {
        // Called from any other thread, it logs an error and runs no initializers.
        if (!bfgUtils.onUiThread()) {
            bfgLog.e(TAG, "initializeSingletons must be called from the UI/main thread");
            return;
        }

        bfgLog.debug(TAG, "Starting background initialization");

        ThreadPool executionPool = new ThreadPool();

        // Each pass queues whatever became ready, then sleeps until a worker finishes or 100 ms
        // pass.
        while (!allInitializersHaveCompleted(singletonClassInitializers) && backgroundException == null) {
            initClassesWhenDependenciesMet(singletonClassInitializers, executionPool);
            pauseUiThread();
        }

        // Runs on failure too, so tasks still in flight finish or are cancelled before the
        // exception is rethrown.
        executionPool.shutdownAndAwaitTermination();

        // backgroundException is static and never cleared, so after one failure every later call
        // skips the loop and throws immediately.
        if (backgroundException != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(":\n");
            sb.append("##########################################\n");
            sb.append("########## FATAL: ABORTING ###############\n");
            sb.append("##########################################\n");
            bfgLog.w(TAG, sb.toString());
            throw backgroundException;
        }

        bfgLog.debug(TAG, "Finished background initialization");
    }
}
