/*
 * Sends GET to "facebook", the route DeleteFacebook uses with DELETE, and decodes
 * MeFacebookResponseEntity. The path constructor keeps this method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeFacebookResponseEntity;

/**
 * Reads the Facebook account connected to the current user.
 */
public class GetMeFacebook extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "facebook";

    public GetMeFacebook() {
        this(PATH);
    }

    public GetMeFacebook(String path) {
        super(path, ActionMethod.GET, MeFacebookResponseEntity.class);
    }
}
