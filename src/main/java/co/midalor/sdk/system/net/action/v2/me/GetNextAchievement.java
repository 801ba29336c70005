/*
 * Sends GET to "application/achievements/next", the route GetAchievementNextContacts extends with
 * "/contacts", and decodes GetNextAchievementResponseEntity. The path constructor keeps this
 * method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetNextAchievementResponseEntity;

/**
 * Reads the next achievement the current user can unlock.
 */
public class GetNextAchievement extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "application/achievements/next";

    public GetNextAchievement() {
        this(PATH);
    }

    public GetNextAchievement(String path) {
        super(path, ActionMethod.GET, GetNextAchievementResponseEntity.class);
    }
}
