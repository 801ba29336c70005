/*
 * Adapts a cached user row to the public user interface. Every getter reads the wrapped row at
 * call time, and setUserData can swap that row, so one instance can follow later data for the same
 * user. The setters change only that row object; this class never saves it.
 */
package co.midalor.sdk.internal.core;

import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.internal.dao.User;

/**
 * A cached user (the internal.dao row) as the public API shows it.
 */
public class RaveUserImpl implements RaveUser {

    /**
     * Not final, because setUserData replaces it.
     */
    private User user;

    public RaveUserImpl(User user) {
        this.user = user;
    }

    /** Points this instance at newer data of the same user, so references handed out see it. */
    public void setUserData(User user) {
        this.user = user;
    }

    public User getDaoUser() {
        return user;
    }

    @Override
    public String getRaveId() {
        return user.getUuid();
    }

    @Override
    public String getUsername() {
        return user.getUsername();
    }

    @Override
    public String getDisplayName() {
        return user.getDisplayName();
    }

    @Override
    public void setDisplayName(String displayName) {
        // Changes only the in-memory row; nothing here writes it to the database.
        user.setDisplayName(displayName);
    }

    @Override
    public String getEmail() {
        return user.getEmail();
    }

    @Override
    public void setEmail(String email) {
        user.setEmail(email);
    }

    @Override
    public String getPictureURL() {
        // Reads the picture URL from the row's PImageUrl field.
        return user.getPImageUrl();
    }

    @Override
    public String getThirdPartyId() {
        return user.getThirdPartyId();
    }

    @Override
    public String getFacebookId() {
        return user.getFbUid();
    }

    @Override
    public String getGooglePlusId() {
        return user.getGplusUid();
    }

    @Override
    public boolean isGuest() {
        // A null username state is not a guest.
        return "anonymous".equals(user.getUsernameState());
    }

    /** NONE without a rave id, ANONYMOUS for a guest, otherwise AUTHENTICATED. */
    @Override
    public RaveUserState getAccountState() {
        if (user.getUuid() == null) {
            return RaveUserState.NONE;
        }
        return isGuest() ? RaveUserState.ANONYMOUS : RaveUserState.AUTHENTICATED;
    }
}
