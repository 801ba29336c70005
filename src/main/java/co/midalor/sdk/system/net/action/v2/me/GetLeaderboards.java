/*
 * Sends GET to "application/leaderboards" with no key appended, unlike GetLeaderboard, and decodes
 * GetLeaderboardsResponseEntity. The path constructor changes only the route.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Reads the leaderboards of the application with the current user's positions.
 */
public class GetLeaderboards extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "application/leaderboards";

    public GetLeaderboards() {
        this(PATH);
    }

    public GetLeaderboards(String path) {
        super(path, ActionMethod.GET, GetLeaderboardsResponseEntity.class);
    }
}
