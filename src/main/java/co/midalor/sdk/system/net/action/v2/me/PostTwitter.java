/*
 * Sends a POST to the twitter path and reads the answer as PostTwitterResponseEntity. The
 * two-argument constructor first sets up the path through this(PATH). It then passes initEntity an
 * anonymous builder that wraps the given TwitterEntity and overwrite flag in a
 * PostTwitterRequestEntity.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostTwitterRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostTwitterResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.TwitterEntity;

/**
 * Connects a twitter account to the current user; overwrite replaces one already connected.
 */
public class PostTwitter extends AbsNetworkAction<PostTwitterRequestEntity> {

    private static final String PATH = "twitter";

    public PostTwitter() {
        this(PATH);
    }

    /**
     * Both parameters are final so the anonymous builder can capture them; the no-argument
     * constructor sets no body at all.
     */
    public PostTwitter(final boolean overwrite, final TwitterEntity entity) {
        this(PATH);
        initEntity(new RequestEntityBuilder<PostTwitterRequestEntity>() {
            @Override
            public PostTwitterRequestEntity initRequestEntityBuilder() {
                return new PostTwitterRequestEntity(entity, overwrite);
            }
        });
    }

    public PostTwitter(String path) {
        super(path, ActionMethod.POST, PostTwitterResponseEntity.class);
    }
}
