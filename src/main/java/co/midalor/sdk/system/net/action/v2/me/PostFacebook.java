/*
 * Network action that POSTs a Facebook connection to the "facebook" path by default, expecting
 * PostFacebookResponseEntity on success and FacebookErrorEntity on error. The constructor stores
 * the force flag and the FacebookEntity, then installs a request builder that copies both into a
 * new PostFacebookRequestEntity.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookErrorEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostFacebookRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostFacebookResponseEntity;

public class PostFacebook extends AbsNetworkAction<PostFacebookRequestEntity> {

	private static final String PATH = "facebook";

    private boolean force;
    private FacebookEntity entity;

	public PostFacebook(boolean force, final FacebookEntity entity) {
        this(PATH, force, entity);
	}
    public PostFacebook(String path, boolean force, final FacebookEntity entity) {
        super(path, ActionMethod.POST, PostFacebookResponseEntity.class, FacebookErrorEntity.class);
        this.force = force;
        this.entity = entity;
        // The fields are assigned before initEntity, so they are already in place whenever the
        // builder reads them through PostFacebook.this.
        initEntity(new IAction.RequestEntityBuilder<PostFacebookRequestEntity>() {
            private static final long serialVersionUID = 5394757813622331932L;

            @Override
            public PostFacebookRequestEntity initRequestEntityBuilder() {
                pEntity = new PostFacebookRequestEntity();
                pEntity.setFacebook(PostFacebook.this.entity);
                pEntity.setForce(PostFacebook.this.force);
                return pEntity;
            }
        });
    }

}
