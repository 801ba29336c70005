/*
 * POST action for session creation. Its path is the base path, optionally followed by "/<enter
 * type>", and the response is bound to PostSessionsResponseEntity. Path building and
 * externalization work as in PostRegister: the lowercase enter type is appended after a slash and
 * stored after the base fields. Unlike the registration builder, its builder creates Device, User,
 * App and all three social entities up front, so each setter works whatever the login type.
 */
package co.midalor.sdk.system.net.action.v2.auth;

import android.text.TextUtils;

import co.midalor.sdk.internal.dao.Device;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostSessionsRequestEntity;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostSessionsResponseEntity;
import co.midalor.sdk.system.net.action.v2.enums.EnterType;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GplusEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.TwitterEntity;
import co.midalor.sdk.system.net.action.v2.pojo.App;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;

public class PostSessions extends AbsNetworkAction<PostSessionsRequestEntity> {

    private static final String PATH = "sessions";
    private String mEnterType;

    public PostSessions(String path) {
        super(path, ActionMethod.POST, PostSessionsResponseEntity.class);
        // An empty string, so getPath adds nothing and writeUTF receives a non-null value before
        // setEnterType is called.
        mEnterType = new String();
    }

    public PostSessions() {
        this(PATH);
    }

    public void setEnterType(EnterType type) {
        // Lowercases with Locale.ROOT, so GPLUS becomes "gplus" whatever the device locale; a null
        // type throws NullPointerException.
        mEnterType = type.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String getPath() {

        // Example: with a base path of "sessions" and enter type "facebook" the result is
        // "sessions/facebook"; with no enter type it stays "sessions".
        StringBuilder sb = new StringBuilder(super.getPath());

        if (!TextUtils.isEmpty(mEnterType)) {
            // FORMAT sessions/<enter type>
            sb.append('/');
            sb.append(mEnterType);
        }

        return sb.toString();
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        // Read after the base fields, at the position where writeExternal wrote it.
        mEnterType = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeUTF(mEnterType);
    }

    public static class PostSessionsEntityBuilder extends IAction.RequestEntityBuilder<PostSessionsRequestEntity> {

    	/**
    	 * Every nested object is created here, so any setter can be called without a null check,
    	 * whichever social network, if any, is used.
    	 */
    	public PostSessionsEntityBuilder() {
    		pEntity.setDevice(new Device());
    		pEntity.setUser(new User());
    		pEntity.setApp(new App());
            pEntity.setFacebook(new FacebookEntity());
            pEntity.setTwitter(new TwitterEntity());
            pEntity.setGplus(new GplusEntity());
    	}

        @Override
        public PostSessionsRequestEntity initRequestEntityBuilder() {
            return new PostSessionsRequestEntity();
        }

        public PostSessionsEntityBuilder setUsername(String username) {
            pEntity.getUser().setUsername(username);
            return this;
        }

        public PostSessionsEntityBuilder setDeviceIdentifier(String deviceIdentifier) {
            pEntity.getDevice().setIdentifier(deviceIdentifier) ;
            return this;
        }

        public PostSessionsEntityBuilder setAppUUID(String uuid) {
            pEntity.getApp().setUUID(uuid);
            return this;
        }

        public PostSessionsEntityBuilder setClientNonce(String nonce) {
            return this;
        }

        public PostSessionsEntityBuilder setFacebookToken(String fbToken) {
            // Writes into the FacebookEntity created by the constructor, so this never hits a null
            // entity.
            pEntity.getFacebook().setToken(fbToken);
            return this;
        }

        public PostSessionsEntityBuilder setTwitterSecret(String twitterSecret) {
            pEntity.getTwitter().setSecret(twitterSecret);
            return this;
        }

        public PostSessionsEntityBuilder setTwitterKey(String twitterKey) {
            pEntity.getTwitter().setKey(twitterKey);
            return this;
        }

        public PostSessionsEntityBuilder setGplusToken(String gplusToken) {
            pEntity.getGplus().setToken(gplusToken);
            return this;
        }

        public PostSessionsEntityBuilder setAppUuid(String uuid) {
            pEntity.getApp().setUUID(uuid);
            return this;
        }

        public PostSessionsEntityBuilder setSource(String source) {
            pEntity.setSource(source);
            return this;
        }

        public PostSessionsEntityBuilder setThirdPartyEntity(String str,
                Object entity) {
            pEntity.setThirdPartyEntity(str, entity);
            return this;
        }
    }

}
