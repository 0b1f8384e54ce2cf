/*
 * Drives a confirmation panel inside an existing view, not a dialog window. show() makes the panel
 * visible and creates a new interstitial each time. OK stops the VPN engine, hides the panel and
 * asks that interstitial to show; cancel only hides the panel. The interstitial field is assigned
 * only in show(), so the OK button expects show() to have run first.
 */
package com.alrovan.vpn.ads;

import android.app.Activity;
import android.view.View;

import com.alrovan.vpn.R;

import de.blinkt.openvpn.core.VpnEngine;

import mobi.melvevo.ads.FallbackInterstitialAd;

/**
 * The disconnect confirmation in dialogView. Showing it requests an interstitial, which is shown
 * after OK if it has loaded by then.
 */
public class DisconnectAdHelper {
    private Activity activity;
    private View dialogView;
    private FallbackInterstitialAd interstitial;

    public DisconnectAdHelper(Activity activity, View dialogView) {
        this.activity = activity;
        this.dialogView = dialogView;
        // Listeners are bound once here, so every later show() reuses them.
        dialogView.findViewById(R.id.dialog_disconnect_ok).setOnClickListener(v -> {
            VpnEngine.stop(activity);
            dismiss();
            interstitial.tryShow();
        });
        dialogView.findViewById(R.id.dialog_disconnect_cancel).setOnClickListener(v -> dismiss());
    }

    public void show() {
        dialogView.setVisibility(View.VISIBLE);
        // A new object on every show(), so OK always acts on the one requested by the latest
        // show().
        interstitial = new FallbackInterstitialAd(activity, 0);
        interstitial.setAdMobUnitId(activity.getString(R.string.admob_disconnect_interstitial))
                .setFanPlacementId(activity.getString(R.string.fan_disconnect_interstitial));
        interstitial.load();
        interstitial.show();
    }

    public boolean isShowing() {
        // dismiss() sets GONE, so after either button this returns false.
        return dialogView.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        dialogView.setVisibility(View.GONE);
    }
}
