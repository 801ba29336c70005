/*
 * POST action for registration. Its path is the base path, optionally followed by "/<enter type>",
 * and the response is bound to PostRegisterResponseEntity. The nested builder fills a
 * PostRegisterRequestEntity: its constructors create empty App, Device and User objects, plus the
 * social entity that matches a given enter type, and the fluent setters write into those objects.
 * The action's setEnterType and the builder's EnterType are set separately; nothing here links
 * them. The enter type is externalized after the base fields, so a restored action builds the same
 * path.
 */
package co.midalor.sdk.system.net.action.v2.auth;

import android.text.TextUtils;

import co.midalor.sdk.internal.dao.Device;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostRegisterRequestEntity;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostRegisterResponseEntity;
import co.midalor.sdk.system.net.action.v2.enums.EnterType;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GplusEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.TwitterEntity;
import co.midalor.sdk.system.net.action.v2.pojo.App;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.Locale;

public class PostRegister extends AbsNetworkAction<PostRegisterRequestEntity> {

    private static final String PATH = "register";
    private String mEnterType;

    public PostRegister(String path) {
        super(path, ActionMethod.POST, PostRegisterResponseEntity.class);
        // Starts empty, so that getPath adds no suffix and writeUTF gets a non-null value until
        // setEnterType is called.
        mEnterType = "";
    }

    public PostRegister() {
        this(PATH);
    }

    public void setEnterType(EnterType type) {
        mEnterType = type.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String getPath() {
        // Example: with a base path of "register" and enter type "twitter" the result is
        // "register/twitter"; with the empty default it stays "register".
        StringBuilder sb = new StringBuilder(super.getPath());

        if (!TextUtils.isEmpty(mEnterType)) {
            // FORMAT register/<enter type>
            sb.append('/');
            sb.append(mEnterType);
        }

        return sb.toString();
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        // Read at the same position where writeExternal wrote it.
        mEnterType = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeUTF(mEnterType);
    }

    /**
     * Use the two-argument constructor before setting social credentials. setFacebookToken,
     * setGplusToken and the Twitter setters dereference the entity made there, and only the one
     * for the matching type exists. For example, setFacebookToken after TWITTER or after the
     * one-argument constructor throws NullPointerException.
     */
    public static class PostRegisterEntityBuilder
            extends IAction.RequestEntityBuilder<PostRegisterRequestEntity> {

        /**
         * Only the user UUID is set here. App, Device and User are created so that the setters can
         * write into them without null checks.
         */
        public PostRegisterEntityBuilder(String uuid) {
            pEntity.setApp(new App());
            pEntity.setDevice(new Device());
            pEntity.setUser(new User());

            pEntity.getUser().setUuid(uuid);
        }

        public PostRegisterEntityBuilder(String uuid, EnterType type) {
            this(uuid);

            // A null type leaves the builder just as the one-argument form does.
            if (type == null) {
                return;
            }

            switch (type) {
            case FACEBOOK:
                pEntity.setFacebook(new FacebookEntity());
                break;
            case TWITTER:
                pEntity.setTwitter(new TwitterEntity());
                break;
            case GPLUS:
                pEntity.setGplus(new GplusEntity());
                break;
            // Any other enter type gets no social entity.
            default:
                break;

            }
        }

        @Override
        public PostRegisterRequestEntity initRequestEntityBuilder() {
            return new PostRegisterRequestEntity();
        }

        public PostRegisterEntityBuilder setUserDislayName(
                String userDislayName) {
            pEntity.getUser().setDisplayName(userDislayName);
            return this;
        }

        public PostRegisterEntityBuilder setDeviceName(String deviceName) {
            pEntity.getDevice().setName(deviceName);
            return this;
        }

        public PostRegisterEntityBuilder setUsername(
                String userName) {
            pEntity.getUser().setUsername(userName);
            return this;
        }

        public PostRegisterEntityBuilder setName(String name) {
            pEntity.getUser().setName(name);
            return this;
        }

        public PostRegisterEntityBuilder setEmail(String email) {
            pEntity.getUser().setEmail(email);
            return this;
        }

        public PostRegisterEntityBuilder setBirthdate(Date date) {
            pEntity.getUser().setBirthdate(date);
            return this;
        }

        public PostRegisterEntityBuilder setDeviceIdentifier(
                String deviceIdentifier) {
            pEntity.getDevice().setIdentifier(deviceIdentifier);
            return this;
        }

        public PostRegisterEntityBuilder setFacebookToken(String token) {
            pEntity.getFacebook().setToken(token);
            return this;
        }

        public PostRegisterEntityBuilder setGplusToken(String token) {
            pEntity.getGplus().setToken(token);
            return this;
        }

        public PostRegisterEntityBuilder setTwitterSecret(String twitterSecret) {
            pEntity.getTwitter().setSecret(twitterSecret);
            return this;
        }

        public PostRegisterEntityBuilder setTwitterKey(String twitterKey) {
            pEntity.getTwitter().setKey(twitterKey);
            return this;
        }

        /**
         * Writes into the App created by the constructor.
         */
        public PostRegisterEntityBuilder setAppUuid(String uuid) {
            pEntity.getApp().setUUID(uuid);
            return this;
        }

        public PostRegisterEntityBuilder setSource(String source) {
            pEntity.setSource(source);
            return this;
        }

        public PostRegisterEntityBuilder setThirdPartyEntity(String str,
                Object entity) {
            pEntity.setThirdPartyEntity(str, entity);
            return this;
        }
    }

}
