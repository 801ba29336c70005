package co.midalor.ui;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids for views and view tag keys. View.setTag(int, Object) rejects keys whose high byte
 * is below 2, and the app's own resources use 0x7F, so the ids come from the 0x7E range.
 */
public final class ResourceIdGenerator {
    private static final AtomicInteger sNextId = new AtomicInteger(0x7E000001);

    private ResourceIdGenerator() {
    }

    /**
     * The context is not needed to make an id; it may be null.
     */
    public static int getNextAvailableId(Context context) {
        return sNextId.getAndIncrement();
    }
}
