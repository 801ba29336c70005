/*
 * Sends a POST with image content type to twitter/feed, the same path as PostTwitterMessage,
 * reading the answer as BaseResponseEntity and a failure as ErrorEntity. The nested builder
 * creates a PostMessageRequestEntity with an empty TwitterEntity attached, then its chained
 * setters fill the message, the key and the secret. Only the base class and content type differ
 * from the plain-text action.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsActionWithImage;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostMessageRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.TwitterEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

/**
 * Posts a tweet with an image for the current user.
 */
public class PostTwitterMessageWithMedia extends AbsActionWithImage<PostMessageRequestEntity> {

    private static final String PATH = "twitter/feed";

    public PostTwitterMessageWithMedia() {
        this(PATH);
    }

    public PostTwitterMessageWithMedia(String path) {
        super(path, ActionMethod.POST, BaseResponseEntity.class, ErrorEntity.class, ContentType.IMAGE);
    }

    public static class PostTwitterMessageWithMediaEntityBuilder extends IAction.RequestEntityBuilder<PostMessageRequestEntity> {

        /**
         * The TwitterEntity attached here is what setTokenKey and setTokenSecret write into;
         * without it their getTwitter() calls would return null and throw a NullPointerException.
         */
        @Override
        public PostMessageRequestEntity initRequestEntityBuilder() {
            PostMessageRequestEntity entity = new PostMessageRequestEntity();
            entity.setTwitter(new TwitterEntity());
            return entity;
        }

        public PostTwitterMessageWithMediaEntityBuilder setTwitterMessage(String message) {
            pEntity.setMessage(message);
            return this;
        }

        public PostTwitterMessageWithMediaEntityBuilder setTokenKey(String key) {
            pEntity.getTwitter().setKey(key);
            return this;
        }

        public PostTwitterMessageWithMediaEntityBuilder setTokenSecret(String secret) {
            pEntity.getTwitter().setSecret(secret);
            return this;
        }
    }
}
