/*
 * Posts a source name, an arbitrary entity object and a force flag to "third_party" or to a path
 * the caller gives. It does not implement IPendingAction and has no externalization, so the body
 * comes only from constructor state.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostThirdPartyRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostThirdPartyResponseEntity;

public class PostThirdParty extends AbsNetworkAction<PostThirdPartyRequestEntity>
{
	private static final String PATH = "third_party";

	private String source;
	private Object entity;
	private boolean force;

	public PostThirdParty(String source, Object entity, boolean force)
	{
		this(PATH, source, entity, force);
	}

	public PostThirdParty(String path, String source, Object entity, boolean force)
	{
		super(path, ActionMethod.POST, PostThirdPartyResponseEntity.class);

		this.source = source;
		this.entity = entity;
		this.force = force;

		// The fields are assigned before this call so that the builder, which reads them through
		// PostThirdParty.this, sees the constructor arguments whenever it runs.
		initEntity(new IAction.RequestEntityBuilder<PostThirdPartyRequestEntity>() {
			private static final long serialVersionUID = -1961379013031895166L;

			@Override
			public PostThirdPartyRequestEntity initRequestEntityBuilder()
			{
				pEntity = new PostThirdPartyRequestEntity(PostThirdParty.this.source, PostThirdParty.this.entity, PostThirdParty.this.force);
				return pEntity;
			}
		});

	}
}
