/*
 * Sends DELETE to "facebook", the route GetMeFacebook reads with GET, and decodes the answer as
 * DeleteFacebookResponseEntity. The path constructor keeps this method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteFacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Disconnects the Facebook account from the current user.
 */
public class DeleteFacebook extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "facebook";

    public DeleteFacebook() {
        this(PATH);
    }

    public DeleteFacebook(String path) {
        super(path, ActionMethod.DELETE, DeleteFacebookResponseEntity.class);
    }
}
