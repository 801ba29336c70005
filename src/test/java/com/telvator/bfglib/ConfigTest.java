/*
 * Loads the SDK config from its file through ConfigFileLoader and checks the values it exposes,
 * and that a file lacking the required sections is rejected. Each test first starts the root
 * activity, because the SDK reads its context from it. The loader's filename is reset after each
 * test.
 */
package com.telvator.bfglib;

import com.telvator.bfglib.config.Config;
import com.telvator.bfglib.config.ConfigFileLoader;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private static final String APP_ID_KEY = "RaveSettings.General.ApplicationID";

    @Before
    public void startRoot() {
        FoundationTestSupport.startRootActivity();
    }

    @After
    public void restoreFileName() {
        // The filename lives on the loader's companion and outlasts a test, so it is set back to
        // bfg_config for the tests that follow.
        ConfigFileLoader.Companion.setFilename("bfg_config");
    }

    @Test
    public void loadsConfigWithOverrideAndReadsItBackFromTheCache() {
        Config config = new Config();
        config.initialize(new ConfigFileLoader());

        assertEquals("google", config.getCoreConfig().getAppStore());
        assertTrue(config.getDebuggingConfig().getLogJsonReport());
        assertEquals("0123456789abcdef0123456789abcdef", config.getRaveConfigSettings().get(APP_ID_KEY));

        // A second Config loads again after the first has run, and it must give the same values.
        Config cached = new Config();
        cached.initialize(new ConfigFileLoader());

        assertEquals("google", cached.getCoreConfig().getAppStore());
        assertEquals("0123456789abcdef0123456789abcdef", cached.getRaveConfigSettings().get(APP_ID_KEY));
    }

    @Test
    public void rejectsConfigWithoutRequiredKeys() {
        // The override file has neither a core nor a rave section.
        ConfigFileLoader.Companion.setFilename("bfg_config_override");
        try {
            new Config().initialize(new ConfigFileLoader());
            // fail throws an AssertionError, which is an Error and not an Exception, so the catch
            // below does not swallow it.
            fail("a config without its required keys must be rejected");
        } catch (Exception expected) {
            // Kotlin throws it unchecked.
            assertTrue(expected instanceof JSONException);
        }
    }
}
