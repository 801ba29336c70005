/*
 * Only adding constants at the end keeps already stored ordinals valid.
 */
package co.midalor.sdk.system.net.action.v2.enums;

/**
 * How a stored user relates to the player; the ordinal is stored in USER.KIND.
 */
public enum UserKind {
    ACTIVE, FRIEND, CONTACT
}
