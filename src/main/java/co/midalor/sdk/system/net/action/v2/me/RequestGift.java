/*
 * Posts to "requests" with a uuid, a key and a list of user ids. The three fields feed the
 * request-entity builder. They are saved after the superclass state with writeObject, so nulls
 * survive the round trip, unlike with writeUTF. readExternal restores them in the same order as
 * the writes.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.RequestGiftRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.RequestGiftResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

public class RequestGift extends AbsNetworkAction<RequestGiftRequestEntity> implements IPendingAction {

	private String uuid;
	private String key;
	private List<String> users;
    
    /** For reading a stored action back. */
    public RequestGift() {
        // Nulls are acceptable defaults here because all three fields are written with
        // writeObject.
        this(null, null, null);
    }

    public RequestGift(String uuid, String key, List<String> users) {
        super("requests", ActionMethod.POST, RequestGiftResponseEntity.class);
        
        this.uuid = uuid;
        this.key = key;
        this.users = users;
        
        // The builder reads the outer fields each time it runs, so a body built after readExternal
        // carries the restored values.
        initEntity(new IAction.RequestEntityBuilder<RequestGiftRequestEntity>() {
            @Override
            public RequestGiftRequestEntity initRequestEntityBuilder() {
                return new RequestGiftRequestEntity(RequestGift.this.uuid, RequestGift.this.key, RequestGift.this.users);
            }
        });
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);

        uuid = (String) in.readObject();
        key = (String) in.readObject();
        // The list comes back as whatever concrete List type was written. The cast is unchecked,
        // so the element type is not verified.
        users = (List<String>)in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        out.writeObject(uuid);
        out.writeObject(key);
        // writeObject needs the list and its elements to be Serializable. A null uuid, key or list
        // round-trips as null.
        out.writeObject(users);
    }
}
