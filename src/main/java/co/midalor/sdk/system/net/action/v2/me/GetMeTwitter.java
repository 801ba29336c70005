/*
 * Sends GET to "twitter", the route DeleteTwitter uses with DELETE, and decodes
 * MeTwitterResponseEntity. The path constructor keeps this method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeTwitterResponseEntity;

/**
 * Reads the Twitter account connected to the current user.
 */
public class GetMeTwitter extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "twitter";

    public GetMeTwitter() {
        this(PATH);
    }

    public GetMeTwitter(String path) {
        super(path, ActionMethod.GET, MeTwitterResponseEntity.class);
    }
}
