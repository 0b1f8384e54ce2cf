/*
 * Wraps an AdMob AdView as a banner that reports its load, failure and close to a
 * FallbackAdListener under network code 0. createBanner must run before requestAd or show, because
 * both use the AdView it builds. The instance registers itself as the AdView's AdListener, so SDK
 * callbacks update the state field (0 new, 1 created, 2 requested, 3 loaded, 4 failed) that
 * isLoaded reads. show places the view in the container whether or not an ad has loaded.
 */
package mobi.melvevo.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import mobi.melvevo.ads.listener.AdEventListener;
import mobi.melvevo.ads.listener.FallbackAdListener;
import mobi.melvevo.ads.log.AdLogger;

public class AdMobBannerAd extends AdListener implements AdEventListener {
    private Context context;
    private ViewGroup container;
    private AdView bannerView;
    private FallbackAdListener listener;
    private int state, size;
    private String adUnitId;

    AdMobBannerAd(Context context, ViewGroup container, String unitId, int size, @Nullable FallbackAdListener listener) {
        this.context = context;
        this.container = container;
        this.adUnitId = unitId;
        this.size = size;
        this.listener = listener;
        this.state = 0;
    }

    public void createBanner() {
        state = 1;
        bannerView = new AdView(context);
        bannerView.setAdUnitId(adUnitId);
        // A size of 0 selects the standard banner; any other value, such as 1, selects the medium
        // rectangle.
        bannerView.setAdSize(size == 0 ? AdSize.BANNER : AdSize.MEDIUM_RECTANGLE);
        // FanBannerAd uses the same id, so show in either class finds and removes whichever banner
        // is currently in the container.
        bannerView.setId(3365);
        bannerView.setAdListener(this);
    }

    public void show() {
        // Removing the old view first keeps at most one banner with this id in the container. It
        // also detaches this same AdView when show is called twice, so addView never gets a view
        // that already has a parent.
        View toDel = container.findViewById(3365);
        if (toDel != null) {
            container.removeView(toDel);
        }
        container.addView(bannerView);
    }

    public void requestAd() {
        state = 2;
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        // True only from onAdLoaded until a failure or close resets the state.
        return state == 3;
    }

    @Override
    public void onAdLoaded() {
        state = 3;
        AdLogger.log("");
        if (listener != null) {
            listener.onAdLoaded(0);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // State 4 is set before the listener is notified, so FallbackBannerAd's isLoaded check
        // sees this banner as not loaded.
        state = 4;
        onAdFailed("onAdFailedToLoad with code : " + errorCode);
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdClosed() {
        // A close returns the state to 1 (created), so isLoaded reports false afterwards.
        state = 1;
        AdLogger.log("");
        super.onAdClosed();
        if (listener != null) {
            listener.onAdClosed(0);
        }
    }

    @Override
    public void onAdFailed(String msg) {
        AdLogger.logError(msg);
        if (listener != null) {
            listener.onAdFailed(0, msg);
        }
    }
}
