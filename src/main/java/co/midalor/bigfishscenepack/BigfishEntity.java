/*
 * Carries the email and token that the provider sends with its connect, register and sign-in
 * requests. The Jackson annotation leaves null fields out of JSON output. Externalizable gives a
 * fixed binary layout of token, email, then the connected flag.
 */
package co.midalor.bigfishscenepack;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BigfishEntity implements Externalizable {
    private static final String TAG = BigfishEntity.class.getSimpleName();

    private String mUsertoken;

    private String mEmail;

    /**
     * Not set by the provider, so it stays false unless a caller sets it.
     */
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getUsertoken() {
        return mUsertoken;
    }

    public void setUsertoken(String usertoken) {
        mUsertoken = usertoken;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // Must read fields in exactly the order writeExternal writes them: token, email, then
        // connected.
        mUsertoken = input.readUTF();
        mEmail = input.readUTF();
        connected = input.readBoolean();
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeUTF(mUsertoken);
        output.writeUTF(mEmail);
        output.writeBoolean(connected);
    }
}
