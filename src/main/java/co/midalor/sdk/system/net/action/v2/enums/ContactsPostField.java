/*
 * One constant for each list field of the contacts request body.
 */
package co.midalor.sdk.system.net.action.v2.enums;

/**
 * Which field the posted contact strings fill.
 */
public enum ContactsPostField {
    UUIDS, USERNAMES, EMAILS
}
