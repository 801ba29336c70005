// Stand-in for the Play Install Referrer library (com.android.installreferrer, an AAR outside Maven
// Central): only the members the code calls. No Play Store service answers here.
package com.android.installreferrer.api;

public abstract class InstallReferrerClient {
    public abstract boolean isReady();

    public abstract void endConnection();
}
