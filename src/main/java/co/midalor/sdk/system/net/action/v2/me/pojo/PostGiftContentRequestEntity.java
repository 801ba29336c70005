/*
 * Carries four optional values, set all at once through the four-argument constructor or one at a
 * time through setters. They are written as source, num, ref and gift_key, with null values
 * omitted.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of PostGiftContent: attaches a number of gifts of a type to an external id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PostGiftContentRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String source;
    /**
     * Boxed, so a null count omits "num" instead of sending 0.
     */
    private Integer num;
    private String ref;
    /**
     * The Java name key is written as "gift_key", so JSON on both sides must use that name and not
     * "key".
     */
    private String key;

    /**
     * Lets Jackson build the object when reading JSON. The other constructor has no creator
     * annotation, so removing this one would break deserialization.
     */
    public PostGiftContentRequestEntity() {
    }

    public PostGiftContentRequestEntity(String source, Integer num, String ref, String key) {
        this.source = source;
        this.num = num;
        this.ref = ref;
        this.key = key;
    }

    @JsonProperty("source")
    public String getSource() {
        return source;
    }

    @JsonProperty("source")
    public void setSource(String source) {
        this.source = source;
    }

    @JsonProperty("num")
    public Integer getNum() {
        return num;
    }

    @JsonProperty("num")
    public void setNum(Integer num) {
        this.num = num;
    }

    @JsonProperty("ref")
    public String getRef() {
        return ref;
    }

    @JsonProperty("ref")
    public void setRef(String ref) {
        this.ref = ref;
    }

    @JsonProperty("gift_key")
    public String getKey() {
        return key;
    }

    @JsonProperty("gift_key")
    public void setKey(String key) {
        this.key = key;
    }
}
