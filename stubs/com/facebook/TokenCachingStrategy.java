// Stand-in for Facebook Android SDK (3.x API): where a session keeps its token. Only the type is
// named (callers pass null); sessions here keep theirs in the app's preferences (Session).
package com.facebook;

/**
 * Empty here, unlike the SDK's abstract class, which declares load, save and clear.
 */
public abstract class TokenCachingStrategy {
}
