/*
 * Typed answer of GetGiftContent; it reads "data" into the container it shares with
 * DeleteGiftContent.
 */
package co.midalor.sdk.system.net.action.v2.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of GetGiftContent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetGiftContentResponseEntity extends BaseResponseEntity<ContainerForGetAndDeleteGiftContentResponseEntity> {

    private static final long serialVersionUID = 1L;
}
