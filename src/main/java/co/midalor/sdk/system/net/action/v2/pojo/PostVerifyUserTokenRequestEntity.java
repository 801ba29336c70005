package co.midalor.sdk.system.net.action.v2.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * <pre>
 * {
     "token" : "YOUR_TOKEN",
     "app" : {
                 "app_id" : "YOUR_APP_ID",
                 "app_secret" : "YOUR_APP_SECRET",
                 "supported_versions" : [0,1],
                 "sdk_version" : "SDKV02.00.00",
                 "os_version" : "OSV04",
                 "app_platform" : "ANDROID",
                 "platform_token" : "google id",
                 "app_version" : "APPV01.00.02"
              }
}
* </pre>
*/
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PostVerifyUserTokenRequestEntity implements Externalizable {

    /**
     * Property for the token
     */
    private String token;

    /**
     * <pre>
     * {
            "app_id" : String,
            "app_secret" : String,
            "supported_versions" : [Integer, Integer, ...],
            "sdk_version" : String,
            "os_version" : String,
            "app_platform" : String, //"ANDROID" or "IOS"
            "platform_token" : String or null,
            "uuid" : String or null,
            "app_version" : String or null
        }
     * </pre>
     */
    private App app = new App();

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // Read order is the token, then the App fields inline, matching writeExternal.
        token = input.readUTF();

        // A fresh App is created because its fields are stored inline with no class info or null
        // marker, so the reader has to supply the object to fill.
        app = new App();
        app.readExternal(input);
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeUTF(token);
        // Calling app.writeExternal directly instead of writeObject puts no class info or null
        // marker in the stream, so app must not be null. writeUTF likewise needs a non-null token.
        app.writeExternal(output);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals this class.
        if (o == null || getClass() != o.getClass()) return false;

        PostVerifyUserTokenRequestEntity that = (PostVerifyUserTokenRequestEntity) o;

        if (app != null ? !app.equals(that.app) : that.app != null) return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result + (app != null ? app.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PostVerifyUserTokenRequestEntity{" +
                "token='" + token + '\'' +
                ", app=" + app +
                '}';
    }
}
