/*
 * Typed answer of SendGiftExternal: because the type parameter is fixed here, Jackson can read the
 * "data" object into a ContainerForSendExternalGiftResponseEntity and ignore all other keys.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.net.action.v2.me.pojo.ContainerForSendExternalGiftResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action SendGiftExternal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SendGiftExternalResponseEntity extends BaseResponseEntity<ContainerForSendExternalGiftResponseEntity> {

    private static final long serialVersionUID = 1L;
}
