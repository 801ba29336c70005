/*
 * Describes a POST to "server/token/user" that expects PostVerifyUserTokenResponseEntity, and
 * nests a builder that fills the token and the application uuid of the request body.
 */
package co.midalor.sdk.system.net.action.v2;

import co.midalor.sdk.system.net.action.v2.pojo.PostVerifyUserTokenRequestEntity;
import co.midalor.sdk.system.net.action.v2.pojo.PostVerifyUserTokenResponseEntity;

public class PostVerifyUserToken extends
        AbsNetworkAction<PostVerifyUserTokenRequestEntity> {
    private static final String PATH_SEGMENT = "server/token/user";

    public PostVerifyUserToken() {
        this(PATH_SEGMENT);
    }

    public PostVerifyUserToken(final String path) {
        super(path, ActionMethod.POST, PostVerifyUserTokenResponseEntity.class);
    }
    
    public static class PostVerifyUserTokenRequestEntityBuilder extends
            RequestEntityBuilder<PostVerifyUserTokenRequestEntity> {

        @Override
        public PostVerifyUserTokenRequestEntity initRequestEntityBuilder() {
            // Creates the empty entity that the setters below fill through pEntity.
            return new PostVerifyUserTokenRequestEntity();
        }

        public void setUserToken(final String userToken) {
            pEntity.setToken(userToken);
        }

        public void setApplicationUUID(final String applicationUuid) {
            // Writes into the object returned by getApp(), so that object must be non-null on the
            // entity.
            pEntity.getApp().setUUID(applicationUuid);
        }

    }

}
