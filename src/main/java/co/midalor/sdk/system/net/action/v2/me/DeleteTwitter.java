/*
 * Sends DELETE to "twitter", the route GetMeTwitter reads with GET, and decodes the answer as
 * DeleteTwitterResponseEntity. The path constructor keeps this method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteTwitterResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Disconnects the Twitter account from the current user.
 */
public class DeleteTwitter extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "twitter";

    public DeleteTwitter() {
        this(PATH);
    }

    public DeleteTwitter(String path) {
        super(path, ActionMethod.DELETE, DeleteTwitterResponseEntity.class);
    }
}
