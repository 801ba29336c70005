/*
 * Sends DELETE to the route "sessions" and decodes the answer as a plain BaseResponseEntity. It
 * has no entity builder of its own, and the path constructor keeps the same method and answer
 * class.
 */
package co.midalor.sdk.system.net.action.v2.auth;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

/**
 * Ends the current session.
 */
public class DeleteSessions extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "sessions";

    public DeleteSessions() {
        this(PATH);
    }

    public DeleteSessions(String path) {
        super(path, ActionMethod.DELETE, BaseResponseEntity.class);
    }
}
