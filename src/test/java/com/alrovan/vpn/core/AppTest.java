/*
 * Base class for the MainActivity tests. Before every test, reset makes sure an ApiServer listens
 * on the app's configured port and answers 200 with stubs/list_location.json. It also stops the
 * VpnEngine, clears the kept location list, turns ad fallback on and sets the SIM country to gb,
 * so each test starts disconnected in the UK. start builds MainActivity, then waits until the
 * server header shows the expected text, which is how a test knows the list fetch has finished.
 * runConnectVPN must follow a click that made MainActivity launch ConnectVPN.
 */
package com.alrovan.vpn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrovan.vpn.R;
import com.alrovan.vpn.connect.ConnectVPN;

import de.blinkt.openvpn.core.VpnEngine;
import de.blinkt.openvpn.core.VpnStatus;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobi.melvevo.ads.config.AdConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;

/** Starts the app as the launcher does, with the API stand-in on the address the app names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by all tests of a class. reset creates it once; stopApi stops it and sets it back to
     * null, so the next test class binds a fresh server on the same port.
     */
    static ApiServer api;
    static int port;
    MainActivity activity;

    @Before
    public void reset() throws Exception {
        if (api == null) {
            // The port comes from the app's own api_base_url, so the app's requests reach this
            // server. A URL without an explicit port would give -1 here.
            port = new URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
            api = new ApiServer(port);
        }
        api.answer(200, new String(Files.readAllBytes(Paths.get("stubs/list_location.json"))));
        VpnEngine.stop(RuntimeEnvironment.getApplication());
        VpnStatus.setLocationList(null);
        AdConfig.getInstance().setFallbackEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("gb");
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
        api = null;
    }

    MainActivity start(Intent intent, String header) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> text(R.id.main_vpn_server_detail).equals(header));
        return activity;
    }

    MainActivity start(String header) {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), header);
    }

    /**
     * Runs up to 500 rounds. Each round advances the main looper 10 ms and sleeps 10 ms of real
     * time, so work on other threads, such as the server's reply, can land. After about 5 s of
     * looper time the final assert fails.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the ConnectVPN that MainActivity started, grants the VPN permission and waits for the engine. */
    void runConnectVPN(String countryShort) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ConnectVPN.class.getName(), intent.getComponent().getClassName());
        assertEquals(countryShort, intent.getStringExtra("countryShort"));
        ConnectVPN connect = Robolectric.buildActivity(ConnectVPN.class, intent).setup().get();
        shadowOf(connect).receiveResult(shadowOf(connect).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(connect.isFinishing());
        // Two seconds of looper time cover the CONNECTED state, which the VpnEngine stub posts 1 s
        // after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw(); // a frame, which the host does not draw
    }
}
