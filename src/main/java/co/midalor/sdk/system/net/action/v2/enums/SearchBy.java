/*
 * DISPLAY_NAME lower-cases to the key "display_name", keeping its underscore.
 */
package co.midalor.sdk.system.net.action.v2.enums;

/**
 * The user field a users search matches; the lower-cased name is the query key.
 */
public enum SearchBy {
    USERNAME, EMAIL, DISPLAY_NAME
}
