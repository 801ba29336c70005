/*
 * Presents a user straight from a server JSON object. Every getter reads a fixed server key on
 * each call, so later changes to the object show at once. Only the display name and e-mail can be
 * changed, and they are changed in that same object.
 */
package co.midalor.sdk.internal.core;

import co.midalor.sdk.core.RaveUser;

import org.json.JSONObject;

/** A user as the server sent it (its JSON, server keys), read-only but for the names. */
public class RaveJSONBackedUser implements RaveUser {

    protected final JSONObject userData;

    public RaveJSONBackedUser(JSONObject userData) {
        this.userData = userData;
    }

    private String get(String key) {
        // The isNull check makes a missing key and a JSON null both come back as Java null, never
        // as text.
        return userData.isNull(key) ? null : userData.optString(key, null);
    }

    @Override
    public String getRaveId() {
        return get("uuid");
    }

    @Override
    public String getUsername() {
        return get("username");
    }

    @Override
    public String getDisplayName() {
        return get("display_name");
    }

    @Override
    public void setDisplayName(String displayName) {
        // The old value is removed first, so a null argument leaves the key absent and
        // getDisplayName then returns null.
        userData.remove("display_name");
        if (displayName != null) {
            try {
                userData.put("display_name", displayName);
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    @Override
    public String getEmail() {
        return get("email");
    }

    @Override
    public void setEmail(String email) {
        userData.remove("email");
        if (email != null) {
            try {
                userData.put("email", email);
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    @Override
    public String getPictureURL() {
        return get("profile_image_url");
    }

    @Override
    public String getThirdPartyId() {
        return get("third_party_id");
    }

    @Override
    public String getFacebookId() {
        return get("fb_uid");
    }

    @Override
    public String getGooglePlusId() {
        return get("gplus_uid");
    }

    @Override
    public boolean isGuest() {
        // A missing username_state counts as not a guest.
        return "anonymous".equals(get("username_state"));
    }

    @Override
    public RaveUserState getAccountState() {
        // The id is checked first, so a user without a uuid is NONE even if username_state says
        // anonymous.
        if (getRaveId() == null) {
            return RaveUserState.NONE;
        }
        return isGuest() ? RaveUserState.ANONYMOUS : RaveUserState.AUTHENTICATED;
    }
}
