package detect.call.bluetooth;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
