package co.midalor.sdk.internal;

/**
 * The application configuration that the server sends, as handed to
 * {@link co.midalor.sdk.ui.IAppConfigNotifier.AppConfigNotifierListener}.
 */
public class RaveApplicationConfiguration {
}
