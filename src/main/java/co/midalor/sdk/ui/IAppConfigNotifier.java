/*
 * Declares the two callbacks a configuration sync delivers: a failure with a code and message, or
 * the updated configuration.
 */
package co.midalor.sdk.ui;

import co.midalor.sdk.internal.RaveApplicationConfiguration;

/**
 * Tells listeners about application configuration updates. This file holds so far only the
 * listener.
 */
public interface IAppConfigNotifier {
    interface AppConfigNotifierListener {
        void configSyncFail(int code, String message);

        void onUpdateApplicationConfig(RaveApplicationConfiguration configuration);
    }
}
