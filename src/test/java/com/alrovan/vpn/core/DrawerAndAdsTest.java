/*
 * Tests the drawer items and the activities or URIs they start, and the buy-VIP toolbar text that
 * fades with the app bar's collapse. It also tests how banner and interstitial ads switch networks
 * when AdConfig fallback is on. Ads come from the AdMob stubs, which load for any non-empty unit
 * id and fail with code 3 otherwise.
 */
package com.alrovan.vpn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alrovan.vpn.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import de.blinkt.openvpn.core.VPNApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.melvevo.ads.FallbackInterstitialAd;
import mobi.melvevo.ads.config.AdConfig;
import mobi.melvevo.ads.listener.AdEventListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The drawer, the buy-VIP fade and the banner and interstitial fallbacks. */
public class DrawerAndAdsTest extends AppTest {

    @Test
    public void drawerShowsTheVersionAndEachItemActsAndClosesIt() {
        start("United Kingdom");
        View menu = activity.navigationDrawer.getView();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The view named drawer_user_email shows the version, 1.0.
        assertEquals("1.0", ((android.widget.TextView) menu.findViewById(R.id.drawer_user_email)).getText().toString());
        // Each row pairs a drawer item with what it must start: an activity class name, a URI, or
        // null for an item that starts nothing.
        Object[][] items = {
                {R.id.drawer_faq, "com.alrovan.vpn.setting.FAQActivity"},
                {R.id.drawer_setting, "com.alrovan.vpn.setting.SettingsActivity"},
                {R.id.drawer_improve, "mailto:feedback@example.com"},
                {R.id.drawer_like_us, "https://example.com/alrovanvpn"},
                {R.id.drawer_rate_us, "market://details?id=com.alrovan.vpn"},
                {R.id.drawer_buy_vip, null},
                {R.id.drawer_notification, null}};
        for (Object[] item : items) {
            drawer.openDrawer(GravityCompat.START);
            // One second of looper time lets the drawer finish opening before the click, and the
            // second idle lets it close before the assert.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            menu.findViewById((Integer) item[0]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // one its own click started.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (item[1] == null) {
                assertNull(started);
            } else {
                assertEquals(item[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString());
            }
        }
        // With no app store, rate-us opens the store's web page instead.
        String page = "https://play.google.com/store/apps/details?id=com.alrovan.vpn";
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves. Only the web page gets a ResolveInfo, so the market URI fails and the
        // app must fall back to the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
        menu.findViewById(R.id.drawer_rate_us).performClick();
        assertEquals(page, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /**
     * Samples the animation at 1000 ms from a start of 0. With default fill settings a later time
     * is clamped to the end, so this is the final alpha for any animation of 1 s or less.
     */
    float finalAlpha(Animation animation) {
        Transformation transformation = new Transformation();
        animation.setStartTime(0);
        animation.getTransformation(1000, transformation);
        return transformation.getAlpha();
    }

    @Test
    public void buyVipFadesInOncePastNinetyPercentCollapsedAndOutBelow() {
        start("United Kingdom");
        AppBarLayout bar = activity.findViewById(R.id.main_appbar);
        View text = activity.findViewById(R.id.buy_vip_toolbar);
        int range = bar.getTotalScrollRange();
        Animation hidden = text.getAnimation();
        // Integer math with a range of 200 gives -178 (89%), which leaves the old animation in
        // place. It then gives -180 (90%), which starts a fade to alpha 1. Full collapse must not
        // restart that fade.
        activity.onOffsetChanged(bar, -range * 89 / 100);
        assertSame(hidden, text.getAnimation());
        activity.onOffsetChanged(bar, -range * 9 / 10);
        Animation shown = text.getAnimation();
        assertEquals(1f, finalAlpha(shown), 0f);
        activity.onOffsetChanged(bar, -range);
        assertSame(shown, text.getAnimation());
        activity.onOffsetChanged(bar, 0);
        assertEquals(0f, finalAlpha(text.getAnimation()), 0f);
    }

    @Test
    public void fanBannerFailsOverToAdMobOnlyWithFallbackOn() {
        // With banner_ad_network set to fan and fallback off, no banner view is added within 3 s.
        // With fallback on, the AdMob AdView stub, which loads any non-empty unit id, takes the
        // slot.
        VPNApplication.getInstance().getPreferences().edit().putString("banner_ad_network", "fan").commit();
        AdConfig.getInstance().setFallbackEnabled(false);
        start("United Kingdom");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, activity.adsLayout.getChildCount());
        AdConfig.getInstance().setFallbackEnabled(true);
        start("United Kingdom");
        waitFor(() -> activity.adsLayout.getChildAt(0) instanceof AdView);
    }

    /**
     * Loads an interstitial with the given primary network and AdMob unit id. It returns the
     * listener events in order, and each loaded event carries what tryShow returned.
     */
    List<String> loadInterstitial(int primary, String adMobId) {
        List<String> events = new ArrayList<>();
        FallbackInterstitialAd ad = new FallbackInterstitialAd(RuntimeEnvironment.getApplication(), primary);
        ad.setAdMobUnitId(adMobId).setFanPlacementId("1_2");
        ad.setListener(new AdEventListener() {
            public void onAdLoaded() {
                events.add("loaded " + ad.tryShow());
            }

            public void onAdFailed(String msg) {
                events.add("failed");
            }

            public void onAdClosed() {
                events.add("closed");
            }
        });
        ad.load();
        ad.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return events;
    }

    @Test
    public void interstitialFallsBackToTheOtherNetworkOnlyWithFallbackOn() {
        // The four cases hold when primary 0 goes straight to AdMob and 1 reaches it only through
        // fallback. An empty AdMob id fails even with fallback on.
        assertEquals(List.of("loaded true", "closed"), loadInterstitial(1, "unit"));
        assertEquals(List.of("failed"), loadInterstitial(0, ""));
        AdConfig.getInstance().setFallbackEnabled(false);
        assertEquals(List.of("failed"), loadInterstitial(1, "unit"));
        assertEquals(List.of("loaded true", "closed"), loadInterstitial(0, "unit"));
    }
}
