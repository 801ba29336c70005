/*
 * The payload type List<Achievement> makes Jackson read the data as a JSON array, binding each
 * element to Achievement. Unknown top-level fields are ignored.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.Achievement;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action GetAchievements.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAchievementsResponseEntity extends BaseResponseEntity<List<Achievement>> {

    private static final long serialVersionUID = 1L;
}
