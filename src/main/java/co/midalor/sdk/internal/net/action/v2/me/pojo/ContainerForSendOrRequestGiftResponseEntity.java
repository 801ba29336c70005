/*
 * Jackson reads a send or request gift answer into two lists: the user ids that succeeded, and
 * SendGiftFailure entries that pair a user's uuid with the failure message. Unknown JSON keys are
 * ignored, and the outer class leaves null lists out when it is written.
 */
package co.midalor.sdk.internal.net.action.v2.me.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data of SendGift and RequestGift: the users it went to and the ones it failed for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerForSendOrRequestGiftResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Either list is null, not empty, when its key is missing from the answer, so callers see null
     * as well as empty lists.
     */
    public List<String> succeeded;
    public List<SendGiftFailure> failed;

    @JsonProperty("succeeded")
    public List<String> getSucceeded() {
        return succeeded;
    }

    @JsonProperty("succeeded")
    public void setSucceeded(List<String> succeeded) {
        this.succeeded = succeeded;
    }

    @JsonProperty("failed")
    public List<SendGiftFailure> getFailed() {
        return failed;
    }

    @JsonProperty("failed")
    public void setFailed(List<SendGiftFailure> failed) {
        this.failed = failed;
    }

    /** A user a gift could not be sent to, with the reason. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SendGiftFailure implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * uuid names the user the gift failed for and msg holds the server's reason, both as the
         * server wrote them.
         */
        public String uuid;
        public String msg;

        @JsonProperty("uuid")
        public String getUuid() {
            return uuid;
        }

        @JsonProperty("uuid")
        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        @JsonProperty("msg")
        public String getMsg() {
            return msg;
        }

        @JsonProperty("msg")
        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
