/*
 * Dialog fragment that lists the permissions an app declares, one per line. It finds the app
 * through the package manager, using the package name stored in the fragment's arguments.
 * newInstance stores only the name and the package name, so the dialog can be rebuilt from its
 * arguments alone. When the package declares nothing or is not installed, the message stays at the
 * app_permission_none text. A package that is not installed is also logged.
 */
package com.alrovan.vpn.core;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.alrovan.vpn.R;
import com.alrovan.vpn.database.ApplicationObject;

/**
 * Shows the permissions an app requests, titled with its name.
 */
public class AppPermissionDialog extends AppCompatDialogFragment {

    public static AppPermissionDialog newInstance(ApplicationObject app) {
        Bundle args = new Bundle();
        args.putString("name", app.getName());
        args.putString("package", app.getPackageName());
        AppPermissionDialog dialog = new AppPermissionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getString(R.string.app_permission_none);
        try {
            String[] permissions = requireContext().getPackageManager().getPackageInfo(
                    getArguments().getString("package"), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the app declares none, so both null and empty keep
            // the default text.
            if (permissions != null && permissions.length > 0) {
                message = TextUtils.join("\n", permissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(this, e);
        }
        // The OK button has no listener; pressing it only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(getArguments().getString("name"))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
