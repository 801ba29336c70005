// Stand-in for Facebook Android SDK (3.x API): the SDK's settings (the logging behaviors turned on).
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class Settings {
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private Settings() {
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
