/*
 * Sends GET to "contacts", the route DeleteContact and PostContacts use with other methods, and
 * decodes GetContactsResponseEntity. The path constructor keeps the method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

/**
 * Reads the current user's contacts.
 */
public class GetContacts extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "contacts";

    public GetContacts() {
        this(PATH);
    }

    public GetContacts(String path) {
        super(path, ActionMethod.GET, GetContactsResponseEntity.class);
    }
}
