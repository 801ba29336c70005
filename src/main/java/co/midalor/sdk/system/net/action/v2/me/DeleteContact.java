/*
 * Sends DELETE to "contacts", the same route GetContacts reads with GET, and is typed for a
 * DeleteContactRequestEntity body. The answer is a plain BaseResponseEntity, and the path
 * constructor keeps this method and answer class.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteContactRequestEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

/**
 * Removes a contact (the user in the body) from the current user's contacts.
 */
public class DeleteContact extends AbsNetworkAction<DeleteContactRequestEntity> {

    private static final String PATH = "contacts";

    public DeleteContact() {
        this(PATH);
    }

    public DeleteContact(String path) {
        super(path, ActionMethod.DELETE, BaseResponseEntity.class);
    }
}
