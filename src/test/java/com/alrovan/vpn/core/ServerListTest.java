/*
 * Tests how MainActivity loads the server list from the ApiServer. The header shows the country
 * picked from the SIM, or the failure text for any bad answer, and tapping it retries. It also
 * covers the five-row picker opened from three places, selectCountry, and reopening while
 * connected, when the kept list must be used without a fetch.
 */
package com.alrovan.vpn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrovan.vpn.R;
import com.alrovan.vpn.database.LocationObject;
import com.google.android.gms.ads.AdView;

import de.blinkt.openvpn.core.VPNApplication;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

/** The server list, the picker and reopening while connected. */
public class ServerListTest extends AppTest {
    /**
     * Header text whenever the server list cannot be loaded; start waits for it just as it waits
     * for a country name.
     */
    static final String FAILED = "Could not load the servers. Tap to retry.";

    @Test
    public void startShowsTheDeviceCountryServerTheBannerAndNotConnected() {
        start("United Kingdom");
        assertEquals(R.drawable.gb, image(R.id.main_vpn_contry_flag));
        waitFor(() -> activity.adsLayout.getChildAt(0) instanceof AdView);
        assertEquals("Not connected", text(R.id.main_vpn_connect_destination));
        assertEquals("Location not detected", text(R.id.main_detail_location));
        assertEquals(1, activity.appAdapter.getItemCount());

        // Clearing the kept list forces a fresh fetch on the next start. With the SIM set to fr,
        // the header then shows United States.
        VpnStatus.setLocationList(null);
        shadowOf(VPNApplication.getInstance().getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("fr");
        start("United States");
    }

    @Test
    public void everyLoadFailureShowsLoadFailedAndATapLoadsAgain() throws Exception {
        // Each body must count as a failure: an error flag of 1, an entry with no servers, no
        // entries, text that is not JSON, and an empty body.
        String[] bodies = {"{\"error\":1}", "{\"error\":0,\"data\":[{\"data\":[]}]}", "{\"error\":0,\"data\":[]}", "not json", ""};
        for (String body : bodies) {
            api.answer(200, body);
            start(FAILED);
            assertEquals(R.drawable.ic_refresh_white_24dp, image(R.id.main_vpn_contry_flag));
        }
        api.answer(500, "{\"error\":0}");
        start(FAILED);
        // A stopped server gives a connection failure. The fresh ApiServer on the same port is
        // stored in api so stopApi can still stop it, and tapping the header retries the load.
        api.stop();
        api = null;
        start(FAILED);
        api = new ApiServer(port);
        activity.findViewById(R.id.main_vpn_server_detail).performClick();
        waitFor(() -> text(R.id.main_vpn_server_detail).equals("United Kingdom"));
    }

    /**
     * Opens the picker through the given view and checks that it has five rows.
     */
    AlertDialog openPicker(View view) {
        view.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.getListView().getAdapter().getCount());
        return dialog;
    }

    @Test
    public void pickerOpensFromTextButtonAndDrawerAndAChoiceReconnectsWhenUp() {
        VPNApplication.getInstance().getPreferences().edit().putInt("rewarded_video_level", 0).commit();
        start("United Kingdom");
        openPicker(activity.findViewById(R.id.main_vpn_server_detail)).dismiss();
        openPicker(activity.findViewById(R.id.main_detail_change_location)).dismiss();
        ListView list = openPicker(activity.navigationDrawer.getView().findViewById(R.id.drawer_server)).getListView();
        // Row 2 is Germany, with a drawable on its left. Picking it while disconnected only
        // changes the header and flag.
        TextView row = (TextView) list.getAdapter().getView(2, null, list);
        assertEquals("Germany", row.getText().toString());
        assertNotNull(row.getCompoundDrawables()[0]);
        shadowOf(list).performItemClick(2);
        assertEquals("Germany", text(R.id.main_vpn_server_detail));
        assertEquals(R.drawable.de, image(R.id.main_vpn_contry_flag));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.main_vpn_connect).performClick();
        runConnectVPN("DE");
        // Once connected, picking row 3, Japan, starts ConnectVPN for JP at once.
        shadowOf(openPicker(activity.findViewById(R.id.main_detail_change_location)).getListView()).performItemClick(3);
        assertEquals(R.drawable.jp, image(R.id.main_vpn_contry_flag));
        assertEquals("JP", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("countryShort"));
    }

    @Test
    public void selectCountryPicksWithoutConnectingAndNeedsAList() {
        start("United Kingdom");
        LocationObject list = VpnStatus.getLocationList();
        // With no list, selectCountry leaves the choice as it was; in both calls it starts no
        // connection.
        VpnStatus.setLocationList(null);
        activity.selectCountry("JP");
        assertEquals("United Kingdom", text(R.id.main_vpn_server_detail));
        VpnStatus.setLocationList(list);
        activity.selectCountry("JP");
        assertEquals("Japan", text(R.id.main_vpn_server_detail));
        assertEquals(R.drawable.jp, image(R.id.main_vpn_contry_flag));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void reopeningWhileConnectedUsesTheKeptListWithoutAFetch() {
        VPNApplication.getInstance().getPreferences().edit().putInt("rewarded_video_level", 0).commit();
        start("United Kingdom").findViewById(R.id.main_vpn_connect).performClick();
        runConnectVPN("GB");
        // Any fetch would get this 500 and show the failure header, so seeing United Kingdom
        // proves the kept list was used.
        api.answer(500, "");
        start("United Kingdom");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("United Kingdom", text(R.id.main_vpn_server_detail));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_vpn_disconnect).getVisibility());
    }
}
