/*
 * Sends a POST to the gplus path and reads the answer as PostGplusResponseEntity. The two-argument
 * constructor first sets up the path through this(PATH). It then hands initEntity an anonymous
 * builder that wraps the given GplusEntity and overwrite flag in a PostGplusRequestEntity.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GplusEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostGplusRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostGplusResponseEntity;

/**
 * Connects a gplus account to the current user; overwrite replaces one already connected.
 */
public class PostGplus extends AbsNetworkAction<PostGplusRequestEntity> {

    private static final String PATH = "gplus";

    public PostGplus() {
        this(PATH);
    }

    /**
     * Both parameters are final so that the anonymous builder below can capture them.
     */
    public PostGplus(final boolean overwrite, final GplusEntity entity) {
        this(PATH);
        initEntity(new RequestEntityBuilder<PostGplusRequestEntity>() {
            @Override
            public PostGplusRequestEntity initRequestEntityBuilder() {
                return new PostGplusRequestEntity(entity, overwrite);
            }
        });
    }

    public PostGplus(String path) {
        super(path, ActionMethod.POST, PostGplusResponseEntity.class);
    }
}
