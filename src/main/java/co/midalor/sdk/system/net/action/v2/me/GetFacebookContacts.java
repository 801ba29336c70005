/*
 * Sends GET to "facebook/contacts", under the route GetMeFacebook reads, and decodes
 * GetFacebookContactsResponseEntity. The path constructor changes only the route, keeping the
 * method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetFacebookContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Reads the current user's Facebook friends.
 */
public class GetFacebookContacts extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "facebook/contacts";

    public GetFacebookContacts() {
        this(PATH);
    }

    public GetFacebookContacts(String path) {
        super(path, ActionMethod.GET, GetFacebookContactsResponseEntity.class);
    }
}
