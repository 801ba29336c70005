/*
 * Checks bfgSettings in three ways: a value that is set is written to the bfglib_settings file,
 * override settings mask stored values until they are reloaded without the override, and the JSON
 * writer and reader round-trip nested Hashtable and Vector values.
 */
package com.telvator.bfglib;

import android.app.Activity;

import com.telvator.bfglib.bfgutils.bfgUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class bfgSettingsTest {

    @Test
    public void setValueIsSavedToDiskAndReadBack() throws Exception {
        Activity activity = FoundationTestSupport.startRootActivity();
        bfgSettings.initializeWithContext(activity);

        bfgSettings.set("high_score", 42L);
        // drain runs the main looper and the background queue, so a write queued on either is done
        // before the file is read.
        FoundationTestSupport.drain();

        assertEquals(42L, bfgSettings.getLong("high_score", 0L));
        Hashtable<String, Object> reloaded = bfgUtils.readFromDisk(activity, "bfglib_settings", null);
        // The value is read as a Number because the one reloaded from disk need not be a Long.
        assertEquals(42L, ((Number) reloaded.get("high_score")).longValue());
    }

    @Test
    public void overrideSettingsWinUntilReloadedWithout() {
        bfgSettings.set("server", "stored");
        bfgSettings.setTestOverrideSettings("{\"server\":\"override\"}");
        bfgSettings.loadOverrideSettings();
        assertEquals("override", bfgSettings.getString("server", null));

        bfgSettings.setTestOverrideSettings(null);
        bfgSettings.loadOverrideSettings();
        // The override did not overwrite the stored value, so reloading with no override brings
        // back "stored".
        assertEquals("stored", bfgSettings.getString("server", null));
    }

    @Test
    public void jsonRoundTripKeepsNestedTablesAndLists() {
        Hashtable<String, Object> inner = new Hashtable<>();
        inner.put("enabled", true);
        Hashtable<String, Object> table = new Hashtable<>();
        table.put("name", "game");
        table.put("count", 3);
        table.put("inner", inner);
        table.put("tags", new Vector<>(Arrays.asList("a", "b")));
        table.put("items", new Vector<>(Arrays.asList(inner)));

        String json = bfgSettings.writeToJSON(table);

        assertEquals(table, bfgSettings.readFromJSON(json, null));
        // Text that is not JSON yields null rather than an exception.
        assertNull(bfgSettings.readFromJSON("not json", null));
    }
}
