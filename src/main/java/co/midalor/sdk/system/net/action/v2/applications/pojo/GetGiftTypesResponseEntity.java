/*
 * Jackson reads the answer's payload as a list of GiftType and skips JSON fields the class does
 * not map instead of failing.
 */
package co.midalor.sdk.system.net.action.v2.applications.pojo;

import co.midalor.sdk.internal.dao.GiftType;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of GetGiftTypes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetGiftTypesResponseEntity extends BaseResponseEntity<List<GiftType>> {

    private static final long serialVersionUID = 1L;
}
