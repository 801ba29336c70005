/*
 * Singleton that forwards getBaseContext to bfgManager. Assigning instance only takes effect while
 * bfgUtils.unitTesting() returns true, so tests can swap in a mock; other assignments are silently
 * ignored.
 */
package com.telvator.bfglib.wrappers

import android.content.Context

import com.telvator.bfglib.bfgManager
import com.telvator.bfglib.bfgutils.bfgUtils

class ManagerWrapper private constructor() {

    fun getBaseContext(): Context? = bfgManager.getBaseContext()

    companion object {
        private var localInstance: ManagerWrapper = ManagerWrapper()

        var instance: ManagerWrapper
            get() = localInstance
            set(mockedInstance: ManagerWrapper) {
                if (bfgUtils.unitTesting()) {
                    localInstance = mockedInstance
                }
            }
    }
}
