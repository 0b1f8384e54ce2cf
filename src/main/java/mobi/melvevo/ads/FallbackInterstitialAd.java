/*
 * Runs an AdMob and a FAN interstitial as primary and fallback and reports a single outcome to an
 * AdEventListener. load must be called first to build both wrappers with this object as their
 * listener. show then only requests the primary network, and tryShow displays whichever ad is
 * ready. Per-network results arrive with type 0 for AdMob and 1 for FAN. A primary failure
 * triggers the other network when AdConfig enables fallback, and the client listener hears of a
 * failure only once no request remains.
 */
package mobi.melvevo.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import mobi.melvevo.ads.config.AdConfig;
import mobi.melvevo.ads.listener.AdEventListener;
import mobi.melvevo.ads.listener.FallbackAdListener;
import mobi.melvevo.ads.log.AdLogger;

public class FallbackInterstitialAd implements FallbackAdListener {

    private AdMobInterstitialAd adMobInterstitial;
    private FanInterstitialAd fanInterstitial;
    private AdEventListener listener;
    private String adMobUnitId, fanPlacementId;
    private Context context;
    private int primary, state;

    /**
     * A primary of 0 tries AdMob first and 1 tries FAN first; with any other value, show requests
     * nothing.
     */
    public FallbackInterstitialAd(@NonNull Context context, int primary) {
        this.context = context;
        this.primary = primary;
        this.state = 0;
    }

    /**
     * The listener is optional; every callback checks for null before forwarding.
     */
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public FallbackInterstitialAd setAdMobUnitId(String adMobUnitId) {
        this.adMobUnitId = adMobUnitId;
        return this;
    }

    public FallbackInterstitialAd setFanPlacementId(String fanPlacementId) {
        this.fanPlacementId = fanPlacementId;
        return this;
    }

    public void load() {
        adMobInterstitial = new AdMobInterstitialAd(context, adMobUnitId, this);
        adMobInterstitial.createInterstitial();

        fanInterstitial = new FanInterstitialAd(context, fanPlacementId, this);
        fanInterstitial.createInterstitial();
    }

    /**
     * This starts loading rather than displaying. The ad appears only when tryShow is called after
     * the listener's onAdLoaded. Calling it before load dereferences null wrappers.
     */
    public void show() {
        state = 2;
        if (primary == 0) {
            adMobInterstitial.requestAd();
        } else if (primary == 1) {
            fanInterstitial.requestAd();
        }
    }

    public boolean hasAd() {
        // Like show, this needs load to have run first, because it calls both wrappers.
        return adMobInterstitial.isAdLoaded() || fanInterstitial.isAdLoaded();
    }

    public boolean tryShow() {
        if (!hasAd()) {
            return false;
        }
        // AdMob wins when both networks hold a loaded ad. The wrapper's show still returns false
        // if the SDK no longer reports the ad as loaded.
        if (adMobInterstitial.isAdLoaded()) {
            return adMobInterstitial.show();
        } else if (fanInterstitial.isAdLoaded()) {
            return fanInterstitial.show();
        }
        return false;
    }

    @Override
    public void onAdLoaded(int type) {
        // A load from either network is forwarded as one event; the type is not passed on.
        state = 3;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed(int type, String msg) {
        //0 - admob
        //1 - FAN
        if (primary == 0) {
            // With AdMob as primary, a type-0 failure is the first attempt and may start the FAN
            // fallback. A failure from a wrapper that still reports loaded is ignored.
            if (type == 0 && !adMobInterstitial.isAdLoaded()) {//admob fail
                AdLogger.log("Đã load quảng cáo Admob fail.");
                if (AdConfig.getInstance().isFallbackEnabled()) {
                    AdLogger.log("Bắt đầu load quảng cáo FAN thay thế.");
                    state = 2;
                    fanInterstitial.requestAd();
                } else {
                    AdLogger.log("Không load quảng cáo FAN thay thế.");
                    state = 4;
                }
            } else if (type == 1 && !fanInterstitial.isAdLoaded()) {//FAN fail
                AdLogger.log("Load cả quảng cáo Admob và FAN rồi, fail hết.");
                state = 4;
            }
        } else if (primary == 1) {
            // This mirrors the AdMob-primary branch, with FAN tried first.
            if (type == 1 && !fanInterstitial.isAdLoaded()) { //FAN fail
                AdLogger.log("Đã load quảng cáo FAN fail.");
                if (AdConfig.getInstance().isFallbackEnabled()) {
                    AdLogger.log("Bắt đầu load quảng cáo Admob thay thế.");
                    state = 2;
                    adMobInterstitial.requestAd();
                } else {
                    AdLogger.log("Không load quảng cáo Admob thay thế.");
                    state = 4;
                }
            } else if (type == 0 && !adMobInterstitial.isAdLoaded()) { //Admob fail
                AdLogger.log("Load cả quảng cáo Admob và FAN rồi, fail hết.");
                state = 4;
            }
        }
        // Only a final failure reaches the client. For example, if AdMob is primary and fails with
        // fallback on, the state becomes 2 and nothing is forwarded; if FAN then fails, the state
        // becomes 4 and FAN's message is passed on. With fallback off, the first failure sets 4
        // and is forwarded at once.
        if (state == 4 && listener != null) {
            listener.onAdFailed(msg);
        }
    }

    @Override
    public void onAdClosed(int type) {
        // A close from either network is forwarded without its type.
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
