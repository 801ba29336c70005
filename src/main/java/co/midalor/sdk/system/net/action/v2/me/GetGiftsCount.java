/*
 * Sends GET to "gifts/count", one segment below GetGifts' route, and decodes
 * GetGiftsCountResponseEntity. The path constructor changes only the route, keeping the method and
 * answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetGiftsCountResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Reads the number of gifts the current user has received.
 */
public class GetGiftsCount extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "gifts/count";

    public GetGiftsCount() {
        this(PATH);
    }

    public GetGiftsCount(String path) {
        super(path, ActionMethod.GET, GetGiftsCountResponseEntity.class);
    }
}
