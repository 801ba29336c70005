/*
 * Binds the shared response wrapper to a GiftRequest payload so Jackson can type it, and omits
 * null properties.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.GiftRequest;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize( include = JsonSerialize.Inclusion.NON_NULL )
public class GiftRequestResponseEntity extends BaseResponseEntity< GiftRequest >
{

}
