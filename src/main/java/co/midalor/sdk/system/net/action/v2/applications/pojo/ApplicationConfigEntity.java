/*
 * Holds an application's configuration, both as parsed from JSON by Jackson 1.x and as stored
 * through Java externalization. The top level pairs a Control, which has an enabled flag and a
 * suspend_checks number, with a ConfigBundle of string fields. Each class writes and reads its
 * fields in one fixed order, so changing the order on one side without the other breaks reading of
 * stored data. Externalizable needs a public no-arg constructor, which each class has implicitly.
 */
package co.midalor.sdk.system.net.action.v2.applications.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Fields that are null are left out when Jackson writes this object as JSON.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ApplicationConfigEntity implements Externalizable {

    /**
     * Exposed through getControl/setControl, so Jackson uses the property name "control", not the
     * field name.
     */
    private Control mFeatureControl;
    private ConfigBundle mResourceInfo;

    public Control getControl() {
        return mFeatureControl;
    }

    public void setControl(Control featureControl) {
        this.mFeatureControl = featureControl;
    }

    /**
     * The explicit name maps the JSON key "config_bundle" onto this property; without it Jackson
     * would use "configBundle".
     */
    @JsonProperty("config_bundle")
    public ConfigBundle getConfigBundle() {
        return mResourceInfo;
    }

    @JsonProperty("config_bundle")
    public void setConfigBundle(ConfigBundle resourceBundle) {
        this.mResourceInfo = resourceBundle;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        // Either object may be null: writeObject accepts null and readObject returns it, so an
        // entity with no control or no bundle survives a round trip.
        mFeatureControl = (Control)in.readObject();
        mResourceInfo = (ConfigBundle)in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(mFeatureControl);
        out.writeObject(mResourceInfo);
    }

    @Override
    public String toString() {
        return "ApplicationConfigEntity [mFeatureControl=" + mFeatureControl
                + ", mResourceInfo=" + mResourceInfo + "]";
    }

    /**
     * Jackson maps "enabled" through isEnabled/setEnabled and "suspend_checks" through the
     * annotated pair.
     */
    public static class Control implements Externalizable {
        private boolean mEnabled;
        /**
         * A JSON document without these keys leaves the defaults false and 0.
         */
        private long mSuspendChecks;

        public boolean isEnabled() {
            return mEnabled;
        }

        public void setEnabled(boolean enabled) {
            this.mEnabled = enabled;
        }

        @JsonProperty("suspend_checks")
        public long getSuspendChecks() {
            return mSuspendChecks;
        }

        @JsonProperty("suspend_checks")
        public void setSuspendChecks(long suspendChecks) {
            this.mSuspendChecks = suspendChecks;
        }

        @Override
        public String toString() {
            return "Control [mEnabled=" + mEnabled + ", mSuspendChecks="
                    + mSuspendChecks + "]";
        }

        @Override
        public void readExternal(ObjectInput in) throws IOException,
                ClassNotFoundException {
            // Reads the primitives in the order writeExternal writes them: boolean, then long.
            // Since they are primitives, no null handling is needed.
            mEnabled = in.readBoolean();
            mSuspendChecks = in.readLong();
        }

        @Override
        public void writeExternal(ObjectOutput out) throws IOException {
            out.writeBoolean(mEnabled);
            out.writeLong(mSuspendChecks);
        }
    }

    /**
     * All nine properties are strings, the size among them. uploaded_at, app_max_version and
     * app_min_version are given underscore JSON keys; the others take the names Jackson derives
     * from their getters.
     */
    public static class ConfigBundle implements Externalizable {

        private String mUplodadAt;
        private String mUuid;
        private String mUrl;
        private String mName;
        private String mVersion;
        private String mAppMaxVersion;
        private String mAppMinVersion;
        private String mMd5;
        private String mSize;

        /**
         * The annotation fixes the JSON key as "uploaded_at", whatever the accessor names are.
         */
        @JsonProperty("uploaded_at")
        public String getUplodadAt() {
            return mUplodadAt;
        }

        @JsonProperty("uploaded_at")
        public void setUplodadAt(String uplodadAt) {
            this.mUplodadAt = uplodadAt;
        }

        public String getUuid() {
            return mUuid;
        }

        public void setUuid(String uuid) {
            this.mUuid = uuid;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public String getVersion() {
            return mVersion;
        }

        public void setVersion(String version) {
            this.mVersion = version;
        }

        @JsonProperty("app_max_version")
        public String getAppMaxVersion() {
            return mAppMaxVersion;
        }

        @JsonProperty("app_max_version")
        public void setAppMaxVersion(String appMaxVersion) {
            this.mAppMaxVersion = appMaxVersion;
        }

        @JsonProperty("app_min_version")
        public String getAppMinVersion() {
            return mAppMinVersion;
        }

        @JsonProperty("app_min_version")
        public void setAppMinVersion(String appMinVersion) {
            this.mAppMinVersion = appMinVersion;
        }

        public String getMd5() {
            return mMd5;
        }

        public void setMd5(String md5) {
            this.mMd5 = md5;
        }

        public String getSize() {
            return mSize;
        }

        public void setSize(String size) {
            this.mSize = size;
        }

        @Override
        public String toString() {
            return "ConfigBundle [mUplodadAt=" + mUplodadAt + ", mUuid=" + mUuid
                    + ", mUrl=" + mUrl + ", mName=" + mName + ", mVersion="
                    + mVersion + ", mAppMaxVersion=" + mAppMaxVersion
                    + ", mAppMinVersion=" + mAppMinVersion + ", mMd5=" + mMd5
                    + ", mSize=" + mSize + "]";
        }

        @Override
        public void readExternal(ObjectInput in) throws IOException,
                ClassNotFoundException {
            // Reads the nine strings in the order writeExternal writes them. A field that was null
            // when written comes back as an empty string, so after a round trip a null check no
            // longer tells whether the value was ever set.
            mUplodadAt = in.readUTF();
            mUuid = in.readUTF();
            mUrl = in.readUTF();
            mName = in.readUTF();
            mVersion = in.readUTF();
            mAppMaxVersion = in.readUTF();
            mAppMinVersion = in.readUTF();
            mMd5 = in.readUTF();
            mSize = in.readUTF();


        }

        @Override
        public void writeExternal(ObjectOutput out) throws IOException {
            // writeUTF throws NullPointerException on null, so a null field is written as an
            // empty string. Jackson leaves missing JSON keys as null.
            out.writeUTF(orEmpty(mUplodadAt));
            out.writeUTF(orEmpty(mUuid));
            out.writeUTF(orEmpty(mUrl));
            out.writeUTF(orEmpty(mName));
            out.writeUTF(orEmpty(mVersion));
            out.writeUTF(orEmpty(mAppMaxVersion));
            out.writeUTF(orEmpty(mAppMinVersion));
            out.writeUTF(orEmpty(mMd5));
            out.writeUTF(orEmpty(mSize));
        }

        private static String orEmpty(String value) {
            return value == null ? "" : value;
        }

    }
}
