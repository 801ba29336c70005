/*
 * Binds the shared response wrapper to a Gift payload for Jackson, and omits null properties when
 * serializing.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.Gift;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize( include = JsonSerialize.Inclusion.NON_NULL )
public class DeleteGiftResponseEntity extends BaseResponseEntity< Gift >
{
}
