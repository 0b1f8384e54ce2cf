/*
 * Wraps a FAN AdView as a banner with the same calls as AdMobBannerAd, reporting to a
 * FallbackAdListener with network code 1. createBanner must run before requestAd or show. The SDK
 * calls this object's AdListener methods, which set the state (3 loaded, 4 failed). They then
 * reuse the AdEventListener methods onAdLoaded and onAdFailed to log and notify the listener
 * synchronously, on the same call stack.
 */
package mobi.melvevo.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import mobi.melvevo.ads.listener.AdEventListener;
import mobi.melvevo.ads.listener.FallbackAdListener;
import mobi.melvevo.ads.log.AdLogger;

public class FanBannerAd implements AdListener, AdEventListener {
    private Context context;
    private ViewGroup container;
    private AdView bannerView;
    private FallbackAdListener listener;
    private int state;
    private String placementId;
    private int size;

    FanBannerAd(Context context, ViewGroup container, String placementId, int size, @Nullable FallbackAdListener listener) {
        this.context = context;
        this.container = container;
        this.placementId = placementId;
        this.size = size;
        this.listener = listener;
        this.state = 0;
    }

    public void createBanner() {
        state = 1;
        // A size of 0 gives the 50-high banner and any other value the 250-high rectangle,
        // matching the size rule in AdMobBannerAd.
        bannerView = new AdView(context, placementId, size == 0 ? AdSize.BANNER_HEIGHT_50 : AdSize.RECTANGLE_HEIGHT_250);
        // This shares the id with AdMobBannerAd, so each banner's show removes the other from the
        // container.
        bannerView.setId(3365);
        // Set a listener to get notified on changes or when the user interacts with the ad.
        bannerView.setAdListener(this);
    }

    public void show() {
        // Removing any view with the shared id first keeps a single banner in the container and
        // avoids adding a view that already has a parent.
        View toDel = container.findViewById(3365);
        if (toDel != null) {
            container.removeView(toDel);
        }
        container.addView(bannerView);
    }

    public void requestAd() {
        state = 2;
        bannerView.loadAd();
    }

    public boolean isLoaded() {
        // True only after the SDK's load callback and until an error sets the state to 4.
        return state == 3;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // State 4 is set before notifying, so FallbackBannerAd's isLoaded check treats this banner
        // as failed.
        state = 4;
        onAdFailed(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdLogger.log("");
        // State 3 is set before the listener runs, so FallbackBannerAd's onAdLoaded sees this
        // banner as loaded and can show it.
        state = 3;
        onAdLoaded();
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdLogger.log("");
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded(1);
        }
    }

    @Override
    public void onAdFailed(String msg) {
        AdLogger.logError(msg);
        if (listener != null) {
            listener.onAdFailed(1, msg);
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed(1);
        }
    }
}
