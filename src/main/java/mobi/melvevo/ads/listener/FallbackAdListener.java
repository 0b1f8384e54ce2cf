/*
 * The same three ad events as AdEventListener, each tagged with the type that produced it.
 */
package mobi.melvevo.ads.listener;

/**
 * type: 0 AdMob, 1 FAN.
 */
public interface FallbackAdListener {
    void onAdLoaded(int type);

    void onAdFailed(int type, String msg);

    void onAdClosed(int type);
}
