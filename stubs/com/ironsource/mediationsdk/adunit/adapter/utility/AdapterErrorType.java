// Stand-in for ironSource mediation SDK: AdapterErrorType, a type the Mono peers only pass on.
package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * This enum has no constants, unlike ironSource's, so null is the only value that can be passed.
 */
public enum AdapterErrorType {
}
