/*
 * Holds a device with its server nonce and sid, mapped to JSON as "device", "server_nonce" and
 * "sid" and also written by hand through Externalizable. writeExternal and readExternal must keep
 * the same field order (device, nonce, sid), because the stream carries no field names. equals and
 * hashCode compare the same three fields and treat null as a value of its own, so equal objects
 * get equal hashes.
 */
package co.midalor.sdk.system.net.action.v2.auth.pojo;

import co.midalor.sdk.internal.dao.Device;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.codehaus.jackson.annotate.JsonProperty;

public class ContainerForDeviceEntity implements Externalizable{

    private Device mDevice;
    private String mServerNonce;
    private String mSID;

    @JsonProperty("device")
    public Device getDevice() {
        return mDevice;
    }

    @JsonProperty("device")
    public void setDevice(final Device device) {
        this.mDevice = device;
    }

    @JsonProperty("server_nonce")
    public String getServerNonce() {
        return mServerNonce;
    }

    @JsonProperty("server_nonce")
    public void setServerNonce(final String serverNonce) {
        this.mServerNonce = serverNonce;
    }

    @JsonProperty("sid")
    public String getSID() {
        return mSID;
    }

    @JsonProperty("sid")
    public void setSID(final String mSID) {
        this.mSID = mSID;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads back in the exact order writeExternal wrote; reordering either side would scramble
        // the fields.
        this.mDevice = (Device) in.readObject();
        this.mServerNonce = in.readUTF();
        this.mSID = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.mDevice);
        // writeUTF cannot write null (ObjectOutputStream throws NullPointerException), so both
        // strings must be set before this object is serialized.
        out.writeUTF(this.mServerNonce);
        out.writeUTF(this.mSID);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0; with all three fields null the result is 31*(31*(31*1+0)+0)+0 =
        // 29791.
        result = prime * result + ((mDevice == null) ? 0 : mDevice.hashCode());
        result = prime * result + ((mSID == null) ? 0 : mSID.hashCode());
        result = prime * result + ((mServerNonce == null) ? 0 : mServerNonce.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else
            if (obj == null) {
            return false;
        } else
            if (!(obj instanceof ContainerForDeviceEntity)) {
            return false;
        }
        ContainerForDeviceEntity other = (ContainerForDeviceEntity) obj;
        if (mDevice == null) {
            if (other.mDevice != null) {
                return false;
            }
        } else
            if (!mDevice.equals(other.mDevice)) {
            return false;
        }
        if (mSID == null) {
            if (other.mSID != null) {
                return false;
            }
        } else
            if (!mSID.equals(other.mSID)) {
            return false;
        }
        if (mServerNonce == null) {
            if (other.mServerNonce != null) {
                return false;
            }
        } else
            if (!mServerNonce.equals(other.mServerNonce)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // super.toString() appends Object's class name and hash to the field values.
        return "ContainerForDeviceEntity [mDevice=" + mDevice + ", mServerNonce=" + mServerNonce + ", mSID=" + mSID + ", toString()=" + super.toString()
                + "]";
    }
}
