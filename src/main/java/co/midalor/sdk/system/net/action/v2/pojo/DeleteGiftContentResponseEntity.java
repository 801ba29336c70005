/*
 * Typed answer of DeleteGiftContent; it reads "data" into the container it shares with
 * GetGiftContent.
 */
package co.midalor.sdk.system.net.action.v2.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of DeleteGiftContent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteGiftContentResponseEntity extends BaseResponseEntity<ContainerForGetAndDeleteGiftContentResponseEntity> {

    private static final long serialVersionUID = 1L;
}
