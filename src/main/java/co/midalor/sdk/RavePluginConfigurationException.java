/*
 * A message-only RaveException subclass; its error code is always 0.
 */
package co.midalor.sdk;

public class RavePluginConfigurationException extends RaveException {

    public RavePluginConfigurationException(String message) {
        super(message);
    }
}
