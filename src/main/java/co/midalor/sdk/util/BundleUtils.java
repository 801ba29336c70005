package co.midalor.sdk.util;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public final class BundleUtils {

    private BundleUtils() {
    }

    /**
     * The Serializable values of the bundle (the action and its plain parameters), as the bytes of a
     * serialized HashMap<String, Serializable>. Other values (receivers, binders) cannot outlive the
     * process and are left out.
     */
    public static byte[] serializeBundle(Bundle bundle) {
        HashMap<String, Serializable> values = new HashMap<String, Serializable>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Serializable) {
                values.put(key, (Serializable) value);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(values);
            out.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("Bundle cannot be serialized", e);
        }
        return bytes.toByteArray();
    }
}
