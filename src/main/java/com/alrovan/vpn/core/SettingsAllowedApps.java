/*
 * Builds a plain ListView of every installed app except this one, sorted by display name. The
 * ApplicationInfo list and the label list are kept in the same order, so a tapped position indexes
 * both. A tap inserts the package name and label through ApplicationHelper, then finishes with
 * RESULT_OK. Leaving with back returns the default canceled result with no extra.
 */
package com.alrovan.vpn.core;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrovan.vpn.database.ApplicationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the installed apps by label. A tap saves the app and returns its row id as the extra "id".
 */
public class SettingsAllowedApps extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        // Copied into a list owned here before removeIf and sort change it.
        List<ApplicationInfo> apps = new ArrayList<>(pm.getInstalledApplications(0));
        // This app's own package is left out of the list.
        apps.removeIf(info -> info.packageName.equals(getPackageName()));
        Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pm));
        ArrayList<String> labels = new ArrayList<>();
        for (ApplicationInfo info : apps) {
            labels.add(info.loadLabel(pm).toString());
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Each tap inserts a new row, so picking the same app twice gives two rows with
            // different ids.
            long rowId = ApplicationHelper.insert(this, apps.get(position).packageName, labels.get(position));
            setResult(RESULT_OK, new Intent().putExtra("id", rowId));
            finish();
        });
        setContentView(list);
    }
}
