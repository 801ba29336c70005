/*
 * Wraps the single ApplicationConfiguration returned by the config request. equals and hashCode
 * both rest only on that one field and treat null as a value. So two wrappers around equal
 * configurations are equal and share a hash, and so are two empty wrappers.
 */
package co.midalor.sdk.system.net.action.v2.config.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.ApplicationConfiguration;

import java.io.Serializable;

public class SdkConfigEntity implements Serializable {

    private ApplicationConfiguration mApplicationConfiguration;

    public ApplicationConfiguration getConfig() {
        return mApplicationConfiguration;
    }

    public void setConfig(ApplicationConfiguration config) {
        mApplicationConfiguration = config;
    }

    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        // With no configuration the hash is 31*1+0 = 31.
        result = prime * result + ((mApplicationConfiguration == null) ? 0 : mApplicationConfiguration.hashCode());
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
            if (!(obj instanceof SdkConfigEntity)) {
            return false;
        }

        SdkConfigEntity other = (SdkConfigEntity) obj;
        if (mApplicationConfiguration == null) {
            if (other.mApplicationConfiguration != null) {
                return false;
            }
        } else
            if (!mApplicationConfiguration.equals(other.mApplicationConfiguration)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Appends Object's class-and-hash text from super.toString().
        return "GetConfigResponseEntity [mApplicationConfiguration=" + mApplicationConfiguration + ", toString()=" + super.toString() + "]";
    }
}
