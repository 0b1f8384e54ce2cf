package de.blinkt.openvpn.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

// Device country.
public class c {

    // Upper-case country code of the SIM, else of the default locale.
    public String b() {
        TelephonyManager tm = (TelephonyManager) VPNApplication.i().getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm.getSimCountryIso();
        if (code == null || code.isEmpty()) {
            code = Locale.getDefault().getCountry();
        }
        return code.toUpperCase(Locale.ROOT);
    }
}
