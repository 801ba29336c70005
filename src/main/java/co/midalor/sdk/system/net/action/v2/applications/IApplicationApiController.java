/*
 * Declares the application config and gift-type requests, each returning an int.
 */
package co.midalor.sdk.system.net.action.v2.applications;

public interface IApplicationApiController {
    int getApplication(String appUuid, String ravePackAppId);
    int getGiftsType(String appUuid);
}
