/*
 * Classifies the current launch as first launch, upgrade or normal. It compares a version code
 * stored through bfgSettings with bfgUtils.appVersionCode. The result is computed once and cached
 * in memory, and firstLaunchEnded can later force it to NORMAL_LAUNCH.
 */
package com.telvator.bfglib.bfgutils

import com.telvator.bfglib.bfgSettings

object LaunchStateTracker {
    private const val APP_VERSION_KEY = "app_version"
    private var currentLaunchState = LaunchState.UNDETERMINED

    private var appVersion: String?
        get() = bfgSettings.getString(APP_VERSION_KEY, null)
        set(version) {
            bfgSettings.set(APP_VERSION_KEY, version)
        }

    fun firstLaunchEnded() {
        currentLaunchState = LaunchState.NORMAL_LAUNCH
    }

    fun getLaunchState(): LaunchState {
        if (currentLaunchState == LaunchState.UNDETERMINED) {
            val storedVersion = appVersion
            // With no stored version this is a first launch, and the current code is saved so a
            // later process sees a normal launch or an upgrade.
            if (storedVersion == null) {
                currentLaunchState = LaunchState.FIRST_LAUNCH
                bfgUtils.appVersionCode?.let {
                    appVersion = it
                }
            } else {
                // Codes compare as integers: stored 41 with current 42 gives UPGRADE and saves 42,
                // while an equal or lower stored code gives NORMAL_LAUNCH. A null current code
                // leaves the state UNDETERMINED, so it is recomputed on the next call.
                bfgUtils.appVersionCode?.let { appVersionCode ->
                    currentLaunchState = if (storedVersion.toInt() < appVersionCode.toInt()) {
                        appVersion = appVersionCode
                        LaunchState.UPGRADE
                    } else {
                        LaunchState.NORMAL_LAUNCH
                    }
                }
            }
        }

        return currentLaunchState
    }

    enum class LaunchState {
        FIRST_LAUNCH, UPGRADE, NORMAL_LAUNCH, UNDETERMINED
    }
}
