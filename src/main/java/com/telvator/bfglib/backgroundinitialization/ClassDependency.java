package com.telvator.bfglib.backgroundinitialization;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Describes an initializer and the names of the classes it depends on.
 */
public class ClassDependency {
    private final static String TAG = "ClassDependency";
    private final Runnable mInitializer;
    private final String mClassName;
    private final String[] mDependentClassNames;
    private boolean mQueuedToRun = false;
    private boolean mHasBeenInitialized = false;
    private long mRunStartTime;
    private long mRunElapsedTime;



    /**
     * Constructor to enable a singleton mInitializer (a class that initializes a singleton instance) to provide dependent mSingleton mInitializer
     * references.  Note that order is not important.
     * @param className Namespace or path qualified name of the implementing class.
     * @param initializer Initialization class that initializes a singleton instance.
     */
    public ClassDependency(@NonNull String className, @NonNull Runnable initializer, @Nullable String... dependentClassNames) {
        // The varargs array is stored as is, not copied; with no names it is empty and the
        // initializer is ready at once.
        mClassName = className;
        mInitializer = initializer;
        mDependentClassNames = dependentClassNames;
    }

    /**
     * Gets the name of the class implementing the initable.
     * @return String Name of mSingleton class
     */
    @NonNull
    public String getClassName() {
        return mClassName;
    }

    /**
     * Returns the names of the classes this initializer depends on.
     * @return Array of class names.
     */
    @NonNull
    public String[] getDependentClasses() {
        return mDependentClassNames;
    }

    public long getRunElapsedTime() {
        return mRunElapsedTime;
    }

    /**
     * Gets the simple name of the class.
     * @return String Simple class name
     */
    @NonNull
    public String getSimpleClassName() {
        String className = getClassName();
        // For "com.example.Foo" this gives "Foo"; with no dot lastIndexOf is -1 and the whole name
        // is returned.
        int lastIndexOfDotPosition = className.lastIndexOf('.');
        return className.substring(lastIndexOfDotPosition + 1);
    }

    /**
     * Returns true if singleton was initialized.
     * @return True if singleton was initialized.
     */
    public boolean hasBeenInitialized() {
        return mHasBeenInitialized;
    }

    /**
     * Returns true if the class initializer has been queued for completion.
     * @return True if class initializer has been queued for completion.
     */
    public boolean hasBeenQueuedToRun() {
        return mQueuedToRun;
    }

    // Method for test purposes only; does nothing.
    void mock_setHasBeenInitialized(boolean hasBeenInitialized) {
    }

    /**
     * Runs the initialization class implementing the Runnable class and caches the timings around its execution.
     */
    public void run() {
        // Times are wall-clock milliseconds.
        mRunStartTime = System.currentTimeMillis();
        mInitializer.run();
        mRunElapsedTime = System.currentTimeMillis() - mRunStartTime;
        // Reached only if the initializer returns normally; on an exception the flag stays false
        // and the elapsed time is not updated.
        mHasBeenInitialized = true;
    }

    /**
     * Use this method to set the queued to run property to true to prevent the initializer from being queued onto the thread pool again.
     */
    public void setQueuedToRun(boolean queuedToRun) {
        mQueuedToRun = queuedToRun;
    }
}
