/*
 * Acts only on ACTION_USER_PRESENT and only once bfgManager is initialized. It then asks the
 * manager's internal side to resume the application with the current root activity.
 */
package com.telvator.bfglib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by bfgManager on the root activity when it resumed behind the lock screen: once the
 * player unlocks the device, the application resumes with the root activity.
 */
public class bfgUserPresentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && bfgManager.isInitialized()) {
            ((bfgManagerInternal) bfgManager.sharedInstance()).attemptToResumeApplication(bfgManager.getParentViewController());
        }
    }
}
