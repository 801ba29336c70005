/*
 * Callback interface with a success and a failure method for each key operation; failures carry
 * the RaveException, a change gives the new and old key, and unresolved keys come with the current
 * key.
 */
package com.telvator.bfglib.bfgreporting;

import co.midalor.sdk.RaveException;

import java.util.List;

/**
 * Hears the app data key (ADK) outcomes that bfgRave passes on: selecting and fetching the key,
 * and changes of the current key. Set with bfgRave.setRaveAppDataKeyDelegate.
 */
public interface bfgRaveAppDataKeyDelegate {
    void bfgRaveSelectAppDataKeyDidSucceed();

    void bfgRaveSelectAppDataKeyDidFailWithError(RaveException exception);

    void bfgRaveFetchCurrentAppDataKeyDidSucceed(String appDataKey);

    void bfgRaveFetchCurrentAppDataKeyDidFailWithError(RaveException exception);

    void bfgRaveAppDataKeyDidChange(String newKey, String oldKey);

    void bfgRaveAppDataKeyDidReturnUnresolvedKeys(List<String> unresolvedKeys, String currentKey);
}
