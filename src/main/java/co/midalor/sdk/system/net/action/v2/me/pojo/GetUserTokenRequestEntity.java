/*
 * Carries no fields, so it is written as an empty JSON object. Reading ignores any incoming fields
 * because unknown properties are allowed.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Request entity of an action that sends no body.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GetUserTokenRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

}
