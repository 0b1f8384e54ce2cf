/*
 * Main screen controller. onCreate wires the views, ads and drawer, then either reuses the
 * location list kept in VpnStatus or fetches it from the API. onServerListLoaded then picks a
 * server and may connect at once. selectedLocation is the shared state read by the connect button,
 * the server dialog, the rewarded-ad callback and updateState. connectReady records whether the
 * rewarded-video step allows connecting, and the button is enabled only when both allow it.
 * Connecting launches ConnectVPN for a result, and state changes come back through updateState,
 * which swaps the connect and disconnect buttons and places a marker on the map.
 */
package com.alrovan.vpn.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.alrovan.vpn.R;
import com.alrovan.vpn.ads.DisconnectAdHelper;
import com.alrovan.vpn.api.ApiClient;
import com.alrovan.vpn.api.ApiRequest;
import com.alrovan.vpn.api.ResponseCallback;
import com.alrovan.vpn.config.ConfigStore;
import com.alrovan.vpn.connect.ConnectVPN;
import com.alrovan.vpn.utils.CountryChecks;
import com.alrovan.vpn.utils.FlagResolver;
import com.alrovan.vpn.database.ApplicationHelper;
import com.alrovan.vpn.database.ApplicationObject;
import com.alrovan.vpn.database.LocationObject;
import com.alrovan.vpn.database.VirtualLocation;

import de.blinkt.openvpn.core.VPNApplication;
import de.blinkt.openvpn.core.LogItem;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;

import mobi.melvevo.ads.FallbackBannerAd;
import mobi.melvevo.ads.log.AdLogger;

/**
 * Main screen with the server picker, connect and disconnect, app list and ads. It adds itself as
 * a VpnStatus listener in onResume and removes itself in onPause, so its callbacks only run while
 * resumed.
 */
public class MainActivity extends AppCompatActivity
        implements View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener, VpnStatus.StateListener, VpnStatus.ByteCountListener,
        VpnStatus.LogListener {

    /**
     * Filled by ButterKnife.bind in onCreate, together with toolbar and userVipDetailTextView; the
     * other views are assigned with findViewById.
     */
    @BindView(R.id.adsLayout)
    ViewGroup adsLayout;

    ImageView countryFlag;

    TextView serverDetailText;

    TextView connectButton;
    TextView disconnectButton;

    TextView buyVipToolbarText;
    TextView locationText;

    Button changeLocationButton;

    RecyclerView appsList;
    AppListAdapter appAdapter;

    TextView connectDestinationText;
    FragmentNavigationDrawer navigationDrawer;

    DisconnectAdHelper disconnectAdHelper;

    RewardedVideoAd rewardedVideoAd;

    /**
     * Server that the connect button, the server dialog and the rewarded-ad callback act on. It is
     * null until a connected location or the loaded list supplies one, and while it is null the
     * connect button stays disabled.
     */
    LocationObject.LocationDetail selectedLocation;

    /**
     * Last readiness reported by the rewarded-video step, kept so that onServerListLoaded can
     * reapply it once a server is selected.
     */
    boolean connectReady;

    SharedPreferences preferences;

    private ImageView mapView;
    private ImageView mapMarker;
    @BindView(R.id.main_toolbar)
    Toolbar toolbar;

    @BindView(R.id.main_upgrade_vip)
    TextView userVipDetailTextView;

    /**
     * Tracks whether buyVipToolbarText was last faded in, so a fade starts only when the state
     * changes.
     */
    private boolean buyVipVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before setSupportActionBar and setupNavigationDrawer, since toolbar is one of
        // the bound fields.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        preferences = VPNApplication.getInstance().getPreferences();
        setupNavigationDrawer();

        serverDetailText = findViewById(R.id.main_vpn_server_detail);
        countryFlag = findViewById(R.id.main_vpn_contry_flag);

        connectButton = findViewById(R.id.main_vpn_connect);
        disconnectButton = findViewById(R.id.main_vpn_disconnect);
        disconnectButton.setOnClickListener(this);

        AppBarLayout appBarLayout = findViewById(R.id.main_appbar);
        appBarLayout.addOnOffsetChangedListener(this);

        buyVipToolbarText = findViewById(R.id.buy_vip_toolbar);
        // A zero-length fade hides the text at once, which matches buyVipVisible starting as
        // false.
        fadeView(buyVipToolbarText, 0, View.INVISIBLE);

        locationText = findViewById(R.id.main_detail_location);

        changeLocationButton = findViewById(R.id.main_detail_change_location);
        changeLocationButton.setOnClickListener(this);

        appsList = findViewById(R.id.main_detail_list_apps);

        connectDestinationText = findViewById(R.id.main_vpn_connect_destination);
        mapView = findViewById(R.id.main_detail_map);
        mapMarker = findViewById(R.id.main_detail_map_country_position);

        setupAppList();

        // setupAds calls updateConnectButton through loadRewardedVideo, so connectButton must
        // already be assigned. With selectedLocation still null, the button starts disabled.
        setupAds();

        // A non-null connected location means the list from VpnStatus.getLocationList() is used
        // without a network fetch.
        // Otherwise the list is fetched from the API.
        selectedLocation = VpnStatus.getConnectedLocation(this);
        if(selectedLocation != null){
            Logger.log(this,"data exist");
            onServerListLoaded(VpnStatus.getLocationList());
        }else {
            Logger.log(this,"load data");
            loadServerList();
        }
        findViewById(R.id.main_unlock_app_tut).setOnClickListener(MainActivity::onUnlockTutorialClicked);

        disconnectAdHelper = new DisconnectAdHelper(this, findViewById(R.id.dialog_disconnect_vpn));
    }

    private void setupAds() {
        int primary = 0;
        // The banner's primary network is 1 when the config names "fan" and 0 otherwise, and both
        // unit ids are passed either way.
        if ("fan".equals(ConfigStore.getInstance().getBannerAdNetwork())) {
            primary = 1;
        }
        FallbackBannerAd fallbackBannerAd = new FallbackBannerAd(this, adsLayout);
        fallbackBannerAd.setSize(1).setPrimary(primary).setAdMobId(getString(R.string.admob_main_rectangle)).
                setFanId(getString(R.string.fan_main_rectangle)).load();

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            // Set by onRewarded and read in onRewardedVideoAdClosed, so closing the video connects
            // only if it earned its reward. It is cleared on every new load and after it is used.
            boolean rewardGranted;

            @Override
            public void onRewardedVideoAdLoaded() {
                AdLogger.log("");
                // A loaded video makes connecting possible, and updateConnectButton also switches
                // the label to the rewarded text.
                updateConnectButton(true);
                rewardGranted = false;
            }

            @Override
            public void onRewardedVideoAdOpened() {
                AdLogger.log("");
            }

            @Override
            public void onRewardedVideoStarted() {
                AdLogger.log("");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                AdLogger.log("");
                if (rewardGranted) {
                    rewardGranted = false;
                    // Connects to whatever is selected when the ad closes, which may differ from
                    // the server selected when it opened.
                    connectToServer(selectedLocation);
                }
                // A new video is requested after every close, rewarded or not.
                loadRewardedVideo();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                AdLogger.log("");
                rewardGranted = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                AdLogger.log("");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                AdLogger.log("");
                // A failed load still enables the button, and onClick then connects directly
                // because isLoaded is false.
                updateConnectButton(true);
            }

            @Override
            public void onRewardedVideoCompleted() {
                AdLogger.log("");
            }
        });
        loadRewardedVideo();
    }

    private void loadRewardedVideo() {
        AdLogger.log("");
        // At level 2 or above, a video is requested and the button stays disabled until the
        // listener reports a load or a failure. Below level 2, no video is requested and
        // connecting is allowed at once.
        if (ConfigStore.getInstance().getRewardedVideoLevel() >= 2) {
            rewardedVideoAd.loadAd(getString(R.string.admob_rewarded_video), new AdRequest.Builder().build());
            updateConnectButton(false);
        } else {
            updateConnectButton(true);
        }
    }

    private void updateConnectButton(boolean ready) {
        // The label depends only on whether a video is loaded, while enabling depends on ready and
        // on having a selection.
        if (rewardedVideoAd.isLoaded()) {
            connectButton.setText(R.string.vpn_rewarded_connect);
        } else {
            connectButton.setText(R.string.vpn_connect);
        }
        connectReady = ready;
        // The click listener is attached only while the button is enabled and is removed whenever
        // it is disabled.
        if (ready && selectedLocation!=null) {
            AdLogger.log("enable Connect Button");
            connectButton.setEnabled(true);
            connectButton.setOnClickListener(this);
        } else {
            AdLogger.log("disable Connect Button");
            connectButton.setOnClickListener(null);
            connectButton.setEnabled(false);
        }
    }


    void setupNavigationDrawer() {
        // The cast requires the navigation_fragment in activity_main to be a
        // FragmentNavigationDrawer.
        navigationDrawer = (FragmentNavigationDrawer)
                getSupportFragmentManager().findFragmentById(R.id.navigation_fragment);
        navigationDrawer.setupDrawer(R.id.navigation_fragment,
                findViewById(R.id.drawer_layout), toolbar);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // verticalOffset is 0 when the bar is fully expanded and reaches minus the scroll range
        // when it is collapsed, so percentage runs from 0 to 1. For example, a range of 200 and an
        // offset of -180 give 0.9.
        float percentage = (float) Math.abs(verticalOffset) / maxScroll;
        updateBuyVipText(percentage);
    }

    public static void fadeView(View view, long duration, int visible) {
        AlphaAnimation animation;
        if (visible == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }
        animation.setDuration(duration);
        // Keeps the end alpha after the animation ends, because the view's visibility property
        // itself is never changed.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    private void updateBuyVipText(float percentage) {
        // With percentage going 0.85, 0.95, 0.97, the text fades in once at 0.95 and the 0.97 call
        // does nothing; dropping below 0.9 fades it out once.
        if (percentage >= 0.9f) {
            if (!buyVipVisible) {
                fadeView(buyVipToolbarText, 200, View.VISIBLE);
                buyVipVisible = true;
            }
        } else {
            if (buyVipVisible) {
                fadeView(buyVipToolbarText, 200, View.INVISIBLE);
                buyVipVisible = false;
            }
        }
    }

    private void loadServerList() {
        Logger.log(this, "Load list Local Server");
        ApiClient client = ApiClient.getInstance();
        // The callback moves the header through a loading state and then into either the list or
        // an error state.
        ApiRequest apiRequest = ApiRequest.create(client, false, "list_location", new ResponseCallback() {
            @Override
            public void onStart(String tag) {
                showLoadingState();
            }

            @Override
            public void onSuccess(String tag, String result) {
                // Gson returns null for empty input, a body that is not JSON is taken as null too,
                // and onServerListLoaded treats null as a failure.
                LocationObject locationObject = null;
                try {
                    locationObject = new Gson().fromJson(result, LocationObject.class);
                } catch (JsonSyntaxException ex) {
                    Logger.logException(this, ex);
                }
                onServerListLoaded(locationObject);
            }

            @Override
            public void onFailure(String tag, Exception exception) {
                // A network failure ends in the same retry state as an unreadable body.
                showLoadError(exception.toString());
            }
        });
        apiRequest.setTimeout(30000L).execute();
    }

    private void showLoadingState() {
        Logger.log(this,"fetch list Server");
        serverDetailText.setText(R.string.my_main_activity_config_loading);
        countryFlag.setImageResource(R.drawable.ic_file_download_white_24dp);
        // Disables the button directly without changing connectReady, so a later
        // updateConnectButton can enable it again.
        connectButton.setEnabled(false);
    }


    private void onServerListLoaded(LocationObject locationObject) {
        Logger.log(this,"load list Server Success!");
        // An error value of 0 marks success, and only the entries of the first group in data are
        // used.
        if (locationObject != null && locationObject.getError() == 0) {
            try {
                ArrayList<LocationObject.LocationDetail>  locationDetails = locationObject.getData().get(0).getData();
                if (locationDetails== null || locationDetails.size() == 0) {
                    showLoadError("empty");
                    return;
                }
                // Passed to VpnStatus only after the list is known to be non-empty.
                VpnStatus.setLocationList(locationObject);
                // A server that is already selected, from the connected location in onCreate or
                // from an earlier load, is kept, and no auto-connect happens.
                if (selectedLocation == null) {
                    String defaultCountryShort = VPNApplication.getInstance().getDeviceCountry().getCountryCode();
                    // Picks the last entry whose country code equals the device country, or index
                    // 0 if none matches. For example, [US, DE, FR] with device DE gives 1, and
                    // with JP gives 0.
                    int pos = 0;
                    for (int i = 0; i < locationDetails.size(); i++) {
                        LocationObject.LocationDetail locationDetail = locationDetails.get(i);
                        if(locationDetail.getCountryShort().equals(defaultCountryShort)) {
                            pos = i;
                        }
                    }
                    selectedLocation = locationDetails.get(pos);

                    boolean autoConnect = getIntent().getBooleanExtra("auto_connect", false);
                    // Connects at once if the start-up preference is on and the device country is
                    // not restricted. The boot preference and the auto_connect extra each connect
                    // on their own, with no country check.
                    if ((!CountryChecks.isRestricted(defaultCountryShort) && preferences.getBoolean("connect_when_app_start", false))
                            || preferences.getBoolean("connect_when_boot_completed", false) || autoConnect) {
                        connectToServer(selectedLocation);
                    }
                }
                // Reapplies the stored readiness now that selectedLocation is set, since
                // updateConnectButton enables the button only when a server is selected.
                updateConnectButton(connectReady);
                serverDetailText.setText(Html.fromHtml(getString(R.string.vpn_title, selectedLocation.getCountryLong())));
                countryFlag.setImageResource(FlagResolver.getDrawableId(this, selectedLocation.getCountryShort()));
                // Replaces showLoadError's retry listener, so tapping the header now opens the
                // server dialog.
                serverDetailText.setOnClickListener((view) -> onServerTextClicked(locationDetails, view));
            } catch (Exception ex) {
                Logger.log(this, Log.getStackTraceString(ex));
                showLoadError("exception");
            }
        } else {
            showLoadError("fail");
        }
    }

    private void onServerTextClicked(ArrayList<LocationObject.LocationDetail> arrayList, View view) {
        showServerDialog(arrayList);
    }

    /**
     * Uses the same last-match-or-first rule as onServerListLoaded, but neither connects nor
     * updates the connect button. It returns quietly when no list is stored.
     */
    public void selectCountry(String countryShort){
        ArrayList<LocationObject.LocationDetail> locationDetails = null;
        try {
             locationDetails = VpnStatus.getLocationList().getData().get(0).getData();
        }catch (Exception e){
            Logger.logError(this,Log.getStackTraceString(e));
        }
        if (locationDetails == null || locationDetails.size() == 0) {
            return ;
        }
        int pos = 0;
        for (int i = 0; i < locationDetails.size(); i++) {
            LocationObject.LocationDetail locationDetail = locationDetails.get(i);
            if(locationDetail.getCountryShort().equals(countryShort)) {
                pos = i;
            }
        }
         selectedLocation = locationDetails.get(pos);
        serverDetailText.setText(Html.fromHtml(getString(R.string.vpn_title, selectedLocation.getCountryLong())));
        countryFlag.setImageResource(FlagResolver.getDrawableId(this, selectedLocation.getCountryShort()));
    }

    /**
     * Called from the drawer and after ConnectVPN returns RESULT_OK. A missing stored list is
     * logged and no dialog opens.
     */
    public void reloadLocationList(){
        try {
            showServerDialog(VpnStatus.getLocationList().getData().get(0).getData());
        }catch (Exception e){
            Logger.logException(this,e);
        }

    }

    private void showServerDialog(ArrayList<LocationObject.LocationDetail> arrayList) {
        if (arrayList == null) {
            return;
        }

        // Names are collected in list order, so onServerSelected can index both arrays with the
        // same position.
        String[] nameList = new String[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            nameList[i] = arrayList.get(i).getCountryLong();
        }
        // Tapping a row calls onServerSelected with that row's position and closes the dialog.
        new AlertDialog.Builder(this).
                setAdapter(new LocationListAdapter(this, arrayList),
                        (dialog,position) -> onServerSelected(nameList,arrayList, dialog, position)).show();
    }

    /**
     * Updates the header and the selection. A connection starts only when VpnStatus.isVpnActive()
     * returns true.
     */
    private void onServerSelected(String[] nameList,ArrayList<LocationObject.LocationDetail> arrayList, DialogInterface dialog, int position) {
        serverDetailText.setText(Html.fromHtml(getString(R.string.vpn_title, nameList[position])));
        countryFlag.setImageResource(FlagResolver.getDrawableId(this,arrayList.get(position).getCountryShort()));
        selectedLocation = arrayList.get(position);
        //change vpn connect
        if (VpnStatus.isVpnActive()) {
            connectToServer(selectedLocation);
        }
    }

    /**
     * Makes the header a retry button that fetches the list again, and disables connecting without
     * touching connectReady.
     */
    private void showLoadError(String action) {
        Logger.log(this,"loadDataFail:"+action);
        serverDetailText.setText(R.string.my_main_activity_config_loadfail);
        serverDetailText.setOnClickListener((v) -> onRetryClicked(v));
        countryFlag.setImageResource(R.drawable.ic_refresh_white_24dp);
        connectButton.setEnabled(false);
    }

    private void onRetryClicked(View view) {
        loadServerList();
    }

    private void setupAppList() {
        appAdapter = new AppListAdapter(this, ApplicationHelper.getListApp(this));
        appAdapter.setItemListener(new AppListAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int pos) {
                ApplicationObject data = appAdapter.getItem(pos);
                // An item with no app opens SettingsAllowedApps under request code 15, and
                // onActivityResult adds the chosen app to the grid. Any other item opens that
                // app's permission dialog.
                if (null == data) {
                    Intent intent = new Intent(MainActivity.this, SettingsAllowedApps.class);
                    startActivityForResult(intent, 15);
                } else {
                    AppPermissionDialog dialog = AppPermissionDialog.newInstance(data);
                    dialog.show(getSupportFragmentManager(), null);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        appsList.setLayoutManager(gridLayoutManager);
        appsList.setAdapter(appAdapter);
    }

    @Override
    public void onClick(View v) {
        // Every click handled here, including ones from outside the drawer, first closes the
        // drawer, which needs setupDrawer to have run.
        navigationDrawer.closeDrawer();
        switch (v.getId()) {
            case R.id.main_detail_change_location:
                try {
                    showServerDialog( VpnStatus.getLocationList().getData().get(0).getData());
                }catch (Exception ex){
                    Logger.log(this,Log.getStackTraceString(ex));
                }
                break;
            case R.id.main_vpn_disconnect:
                disconnectAdHelper.show();
                break;
            case R.id.main_vpn_connect:
                Logger.log(this,"Connect click!");
                if (selectedLocation != null) {
                    // With a video loaded, the connection waits for the ad to close with a reward;
                    // otherwise it starts immediately.
                    if (rewardedVideoAd.isLoaded()) {
                        rewardedVideoAd.show();
                    } else {
                        connectToServer(selectedLocation);
                    }
                }
                break;
            case R.id.main_notification_layout:
                break;
        }
    }


    /**
     * Passes the country code and name to ConnectVPN and waits for its result under request code
     * 33; selectedLocation is not changed here.
     */
    public void connectToServer(LocationObject.LocationDetail server) {
        Intent i = new Intent(this, ConnectVPN.class);
        i.putExtra("countryShort", server.getCountryShort());
        i.putExtra("countryLong", server.getCountryLong());
        i.setAction(Intent.ACTION_MAIN);
        startActivityForResult(i, 33);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each call here is paired with a remove call in onPause.
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
        VpnStatus.addLogListener(this);
        rewardedVideoAd.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
        VpnStatus.removeLogListener(this);
        rewardedVideoAd.pause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewardedVideoAd.destroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(this, "onActivityResult - requestCode : " + requestCode + ", resultCode : " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Request 15 is the allowed-apps picker. On RESULT_OK the returned id, 0 if absent, is
        // looked up and the app is added only if it is found.
        if (requestCode == 15) {
            if (resultCode == RESULT_OK) {
                long appId = data.getLongExtra("id", 0L);
                ApplicationObject dataItem = ApplicationHelper.getApp(this, appId);
                if (dataItem != null) {
                    appAdapter.addItem(dataItem);
                }
            }
        }
        // Request 33 is ConnectVPN, and on success the server dialog opens again through
        // reloadLocationList.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            reloadLocationList();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the disconnect dialog if it is showing, and only otherwise falls
        // through to the default handling.
        if (disconnectAdHelper.isShowing()) {
            disconnectAdHelper.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void updateState(final String logItem, String humanReadableState, int level, VpnStatus.ConnectionStatus status) {
        // View changes are posted with runOnUiThread, whichever thread delivers the state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == VpnStatus.ConnectionStatus.LEVEL_CONNECTED) {
                    connectButton.setVisibility(View.GONE);
                    disconnectButton.setVisibility(View.VISIBLE);

                    // Prefers the connected location and falls back to the current selection. If
                    // neither exists, the views are left unchanged.
                    LocationObject.LocationDetail locationDetail = VpnStatus.getConnectedLocation(MainActivity.this);
                    // The header, map and marker are left as they were when neither a connected
                    // location nor a selection exists.
                    if (selectedLocation == null && locationDetail == null){
                        Logger.log(this,"Fail to get current Connection VPN, or current was exist data in Layout");
                        return;
                    }
                    if (locationDetail != null){
                        selectedLocation = locationDetail;
                    }
                    locationText.setText(selectedLocation.getCountryLong());
                    connectDestinationText.setText(R.string.main_vpn_connected);

                    // The virtual location supplies the map drawable and the marker's grid
                    // coordinates.
                    VirtualLocation newCountry = VPNApplication.getVirtualLocation(selectedLocation.getCountryShort());
                    int mapIndex = FlagResolver.getDrawableId(MainActivity.this,newCountry.getMapindex());
                    mapView.setImageResource(mapIndex);
                    Logger.log(MainActivity.this,"update location Country : ");
                    // Waits for the next draw so mapView has its measured size, and removes itself
                    // so the marker is placed once per update.
                    mapView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
                        public boolean onPreDraw() {
                            mapView.getViewTreeObserver().removeOnPreDrawListener(this);
                            int widthMark = getResources().getDimensionPixelOffset(R.dimen.item_country_location_width);
                            int heightMark = getResources().getDimensionPixelOffset(R.dimen.item_country_location_height);
                            // Map coordinates are given on an 800 x 400 grid
                            int positionLeft = mapView.getWidth() * newCountry.getX() / 800 - widthMark/2;
                            // Left centres the marker on the point and top lifts it by its full
                            // height, so its bottom edge sits on the point. For example, a
                            // 1600-pixel-wide map and x of 400 give 800 minus half the marker
                            // width, and multiplying before dividing keeps the integer result
                            // exact.
                            int positionTop = mapView.getHeight()* newCountry.getY() / 400 - heightMark;
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthMark,heightMark);
                            layoutParams.setMargins(positionLeft,positionTop,0,0);
                            mapMarker.setLayoutParams(layoutParams);
                            mapMarker.setVisibility(View.VISIBLE);
                            // Returning true lets the pending draw go ahead.
                            return true;
                        }
                    });

                } else {
                    connectButton.setVisibility(View.VISIBLE);
                    disconnectButton.setVisibility(View.GONE);

                    // In the two connecting states the disconnect button is shown in place of
                    // connect, overriding the two lines above.
                    if(status == VpnStatus.ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED
                            || status == VpnStatus.ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET) {
                        connectButton.setVisibility(View.GONE);
                        disconnectButton.setVisibility(View.VISIBLE);
                    }
                    // Only these two states reset the location text; other states keep the last
                    // shown location.
                    if (status == VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED
                            || status == VpnStatus.ConnectionStatus.UNKNOWN_LEVEL) {
                        locationText.setText(R.string.main_detail_localtion_not_detected);
                    }
                    connectDestinationText.setText(R.string.main_vpn_connect_destination);

                    // Any state other than connected resets the map to its base image and hides
                    // the marker.
                    mapView.setImageResource(R.drawable.background_wm_0);
                    mapMarker.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {

    }

    @Override
    public void newLog(LogItem item) {

    }

    // Clicking the unlock tutorial does nothing
    private static void onUnlockTutorialClicked(View view) {
    }

}
