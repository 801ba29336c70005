/*
 * Sends a POST with image content type to the profile_image path, reading the answer as
 * BaseResponseEntity and a failure as ErrorEntity. Its body type is GetMeRequestEntity, and no
 * builder is defined here.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsActionWithImage;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

/**
 * Uploads the image file as the current user's profile picture.
 */
public class PostMeProfileImageUpload extends AbsActionWithImage<GetMeRequestEntity> {

    private static final String PATH = "profile_image";

    public PostMeProfileImageUpload() {
        this(PATH);
    }

    public PostMeProfileImageUpload(String path) {
        super(path, ActionMethod.POST, BaseResponseEntity.class, ErrorEntity.class, ContentType.IMAGE);
    }
}
