/*
 * Tests MainActivity's connect and disconnect flows through the ConnectVPN screen and the
 * rewarded-ad gate on the connect button. It also tests automatic connects driven by the settings
 * switches, the SIM country and an auto_connect extra, and how VpnStatus states change the
 * buttons, location text, map and marker. Connected states come from the VpnEngine stub, except in
 * the last test, which feeds them to VpnStatus.updateState directly.
 */
package com.alrovan.vpn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.alrovan.vpn.R;
import com.alrovan.vpn.connect.ConnectVPN;
import com.alrovan.vpn.database.LocationObject;
import com.alrovan.vpn.setting.SettingsActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import de.blinkt.openvpn.core.VPNApplication;
import de.blinkt.openvpn.core.VpnStatus;

import mobi.melvevo.ads.FallbackInterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Connect, rewarded connect, auto-connect, disconnect, status and settings. */
public class ConnectTest extends AppTest {

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    void startPlain() {
        // Level 0 makes the button read Connect at once. With the stored default, the rewarded
        // test below sees it read Watch an ad and connect instead.
        VPNApplication.getInstance().getPreferences().edit().putInt("rewarded_video_level", 0).commit();
        start("United Kingdom");
        assertEquals("Connect", text(R.id.main_vpn_connect));
    }

    @Test
    public void connectBringsTheVpnUpAndPutsTheMarkerOnTheCountry() {
        startPlain();
        activity.findViewById(R.id.main_vpn_connect).performClick();
        runConnectVPN("GB");
        assertEquals(View.GONE, visibility(R.id.main_vpn_connect));
        assertEquals(View.VISIBLE, visibility(R.id.main_vpn_disconnect));
        assertEquals("United Kingdom", text(R.id.main_detail_location));
        assertEquals("You are connected", text(R.id.main_vpn_connect_destination));
        assertEquals(R.drawable.map_gb, image(R.id.main_detail_map));
        View map = activity.findViewById(R.id.main_detail_map);
        View marker = activity.findViewById(R.id.main_detail_map_country_position);
        assertEquals(View.VISIBLE, marker.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) marker.getLayoutParams();
        // The marker is centred horizontally at 396/800 of the map width, and its bottom sits at
        // 80/400 of the height. For an 800x400 map and a 40x50 marker, leftMargin is 396 - 20 =
        // 376 and topMargin is 80 - 50 = 30.
        assertEquals(map.getWidth() * 396 / 800 - params.width / 2, params.leftMargin);
        assertEquals(map.getHeight() * 80 / 400 - params.height, params.topMargin);

        // A ConnectVPN for a country code absent from the list has set RESULT_OK by the end of
        // setup. Handing a RESULT_OK back as request 33 makes MainActivity open a list dialog of
        // five rows, the same count openPicker checks.
        Intent unknown = new Intent(activity, ConnectVPN.class).putExtra("countryShort", "XX");
        ConnectVPN connect = Robolectric.buildActivity(ConnectVPN.class, unknown).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
        activity.onActivityResult(33, Activity.RESULT_OK, null);
        assertEquals(5, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void rewardedConnectNeedsTheRewardAndTheCloseAndAFailedAdConnectsAtOnce() {
        start("United Kingdom");
        waitFor(() -> text(R.id.main_vpn_connect).equals("Watch an ad and connect"));
        // Closing the rewarded ad through its private listener before any reward must enable the
        // button, yet start no ConnectVPN.
        RewardedVideoAdListener listener = ReflectionHelpers.getField(activity.rewardedVideoAd, "listener");
        listener.onRewardedVideoAdClosed();
        waitFor(() -> activity.connectButton.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        activity.findViewById(R.id.main_vpn_connect).performClick();
        // The RewardedVideoAd stub posts its whole playback, reward and close included, so the
        // looper must run before ConnectVPN shows up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runConnectVPN("GB");

        // An empty unit id makes the stub fail with code 3. After that failure the button reads
        // Connect, and a click starts ConnectVPN with no ad.
        activity.rewardedVideoAd.loadAd("", new AdRequest.Builder().build());
        waitFor(() -> text(R.id.main_vpn_connect).equals("Connect"));
        activity.findViewById(R.id.main_vpn_connect).performClick();
        assertEquals("GB", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("countryShort"));
    }

    @Test
    public void theSettingsSwitchAndTheExtraConnectOnStartButNotInARestrictedCountry() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The switches set here carry over to each later start in this test.
        settings.findViewById(R.id.setting_connect_when_app_start).performClick();
        start("United Kingdom");
        assertEquals("GB", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("countryShort"));

        // With the SIM country set to ru, the header becomes United States and a plain start
        // connects nothing, even with the start switch on. The auto_connect extra, or the
        // boot-completed switch, still starts ConnectVPN for US.
        shadowOf(VPNApplication.getInstance().getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("ru");
        start("United States");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        start(new Intent(activity, MainActivity.class).putExtra("auto_connect", true), "United States");
        assertEquals("US", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("countryShort"));
        settings.findViewById(R.id.setting_connect_when_boot_completed).performClick();
        start("United States");
        assertEquals("US", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("countryShort"));
    }

    @Test
    public void disconnectDialogClosesOnBackAndCancelAndStopsTheVpnOnConfirm() {
        startPlain();
        activity.findViewById(R.id.main_vpn_connect).performClick();
        runConnectVPN("GB");
        View dialog = activity.findViewById(R.id.dialog_disconnect_vpn);
        activity.findViewById(R.id.main_vpn_disconnect).performClick();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, dialog.getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.main_vpn_disconnect).performClick();
        activity.findViewById(R.id.dialog_disconnect_cancel).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        assertTrue(VpnStatus.isVpnActive());

        activity.findViewById(R.id.main_vpn_disconnect).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the dialog opens and the looper runs, the helper's private interstitial holds a
        // loaded ad. Confirming shows it, the InterstitialAd stub closes it at once, and the VPN
        // stops.
        FallbackInterstitialAd interstitial = ReflectionHelpers.getField(activity.disconnectAdHelper, "interstitial");
        assertTrue(interstitial.hasAd());
        activity.findViewById(R.id.dialog_disconnect_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(interstitial.hasAd());
        assertFalse(VpnStatus.isVpnActive());
        assertEquals(View.GONE, dialog.getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.main_vpn_connect));
        assertEquals("Location not detected", text(R.id.main_detail_location));
        assertEquals(R.drawable.background_wm_0, image(R.id.main_detail_map));
        assertEquals(View.GONE, visibility(R.id.main_detail_map_country_position));
    }

    @Test
    public void connectingShowsDisconnectAndOnlyNotConnectedOrUnknownClearTheLocation() {
        startPlain();
        // The first detail of the first entry of the loaded list, which the assert below shows as
        // United States. States go straight into VpnStatus, with no engine involved.
        LocationObject.LocationDetail us = VpnStatus.getLocationList().getData().get(0).getData().get(0);
        VpnStatus.updateState("CONNECTED", "", 0, VpnStatus.ConnectionStatus.LEVEL_CONNECTED, us);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A reconnect at LEVEL_CONNECTING_SERVER_REPLIED keeps the connected look. Only the
        // UNKNOWN state below clears the location and brings back Connect.
        VpnStatus.updateState("RECONNECTING", "", 0, VpnStatus.ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED, us);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(R.id.main_vpn_disconnect));
        assertEquals(View.GONE, visibility(R.id.main_vpn_connect));
        assertEquals("United States", text(R.id.main_detail_location));
        VpnStatus.updateState("UNKNOWN", "", 0, VpnStatus.ConnectionStatus.UNKNOWN_LEVEL, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Location not detected", text(R.id.main_detail_location));
        assertEquals(View.VISIBLE, visibility(R.id.main_vpn_connect));
    }
}
