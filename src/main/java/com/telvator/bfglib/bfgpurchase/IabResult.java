package com.telvator.bfglib.bfgpurchase;

/**
 * The result of an in-app billing operation, as handed to the {@link IabHelper} listeners.
 */
public class IabResult {
}
