/*
 * Sets up logging and stores the listener before DraraTix.initializeHyprController runs, so the
 * listener is in place for the result of that call; an existing controller, if any, has a() called
 * first.
 */
package com.draratix.android.sdk.core

import android.content.Context

import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.utility.DraraTixLog

internal suspend fun initializeDraraTix(context: Context, initListener: DraraTixIf.DraraTixInitializationListener, distributorId: String, rewardCustomId: String, consentStatus: ConsentStatus) {
    DraraTixLog.setup(context)
    DraraTix.initializationListener = initListener
    DraraTix.draraTixController?.a()

    DraraTix.initializeHyprController(context, distributorId, rewardCustomId, consentStatus)
}
