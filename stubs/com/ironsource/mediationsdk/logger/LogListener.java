// Stand-in for ironSource mediation SDK: LogListener, with only the members the Mono peers declare.
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel);
}
