/*
 * The payload is List<Leaderboard>, so data must be a JSON array with each element bound to
 * Leaderboard. Unknown top-level fields are ignored.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.Leaderboard;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action GetLeaderboards.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetLeaderboardsResponseEntity extends BaseResponseEntity<List<Leaderboard>> {

    private static final long serialVersionUID = 1L;
}
