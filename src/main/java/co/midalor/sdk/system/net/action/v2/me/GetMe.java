/*
 * The empty PATH adds no route segment of its own, and the answer decodes as GetMeResponseEntity.
 * The path constructor keeps this method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeResponseEntity;

/**
 * Reads the current user.
 */
public class GetMe extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "";

    public GetMe() {
        this(PATH);
    }

    public GetMe(String path) {
        super(path, ActionMethod.GET, GetMeResponseEntity.class);
    }
}
