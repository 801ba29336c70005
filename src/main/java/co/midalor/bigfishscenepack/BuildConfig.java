package co.midalor.bigfishscenepack;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
