/*
 * Robolectric test that drives the main activity's app grid end to end. It installs a fake package
 * and opens the picker from the add cell. It then feeds the picker's result back and checks that
 * the grid grows, that an id with no row changes nothing, and that tapping the app shows its
 * permission dialog. A final check confirms the app is still there after a fresh start. start,
 * activity, appsList and appAdapter come from the base class.
 */
package com.alrovan.vpn.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app grid, the installed-app list and the app's permission dialog. */
public class AppGridTest extends AppTest {

    void clickCell(int position) {
        // Idling runs pending layout first; without a layout pass findViewHolderForAdapterPosition
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        activity.appsList.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aPickedAppIsSavedShownAndOpensItsPermissions() {
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        mail.requestedPermissions = new String[]{"android.permission.INTERNET"};
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        mail.applicationInfo.nonLocalizedLabel = "Mail";
        // Registering the package lets both the picker's installed-app list and the permission
        // lookup find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mail);

        start("United Kingdom");
        // No app is saved yet, so cell 0 is the add cell.
        clickCell(0);
        // The add cell is expected to have started the picker for a result; that intent is reused
        // to build the picker.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        SettingsAllowedApps apps = Robolectric.buildActivity(SettingsAllowedApps.class, pick).setup().get();
        ListView list = (ListView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
        // Mail is the only row, since the picker leaves out the app's own package.
        assertEquals("Mail", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        // Request code 15 is passed straight in, together with the picker's result code and its
        // intent carrying the new row id.
        activity.onActivityResult(15, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());
        // One saved app plus the add cell.
        assertEquals(2, activity.appAdapter.getItemCount());
        // An id with no matching row must leave the count at 2.
        activity.onActivityResult(15, Activity.RESULT_OK, new Intent().putExtra("id", 99L));
        assertEquals(2, activity.appAdapter.getItemCount());

        // Cell 0 is now Mail; idling lets the dialog fragment's transaction commit so the dialog
        // exists.
        clickCell(0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The single permission is the whole message, because joining one element adds no
        // separator.
        assertEquals("android.permission.INTERNET", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // A fresh start must read the saved row back from the database, so the label comes from
        // storage rather than from the old adapter.
        start("United Kingdom");
        shadowOf(Looper.getMainLooper()).idle();
        TextView cell = (TextView) activity.appsList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mail", cell.getText().toString());
    }
}
