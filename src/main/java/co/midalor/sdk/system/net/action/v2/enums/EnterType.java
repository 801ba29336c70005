/*
 * AuthApiController passes none of these when its caller gives null.
 */
package co.midalor.sdk.system.net.action.v2.enums;

/**
 * How a session is entered; the lower-cased name is the last segment of the register and sessions
 * paths.
 */
public enum EnterType {
    FACEBOOK, TWITTER, GPLUS, THIRD_PARTY
}
