/*
 * Sends a POST to facebook/contacts and reads the answer as PostMeFacebookContactsResponseEntity.
 * No builder is defined here, so its PostFacebookRequestEntity body has to come from another
 * builder of that type.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostFacebookRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostMeFacebookContactsResponseEntity;

/**
 * Makes the server read the current user's Facebook friends with the token of a PostFacebookToken builder.
 */
public class PostMeFacebookContacts extends AbsNetworkAction<PostFacebookRequestEntity> {

    private static final String PATH = "facebook/contacts";

    public PostMeFacebookContacts() {
        this(PATH);
    }

    public PostMeFacebookContacts(String path) {
        super(path, ActionMethod.POST, PostMeFacebookContactsResponseEntity.class);
    }
}
