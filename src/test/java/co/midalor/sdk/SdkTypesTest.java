/*
 * Unit checks for small SDK types. They cover RaveException's error codes from its factories, the
 * parsing of a metadata JSON string into a map, and BundleUtils.serializeBundle. That last one
 * writes a bundle's values as a serialized map and leaves out the ResultReceiver.
 */
package co.midalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.midalor.sdk.internal.util.RaveHashMapUtil;
import co.midalor.sdk.util.BundleUtils;

@RunWith(RobolectricTestRunner.class)
public class SdkTypesTest {

    @Test
    public void errorCodeComesFromTheFactoryAndExceptionIsUnchecked() {
        // The factory is declared to return RuntimeException, so the cast is needed to read the
        // code; the message is kept as given.
        RuntimeException conflict = RaveException.exception(442, "already connected");
        assertEquals(442, ((RaveException) conflict).getErrorCode());
        assertEquals("already connected", conflict.getMessage());
        // Without a code the error code is 0, and the same holds for a canceled exception.
        assertEquals(0, RaveException.exception("offline").getErrorCode());
        assertEquals(0, new RaveCanceledException("User canceled").getErrorCode());
    }

    @Test
    public void metadataStringAsTheServerReturnsItBecomesAMap() throws Exception {
        HashMap<String, String> sent = new HashMap<String, String>();
        sent.put("level", "7");
        sent.put("team", "red");
        // The server returns metadata as a JSON object, read back here as its string form.
        JSONObject response = new JSONObject().put("custom_metadata", new JSONObject(sent));

        // Parsing the string must rebuild a map equal to what was sent.
        assertEquals(sent, RaveHashMapUtil.rs_mapFromMetadataString(response.getString("custom_metadata")));
        // Invalid JSON or null gives an empty map rather than an exception.
        assertTrue(RaveHashMapUtil.rs_mapFromMetadataString("not json").isEmpty());
        assertTrue(RaveHashMapUtil.rs_mapFromMetadataString(null).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pendingActionBundleKeepsItsSerializableValues() throws Exception {
        Bundle request = new Bundle();
        request.putSerializable("ACTION_PARAM", new HashMap<String, String>());
        request.putLong("TIMEOUT", 30000L);
        // The receiver is parcelable, unlike the other two values.
        request.putParcelable("RECEIVER_PARAM", new ResultReceiver(null));

        byte[] stored = BundleUtils.serializeBundle(request);
        // The stored bytes read back as one serialized map from bundle keys to values.
        Map<String, Object> values = (Map<String, Object>) new ObjectInputStream(new ByteArrayInputStream(stored)).readObject();

        // The long comes back boxed as a Long, so it equals 30000L.
        assertEquals(30000L, values.get("TIMEOUT"));
        assertTrue(values.containsKey("ACTION_PARAM"));
        // The receiver is left out, while the serializable map is kept.
        assertFalse(values.containsKey("RECEIVER_PARAM"));
    }
}
