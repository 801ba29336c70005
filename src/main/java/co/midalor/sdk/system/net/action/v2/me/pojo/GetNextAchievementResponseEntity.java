/*
 * The payload is a single Achievement rather than the list GetAchievements uses, so data must be
 * one JSON object. Unknown top-level fields are skipped.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.Achievement;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action GetNextAchievement.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetNextAchievementResponseEntity extends BaseResponseEntity<Achievement> {

    private static final long serialVersionUID = 1L;
}
