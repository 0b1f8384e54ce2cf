/*
 * Finds the device's country from the SIM first and from the default locale second. The code is
 * upper-cased so it matches the upper-case codes used by CountryChecks and the location map.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

// Device country.
public class DeviceCountry {

    // Upper-case country code of the SIM, else of the default locale.
    public String getCountryCode() {
        TelephonyManager tm = (TelephonyManager) VPNApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm.getSimCountryIso();
        // A null or empty SIM value falls back to the locale's country.
        if (code == null || code.isEmpty()) {
            code = Locale.getDefault().getCountry();
        }
        // Locale.ROOT keeps the upper-casing independent of the device language.
        return code.toUpperCase(Locale.ROOT);
    }
}
