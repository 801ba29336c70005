/*
 * Types the answer of DeleteFacebook as a BaseResponseEntity with Object as its data type,
 * skipping unknown keys on read.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action DeleteFacebook.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteFacebookResponseEntity extends BaseResponseEntity<Object> {

    private static final long serialVersionUID = 1L;
}
