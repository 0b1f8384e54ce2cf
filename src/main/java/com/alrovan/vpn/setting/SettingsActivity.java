/*
 * Screen with two switches, each tied to a boolean key in the application's default preferences.
 * Every change is written as it happens, so there is no save step.
 */
package com.alrovan.vpn.setting;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.alrovan.vpn.R;

import de.blinkt.openvpn.core.VPNApplication;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        bindSwitch(R.id.setting_connect_when_app_start, "connect_when_app_start");
        bindSwitch(R.id.setting_connect_when_boot_completed, "connect_when_boot_completed");
    }

    // Shows the stored value (default off) and saves each change.
    private void bindSwitch(int id, String key) {
        SharedPreferences preferences = VPNApplication.getInstance().getPreferences();
        SwitchCompat view = findViewById(id);
        // The stored value is shown before the listener is attached, so showing it does not write
        // it back.
        view.setChecked(preferences.getBoolean(key, false));
        // apply updates the in-memory preferences at once and writes to disk in the background.
        view.setOnCheckedChangeListener((button, checked) -> preferences.edit().putBoolean(key, checked).apply());
    }
}
