/*
 * Single shared holder whose base URL is read from a string resource on every call, through the
 * application instance set in its onCreate.
 */
package com.alrovan.vpn.api;

import com.alrovan.vpn.R;

import de.blinkt.openvpn.core.VPNApplication;

public class ApiClient {

    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        return VPNApplication.getInstance().getString(R.string.api_base_url);
    }
}
