/*
 * Checks that a gift request bundle written by BundleUtils.serializeBundle reads back as a
 * Java-serialized Map. The test checks both the SendGift action, built with a null uuid, and the
 * GrantGiftRequest with its derived path.
 */
package co.midalor.sdk.system.net.action.v2.me;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import co.midalor.sdk.util.BundleUtils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A gift action started offline is stored as the serialized request bundle and must read back,
 * also when the by-key call left its uuid null.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingGiftActionTest {

    @Test
    public void storedGiftActionsReadBack() throws Exception {
        Bundle request = new Bundle();
        // The first argument is null, as the by-key gift call leaves it, and serialization must
        // still succeed.
        request.putSerializable("ACTION_PARAM", new SendGift(null, "heart", Arrays.asList("u-2")));
        request.putSerializable("GRANT", new GrantGiftRequest("r-1"));

        byte[] stored = BundleUtils.serializeBundle(request);
        // Reads the bytes back with plain Java serialization; the cast shows that the bundle is
        // stored as a Map of its keys.
        Map<?, ?> values = (Map<?, ?>) new ObjectInputStream(new ByteArrayInputStream(stored)).readObject();

        SendGift gift = (SendGift) values.get("ACTION_PARAM");
        assertEquals("heart", gift.getRequestEntity().getGiftTypeKey());
        assertEquals(Arrays.asList("u-2"), gift.users);
        // The path is built from the request id, so "r-1" gives "requests/r-1".
        assertEquals("requests/r-1", ((GrantGiftRequest) values.get("GRANT")).getPath());
    }
}
