/*
 * Data binds to ContainerForMeGplusEntity, a container of its own rather than the shared user
 * container. Extra top-level fields are skipped.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action MeGplus.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeGplusResponseEntity extends BaseResponseEntity<ContainerForMeGplusEntity> {

    private static final long serialVersionUID = 1L;
}
