package de.blinkt.openvpn.core;

import android.content.Context;

import com.alrovan.vpn.database.LocationObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// VPN status: the current state, the served server list and the status listeners.
public class o {

    public interface a {
        void a(String logItem, String humanReadableState, int level, b status);
    }

    public interface d {
        void a(long in, long out, long diffIn, long diffOut);
    }

    public interface e {
        void a(f item);
    }

    public enum b {
        LEVEL_CONNECTED, LEVEL_CONNECTING_SERVER_REPLIED, LEVEL_CONNECTING_NO_SERVER_REPLY_YET, LEVEL_NOTCONNECTED, UNKNOWN_LEVEL
    }

    private static final List<a> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<d> byteListeners = new CopyOnWriteArrayList<>();
    private static final List<e> logListeners = new CopyOnWriteArrayList<>();

    private static String state = "NOPROCESS";
    private static String message = "";
    private static int resId;
    private static b level = b.LEVEL_NOTCONNECTED;
    private static LocationObject.LocationDetail server;
    private static LocationObject locationList;

    // A new listener is told the current state at once.
    public static synchronized void a(a listener) {
        stateListeners.add(listener);
        listener.a(state, message, resId, level);
    }

    public static void b(a listener) {
        stateListeners.remove(listener);
    }

    public static void a(d listener) {
        byteListeners.add(listener);
    }

    public static void b(d listener) {
        byteListeners.remove(listener);
    }

    public static void a(e listener) {
        logListeners.add(listener);
    }

    public static void b(e listener) {
        logListeners.remove(listener);
    }

    public static void a(LocationObject list) {
        locationList = list;
    }

    public static LocationObject d() {
        return locationList;
    }

    // The server of the connection that is up or coming up, else null.
    public static synchronized LocationObject.LocationDetail b(Context context) {
        return server;
    }

    public static synchronized boolean a() {
        return level == b.LEVEL_CONNECTED || level == b.LEVEL_CONNECTING_SERVER_REPLIED
                || level == b.LEVEL_CONNECTING_NO_SERVER_REPLY_YET;
    }

    // State update from the engine.
    public static synchronized void a(String newState, String msg, int newResId, b newLevel,
                                      LocationObject.LocationDetail newServer) {
        state = newState;
        message = msg;
        resId = newResId;
        level = newLevel;
        server = a() ? newServer : null;
        for (a listener : stateListeners) {
            listener.a(state, message, resId, level);
        }
    }
}
