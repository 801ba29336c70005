/*
 * Sends a POST to facebook/token with a PostFacebookRequestEntity whose only filled field is the
 * token inside a nested FacebookEntity, and reads the answer as FacebookResponseEntity. The nested
 * builder creates that FacebookEntity when it creates the entity, so setFacebookToken can write
 * through getFacebook().
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostFacebookRequestEntity;

/**
 * Hands the server the current user's Facebook access token.
 */
public class PostFacebookToken extends AbsNetworkAction<PostFacebookRequestEntity> {

    private static final String PATH = "facebook/token";

    public PostFacebookToken() {
        this(PATH);
    }

    /**
     * No error type or content type is passed here, unlike the image actions, so those are left to
     * AbsNetworkAction.
     */
    public PostFacebookToken(String path) {
        super(path, ActionMethod.POST, FacebookResponseEntity.class);
    }

    /** Sends a Facebook access token. */
    public static class PostFacebookTokenRequestEntityBuilder extends IAction.RequestEntityBuilder<PostFacebookRequestEntity> {

        @Override
        public PostFacebookRequestEntity initRequestEntityBuilder() {
            PostFacebookRequestEntity entity = new PostFacebookRequestEntity();
            entity.setFacebook(new FacebookEntity());
            return entity;
        }

        /**
         * Writes into the FacebookEntity made in initRequestEntityBuilder; a second call replaces
         * the earlier token, and returning this lets calls be chained.
         */
        public PostFacebookTokenRequestEntityBuilder setFacebookToken(String token) {
            pEntity.getFacebook().setToken(token);
            return this;
        }
    }
}
