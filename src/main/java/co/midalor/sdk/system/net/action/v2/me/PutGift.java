/*
 * Sends a PUT to a gift URL made by appending a gift UUID to the base path. setGiftUuid sets the
 * UUID; writeExternal stores it after the superclass state and readExternal reads it back in the
 * same order. No request entity is built here.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GiftResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PutMeRequestEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PutGift extends AbsNetworkAction<PutMeRequestEntity> implements IPendingAction {

    private String mGiftUuid;

    public PutGift() {
        this("gifts/");
    }

    public PutGift(String path) {
        super(path, ActionMethod.PUT, GiftResponseEntity.class);
    }

    public String getGiftUuid()
    {
        return mGiftUuid;
    }

    public void setGiftUuid(String giftUuid)
    {
        this.mGiftUuid = giftUuid;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        
        mGiftUuid = in.readUTF();

    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        // setGiftUuid must be called before the action is written, because writeUTF does not
        // accept null.
        out.writeUTF(mGiftUuid);
    }

    @Override
    public String getPath()
    {
    	// With the default base "gifts/" and UUID "g1", the path is "gifts/g1". An unset UUID
    	// appends the text "null".
    	return super.getPath() + mGiftUuid;
    }
}
