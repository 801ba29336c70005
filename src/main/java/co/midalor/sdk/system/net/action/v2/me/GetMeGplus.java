/*
 * Sends GET to "gplus", the route DeleteGplus uses with DELETE, and decodes MeGplusResponseEntity.
 * The path constructor keeps this method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeGplusResponseEntity;

/**
 * Reads the Google+ account connected to the current user.
 */
public class GetMeGplus extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "gplus";

    public GetMeGplus() {
        this(PATH);
    }

    public GetMeGplus(String path) {
        super(path, ActionMethod.GET, MeGplusResponseEntity.class);
    }
}
