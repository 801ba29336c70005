/*
 * Sends GET to "third_party", the route DeleteThirdParty uses with DELETE, and decodes
 * MeThirdPartyResponseEntity. The path constructor keeps this method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeThirdPartyResponseEntity;

/**
 * Reads the third-party account (query "source") connected to the current user.
 */
public class GetMeThirdParty extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "third_party";

    public GetMeThirdParty() {
        this(PATH);
    }

    public GetMeThirdParty(String path) {
        super(path, ActionMethod.GET, MeThirdPartyResponseEntity.class);
    }
}
