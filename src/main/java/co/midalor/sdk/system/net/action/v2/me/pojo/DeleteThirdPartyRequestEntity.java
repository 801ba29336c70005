/*
 * Holds the single value sent to disconnect a third party, written to JSON as "source". With
 * NON_NULL inclusion, an unset source leaves the body as an empty object. Unknown fields are
 * skipped when the class is read.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of DeleteThirdParty: the third party to disconnect.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeleteThirdPartyRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String source;

    @JsonProperty("source")
    public String getSource() {
        return source;
    }

    @JsonProperty("source")
    public void setSource(String source) {
        this.source = source;
    }
}
