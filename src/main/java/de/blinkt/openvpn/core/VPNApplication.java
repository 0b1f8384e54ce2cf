/*
 * Application subclass that stores itself in a static field during onCreate. That field is the
 * process-wide way in for preferences, string resources and assets, and getInstance returns null
 * before it is set. The class also parses assets/locations.json once into a map from country code
 * to VirtualLocation, guarded by the class lock.
 */
package de.blinkt.openvpn.core;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alrovan.vpn.database.VirtualLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

public class VPNApplication extends Application {

    private static VPNApplication instance;
    private static Map<String, VirtualLocation> locations;

    public static VPNApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity or service of the process is created, so
        // they all see this value.
        instance = this;
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public DeviceCountry getDeviceCountry() {
        // A new instance on every call; it keeps no state.
        return new DeviceCountry();
    }

    // Map position of a country, from assets/locations.json (read once).
    public static synchronized VirtualLocation getVirtualLocation(String code) {
        if (locations == null) {
            try (Reader reader = new InputStreamReader(instance.getAssets().open("locations.json"), StandardCharsets.UTF_8)) {
                locations = new Gson().fromJson(reader, new TypeToken<Map<String, VirtualLocation>>() {}.getType());
            } catch (IOException e) {
                // A missing or unreadable asset becomes an unchecked exception. locations stays
                // null, so the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        // The code is upper-cased before lookup, so "gb" and "GB" find the same entry. An unknown
        // code gives null, and a null code throws.
        return locations.get(code.toUpperCase(Locale.ROOT));
    }
}
