/*
 * Pairs a plugin key name with the external ids that received a gift; both are stored as passed,
 * and the list is not copied.
 */
package co.midalor.sdk.core;

import java.util.List;

/** The ids of the contacts of one provider that a gift was sent to. */
public class RaveContactGiftResult {

    private final String pluginKeyName;
    private final List<String> externalIds;

    public RaveContactGiftResult(String pluginKeyName, List<String> externalIds) {
        this.pluginKeyName = pluginKeyName;
        this.externalIds = externalIds;
    }

    public String getPluginKeyName() {
        return pluginKeyName;
    }

    public List<String> getExternalIds() {
        return externalIds;
    }
}
