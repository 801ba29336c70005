/*
 * Posts to "gifts/external" with a key and two lists of user ids, fbUids and gpUids, which feed
 * the request-entity builder. The key is stored with writeUTF while the lists use writeObject. The
 * key must therefore be non-null when saved, but either list may be null. readExternal reads the
 * three values back after the superclass state, in the same order.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.SendGiftExternalRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.SendGiftExternalResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

public class SendGiftExternal extends AbsNetworkAction<SendGiftExternalRequestEntity> implements IPendingAction {

	String key;
	List<String> fbUids;
	List<String> gpUids;
    
    /** For reading a stored action back. */
    public SendGiftExternal() {
        // The key defaults to an empty string rather than null because it goes through writeUTF.
        // The lists may stay null.
        this("", null, null);
    }

    public SendGiftExternal(String key, List<String> fbUids, List<String> gpUids) {
        super("gifts/external", ActionMethod.POST, SendGiftExternalResponseEntity.class);
        
        this.key = key;
        this.fbUids = fbUids;
        this.gpUids = gpUids;
        
        // The builder reads the outer fields when it runs, so a body built after readExternal sees
        // the restored key and lists.
        initEntity(new IAction.RequestEntityBuilder<SendGiftExternalRequestEntity>() {

			private static final long serialVersionUID = 6128324927652124783L;

			@Override
			public SendGiftExternalRequestEntity initRequestEntityBuilder() {
                return new SendGiftExternalRequestEntity(SendGiftExternal.this.key, SendGiftExternal.this.fbUids,
                        SendGiftExternal.this.gpUids);
            }
        });
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);

        // The reads must match writeExternal exactly: a UTF key, then fbUids, then gpUids.
        key = in.readUTF();
        fbUids = (List<String>)in.readObject();
        gpUids = (List<String>)in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        // writeUTF also limits the encoded key to 65535 bytes. A longer key makes the write fail.
        out.writeUTF(key);
        out.writeObject(fbUids);
        out.writeObject(gpUids);
    }
}
