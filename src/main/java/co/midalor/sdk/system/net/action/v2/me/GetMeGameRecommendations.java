/*
 * Sends GET to "applications/recommendations", with the plural "applications" unlike the
 * "application/..." routes, and decodes GetMeGameRecommendationsResponseEntity. The path
 * constructor keeps the method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeGameRecommendationsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Reads games recommended to the current user.
 */
public class GetMeGameRecommendations extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "applications/recommendations";

    public GetMeGameRecommendations() {
        this(PATH);
    }

    public GetMeGameRecommendations(String path) {
        super(path, ActionMethod.GET, GetMeGameRecommendationsResponseEntity.class);
    }
}
