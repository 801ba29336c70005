/*
 * Sends a POST to twitter/feed with a PostMessageRequestEntity, and reads the answer as
 * BaseResponseEntity. The builder fills the message and the key and secret of a nested
 * TwitterEntity. It attaches an empty TwitterEntity when it creates the entity, and the key and
 * secret setters depend on that. PostTwitterMessageWithMedia uses the same path but sends image
 * content.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostMessageRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.TwitterEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

/**
 * Posts a tweet for the current user.
 */
public class PostTwitterMessage extends AbsNetworkAction<PostMessageRequestEntity> {

    private static final String PATH = "twitter/feed";

    public PostTwitterMessage() {
        this(PATH);
    }

    public PostTwitterMessage(String path) {
        super(path, ActionMethod.POST, BaseResponseEntity.class);
    }

    public static class PostTwitterMessageEntityBuilder extends IAction.RequestEntityBuilder<PostMessageRequestEntity> {

        @Override
        public PostMessageRequestEntity initRequestEntityBuilder() {
            PostMessageRequestEntity entity = new PostMessageRequestEntity();
            entity.setTwitter(new TwitterEntity());
            return entity;
        }

        public PostTwitterMessageEntityBuilder setTwitterMessage(String message) {
            pEntity.setMessage(message);
            return this;
        }

        /**
         * setTokenKey and setTokenSecret write separate fields of the same TwitterEntity, so they
         * can be called in either order, and each returns this for chaining.
         */
        public PostTwitterMessageEntityBuilder setTokenKey(String key) {
            pEntity.getTwitter().setKey(key);
            return this;
        }

        public PostTwitterMessageEntityBuilder setTokenSecret(String secret) {
            pEntity.getTwitter().setSecret(secret);
            return this;
        }
    }
}
