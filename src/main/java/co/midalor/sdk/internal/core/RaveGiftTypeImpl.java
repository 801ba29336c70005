/*
 * Exposes a stored gift type through the public interface, reading each value from the wrapped
 * entity on every call.
 */
package co.midalor.sdk.internal.core;

import co.midalor.sdk.core.RaveGiftType;
import co.midalor.sdk.internal.dao.GiftType;

/** A gift type of the application's gift types. */
public class RaveGiftTypeImpl implements RaveGiftType {

    private final GiftType type;

    public RaveGiftTypeImpl(GiftType type) {
        this.type = type;
    }

    @Override
    public String getId() {
        return type.getUuid();
    }

    @Override
    public String getName() {
        return type.getName();
    }

    @Override
    public boolean canRequest() {
        // A null flag reads as false, the same as an explicit false; canGift below does the same.
        return Boolean.TRUE.equals(type.getCanRequest());
    }

    @Override
    public boolean canGift() {
        return Boolean.TRUE.equals(type.getCanGift());
    }
}
