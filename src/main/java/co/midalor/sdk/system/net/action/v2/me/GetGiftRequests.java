/*
 * Sends GET to "requests" and decodes the answer as GetGiftRequestsResponseEntity. The second
 * constructor takes any route but keeps the same method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetGiftRequestsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Reads the gift requests made to the current user.
 */
public class GetGiftRequests extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "requests";

    public GetGiftRequests() {
        this(PATH);
    }

    public GetGiftRequests(String path) {
        super(path, ActionMethod.GET, GetGiftRequestsResponseEntity.class);
    }
}
