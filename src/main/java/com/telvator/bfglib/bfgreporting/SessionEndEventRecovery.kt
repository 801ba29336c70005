/*
 * Keeps the current session on disk so that a SessionEnd event the last run never reported can be
 * sent on the next start. Construction reads the cached Session and, if its flag is false, sends
 * sessionEnd with the saved values. startWatchingForMissingSessionEnd writes fresh data with the
 * flag false and starts a timer that rewrites the end time every five minutes.
 * stopWatchingForSessionEnd cancels the timer and sets the flag true. Each write locks on the
 * session object, because the timer thread and callers both change it.
 */
package com.telvator.bfglib.bfgreporting

import androidx.annotation.VisibleForTesting
import com.telvator.bfglib.bfgutils.bfgAppUtils
import com.telvator.bfglib.bfgutils.bfgLog
import com.telvator.bfglib.cache.DiskCache
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class SessionEndEventRecovery(
    val cache: DiskCache<Session> = DiskCache("sessionCache", Session::class.java)
) {

    private val tag = SessionEndEventRecovery::class.java.simpleName

    /**
     * 5 * 60 * 1000 = 300000 ms is both the first delay and the period, so the saved end time can
     * trail the real one by up to five minutes.
     */
    private val missingSessionEndHeartbeatPeriodMs = 5 * 60 * 1000L
    private val heartbeatTimerThreadName = "SessionEndHeartbeatTimer"
    private val nullSessionEndType = "null"
    private val noSessionId = ""

    /**
     * The true argument makes this a daemon thread, so it does not keep the process alive.
     */
    private var missingSessionEndHeartbeatTimer = Timer(heartbeatTimerThreadName, true)

    @VisibleForTesting
    var session: Session? = null

    init {
        // The fallback has its flag set to true, so an empty cache sends nothing at start-up.
        session = cache.readFromDisk() ?: Session(0L, 0L, nullSessionEndType, noSessionId, true)
        recoverMissedSessionEndEvent()
    }

    private val heartbeatTimerTask = object : TimerTask() {
        override fun run() {
            updateSessionEndDate(Date().time)
        }
    }

    /**
     * For example, a cached session with start 1000 and end 301000 whose flag is still false is
     * sent with those two times.
     */
    private fun recoverMissedSessionEndEvent() {
        val eventReported = sessionEndEventWasReported()

        if (!eventReported) {
            bfgLog.d(tag, "Recovering missing SessionEnd event")

            session?.let {
                bfgReporting.sharedInstance().sendSessionEnd(
                    it.sessionStart, it.sessionEnd, it.sessionEndType, it.sessionId)
            }

            bfgAppUtils.firstLaunchSessionEnded()
        }
    }

    private fun startHeartbeatTimer() {
        missingSessionEndHeartbeatTimer.schedule(heartbeatTimerTask,
            missingSessionEndHeartbeatPeriodMs, missingSessionEndHeartbeatPeriodMs)
    }

    private fun stopHeartbeatTimer() {
        missingSessionEndHeartbeatTimer.cancel()
    }

    @VisibleForTesting
    fun markSessionEndAsReported() {
        session?.let {
            synchronized(it) {
                it.eventReported = true
                cache.writeToDisk(it)
            }
        }
    }

    @VisibleForTesting
    fun saveInitialSessionData(sessionStartDate: Long, sessionEndedType: String, sessionId: String) {
        session?.let {
            synchronized(it) {
                it.sessionStart = sessionStartDate
                // The end equals the start until the first heartbeat, so a run that stops early
                // still yields a usable duration of zero.
                it.sessionEnd = sessionStartDate
                it.sessionEndType = sessionEndedType
                it.sessionId = sessionId
                it.eventReported = false
                cache.writeToDisk(it)
            }
        }
    }

    @VisibleForTesting
    fun sessionEndEventWasReported(): Boolean {
        // A null session counts as reported, so recovery is skipped.
        return session?.eventReported ?: true
    }

    fun startWatchingForMissingSessionEnd(sessionStartDate: Long, sessionEndedType: String?, sessionId: String) {
        bfgLog.debug(tag, "Started watching for SessionEnd")

        // A null end type is stored as the string "null", because Session.sessionEndType is
        // non-null.
        val sessionEndType = sessionEndedType ?: nullSessionEndType
        saveInitialSessionData(sessionStartDate, sessionEndType, sessionId)
        startHeartbeatTimer()
    }

    fun stopWatchingForSessionEnd() {
        bfgLog.debug(tag, "Stopped watching for SessionEnd")

        stopHeartbeatTimer()
        // The timer is cancelled first so no heartbeat write lands after the flag is set.
        markSessionEndAsReported()
    }

    @VisibleForTesting
    fun updateSessionEndDate(sessionEndDate: Long) {
        session?.let {
            synchronized(it) {
                it.sessionEnd = sessionEndDate
                cache.writeToDisk(it)
            }
        }
    }
}
