/*
 * Reads the GetLeaderboard answer by using a small nested container as the payload type, so the
 * "leaderboard" key inside data is bound to a Leaderboard.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.Leaderboard;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Answer of GetLeaderboard: <code>{"data": {"leaderboard": {...}}}</code>.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetLeaderboardResponseEntity extends BaseResponseEntity<GetLeaderboardResponseEntity.ContainerForLeaderboard> {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so Jackson can create it without an outer instance. It ignores every key other than
     * "leaderboard", and a missing key leaves the getter returning null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ContainerForLeaderboard implements Serializable {

        private static final long serialVersionUID = 1L;

        private Leaderboard leaderboard;

        @JsonProperty("leaderboard")
        public Leaderboard getLeaderboard() {
            return leaderboard;
        }

        @JsonProperty("leaderboard")
        public void setLeaderboard(Leaderboard leaderboard) {
            this.leaderboard = leaderboard;
        }
    }
}
