// Stand-in for the VPN engine and device tunnel (not rebuilt here): it only reports the states of a connection.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrovan.vpn.database.LocationObject;

public class VpnEngine {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable pending;

    // Connecting at once, connected 1 s later.
    public static void start(Context context, LocationObject.LocationDetail server) {
        handler.removeCallbacks(pending);
        pending = () -> o.a("CONNECTED", "", 0, o.b.LEVEL_CONNECTED, server);
        o.a("WAIT", "", 0, o.b.LEVEL_CONNECTING_NO_SERVER_REPLY_YET, server);
        handler.postDelayed(pending, 1000);
    }

    public static void stop(Context context) {
        handler.removeCallbacks(pending);
        pending = null;
        o.a("NOPROCESS", "", 0, o.b.LEVEL_NOTCONNECTED, null);
    }
}
