/*
 * Shares ContainerForDeviceEntity with the device answer, and Jackson drops JSON fields it cannot
 * map rather than failing.
 */
package co.midalor.sdk.system.net.action.v2.auth.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of PostSessions: the device and the session id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostSessionsResponseEntity extends BaseResponseEntity<ContainerForDeviceEntity> {

    private static final long serialVersionUID = 1L;
}
