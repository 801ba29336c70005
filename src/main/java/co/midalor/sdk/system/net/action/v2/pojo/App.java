/*
 * Holds an application uuid for request bodies; with NON_NULL, a null uuid is left out and the
 * object is written as {}.
 */
package co.midalor.sdk.system.net.action.v2.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The application a request is made for: <code>{"uuid": ...}</code>.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class App implements Externalizable {

    private String mUUID;

    @JsonProperty("uuid")
    public String getUUID() {
        return mUUID;
    }

    @JsonProperty("uuid")
    public void setUUID(String uuid) {
        mUUID = uuid;
    }

    /**
     * Externalizable needs a public no-argument constructor, here the implicit one, so keep such a
     * constructor if another is added. This reads back exactly the single object that
     * writeExternal writes.
     */
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        mUUID = (String) input.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeObject(mUUID);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof App)) return false;
        App other = (App) o;
        // Two Apps whose uuids are both null count as equal, and hashCode gives 0 for them, which
        // keeps it consistent with equals.
        return mUUID == null ? other.mUUID == null : mUUID.equals(other.mUUID);
    }

    @Override
    public int hashCode() {
        return mUUID == null ? 0 : mUUID.hashCode();
    }
}
