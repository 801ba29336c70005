/*
 * Sends a POST with image content type to the facebook/feed path, carrying a
 * PostMessageRequestEntity that the nested builder fills. The builder first creates the entity
 * with an empty FacebookEntity attached, then its chained setters write the message and the token
 * inside that FacebookEntity. The answer is read as BaseResponseEntity and a failure as
 * ErrorEntity, as the constructor passes to AbsActionWithImage.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsActionWithImage;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostMessageRequestEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

/**
 * Posts a message with an image to the current user's Facebook feed.
 */
public class PostFacebookMessageWithMedia extends AbsActionWithImage<PostMessageRequestEntity> {

    private static final String PATH = "facebook/feed";

    public PostFacebookMessageWithMedia() {
        this(PATH);
    }

    /**
     * A caller may pass another path, but the POST method, the answer and error types and
     * ContentType.IMAGE stay fixed.
     */
    public PostFacebookMessageWithMedia(String path) {
        super(path, ActionMethod.POST, BaseResponseEntity.class, ErrorEntity.class, ContentType.IMAGE);
    }

    public static class PostFacebookMessageWithMediaEntityBuilder extends IAction.RequestEntityBuilder<PostMessageRequestEntity> {

        /**
         * The FacebookEntity attached here is what setToken writes into through getFacebook();
         * without it that call would get null and throw a NullPointerException.
         */
        @Override
        public PostMessageRequestEntity initRequestEntityBuilder() {
            PostMessageRequestEntity entity = new PostMessageRequestEntity();
            entity.setFacebook(new FacebookEntity());
            return entity;
        }

        public PostFacebookMessageWithMediaEntityBuilder setFacebookMessage(String message) {
            pEntity.setMessage(message);
            return this;
        }

        public PostFacebookMessageWithMediaEntityBuilder setToken(String token) {
            pEntity.getFacebook().setToken(token);
            return this;
        }
    }
}
