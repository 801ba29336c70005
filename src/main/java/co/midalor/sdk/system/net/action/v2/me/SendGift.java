/*
 * Posts to "gifts" with a uuid, a key and a list of user ids. The three package-private fields
 * feed the request-entity builder. writeExternal saves them after the superclass state with
 * writeObject, and readExternal reads them back in the same order.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.SendGiftRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.SendGiftResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

public class SendGift extends AbsNetworkAction<SendGiftRequestEntity> implements IPendingAction {

	String uuid;
	String key;
	List<String> users;
    
    /** For reading a stored action back. */
    public SendGift() {
        // Null defaults work here because writeObject, unlike writeUTF, accepts null.
        this(null, null, null);
    }

    public SendGift(String uuid, String key, List<String> users) {
        super("gifts", ActionMethod.POST, SendGiftResponseEntity.class);
        
        this.uuid = uuid;
        this.key = key;
        this.users = users;
        
        // The builder reads the outer fields when it runs, so a body built after readExternal
        // reflects the restored state.
        initEntity(new IAction.RequestEntityBuilder<SendGiftRequestEntity>() {

			private static final long serialVersionUID = 6128324927652124783L;

			@Override
            public SendGiftRequestEntity initRequestEntityBuilder() {
                return new SendGiftRequestEntity(SendGift.this.uuid, SendGift.this.key, SendGift.this.users);
            }
        });
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);

        // The read order mirrors writeExternal: uuid, key, users. The list cast is unchecked
        // against its element type.
        uuid = (String) in.readObject();
        key = (String) in.readObject();
        users = (List<String>)in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        out.writeObject(uuid);
        out.writeObject(key);
        // The list and its elements must be Serializable; a null uuid, key or list comes back as
        // null.
        out.writeObject(users);
    }
}
