package co.midalor.sdk;

/** A source of the root view the SDK's scenes attach to; the SDK only holds it (RaveSystemManager). */
public interface RootViewSource {
}
