/*
 * Coordinates one AdMob banner and one FAN banner in the same container. The configured primary
 * network is tried first, and the other one is tried after the primary fails when AdConfig allows
 * fallback. Configure with the chained setters, then call load; it builds both banners with this
 * object as their listener and requests only the primary. Results come back through the
 * FallbackAdListener methods with type 0 for AdMob and 1 for FAN. A load shows whichever banner
 * reports loaded, and the failure logic uses the primary value to tell a first failure from a
 * second.
 */
package mobi.melvevo.ads;

import android.content.Context;
import android.view.ViewGroup;

import mobi.melvevo.ads.config.AdConfig;
import mobi.melvevo.ads.listener.FallbackAdListener;
import mobi.melvevo.ads.log.AdLogger;

public class FallbackBannerAd implements FallbackAdListener {
    private AdMobBannerAd adMobBanner;
    private FanBannerAd fanBanner;
    private String adMobId, fanId;
    private int primary, size, state;
    private ViewGroup container;
    private Context context;

    public FallbackBannerAd(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        state = 0;
    }

    /**
     * 0 makes AdMob the first network and 1 makes FAN the first; any other value means load
     * requests nothing.
     */
    public FallbackBannerAd setPrimary(int primary) {
        this.primary = primary;
        return this;
    }

    /**
     * This value is passed to both banners: 0 gives the standard banner height, any other value
     * the rectangle.
     */
    public FallbackBannerAd setSize(int size) {
        this.size = size;
        return this;
    }

    public FallbackBannerAd setAdMobId(String adMobId) {
        this.adMobId = adMobId;
        return this;
    }

    public FallbackBannerAd setFanId(String fanId) {
        this.fanId = fanId;
        return this;
    }

    public void load() {
        // Both banners are built up front, so the fallback can request the other one without
        // rebuilding anything; each gets the same container and size.
        adMobBanner = new AdMobBannerAd(context, container, adMobId, size, this);
        adMobBanner.createBanner();

        fanBanner = new FanBannerAd(context, container, fanId, size, this);
        fanBanner.createBanner();
        state = 2;

        if (primary == 0) {
            adMobBanner.requestAd();
        } else if (primary == 1) {
            fanBanner.requestAd();
        }
    }

    @Override
    public void onAdLoaded(int type) {
        //0 - admob
        //1 - FAN
        state = 3;
        // AdMob is checked first, so if both banners report loaded, the AdMob banner is the one
        // shown.
        if (adMobBanner.isLoaded()) {
            adMobBanner.show();
        } else if (fanBanner.isLoaded()) {
            fanBanner.show();
        }
    }

    @Override
    public void onAdFailed(int type, String msg) {
        //0 - admob
        //1 - FAN
        if (primary == 0) {
            // With AdMob as primary, a type-0 failure is the first attempt. The isLoaded check
            // skips this branch if that banner still reports a loaded ad.
            if (type == 0 && !adMobBanner.isLoaded()) {//admob fail
                AdLogger.log("Đã load quảng cáo Admob fail.");
                if (AdConfig.getInstance().isFallbackEnabled()) {
                    AdLogger.log("Bắt đầu load quảng cáo FAN thay thế.");
                    state = 2;
                    fanBanner.requestAd();
                } else {
                    AdLogger.log("Không load quảng cáo FAN thay thế.");
                    state = 4;
                }
            } else if (type == 1 && !fanBanner.isLoaded()) {//FAN fail
                AdLogger.log("Load cả quảng cáo Admob và FAN rồi, fail hết.");
                state = 4;
            }
        } else if (primary == 1) {
            // This mirrors the branch above, with FAN tried first and AdMob as the fallback.
            if (type == 1 && !fanBanner.isLoaded()) { //FAN fail
                AdLogger.log("Đã load quảng cáo FAN fail.");
                if (AdConfig.getInstance().isFallbackEnabled()) {
                    AdLogger.log("Bắt đầu load quảng cáo Admob thay thế.");
                    state = 2;
                    adMobBanner.requestAd();
                } else {
                    AdLogger.log("Không load quảng cáo Admob thay thế.");
                    state = 4;
                }
            } else if (type == 0 && !adMobBanner.isLoaded()) { //Admob fail
                AdLogger.log("Load cả quảng cáo Admob và FAN rồi, fail hết.");
                state = 4;
            }
        }
    }

    /**
     * Close events from either banner are ignored.
     */
    @Override
    public void onAdClosed(int type) {

    }
}
