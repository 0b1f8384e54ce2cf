/*
 * Headless activity that looks up the requested country in the first group of the server list held
 * by VpnStatus, then starts the VPN engine with that server. When VpnService.prepare returns an
 * intent, the system consent screen is shown first. The activity finishes itself in every case,
 * either at once or when the consent result arrives. The server found in onCreate is kept in a
 * field so that onActivityResult can use it.
 */
package com.alrovan.vpn.connect;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrovan.vpn.database.LocationObject;

import de.blinkt.openvpn.core.VpnEngine;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * Connects to the country in the "countryShort" extra, asking for the VPN permission first when
 * needed. Finishes with RESULT_OK only when that country is not in the server list.
 */
public class ConnectVPN extends AppCompatActivity {
    private LocationObject.LocationDetail server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        server = findServer(getIntent().getStringExtra("countryShort"));
        if (server == null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // prepare returns null when consent is already granted, so the engine starts straight
        // away; otherwise the consent screen is opened with request code 1.
        Intent permissionRequest = VpnService.prepare(this);
        if (permissionRequest != null) {
            startActivityForResult(permissionRequest, 1);
        } else {
            VpnEngine.start(this, server);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal, meaning any result other than RESULT_OK, still finishes the activity without
        // starting the engine.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            VpnEngine.start(this, server);
        }
        finish();
    }

    /**
     * Returns the first entry of group 0 whose short code equals the argument exactly, so the case
     * must match. A null list, a null group list or an empty group list throws inside the try, and
     * the method returns null.
     */
    private LocationObject.LocationDetail findServer(String countryShort) {
        try {
            for (LocationObject.LocationDetail detail : VpnStatus.getLocationList().getData().get(0).getData()) {
                if (detail.getCountryShort().equals(countryShort)) {
                    return detail;
                }
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // No server list yet.
        }
        return null;
    }
}
