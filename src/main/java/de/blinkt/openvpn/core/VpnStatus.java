/*
 * Static hub for VPN state. The engine pushes each change through updateState, which stores it and
 * passes it to every registered state listener. The served server list is also kept here for
 * lookups such as ConnectVPN's. isVpnActive reads the stored level, and the current server is
 * cleared whenever that level is not active.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

import com.alrovan.vpn.database.LocationObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// VPN status: the current state, the served server list and the status listeners.
public class VpnStatus {

    public interface StateListener {
        /**
         * Called with the stored state, message, resource id and level, in that order.
         */
        void updateState(String logItem, String humanReadableState, int level, ConnectionStatus status);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    public interface LogListener {
        void newLog(LogItem item);
    }

    public enum ConnectionStatus {
        LEVEL_CONNECTED, LEVEL_CONNECTING_SERVER_REPLIED, LEVEL_CONNECTING_NO_SERVER_REPLY_YET, LEVEL_NOTCONNECTED, UNKNOWN_LEVEL
    }

    /**
     * Copy-on-write lists iterate over a snapshot, so a listener may add or remove itself during a
     * notification; one added during a round is not called in that round.
     */
    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteListeners = new CopyOnWriteArrayList<>();
    private static final List<LogListener> logListeners = new CopyOnWriteArrayList<>();

    /**
     * Starting values, which are what listeners registering before the first engine update
     * receive.
     */
    private static String state = "NOPROCESS";
    private static String message = "";
    private static int resId;
    private static ConnectionStatus level = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static LocationObject.LocationDetail server;
    /**
     * Stays null until setLocationList is called; ConnectVPN treats null as no server list.
     */
    private static LocationObject locationList;

    // A new listener is told the current state at once.
    public static synchronized void addStateListener(StateListener listener) {
        // Held under the class lock, so this first call cannot interleave with an updateState; it
        // runs on the registering thread.
        stateListeners.add(listener);
        listener.updateState(state, message, resId, level);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteListeners.remove(listener);
    }

    public static void addLogListener(LogListener listener) {
        logListeners.add(listener);
    }

    public static void removeLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    public static void setLocationList(LocationObject list) {
        locationList = list;
    }

    public static LocationObject getLocationList() {
        return locationList;
    }

    // The server of the connection that is up or coming up, else null.
    public static synchronized LocationObject.LocationDetail getConnectedLocation(Context context) {
        // Non-null only while the stored level counts as active, because updateState clears it
        // otherwise.
        return server;
    }

    public static synchronized boolean isVpnActive() {
        // Connected and both connecting levels count as active; LEVEL_NOTCONNECTED and
        // UNKNOWN_LEVEL do not.
        return level == ConnectionStatus.LEVEL_CONNECTED || level == ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED
                || level == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET;
    }

    // State update from the engine.
    public static synchronized void updateState(String newState, String msg, int newResId, ConnectionStatus newLevel,
                                                LocationObject.LocationDetail newServer) {
        state = newState;
        message = msg;
        resId = newResId;
        // The level is stored before the server because isVpnActive reads it: an update to
        // LEVEL_NOTCONNECTED clears the server even when newServer is given.
        level = newLevel;
        server = isVpnActive() ? newServer : null;
        // Listeners run on the thread that called updateState, while it still holds the class
        // lock.
        for (StateListener listener : stateListeners) {
            listener.updateState(state, message, resId, level);
        }
    }
}
