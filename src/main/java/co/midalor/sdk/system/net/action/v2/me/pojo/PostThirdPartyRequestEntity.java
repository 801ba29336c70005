/*
 * Writes the PostThirdParty body with the entity stored in a map under the source name. The map is
 * exposed through @JsonAnyGetter, so Jackson flattens its entries into the top-level object next
 * to "source" and "force".
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of PostThirdParty: <code>{"source": name, name: {...entity...}, "force": bool}</code>.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PostThirdPartyRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String source;
    /**
     * Primitive, so "force" is always written, false included.
     */
    private final boolean force;
    private final HashMap<String, Object> entity = new HashMap<String, Object>();

    /**
     * When source is null the map stays empty, so the body holds only "force", because NON_NULL
     * drops the null source.
     */
    public PostThirdPartyRequestEntity(String source, Object entity, boolean force) {
        this.source = source;
        this.force = force;
        if (source != null) {
            this.entity.put(source, entity);
        }
    }

    @JsonProperty("source")
    public String getSource() {
        return source;
    }

    @JsonProperty("force")
    public boolean isForce() {
        return force;
    }

    @JsonAnyGetter
    public Map<String, Object> any() {
        return entity;
    }
}
