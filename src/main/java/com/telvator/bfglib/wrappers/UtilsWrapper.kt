/*
 * Singleton that forwards file-reading, identifier and URL-keyword calls to bfgUtils, so callers
 * can be given a mock through instance during unit tests.
 */
package com.telvator.bfglib.wrappers

import com.telvator.bfglib.bfgutils.bfgUtils

import java.io.FileInputStream

class UtilsWrapper private constructor() {

    fun getFileContentsAsString(filename: String): String? = bfgUtils.getFileContentsAsString(filename)

    fun dataFromInputStream(fileInputStream: FileInputStream, bufferSize: Int): ByteArray = bfgUtils.dataFromInputStream(fileInputStream, bufferSize)

    fun getUniqueIdentifier(): String = bfgUtils.getUniqueIdentifier()

    /**
     * The fourth argument to bfgUtils.replaceURLKeywords is always null here.
     */
    fun replaceURLKeywords(debugServerSetting: String, defaultServer: String, service: String): String = bfgUtils.replaceURLKeywords(debugServerSetting, defaultServer, service, null)

    companion object {
        private var localInstance: UtilsWrapper = UtilsWrapper()

        var instance: UtilsWrapper
            get() = localInstance
            set(mockedInstance: UtilsWrapper) {
                // Outside unit tests, the assignment is dropped without error, so the getter keeps
                // returning the original instance.
                if (bfgUtils.unitTesting()) {
                    localInstance = mockedInstance
                }
            }
    }
}
