/*
 * Defines a GET request on the route "recommendations" whose answer is decoded as
 * GetGameRecommendationsResponseEntity. The no-argument constructor uses PATH, and the other
 * constructor takes any route but keeps the same method and answer class.
 */
package co.midalor.sdk.system.net.action.v2;

import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.pojo.GetGameRecommendationsResponseEntity;

/**
 * Reads games recommended for an application (query "app_uuid", "limit", "offset").
 */
public class GetGameRecommendations extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "recommendations";

    public GetGameRecommendations() {
        this(PATH);
    }

    public GetGameRecommendations(String path) {
        super(path, ActionMethod.GET, GetGameRecommendationsResponseEntity.class);
    }
}
