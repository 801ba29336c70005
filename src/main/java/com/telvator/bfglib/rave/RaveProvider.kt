package com.telvator.bfglib.rave

import co.midalor.sdk.MidaLor
import co.midalor.sdk.connect.RaveConnectPlugin
import co.midalor.sdk.core.RaveUser

/**
 * Default implementation of an AuthenticationProvider. Queries on the MidaLor Sdk.
 */
class RaveProvider: AuthenticationProvider {

    /**
     * Returns the current user from Rave
     * @return the current RaveUser
     */
    override fun getCurrentUser(): RaveUser? {
        return MidaLor.getCurrentUser()
    }

    /**
     * Reads the users manager's current user rather than calling MidaLor.getCurrentUser, so the
     * two getters can return different users.
     */
    override fun getCachedCurrentUser(): RaveUser? {
        return MidaLor.usersManager.current
    }

    /**
     * Passes str and type through unchanged; a null token comes straight from the authentication
     * manager.
     */
    override fun getCurrentTokenFromPlugin(str: String, type: RaveConnectPlugin.RaveTokenType): String? {
        return MidaLor.authenticationManager.getCurrentTokenFrom(str, type)
    }

    override fun isInitialized(): Boolean {
        return MidaLor.isInitialized()
    }

    override fun isPersonalized(): Boolean {
        return MidaLor.isPersonalized()
    }

    override fun isAuthenticated(): Boolean {
        return MidaLor.isAuthenticated()
    }
}
