/*
 * Wraps a FAN InterstitialAd with the same flow as AdMobInterstitialAd, using network code 1.
 * createInterstitial must be called first; requestAd then loads. The SDK's InterstitialAdListener
 * callbacks update the state and pass through onAdLoaded, onAdFailed and onAdClosed to the
 * FallbackAdListener. Load and failure notices are posted to the main looper, while a dismissal is
 * forwarded straight away after the state returns to 0.
 */
package mobi.melvevo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import mobi.melvevo.ads.listener.AdEventListener;
import mobi.melvevo.ads.listener.FallbackAdListener;
import mobi.melvevo.ads.log.AdLogger;

public class FanInterstitialAd implements InterstitialAdListener, AdEventListener {

    private Context context;
    private InterstitialAd interstitial;
    private FallbackAdListener listener;
    private int state;
    private String placementId;
    private Handler handler;

    public FanInterstitialAd(Context context, String placementId, @Nullable FallbackAdListener listener) {
        this.context = context;
        this.listener = listener;
        this.placementId = placementId;
        this.handler = new Handler(Looper.getMainLooper());
        this.state = 0;
    }

    public void createInterstitial() {
        state = 1;
        interstitial = new InterstitialAd(context, placementId);
        interstitial.setAdListener(this);
    }

    public void requestAd() {
        // The state-2 guard ignores a repeat request while a load is pending; the states 0, 3 and
        // 4 all accept a new request.
        if (interstitial != null && state != 2) {
            state = 2;
            interstitial.loadAd();
        }
    }

    public boolean show() {
        if (interstitial != null && interstitial.isAdLoaded()) {
            AdLogger.log("show Ad");
            interstitial.show();
            return true;
        } else {
            return false;
        }
    }

    public boolean isAdLoaded() {
        // An ad counts as ready only when the callback state is 3 and the SDK also reports it
        // loaded.
        if (state == 3) {
            if (interstitial != null && interstitial.isAdLoaded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Resetting to 0 makes isAdLoaded return false and lets the next requestAd load a fresh
        // ad.
        state = 0;
        onAdClosed();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // State 4 is set before the failure is posted, so FallbackInterstitialAd's isAdLoaded
        // check sees FAN as failed when the runnable runs.
        state = 4;
        onAdFailed(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        state = 3;
        onAdLoaded();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded() {
        AdLogger.log("");
        // The 1 ms delay runs the listener on a later pass of the main loop, outside the SDK
        // callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(1);
                }
            }
        }, 1);
    }

    @Override
    public void onAdFailed(String msg) {
        AdLogger.logError(msg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(1, msg);
                }
            }
        }, 1);
    }

    @Override
    public void onAdClosed() {
        // A close is forwarded synchronously, unlike load and failure.
        if (listener != null) {
            listener.onAdClosed(1);
        }
    }
}
