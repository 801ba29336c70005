package co.midalor.sdk.core;

/** The locale the SDK presents itself in (MidaLor.getLocale()). */
public interface RaveLocale {

    /** The region code, e.g. "US". */
    String getRegion();
}
