/*
 * Sends DELETE to "gplus", the route GetMeGplus reads with GET, and decodes the answer as
 * DeleteGplusResponseEntity. The path constructor keeps this method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteGplusResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Disconnects the Google+ account from the current user.
 */
public class DeleteGplus extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "gplus";

    public DeleteGplus() {
        this(PATH);
    }

    public DeleteGplus(String path) {
        super(path, ActionMethod.DELETE, DeleteGplusResponseEntity.class);
    }
}
