/*
 * Static helpers: one returns this app's versionName, the other opens a mail composer addressed to
 * the feedback address in string resources.
 */
package com.alrovan.vpn.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alrovan.vpn.R;
import com.alrovan.vpn.core.Logger;

public class AppInfo {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // Opens a mail app on a message to the feedback address; logs when there is none.
    public static void sendFeedback(Activity activity) {
        // ACTION_SENDTO with a mailto URI lets only apps that handle mailto receive the intent.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        // Without such an app, startActivity throws; the exception is only logged, so the user
        // sees nothing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logException(activity, e);
        }
    }
}
