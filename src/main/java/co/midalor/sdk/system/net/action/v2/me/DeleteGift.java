/*
 * DELETE action that removes one gift by uuid, with the reply decoded as GiftResponseEntity. The
 * gift uuid is appended straight to the base path. It is stored in the action's externalized state
 * after the superclass's fields.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GiftResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PutMeRequestEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DeleteGift extends AbsNetworkAction<PutMeRequestEntity> implements IPendingAction {

    private static final String GIFT_UUID = "GIFT_UUID";

    private String mGiftUuid;

    public DeleteGift() {
        // With this default path, a uuid of "g7" gives "gifts/g7" from getPath.
        this("gifts/");
    }

    public DeleteGift(String path) {
        super(path, ActionMethod.DELETE, GiftResponseEntity.class);
    }

    public String getGiftUuid() {
        return mGiftUuid;
    }

    public void setGiftUuid(final String giftUuid) {
        this.mGiftUuid = giftUuid;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // Must mirror writeExternal: superclass state first, then the uuid.
        this.mGiftUuid = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // mGiftUuid must be set before this runs, because writeUTF cannot write null.
        out.writeUTF(mGiftUuid);
    }

    @Override
    public String getPath() {
        // Plain concatenation, so a null uuid becomes the text "null" in the path.
        return super.getPath() + mGiftUuid;
    }
}
