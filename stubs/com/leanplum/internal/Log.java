// Stand-in for Leanplum SDK: Log, with only the members the Mono peers declare.
package com.leanplum.internal;

public class Log {
    public interface ExceptionListener {
        void onException(Throwable t);
    }
}
