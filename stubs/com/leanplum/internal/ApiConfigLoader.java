// Stand-in for Leanplum SDK: ApiConfigLoader, with only the members the Mono peers declare.
package com.leanplum.internal;

public class ApiConfigLoader {
    public interface KeyListener {
        void onKeysLoaded(String appId, String accessKey);
    }
}
