/*
 * Builds a GET request for one gift's content from a type and an external id kept on the action.
 * Both values are joined onto the route only when getPath is called. They are written after the
 * superclass state, so a stored pending action comes back with the same route.
 */
package co.midalor.sdk.system.net.action.v2;

import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.pojo.GetGiftContentResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Reads the gift content attached to an external id of a source: "gifts/contents/&lt;source&gt;/&lt;external id&gt;".
 */
public class GetGiftContent extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "gifts/contents";
    private String mType;
    private String mExternalId;

    public GetGiftContent(String type, String externalId) {
        this(PATH);
        mType = type;
        mExternalId = externalId;
    }

    public GetGiftContent(String path) {
        super(path, ActionMethod.GET, GetGiftContentResponseEntity.class);
    }

    @Override
    public String getPath() {
        // Joins both values with slashes: with type "a" and id "7", "/a/7" is appended to the
        // superclass path.
        return super.getPath() + "/" + mType + "/" + mExternalId;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Must read in the order writeExternal writes: superclass state first, then type, then
        // external id.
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
