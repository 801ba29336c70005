/*
 * Immutable snapshot built by RaveLoginSystem.getMetaUser. Later changes to the login do not
 * change it.
 */
package co.midalor.sdk.internal.core.auth;

import co.midalor.sdk.core.RaveUser;

/**
 * The login state at one moment, as RaveLoginManager's cache holds it: the session id, the rave
 * id and what kind of account the user has.
 */
public class RaveMetaUser {

    private final String sid;
    private final String raveId;
    /**
     * NONE whenever raveId is null.
     */
    private final RaveUser.RaveUserState state;

    public RaveMetaUser(String sid, String raveId, RaveUser.RaveUserState state) {
        this.sid = sid;
        this.raveId = raveId;
        this.state = state;
    }

    public String getSid() {
        return sid;
    }

    public String getRaveId() {
        return raveId;
    }

    public RaveUser.RaveUserState getState() {
        return state;
    }
}
