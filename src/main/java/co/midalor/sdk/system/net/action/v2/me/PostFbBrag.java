/*
 * POST action for a Facebook brag at activities/brag/fb by default, expecting only a
 * BaseResponseEntity back. Its nested builder creates a PostFbBragEntity that holds an empty
 * FacebookEntity, and its setters then fill in the token and message.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostFbBragEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

public class PostFbBrag extends AbsNetworkAction<PostFbBragEntity> {
    private static final String PATH = "activities/brag/fb";

    public static class PostFbBragRequestEntityBuilder extends IAction.RequestEntityBuilder<PostFbBragEntity> {

        private static final long serialVersionUID = -1961379013031895166L;

        /**
         * Writes into pEntity's nested FacebookEntity, so it relies on pEntity and that entity
         * already existing from initRequestEntityBuilder.
         */
        public PostFbBragRequestEntityBuilder setFbToken(String fbToken) {
            pEntity.getFb().setToken(fbToken);
            return this;
        }

        public PostFbBragRequestEntityBuilder setMessage(String message) {
            pEntity.setMsg(message);
            return this;
        }

        @Override
        public PostFbBragEntity initRequestEntityBuilder() {
            // The FacebookEntity is created here up front, so setFbToken can write straight into
            // it.
            PostFbBragEntity baseEntity = new PostFbBragEntity();
            baseEntity.setFb(new FacebookEntity());
            pEntity = baseEntity;
            return pEntity;
        }
    }

	public PostFbBrag() {
        this(PATH);
	}
    public PostFbBrag(String path) {
        super(path, ActionMethod.POST, BaseResponseEntity.class);
    }

}
