/*
 * Holds the configuration the server sends for an application, nested as {"config_bundle": {"url":
 * ..., "md5": ...}}. Unknown keys are ignored at both levels, so new server fields do not break
 * reading.
 */
package co.midalor.sdk.system.net.action.v2.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The SDK configuration of an application: the bundle to download and its MD5.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the answer has no "config_bundle" key.
     */
    private ConfigBundle mConfigBundle;

    @JsonProperty("config_bundle")
    public ConfigBundle getConfigBundle() {
        return mConfigBundle;
    }

    @JsonProperty("config_bundle")
    public void setConfigBundle(ConfigBundle configBundle) {
        mConfigBundle = configBundle;
    }

    /**
     * Declared static so Jackson can create it without an instance of the outer class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ConfigBundle implements Serializable {

        private static final long serialVersionUID = 1L;

        private String mUrl;
        /**
         * Kept as the server sent it; nothing in this class compares it with a download.
         */
        private String mMD5;

        @JsonProperty("url")
        public String getUrl() {
            return mUrl;
        }

        @JsonProperty("url")
        public void setUrl(String url) {
            mUrl = url;
        }

        @JsonProperty("md5")
        public String getMD5() {
            return mMD5;
        }

        @JsonProperty("md5")
        public void setMD5(String md5) {
            mMD5 = md5;
        }
    }
}
