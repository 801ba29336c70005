/*
 * The callback every response processor has, called directly by AbsApiController.onResponse.
 */
package co.midalor.sdk.system.net.action.v2.pojo;

/**
 * Receives the answers of one API controller: each parsed response goes to the method named after
 * its action class, an error answer goes to Error.
 */
public interface IBaseResponseProcessor {
    /**
     * Also called with a newly built error when an answer carries neither a result nor an error.
     */
    void Error(ErrorEntity error);
}
