// Stand-in for the Amazon Appstore SDK (IAP): the kinds of product the store sells.
package com.amazon.device.iap.model;

public enum ProductType {
    CONSUMABLE,
    ENTITLED,
    SUBSCRIPTION
}
