/*
 * A single callback; parameters is a raw Map, so its key and value types are unchecked.
 */
package com.telvator.bfglib.deeplinking;

import java.util.Map;

/**
 * Receives a deep link the app was opened with: the link, its parameters and the error, if any.
 */
public interface bfgDeepLinkListener {
    void onDeepLinkReceived(String deepLink, Map parameters, String error);
}
