/*
 * Wraps one cached Gift and uses its uuid as the gift id; the gift must not be null, or getGiftId
 * throws NullPointerException.
 */
package co.midalor.sdk.internal.core;

import co.midalor.sdk.core.RaveGift;
import co.midalor.sdk.internal.dao.Gift;

/** A gift of the gifts cache. */
public class RaveGiftImpl implements RaveGift {

    private final Gift gift;

    public RaveGiftImpl(Gift gift) {
        this.gift = gift;
    }

    @Override
    public String getGiftId() {
        return gift.getUuid();
    }
}
