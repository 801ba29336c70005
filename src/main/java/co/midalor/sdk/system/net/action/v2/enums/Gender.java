/*
 * Reordering the constants would change what stored ordinals decode to.
 */
package co.midalor.sdk.system.net.action.v2.enums;

/**
 * A user's gender; the ordinal is stored, the lower-cased name goes on the wire.
 */
public enum Gender {
    UNKNOWN, MALE, FEMALE
}
