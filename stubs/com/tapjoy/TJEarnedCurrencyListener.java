// Stand-in for Tapjoy SDK: TJEarnedCurrencyListener, with only the members the Mono peers declare.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
