package co.midalor.sdk.system.net.action.v2.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * "is_valid": boolean value (true or false)
 * "user_uuid": UUID of the user to whom the token was issued
 * "app_uuid": app with which the token is associated
 * "expires": time the token expires (UTF timestamp) or null if no expiration
 * "created": time the token was created (UTF timestamp)
 */
public class ContainerForPostVerifyUserTokenResponseEntity implements Externalizable {

    /**
     * {@code true} if the token was valid, {@code false} if invalid
     */
    private boolean is_valid;

    /**
     * UUID of the user to whom the token was issued
     */
    private String user_uuid;

    /**
     * App with which the token is associated
     */
    private String app_uuid;

    /**
     * Time the token expires (UTF timestamp) or null if no expiration
     */
    private String expires;

    /**
     * Time the token was created (UTF timestamp)
     */
    private String created;


    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public boolean isIs_valid() {
        return is_valid;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public String getExpires() {
        return expires;
    }

    public String getCreated() {
        return created;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals this class, even when all
        // fields match.
        if (o == null || getClass() != o.getClass()) return false;

        ContainerForPostVerifyUserTokenResponseEntity that = (ContainerForPostVerifyUserTokenResponseEntity) o;

        if (is_valid != that.is_valid) return false;
        if (app_uuid != null ? !app_uuid.equals(that.app_uuid) : that.app_uuid != null) return false;
        if (created != null ? !created.equals(that.created) : that.created != null) return false;
        if (expires != null ? !expires.equals(that.expires) : that.expires != null) return false;
        if (user_uuid != null ? !user_uuid.equals(that.user_uuid) : that.user_uuid != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Covers the same five fields as equals. Example: is_valid true with all strings null
        // gives 1, 31, 961, 29791, then 923521.
        int result = (is_valid ? 1 : 0);
        result = 31 * result + (user_uuid != null ? user_uuid.hashCode() : 0);
        result = 31 * result + (app_uuid != null ? app_uuid.hashCode() : 0);
        result = 31 * result + (expires != null ? expires.hashCode() : 0);
        result = 31 * result + (created != null ? created.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ContainerForPostVerifyUserTokenResponseEntity{" +
                "is_valid=" + is_valid +
                ", user_uuid='" + user_uuid + '\'' +
                ", app_uuid='" + app_uuid + '\'' +
                ", expires='" + expires + '\'' +
                ", created='" + created + '\'' +
                '}';
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // Read order must match writeExternal: the boolean first, then user_uuid, app_uuid,
        // expires, created.
        is_valid = input.readBoolean();
        user_uuid = input.readUTF();
        app_uuid = input.readUTF();
        String readExpires = input.readUTF();
        expires = readExpires.isEmpty() ? null : readExpires;
        created = input.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        // Each string goes through writeUTF, which rejects null, so user_uuid, app_uuid and created
        // must be set before writing; a null expires is written as an empty string. Strings over
        // 65535 encoded bytes also fail.
        output.writeBoolean(is_valid);
        output.writeUTF(user_uuid);
        output.writeUTF(app_uuid);
        output.writeUTF(expires != null ? expires : "");
        output.writeUTF(created);
    }
}
