/*
 * Sends GET to "application/achievements", the parent of the next-achievement routes, and decodes
 * GetAchievementsResponseEntity. The path constructor changes only the route, keeping the method
 * and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetAchievementsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Reads the achievements of the application for the current user.
 */
public class GetAchievements extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "application/achievements";

    public GetAchievements() {
        this(PATH);
    }

    public GetAchievements(String path) {
        super(path, ActionMethod.GET, GetAchievementsResponseEntity.class);
    }
}
