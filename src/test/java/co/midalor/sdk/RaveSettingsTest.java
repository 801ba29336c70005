/*
 * Tests RaveSettings, a static store where legacy names and newer nested names refer to the same
 * settings. It checks shared values, listener notification across names, and defaults. It also
 * checks that a null value in the JSON config does not stop the other settings from loading.
 * reset() after each test keeps values and listeners from leaking into the next.
 */
package co.midalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.midalor.sdk.system.config.JsonSettingsLoader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RaveSettingsTest {

    @After
    public void tearDown() {
        // Settings and listeners are static, so they are reset to keep one test's values out of
        // the next.
        RaveSettings.reset();
    }

    @Test
    public void legacyNamesTheProvidersReadShareTheirSettings() {
        // A value set through either name is read back through the other, in both directions.
        RaveSettings.set(RaveSettings.Facebook.ContactsUpdateInterval, 600);
        assertEquals(600, RaveSettings.getAsInteger(RaveSettings.RaveFBContactsUpdateInterval));
        RaveSettings.set(RaveSettings.RaveGplusContactsUpdateInterval, 900);
        assertEquals(900, RaveSettings.getAsInteger(RaveSettings.GooglePlus.ContactsUpdateInterval));
        // These default to true and can be read by the constant or by the literal key.
        assertTrue(RaveSettings.getAsBoolean(RaveSettings.RaveFBAutoUpdateContactsOnConnect));
        assertTrue(RaveSettings.getAsBoolean("RaveGPlusAutoUpdateContactsOnConnect"));
    }

    @Test
    public void listenerOnADeprecatedIntervalHearsTheGeneralInterval() {
        List<String> heard = new ArrayList<String>();
        RaveSettings.addSettingListener(RaveSettings.Facebook.ContactsUpdateInterval, (key, value) -> heard.add(value));
        // Setting the general interval notifies a listener registered on the deprecated Facebook
        // interval. Values reach listeners as strings, so "[7200]" means exactly one call.
        RaveSettings.set(RaveSettings.General.ContactsUpdateInterval, 7200);
        assertEquals("[7200]", heard.toString());
    }

    @Test
    public void listenerHearsAChangeMadeThroughTheLegacyName() {
        List<String> heard = new ArrayList<String>();
        RaveSettings.addSettingListener(RaveSettings.Facebook.ApplicationId, (key, value) -> heard.add(value));
        // The listener is on the nested name while the change goes through the legacy name; one
        // notification proves they share it.
        RaveSettings.set(RaveSettings.RaveFBApplicationId, "1234567890");
        assertEquals("[1234567890]", heard.toString());
    }

    @Test
    public void aNullInTheJsonConfigLeavesTheOtherSettingsLoaded() {
        // RaveServerURL is null while the application id is a normal string.
        String json = "{\"RaveServerURL\": null, \"RaveApplicationID\": \"0123456789abcdef0123456789abcdef\"}";
        new JsonSettingsLoader(RuntimeEnvironment.getApplication(),
                new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))).loadSettings();
        // The null entry is skipped and loading continues, so the id after it is still set.
        assertEquals("0123456789abcdef0123456789abcdef", RaveSettings.get(RaveSettings.General.ApplicationID));
    }
}
