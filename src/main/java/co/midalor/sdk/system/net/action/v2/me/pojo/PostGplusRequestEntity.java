/*
 * Holds a GplusEntity under "gplus" and an optional "force" flag, set through the two-argument
 * constructor or through setters. NON_NULL inclusion omits whichever is null.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of PostGplus.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PostGplusRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private GplusEntity gplus;
    /**
     * Boxed, so null leaves "force" out rather than writing false.
     */
    private Boolean force;

    /**
     * Jackson needs this constructor to read the type, because the two-argument constructor
     * carries no creator annotation.
     */
    public PostGplusRequestEntity() {
    }

    public PostGplusRequestEntity(GplusEntity gplus, Boolean force) {
        this.gplus = gplus;
        this.force = force;
    }

    @JsonProperty("gplus")
    public GplusEntity getGplus() {
        return gplus;
    }

    @JsonProperty("gplus")
    public void setGplus(GplusEntity gplus) {
        this.gplus = gplus;
    }

    @JsonProperty("force")
    public Boolean getForce() {
        return force;
    }

    @JsonProperty("force")
    public void setForce(Boolean force) {
        this.force = force;
    }
}
