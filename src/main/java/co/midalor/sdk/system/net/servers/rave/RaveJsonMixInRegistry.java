/*
 * Supplies Jackson mix-in annotations that map the SDK's data objects to the server's snake_case
 * JSON without changing those classes. A single shared registry pairs each target class with an
 * abstract mix-in subclass whose overriding accessors carry @JsonProperty, @JsonIgnore and
 * converter annotations. configure copies every pair onto both the serialization and the
 * deserialization side of a given ObjectMapper. The private converters below turn Dates into RFC
 * 3339 strings, gender ordinals into lowercase names, and free-form JSON values into strings. The
 * two public serializers share mThirdPartSourceName: the source-name serializer must write first
 * so the entity serializer can nest its map under that name, after which the name is cleared.
 */
package co.midalor.sdk.system.net.servers.rave;

import android.text.TextUtils;
import android.text.format.Time;
import android.util.Pair;

import co.midalor.sdk.internal.dao.Achievement;
import co.midalor.sdk.internal.dao.Activity;
import co.midalor.sdk.internal.dao.Device;
import co.midalor.sdk.internal.dao.Gift;
import co.midalor.sdk.internal.dao.GiftRequest;
import co.midalor.sdk.internal.dao.GiftType;
import co.midalor.sdk.internal.dao.Leaderboard;
import co.midalor.sdk.internal.dao.Resources;
import co.midalor.sdk.internal.dao.Score;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.internal.dao.UserApplication;
import co.midalor.sdk.system.net.action.v2.enums.Gender;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForGetActivitiesByQueryResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookEntity;
import co.midalor.sdk.system.net.proxy.ApplicationProxy;
import co.midalor.util.logger.RaveLog;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.json.JSONArray;

public class RaveJsonMixInRegistry {
    private static final String TAG = "JsonMixInRegistry";

    /**
     * Eager singleton built when the class loads. The constructor fills the registry once, so
     * every caller of instance() shares the same pairs and the same mThirdPartSourceName.
     */
    private static RaveJsonMixInRegistry instance = new RaveJsonMixInRegistry();

    /**
     * Each entry pairs a target class (first) with the mix-in whose annotations Jackson should
     * treat as if they were declared on the target (second). Pair compares both elements, so
     * adding the same pair twice leaves one entry. Iteration order is unspecified, which does not
     * matter because each target appears once.
     */
    private Set<Pair<Class<?>, Class<? extends BaseMixIn>>> mRegistry = new HashSet<Pair<Class<?>, Class<? extends BaseMixIn>>>();

    /**
     * Handoff slot between CustomSerializerForThirdPartSource, which sets it, and
     * CustomSerializerForThirdPartEntity, which reads it and then clears it. Null means no name is
     * pending.
     */
    private String mThirdPartSourceName;

    /**
     * Private, so the static field holds the only instance. initRegistry must run here, because
     * configure registers whatever the set holds at the time it is called.
     */
    private RaveJsonMixInRegistry() {
        initRegistry();
    }

    public static RaveJsonMixInRegistry instance() {
        return instance;
    }

    /**
     * Applies every registered mix-in to both the serialization and the deserialization config.
     * Both are needed: a mix-in added to only one side would rename keys on output but not on
     * input, or the other way round. Call this before the mapper first reads or writes these
     * types, because Jackson builds and caches its per-type handlers on first use.
     */
    public void configure(ObjectMapper mapper) {
        for (Pair<Class<?>, Class<? extends BaseMixIn>> pair : mRegistry) {
            mapper.getSerializationConfig().addMixInAnnotations(pair.first, pair.second);
            mapper.getDeserializationConfig().addMixInAnnotations(pair.first, pair.second);
        }

        // Skip JSON properties that have no matching property instead of failing
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Registers one mix-in per data class. To map a new class, write a mix-in that extends it and
     * implements BaseMixIn, then add its pair here. A mix-in that is not listed here has no
     * effect.
     */
    private void initRegistry() {
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(User.class, UserMixIn.class));
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(Gift.class, GiftMixIn.class));
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(GiftRequest.class,
                GiftRequestMixIn.class));
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(Device.class, DeviceMixIn.class));
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(Achievement.class, AchievementMixIn.class));
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(Leaderboard.class, LeaderboardMixIn.class));
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(Score.class, ScoreMixIn.class));
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(FacebookEntity.class,
                FacebookEntityMixIn.class));
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(ApplicationProxy.class,
                ApplicationMixIn.class));
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(Resources.class,
                ResourcesMixIn.class));
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(GiftType.class,
                GiftTypeMixIn.class));
        mRegistry.add(new Pair<Class<?>, Class<? extends BaseMixIn>>(ContainerForGetActivitiesByQueryResponseEntity.class,
                ContainerForGetActivitiesByQueryResponseEntityMixIn.class));
    }

    @JsonIgnoreProperties(ignoreUnknown=true)
    private static interface BaseMixIn {
        @JsonIgnore
        public Long getServerId();

        @JsonIgnore
        public void setServerId(Long serverId);

        @JsonIgnore
        public Long getId();

        @JsonIgnore
        public Integer getSyncStatus();
    }

    /**
     * Renames ApplicationProxy's image URL, Facebook object id and twitter handle accessors to the
     * server keys, the handle going to twitter_secret. NON_NULL leaves out any property whose
     * value is null when writing.
     */
    @JsonIgnoreProperties(ignoreUnknown=true)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private static abstract class ApplicationMixIn extends ApplicationProxy implements BaseMixIn {

        @Override
        @JsonProperty("image_url")
        public abstract void setImageUrl(String url);

        @Override
        @JsonProperty("image_url")
        public abstract String getImageUrl();

        @Override
        @JsonProperty("facebook_object_id")
        public abstract void setFacebookObjectId(String id);

        @Override
        @JsonProperty("facebook_object_id")
        public abstract String getFacebookObjectId();

        @Override
        @JsonProperty("twitter_secret")
        public abstract void setTwitterHandle(String twitterHandle);

        @Override
        @JsonProperty("twitter_secret")
        public abstract String getTwitterHandle();

        @Override
        @JsonProperty("resources")
        public void setResources(Resources res) {
            RaveLog.i(TAG, "setResources:" + res);
            setResources(res);
        }

        @Override
        @JsonProperty("resources")
        public Resources getResources() {
            RaveLog.i(TAG, "getResources");
            return getResources();
        }
    }

    @JsonIgnoreProperties(ignoreUnknown=true)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private static abstract class UserMixIn extends User implements BaseMixIn {
        @Override
        @JsonProperty("third_party_id")
        public abstract String getThirdPartyId();

        @Override
        @JsonProperty("third_party_id")
        public abstract void setThirdPartyId(String thirdPartyId);

        @Override
        @JsonProperty("display_name")
        public abstract void setDisplayName(String displayName);

        @Override
        @JsonProperty("display_name")
        public abstract String getDisplayName();

        @Override
        @JsonProperty("tw_uid")
        public abstract void setTwUid(String twUid);

        @Override
        @JsonProperty("tw_uid")
        public abstract String getTwUid();

        @Override
        @JsonProperty("gplus_uid")
        public abstract void setGplusUid(String gplusUid);

        @Override
        @JsonProperty("gplus_uid")
        public abstract String getGplusUid();

        @Override
        @JsonProperty("fb_uid")
        public abstract void setFbUid(String fbUid);

        @Override
        @JsonProperty("fb_uid")
        public abstract String getFbUid();

        @Override
        @JsonProperty("profile_image_url")
        public abstract String getPImageUrl();

        @Override
        @JsonProperty("profile_image_url")
        public abstract void setPImageUrl(String imageUrl);

        @Override
        @JsonProperty("profile_image_source")
        public abstract String getPImageSource();

        @Override
        @JsonProperty("profile_image_source")
        public abstract void setPImageSource(String imageSource);

        @Override
        @JsonProperty("username_state")
        public abstract String getUsernameState();

        @Override
        @JsonProperty("username_state")
        public abstract void setUsernameState(String usernameState);

        /**
         * created_at travels as an RFC 3339 date-time string in both directions through the
         * GGDateTime converters, rather than as Jackson's default numeric timestamp.
         */
        @Override
        @JsonProperty("created_at")
        @JsonSerialize(using = GGDateTimeSerializer.class)
        public abstract void setCreateAt(Date date);

        @Override
        @JsonProperty("created_at")
        @JsonDeserialize(using = GGDateTimeDeserialization.class)
        public abstract Date getCreateAt();

        @Override
        @JsonProperty("is_confirmed")
        public abstract Boolean getIsConfirmed();

        @Override
        @JsonProperty("is_confirmed")
        public abstract void setIsConfirmed(Boolean isConfirmed);

        /**
         * Only the getter is annotated, so has_password names the property as it is read from User
         * when writing.
         */
        @Override
        @JsonProperty("has_password")
        public abstract Boolean getIsHasPassword();

        /**
         * Birthdate is written date-only by GGDateSerializer but read with the date-time
         * deserializer. parse3339 also accepts a bare YYYY-MM-DD value, so both shapes parse.
         */
        @Override
        @JsonDeserialize(using = GGDateTimeDeserialization.class)
        public abstract Date getBirthdate();

        @Override
        @JsonSerialize(using = GGDateSerializer.class)
        public abstract void setBirthdate(Date birthdate);

        /**
         * Gender is held as an Integer ordinal of the Gender enum but exchanged as the constant's
         * lowercase name; the two gender converters below do the conversion.
         */
        @Override
        @JsonDeserialize(using = GGUserGenderDeserialization.class)
        public abstract Integer getGender();

        @Override
        @JsonSerialize(using = GGUserGenderSerializer.class)
        public abstract void setGender(Integer gender);

        @Override
        @JsonProperty("updated_at")
        @JsonSerialize(using = GGDateTimeSerializer.class)
        public abstract void setUpdateAt(Date date);

        @Override
        @JsonProperty("updated_at")
        @JsonDeserialize(using = GGDateTimeDeserialization.class)
        public abstract Date getUpdateAt();

        @Override
        @JsonProperty("source_game_id")
        public abstract void setSourceGameId(String sourceGameId);

        @Override
        @JsonProperty("source_game_id")
        public abstract String getSourceGameId();

        @Override
        @JsonProperty("source_publisher_id")
        public abstract String getSourcePublisherId();

        @Override
        @JsonProperty("source_publisher_id")
        public abstract void setSourcePublisherId(String sourcePublisherId);

        /**
         * These related collections are excluded, so writing a User never serializes its
         * applications, activities or achievements.
         */
        @Override
        @JsonIgnore
        public abstract List<UserApplication> getUserApplications();

        @Override
        @JsonIgnore
        public abstract List<Activity> getActivityList();

        @Override
        @JsonIgnore
        public abstract List<Achievement> getAchievementList();
    }

    /**
     * Exposes the device's verifier and salt under the srp_ keys the server uses.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private static abstract class DeviceMixIn extends Device implements BaseMixIn {

        @Override
        @JsonProperty("srp_verifier")
        public abstract void setVerifier(String verifier);

        @Override
        @JsonProperty("srp_verifier")
        public abstract String getVerifier();

        @Override
        @JsonProperty("srp_salt")
        public abstract void setSalt(String salt);

        @Override
        @JsonProperty("srp_salt")
        public abstract String getSalt();
    }

    /**
     * GiftRequest and Gift use the same key mapping: time_sent and created_at as RFC 3339 strings,
     * and the type key under gift_key.
     */
    private static abstract class GiftRequestMixIn extends GiftRequest implements BaseMixIn {

        @Override
        @JsonProperty("time_sent")
        @JsonSerialize(using = GGDateTimeSerializer.class)
        public abstract void setTimeSent(Date date);

        @Override
        @JsonProperty("time_sent")
        @JsonDeserialize(using = GGDateTimeDeserialization.class)
        public abstract Date getTimeSent();

        @Override
        @JsonProperty("created_at")
        @JsonSerialize(using = GGDateTimeSerializer.class)
        public abstract void setCreateAt(Date date);

        @Override
        @JsonProperty("created_at")
        @JsonDeserialize(using = GGDateTimeDeserialization.class)
        public abstract Date getCreateAt();

        @Override
        @JsonProperty("gift_key")
        public abstract String getTypeKey();

        @Override
        @JsonProperty("gift_key")
        public abstract void setTypeKey(String typeKey);
    }

    private static abstract class GiftMixIn extends Gift implements BaseMixIn {
        @Override
        @JsonProperty("time_sent")
        @JsonSerialize(using = GGDateTimeSerializer.class)
        public abstract void setTimeSent(Date date);

        @Override
        @JsonProperty("time_sent")
        @JsonDeserialize(using = GGDateTimeDeserialization.class)
        public abstract Date getTimeSent();

        @Override
        @JsonProperty("created_at")
        @JsonSerialize(using = GGDateTimeSerializer.class)
        public abstract void setCreateAt(Date date);

        @Override
        @JsonProperty("created_at")
        @JsonDeserialize(using = GGDateTimeDeserialization.class)
        public abstract Date getCreateAt();

        @Override
        @JsonProperty("gift_key")
        public abstract String getTypeKey();

        @Override
        @JsonProperty("gift_key")
        public abstract void setTypeKey(String typeKey);
    }

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private static abstract class AchievementMixIn extends Achievement implements BaseMixIn {
        @Override
        @JsonProperty("image_url")
        public abstract void setImageUrl(String imageUrl);

        @Override
        @JsonProperty("image_url")
        public abstract String getImageUrl();
    }

    /**
     * Only setters are annotated here, which gives the keys Jackson matches when it reads a
     * leaderboard from a response.
     */
    @JsonIgnoreProperties(ignoreUnknown=true)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private static abstract class LeaderboardMixIn extends Leaderboard implements BaseMixIn {
        @Override
        @JsonProperty("global_position")
        public abstract void setGlobalPosition(Integer globalPosition);

        @Override
        @JsonProperty("contacts_position")
        public abstract void setContactsPosition(Integer contactsPosition);

        @Override
        @JsonProperty("high_score")
        public abstract void setHighScore(Integer highScore);

        @Override
        @JsonProperty("is_asc")
        public abstract void setIsAsc(Boolean aisAsc);
    }

    /**
     * Names the nested user object so that reading a score fills its User, which UserMixIn in turn
     * maps.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private static abstract class ScoreMixIn extends Score implements BaseMixIn {
        @Override
        @JsonProperty("user")
        public abstract void setUser(User user);
    }

    /**
     * The refresh and receive times use the same RFC 3339 converters as the other dates.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private static abstract class FacebookEntityMixIn extends FacebookEntity implements BaseMixIn {
        @Override
        @JsonProperty("refreshed_at")
        @JsonSerialize(using = GGDateTimeSerializer.class)
        public abstract void setRefreshedAt(Date refreshedAt);

        @Override
        @JsonProperty("refreshed_at")
        @JsonDeserialize(using = GGDateTimeDeserialization.class)
        public abstract Date getRefreshedAt();

        @Override
        @JsonProperty("received_at")
        @JsonSerialize(using = GGDateTimeSerializer.class)
        public abstract void setReceivedAt(Date receivedAt);

        @Override
        @JsonProperty("received_at")
        @JsonDeserialize(using = GGDateTimeDeserialization.class)
        public abstract Date getReceivedAt();
    }

    /**
     * sample_images arrives as arbitrary JSON, but Resources keeps it as one String.
     * DataToStringDeserializer flattens it on the way in, and JSONArraySerializer writes the
     * stored text back unquoted on the way out.
     */
    @JsonIgnoreProperties(ignoreUnknown=true)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private static abstract class ResourcesMixIn extends Resources implements BaseMixIn {
        @Override
        @JsonProperty("promo_image")
        public abstract String getPromoImageUrl();

        @Override
        @JsonProperty("promo_image")
        public abstract void setPromoImageUrl(String promoImageUrl);

        @Override
        @JsonProperty("sample_images")
        @JsonDeserialize(using = DataToStringDeserializer.class)
        public abstract void setSmapleImageUrls(String urls);

        @Override
        @JsonProperty("sample_images")
        @JsonSerialize(using = JSONArraySerializer.class)
        public abstract String getSmapleImageUrls();
    }

    /**
     * Maps the two permission flags and created_at. Without this, the flags would appear as
     * canRequest and canGift, the names Jackson derives from the getters.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private static abstract class GiftTypeMixIn extends GiftType implements BaseMixIn {
        @Override
        @JsonProperty("can_request")
        public abstract Boolean getCanRequest();

        @Override
        @JsonProperty("can_request")
        public abstract void setCanRequest(Boolean canRequest);

        @Override
        @JsonProperty("can_gift")
        public abstract Boolean getCanGift();

        @Override
        @JsonProperty("can_gift")
        public abstract void setCanGift(Boolean canGift);

        @Override
        @JsonProperty("created_at")
        @JsonSerialize(using = GGDateTimeSerializer.class)
        public abstract void setCreateAt(Date date);

        @Override
        @JsonProperty("created_at")
        @JsonDeserialize(using = GGDateTimeDeserialization.class)
        public abstract Date getCreateAt();
    }

    /**
     * current_time in an activities query response is parsed into a Date by the shared RFC 3339
     * deserializer.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private static abstract class ContainerForGetActivitiesByQueryResponseEntityMixIn extends ContainerForGetActivitiesByQueryResponseEntity implements BaseMixIn {
        @Override
        @JsonProperty("current_time")
        @JsonSerialize(using = GGDateTimeSerializer.class)
        public abstract void setCurrentTime(Date date);

        @Override
        @JsonProperty("current_time")
        @JsonDeserialize(using = GGDateTimeDeserialization.class)
        public abstract Date getCurrentTime();
    }

    /**
     * Writes the string verbatim with writeRawValue instead of quoting it. A stored value such as
     * ["a","b"] therefore appears in the output as a JSON array, which means the string must
     * already be valid JSON text.
     */
    private static final class JSONArraySerializer extends JsonSerializer<String> {
        @Override
        public void serialize(String value, JsonGenerator json, SerializerProvider provider)
                throws IOException {
            json.writeRawValue(value);
        }
    }

    /**
     * Turns whatever JSON value sits at the current token into a String, choosing the conversion
     * by token type.
     */
    private static final class DataToStringDeserializer extends JsonDeserializer<String> {
        @Override
        public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            String ret = null;
            JsonToken curr = jp.getCurrentToken();
            switch (curr) {
                // Each element's text is collected until END_ARRAY and re-encoded as a JSON array
                // of strings. For example, [1,2] yields the string ["1","2"], because getText
                // returns each number's digits and JSONArray.put stores them as strings.
                case START_ARRAY:
                    JSONArray array = new JSONArray();
                    while ((curr = jp.nextToken()) != JsonToken.END_ARRAY) {
                        array.put(jp.getText());
                    }
                    ret = (array.toString());
                    break;
                case VALUE_STRING:
                    ret = jp.getText();
                    break;
                // Booleans and numbers keep their literal spelling: true becomes "true", 42
                // becomes "42" and 1.5 becomes "1.5".
                case VALUE_FALSE:
                    ret = Boolean.toString(jp.getBooleanValue());
                    break;
                case VALUE_TRUE:
                    ret = Boolean.toString(jp.getBooleanValue());
                    break;
                case VALUE_NUMBER_INT:
                    ret = Long.toString(jp.getLongValue());
                    break;
                case VALUE_NUMBER_FLOAT:
                    ret = Double.toString(jp.getDoubleValue());
                    break;
                // JSON null stays a Java null rather than becoming the string "null".
                case VALUE_NULL:
                    ret = null;
                    break;
                // Any other token, such as the start of an object, yields an empty string.
                default:
                    ret = "";
                    break;
            }
            return ret;
        }
    }

    /**
     * Formats a Date as a full RFC 3339 date-time, with the time and zone offset, in the device's
     * default time zone. The single Time object is reused and overwritten on every call.
     */
    private static final class GGDateTimeSerializer extends JsonSerializer<Date> {
        private Time mTime = new Time();

        @Override
        public void serialize(Date date, JsonGenerator json, SerializerProvider provider)
                throws IOException {
            mTime.set(date.getTime());
            json.writeString(mTime.format3339(false));
        }
    }

    /**
     * Works like GGDateTimeSerializer, but format3339(true) writes only the calendar date, as
     * YYYY-MM-DD with no time or offset.
     */
    private static final class GGDateSerializer extends JsonSerializer<Date> {
        private Time mTime = new Time();

        @Override
        public void serialize(Date date, JsonGenerator json, SerializerProvider provider)
                throws IOException {
            mTime.set(date.getTime());
            json.writeString(mTime.format3339(true));
        }
    }

    /**
     * Parses the token text as RFC 3339 into the reused Time, then converts it to epoch
     * milliseconds. toMillis(false) uses the daylight-saving flag in the state parse3339 left
     * behind, so the Date reflects the parsed instant.
     */
    private static final class GGDateTimeDeserialization extends JsonDeserializer<Date> {
        private Time mTime = new Time();

        @Override
        public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            mTime.parse3339(jp.getText());
            return new Date(mTime.toMillis(false));
        }
    }

    /**
     * Writes the lowercase name of the Gender constant at the stored ordinal, so an index of 0
     * writes the first constant's name in lowercase. The index must lie within the range of
     * Gender.values().
     */
    private static final class GGUserGenderSerializer extends JsonSerializer<Integer> {
        @Override
        public void serialize(Integer indexValue, JsonGenerator json, SerializerProvider provider)
                throws IOException {
            json.writeString(Gender.values()[indexValue].toString().toLowerCase());
        }
    }

    /**
     * Reverses the serializer. The text is upper-cased with Locale.US so the match does not depend
     * on the device locale, looked up with Gender.valueOf, and returned as the constant's ordinal.
     * Empty text maps to 0, and text that names no constant makes valueOf throw
     * IllegalArgumentException.
     */
    private static final class GGUserGenderDeserialization extends JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            String ret = jp.getText();
            return TextUtils.isEmpty(ret) ? 0 : Gender.valueOf(ret.toUpperCase(Locale.US)).ordinal();
        }
    }

    /**
     * A non-static inner class, so it can write the enclosing registry's mThirdPartSourceName.
     * Besides writing the value as a plain string, it records the value as the key that
     * CustomSerializerForThirdPartEntity will use, so the property it serializes must be written
     * before the entity property.
     */
    public class CustomSerializerForThirdPartSource extends JsonSerializer<String> {
        @Override
        public void serialize(String value, JsonGenerator jgen, SerializerProvider provider)
                throws IOException {
             RaveLog.d(TAG, "ThirdPartSourceName: " + value);
             mThirdPartSourceName = value;
             jgen.writeString(value);
         }
    }

    /**
     * Writes the map wrapped in an object keyed by the recorded source name. A name of src and a
     * map {id: 7} come out as {"src":{"id":7}}. When no name is recorded, nothing is written for
     * this value.
     */
    public class CustomSerializerForThirdPartEntity extends JsonSerializer<Map<String, Object>> {
        @Override
        public void serialize(Map<String, Object> value, JsonGenerator jgen, SerializerProvider provider)
                throws IOException {

            RaveLog.d(TAG, "ThirdPartSourceValue: " + value + " ThirdPartSourceName: " + mThirdPartSourceName);
            if (mThirdPartSourceName != null) {
                jgen.writeStartObject();
                jgen.writeObjectField(mThirdPartSourceName, value);
                jgen.writeEndObject();
            }
            // The name is cleared after every call, whether or not anything was written. A later
            // entity therefore never reuses an old source name, and each entity needs its own
            // source-name write just before it.
            mThirdPartSourceName = null;
        }
    }

}
