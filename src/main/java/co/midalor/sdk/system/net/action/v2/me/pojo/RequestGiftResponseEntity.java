/*
 * Data binds to ContainerForSendOrRequestGiftResponseEntity, imported from the sdk.internal
 * package rather than this one, so changes to that class change how this answer is read.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.net.action.v2.me.pojo.ContainerForSendOrRequestGiftResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action RequestGift.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestGiftResponseEntity extends BaseResponseEntity<ContainerForSendOrRequestGiftResponseEntity> {

    private static final long serialVersionUID = 1L;
}
