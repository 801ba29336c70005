/*
 * One settings source; loadSettings pulls its values in when called.
 */
package co.midalor.sdk.system.config;

/**
 * A source of RaveSettings values; RaveSystemManager.init runs each loader once.
 */
public interface SettingsLoader {

    void loadSettings();
}
