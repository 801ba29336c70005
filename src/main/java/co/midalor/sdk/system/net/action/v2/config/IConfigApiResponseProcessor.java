/*
 * Callback through which the config result reaches its processor as an untyped Object.
 */
package co.midalor.sdk.system.net.action.v2.config;

import co.midalor.sdk.system.net.action.v2.pojo.IBaseResponseProcessor;

public interface IConfigApiResponseProcessor extends IBaseResponseProcessor {
    void GetConfig(final Object result);
}
