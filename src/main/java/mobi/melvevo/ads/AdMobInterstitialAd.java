/*
 * Wraps an AdMob InterstitialAd and forwards its outcomes to a FallbackAdListener tagged with
 * network code 0. createInterstitial must run first; until then requestAd does nothing and show
 * returns false. SDK callbacks arrive on this object and update state (1 created, 2 loading, 3
 * loaded, 4 failed). Load and failure notices are posted to the main looper, so the listener runs
 * on the main thread after the SDK callback has returned.
 */
package mobi.melvevo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mobi.melvevo.ads.listener.AdEventListener;
import mobi.melvevo.ads.listener.FallbackAdListener;
import mobi.melvevo.ads.log.AdLogger;

public class AdMobInterstitialAd extends AdListener implements AdEventListener {

    private Context context;
    private InterstitialAd interstitial;
    private FallbackAdListener listener;
    private int state;
    private String adUnitId;
    private Handler handler;

    public AdMobInterstitialAd(Context context, String unitId, @Nullable FallbackAdListener listener) {
        this.context = context;
        this.listener = listener;
        this.adUnitId = unitId;
        // This handler is bound to the main looper, so the runnables posted from the callbacks run
        // on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.state = 0;
    }

    public void createInterstitial() {
        state = 1;
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(this);
    }

    public void requestAd() {
        // The state-2 guard drops a second request while one is in flight. After a load (3) or a
        // failure (4), a new request is accepted.
        if (interstitial != null && state != 2) {
            state = 2;
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    public boolean show() {
        // This uses the SDK's own loaded flag, not the state field.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            return true;
        } else {
            return false;
        }
    }

    public boolean isAdLoaded() {
        // Both checks must agree: state 3 from the load callback and the SDK reporting loaded. If
        // either says otherwise, the ad counts as unavailable.
        if (state == 3) {
            if (interstitial != null && interstitial.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAdLoaded() {
        AdLogger.log("");
        state = 3;
        // The 1 ms delay moves the listener call to a later pass of the main loop instead of
        // running it inside the SDK callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(0);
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
                    listener.onAdFailed(0, msg);
                }
            }
        }, 1);
    }

    @Override
    public void onAdClosed() {
        // A close is passed on directly, without the handler and without changing the state.
        if (listener != null) {
            listener.onAdClosed(0);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // State becomes 4 before onAdFailed posts, so the fallback's isAdLoaded check treats this
        // network as failed.
        state = 4;
        super.onAdFailedToLoad(errorCode);
        onAdFailed("onAdFailedToLoad with code : " + errorCode);
    }
}
