/*
 * Callbacks for one ad: loaded, failed with a message, and closed.
 */
package mobi.melvevo.ads.listener;

public interface AdEventListener {
    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdClosed();
}
