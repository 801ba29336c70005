/*
 * Declares only abstract accessors and no fields, so whichever subclass extends it holds the
 * values.
 */
package co.midalor.sdk.system.net.proxy;

import co.midalor.sdk.internal.dao.Resources;

/**
 * The JSON face of an application: RaveJsonMixInRegistry maps these members' wire names, and the
 * stored entity (internal.dao.Application) extends this class to take them over.
 */
public abstract class ApplicationProxy {

    public abstract String getImageUrl();

    public abstract void setImageUrl(String url);

    public abstract String getFacebookObjectId();

    public abstract void setFacebookObjectId(String id);

    public abstract String getTwitterHandle();

    public abstract void setTwitterHandle(String twitterHandle);

    /**
     * Resources here is the internal.dao type imported above, not the Android framework class.
     */
    public abstract Resources getResources();

    public abstract void setResources(Resources res);
}
