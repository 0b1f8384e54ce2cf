/*
 * Drawer menu fragment for MainActivity. onCreateView binds its views, sends every menu row to
 * onClick and shows the app version. onClick runs the chosen action and then closes the drawer.
 * The host activity is cast to MainActivity and used to open screens, send feedback and reopen the
 * server list, so the fragment works only inside that activity. The host must call setupDrawer
 * before any row is tapped, because it supplies the DrawerLayout and drawer view that closeDrawer
 * uses, and it attaches a toggle to the toolbar.
 */
package com.alrovan.vpn.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrovan.vpn.R;
import com.alrovan.vpn.utils.AppInfo;
import com.alrovan.vpn.utils.PageLinks;
import com.alrovan.vpn.setting.FAQActivity;
import com.alrovan.vpn.setting.SettingsActivity;

public class FragmentNavigationDrawer extends Fragment implements View.OnClickListener {
    /**
     * Listens to the DrawerLayout so the toolbar's drawer icon follows the drawer's open and
     * closed state.
     */
    private ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;

    /**
     * Drawer panel found by id in setupDrawer; closeDrawer closes this panel and no other.
     */
    private View drawerView;

    /**
     * Set in onCreateView from getActivity(), so a host that is not a MainActivity fails with a
     * ClassCastException there.
     */
    private MainActivity mainActivity;

    @BindView(R.id.drawer_user_layout)
    View userLayout;

    @BindView(R.id.drawer_notification)
    View userNotification;

    @BindView(R.id.drawer_notification_count)
    TextView userNotificationCount;

    /**
     * Bound to the drawer_user_email view, but onCreateView fills it with the app's version name.
     */
    @BindView(R.id.drawer_user_email)
    TextView versionName;

    /**
     * Runs before setupDrawer and onClick, which both read the mainActivity set here.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Must run before the next line, because userNotification is null until ButterKnife fills
        // it.
        ButterKnife.bind(this, view);
        userNotification.setOnClickListener(this);

        // These rows are found directly by id rather than bound, and every one shares this
        // fragment's onClick.
        view.findViewById(R.id.drawer_server).setOnClickListener(this);
        view.findViewById(R.id.drawer_buy_vip).setOnClickListener(this);
        view.findViewById(R.id.drawer_free_vip).setOnClickListener(this);
        view.findViewById(R.id.drawer_improve).setOnClickListener(this);
        view.findViewById(R.id.drawer_rate_us).setOnClickListener(this);
        view.findViewById(R.id.drawer_like_us).setOnClickListener(this);
        view.findViewById(R.id.drawer_setting).setOnClickListener(this);
        view.findViewById(R.id.drawer_faq).setOnClickListener(this);

        String version = AppInfo.getVersionName(getActivity());
        versionName.setText(version);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Read on every click but used only by the rate-us links below.
        String appPackageName = getActivity().getApplicationContext().getPackageName();
        switch (v.getId()) {
            // The buy-VIP and notification rows only close the drawer.
            case R.id.drawer_buy_vip:
                closeDrawer();
                break;
            case R.id.drawer_faq:
                Intent intent = new Intent(mainActivity, FAQActivity.class);
                mainActivity.startActivity(intent);
                closeDrawer();
                break;
            case R.id.drawer_improve:
                AppInfo.sendFeedback(mainActivity);
                closeDrawer();
                break;
            case R.id.drawer_like_us:
                openLikeUsPage();
                closeDrawer();
                break;
            case R.id.drawer_notification:
                closeDrawer();
                break;
            case R.id.drawer_rate_us:
                try {
                    // The market scheme opens the store app, and ActivityNotFoundException is
                    // thrown when no app handles it.
                    mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException ex) {
                    // No app store: the store's web page instead.
                    mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                closeDrawer();
                break;
            case R.id.drawer_server:
                mainActivity.reloadLocationList();
                closeDrawer();
                break;
            case R.id.drawer_setting:
                Intent settingsIntent = new Intent(mainActivity, SettingsActivity.class);
                startActivity(settingsIntent);
                closeDrawer();
                break;
        }
    }

    private void openLikeUsPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The address comes from PageLinks. Any failure, such as having no app to view it, is
            // logged and the drawer still closes.
            intent.setData(Uri.parse(PageLinks.getLikeUsUrl(mainActivity)));
            startActivity(intent);
        } catch (Exception ex) {
            Logger.log(this, Log.getStackTraceString(ex));
        }
    }

    /**
     * Needs setupDrawer to have run first; until then drawerLayout is null.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerView);
    }

    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        // The same string is given as both the open and the close description, and the empty
        // overrides leave the toggle's default behaviour.
        drawerToggle = new ActionBarDrawerToggle(mainActivity, this.drawerLayout, toolbar,
                R.string.app, R.string.app) {
            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }
        };
        this.drawerLayout.addDrawerListener(drawerToggle);
        // Syncs the toggle icon with the drawer's current open or closed state, after the listener
        // is added.
        drawerToggle.syncState();
    }

}
