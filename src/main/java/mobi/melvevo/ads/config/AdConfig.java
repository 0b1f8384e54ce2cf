/*
 * Single eagerly created instance holding one mutable flag, read and written through plain
 * accessors.
 */
package mobi.melvevo.ads.config;

public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    // Loading the other network after a failure is on unless turned off.
    private boolean fallbackEnabled = true;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public void setFallbackEnabled(boolean fallbackEnabled) {
        this.fallbackEnabled = fallbackEnabled;
    }
}
