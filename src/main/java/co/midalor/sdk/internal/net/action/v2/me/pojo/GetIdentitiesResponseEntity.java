/*
 * Binds the base answer's data to a list of rave id strings. Unknown fields in the answer are
 * ignored, so fields the server adds do not break parsing.
 */
package co.midalor.sdk.internal.net.action.v2.me.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action GetIdentities: the rave ids the current user has (its own and those of
 * the accounts merged into it).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetIdentitiesResponseEntity extends BaseResponseEntity<List<String>> {

    private static final long serialVersionUID = 1L;
}
