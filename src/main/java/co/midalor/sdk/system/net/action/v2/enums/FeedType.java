/*
 * GetActivities appends the chosen name directly after its route.
 */
package co.midalor.sdk.system.net.action.v2.enums;

/**
 * Which activity feed to read; the lower-cased name is the path segment after "activities".
 */
public enum FeedType {
    ME, CONTACTS, APPLICATION
}
