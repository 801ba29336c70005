/*
 * Sends GET to "application/achievements/next/contacts", which extends GetNextAchievement's route
 * by one segment, and decodes GetAchievementNextContactsResponseEntity. The path constructor keeps
 * the method and answer class while changing only the route.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetAchievementNextContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Reads the contacts closest to the current user's next achievement.
 */
public class GetAchievementNextContacts extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "application/achievements/next/contacts";

    public GetAchievementNextContacts() {
        this(PATH);
    }

    public GetAchievementNextContacts(String path) {
        super(path, ActionMethod.GET, GetAchievementNextContactsResponseEntity.class);
    }
}
