/*
 * Single shared instance with no cached state; each getter goes to the application's default
 * preferences.
 */
package com.alrovan.vpn.config;

import de.blinkt.openvpn.core.VPNApplication;

// Remote-tunable settings, read from the app preferences on each call.
public class ConfigStore {

    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public String getBannerAdNetwork() {
        // Returns "admob" while the key has never been written.
        return VPNApplication.getInstance().getPreferences().getString("banner_ad_network", "admob");
    }

    public int getRewardedVideoLevel() {
        // Returns 2 while the key is unset.
        return VPNApplication.getInstance().getPreferences().getInt("rewarded_video_level", 2);
    }
}
