/*
 * Reads one page of leaderboard scores through a nested container used as the payload type. The
 * "scores" array inside data binds to a list of Score, and "version" binds to an Integer.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.Score;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Answer of GetLeaderboardScores: one page of scores.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetLeaderboardScoresResponseEntity extends BaseResponseEntity<GetLeaderboardScoresResponseEntity.ContainerForLeaderboardScores> {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so Jackson can build it without an outer instance. Other keys inside data are
     * ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ContainerForLeaderboardScores implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<Score> scores;
        /**
         * Boxed, so an answer without "version" leaves null rather than 0; check for null before
         * unboxing.
         */
        private Integer version;

        @JsonProperty("scores")
        public List<Score> getScores() {
            return scores;
        }

        @JsonProperty("scores")
        public void setScores(List<Score> scores) {
            this.scores = scores;
        }

        @JsonProperty("version")
        public Integer getVersion() {
            return version;
        }

        @JsonProperty("version")
        public void setVersion(Integer version) {
            this.version = version;
        }
    }
}
