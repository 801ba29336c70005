/*
 * Sends a PUT with a PutMeRequestEntity and reads the answer as PutMeResponseEntity. The nested
 * builder starts from a fresh PutMeRequestEntity with nothing nested in it. Each chained setter
 * writes one profile field, so any subset can be set in any order. Calling the same setter twice
 * keeps only the later value.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.PutMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PutMeResponseEntity;

import java.util.Date;

/**
 * Changes the current user's profile.
 */
public class PutMe extends AbsNetworkAction<PutMeRequestEntity> {

    private static final String PATH = "";

    public PutMe() {
        this(PATH);
    }

    /**
     * This is the only action in this package that uses PUT rather than POST.
     */
    public PutMe(String path) {
        super(path, ActionMethod.PUT, PutMeResponseEntity.class);
    }

    /** Fills the profile fields to change; unset ones are left out. */
    public static class PutMeRequestEntityBuilder extends IAction.RequestEntityBuilder<PutMeRequestEntity> {

        @Override
        public PutMeRequestEntity initRequestEntityBuilder() {
            return new PutMeRequestEntity();
        }

        public PutMeRequestEntityBuilder setBirthdate(Date birthdate) {
            pEntity.setBirthdate(birthdate);
            return this;
        }

        public PutMeRequestEntityBuilder setDisplayName(String displayName) {
            pEntity.setDisplayName(displayName);
            return this;
        }

        public PutMeRequestEntityBuilder setRealName(String realName) {
            pEntity.setRealName(realName);
            return this;
        }

        /**
         * The builder method is named setUserName, but it writes through the entity's setUsername.
         */
        public PutMeRequestEntityBuilder setUserName(String userName) {
            pEntity.setUsername(userName);
            return this;
        }

        public PutMeRequestEntityBuilder setEmail(String email) {
            pEntity.setEmail(email);
            return this;
        }

        /**
         * Takes gender as a plain int and passes it through unchanged; no values are defined or
         * checked here.
         */
        public PutMeRequestEntityBuilder setGender(int gender) {
            pEntity.setGender(gender);
            return this;
        }
    }
}
