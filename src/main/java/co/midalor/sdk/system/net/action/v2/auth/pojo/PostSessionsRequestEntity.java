/*
 * Request body whose Jackson 1.x mapping drops null fields and flattens a free-form map into the
 * top-level JSON object. The typed getters map to properties named after the bean: user, device,
 * app, facebook, twitter, gplus and source. any() and set() route every other property through the
 * shared map `other`. The third-party accessors use that same map under keys the caller chooses,
 * so an entry stored with setThirdPartyEntity("x", obj) is sent as a top-level "x" property.
 */
package co.midalor.sdk.system.net.action.v2.auth.pojo;

import co.midalor.sdk.internal.dao.Device;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GplusEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.TwitterEntity;
import co.midalor.sdk.system.net.action.v2.pojo.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class PostSessionsRequestEntity implements Serializable {

    private User mUser;
    private Device mDevice;
    private App mApp;
    private FacebookEntity mFacebook;
    private TwitterEntity mTwitter;
    private GplusEntity mGplus;
    private String mSource;
    private Object mThirdPartyEntity;
    /**
     * Backs both the any-getter/any-setter pair and the third-party accessors; a repeated key
     * replaces the earlier value.
     */
    private Map<String, Object> other = new HashMap<String, Object>();

    public User getUser() {
        return mUser;
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
    }

    public Device getDevice() {
        return mDevice;
    }

    public void setDevice(Device mDevice) {
        this.mDevice = mDevice;
    }

    public App getApp() {
        return mApp;
    }

    public void setApp(App mApp) {
        this.mApp = mApp;
    }

    public FacebookEntity getFacebook() {
        return mFacebook;
    }

    public void setFacebook(FacebookEntity mFacebook) {
        this.mFacebook = mFacebook;
    }

    public TwitterEntity getTwitter() {
        return mTwitter;
    }

    public void setTwitter(TwitterEntity mTwitter) {
        this.mTwitter = mTwitter;
    }

    public GplusEntity getGplus() {
        return mGplus;
    }

    public void setGplus(GplusEntity mGplus) {
        this.mGplus = mGplus;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String mSource) {
        this.mSource = mSource;
    }
    
    @JsonAnyGetter
    public Map<String, Object> any() {
        return other;
    }
    
    @JsonAnySetter
    public void set(String name, Object value) {
        other.put(name, value);
    }
    
    /**
     * Hidden from JSON as a bean property; its values reach the output only through any().
     */
    @JsonIgnore
    public Object getThirdPartyEntity(String key) {
        return other.get(key);
    }
    
    @JsonIgnore
    public void setThirdPartyEntity(String key, Object value) {
        other.put(key, value);
    }
}
