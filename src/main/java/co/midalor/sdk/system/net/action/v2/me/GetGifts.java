/*
 * Sends GET to "gifts", the parent of the "gifts/count" route, and decodes GetGiftsResponseEntity.
 * The path constructor changes only the route.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetGiftsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Reads the gifts the current user has received.
 */
public class GetGifts extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "gifts";

    public GetGifts() {
        this(PATH);
    }

    public GetGifts(String path) {
        super(path, ActionMethod.GET, GetGiftsResponseEntity.class);
    }
}
