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
        pending = () -> VpnStatus.updateState("CONNECTED", "", 0, VpnStatus.ConnectionStatus.LEVEL_CONNECTED, server);
        VpnStatus.updateState("WAIT", "", 0, VpnStatus.ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET, server);
        handler.postDelayed(pending, 1000);
    }

    public static void stop(Context context) {
        handler.removeCallbacks(pending);
        pending = null;
        VpnStatus.updateState("NOPROCESS", "", 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED, null);
    }
}
