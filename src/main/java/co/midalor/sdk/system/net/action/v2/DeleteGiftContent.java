/*
 * A DELETE action whose path is built when asked for: type and external id are appended to the
 * parent's path. Example: if the parent returns "gifts/contents", type "t" and id "7" give
 * "gifts/contents/t/7".
 */
package co.midalor.sdk.system.net.action.v2;

import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.pojo.DeleteGiftContentResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Detaches the gift content attached to an external id of a source: "gifts/contents/&lt;source&gt;/&lt;external id&gt;".
 */
public class DeleteGiftContent extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "gifts/contents";
    private String mType;
    private String mExternalId;

    public DeleteGiftContent(String type, String externalId) {
        this(PATH);
        mType = type;
        mExternalId = externalId;
    }

    /**
     * This constructor leaves both fields null until readExternal sets them, so getPath would end
     * in "/null/null".
     */
    public DeleteGiftContent(String path) {
        super(path, ActionMethod.DELETE, DeleteGiftContentResponseEntity.class);
    }

    @Override
    public String getPath() {
        return super.getPath() + "/" + mType + "/" + mExternalId;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads must mirror writeExternal: the parent's state first, then type, then external id.
        super.readExternal(in);
        mType = (String) in.readObject();
        mExternalId = (String) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(mType);
        out.writeObject(mExternalId);
    }
}
