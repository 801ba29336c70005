/*
 * Jackson maps the payload into ContainerForDeviceEntity and ignores JSON fields it cannot map
 * instead of failing.
 */
package co.midalor.sdk.system.net.action.v2.auth.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of PostDevice: the registered device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostDeviceResponseEntity extends BaseResponseEntity<ContainerForDeviceEntity> {

    private static final long serialVersionUID = 1L;
}
