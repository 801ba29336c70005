// Stand-in for Facebook Android SDK (3.x API): what the SDK may log.
package com.facebook;

public enum LoggingBehavior {
    REQUESTS, INCLUDE_RAW_RESPONSES, DEVELOPER_ERRORS
}
