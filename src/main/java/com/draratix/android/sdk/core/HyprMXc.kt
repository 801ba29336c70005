/*
 * Builds a controller through the factory, calls its a() and records the outcome on DraraTix as a
 * replacement controller, the same controller, or none after failure. Success resets
 * lastFailureTime to -1 and calls initializationComplete; failure stores the current time and
 * calls initializationFailed. While isInCooloffPeriod is true, no controller is built, and the
 * listener hears of failure after a one-second delay.
 */
package com.draratix.android.sdk.core

import a.b.a.a.e.c as DraraTixControllerFactory
import a.b.a.a.e.f.b.a as ControllerFailed
import a.b.a.a.e.f.b.b as ControllerUnchanged
import a.b.a.a.e.f.b.c as ControllerReplaced

import android.content.Context

import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.utility.DraraTixLog

import kotlinx.coroutines.delay

internal suspend fun initializeDraraTixController(context: Context, distributorId: String, rewardCustomId: String, consentStatus: ConsentStatus) {

    if(DraraTix.isInCooloffPeriod) {
        delay(1000L)
        DraraTixLog.i("DraraTix Initialization Failed recently, please wait before trying again.")
        DraraTix.initializationListener?.initializationFailed()
        return
    }

    // The factory receives the application context rather than the context passed in.
    DraraTix.draraTixController = (DraraTix.factory as DraraTixControllerFactory).a(context.applicationContext, distributorId, rewardCustomId, consentStatus)
    // If the factory returns null, the function returns without notifying the listener.
    val controller = DraraTix.draraTixController ?: return
    // Outcome of initializing the newly created controller
    when (val result = controller.a()) {
        is ControllerReplaced -> {
            DraraTix.draraTixController = result.a
            DraraTix.lastFailureTime = -1L
            DraraTix.initializationListener?.initializationComplete()
        }
        is ControllerUnchanged -> {
            DraraTix.draraTixController = controller
            DraraTix.lastFailureTime = -1L
            DraraTix.initializationListener?.initializationComplete()
        }
        is ControllerFailed -> {
            DraraTix.draraTixController = null
            DraraTix.initializationListener?.initializationFailed()
            DraraTix.lastFailureTime = System.currentTimeMillis()
        }
    }
}
