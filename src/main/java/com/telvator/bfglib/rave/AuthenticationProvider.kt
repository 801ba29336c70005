package com.telvator.bfglib.rave

import co.midalor.sdk.connect.RaveConnectPlugin
import co.midalor.sdk.core.RaveUser

/**
 * An AuthenticationProvider abstracts the ability to query a user
 * authentication service like [MidaLor].
 *
 * App targets can use this interface to plug in to existing directly or create
 * one if using a custom authentication service.
 *
 * @see [bfgRave]
 */
interface AuthenticationProvider {

    /**
     * Returns the current user from the authentication service.
     * @return the representation of the current user in the RaveLib
     */
    fun getCurrentUser() : RaveUser?

    /**
     * Returns the current user from the authentication service's cache.
     * @return the representation of the current user in the RaveLib
     */
    fun getCachedCurrentUser() : RaveUser?

    /**
     * Returns the current token for a given plugin.
     * @return the current user's token for a given plugin
     */
    fun getCurrentTokenFromPlugin(str : String, type : RaveConnectPlugin.RaveTokenType) : String?

    /**
     * Returns whether initialization has completed and the authentication provider is ready for requests.
     * This method is part of the initialization process and should be called
     * prior to authentication checks.
     * @return true if initialization is complete / ready, false otherwise
     */
    fun isInitialized(): Boolean

    /**
     * Returns whether the current user is authenticated for the authentication provider
     * @return true if the current user is authenticated, otherwise false
     */
    fun isAuthenticated(): Boolean

    /**
     * Returns whether a user has access to their personalized user profile.
     * @return true if a user has access to a profile, false otherwise
     */
    fun isPersonalized(): Boolean

}
