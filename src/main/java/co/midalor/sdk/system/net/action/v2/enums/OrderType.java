/*
 * Sent as name(), so "DESC" goes out in upper case.
 */
package co.midalor.sdk.system.net.action.v2.enums;

/**
 * Order of feed entries; the name is sent as the "order" query value.
 */
public enum OrderType {
    ASC, DESC
}
