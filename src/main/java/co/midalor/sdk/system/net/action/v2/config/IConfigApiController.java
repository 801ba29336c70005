/*
 * Contract for requesting an app's configuration by its uuid.
 */
package co.midalor.sdk.system.net.action.v2.config;

public interface IConfigApiController {

    int getConfig(final String appUuid);
}
