/*
 * PUT action that grants a pending gift request: it is sent to "requests/" plus the request's
 * uuid, and the reply is decoded as GiftRequestResponseEntity. The uuid is fixed into the path at
 * construction. It is also kept in a field that is externalized after the superclass's state.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GiftRequestResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PutMeRequestEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GrantGiftRequest extends AbsNetworkAction<PutMeRequestEntity>
        implements IPendingAction {
    /** For reading a stored action back. */
    public GrantGiftRequest() {
        // Gives the path "requests/" and an empty uuid until readExternal fills in the field.
        this("");
    }

    public GrantGiftRequest(String giftUuid) {
        super("requests/" + giftUuid, ActionMethod.PUT, GiftRequestResponseEntity.class);
        this.giftUuid = giftUuid;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // Reads in the same order writeExternal writes: superclass state first, then the uuid.
        giftUuid = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // A null uuid passed to the constructor makes this call throw, because writeUTF rejects
        // null.
        out.writeUTF(giftUuid);
    }

    private String giftUuid;
}
