/*
 * Reads the active network once in onCreate and writes it as five labelled lines into one
 * TextView; nothing refreshes it while the screen stays open. onCreate must set the layout before
 * setupToolbar and readNetworkStatus run, because both look up views in it. The typeface must be
 * loaded before setupToolbar, which applies it to the title. The lookup goes through
 * ConnectivityManager for state and type, and through WifiManager for the Wi-Fi-only fields.
 */
package com.pelvetix.networkrefresher;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.widget.TextView;

import app.state.NetworkStatus;

/**
 * Shows the current connection: its state and type and, on Wi-Fi, the SSID, IP address and
 * gateway. The up arrow goes back to the home screen, the parent named in the manifest.
 */
public class pelvetix_StatisticsActivity extends AppCompatActivity {

    android.support.v7.app.ActionBar actionBar; // Action Bar
    Typeface typeface; // Typeface
    TextView toolbarTitle,statusText;

    /**
     * With no active network only the state is filled, as DISCONNECTED; the other fields stay "".
     */
    private NetworkStatus readNetworkStatus(){
        NetworkStatus networkStatus = new NetworkStatus();
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if(activeNetwork == null)
        {
            networkStatus.state = NetworkInfo.State.DISCONNECTED.toString();
            return networkStatus;
        }
        // getState().toString() gives the enum constant's name, for example CONNECTED, and the
        // screen shows it unchanged.
        networkStatus.state = activeNetwork.getState().toString();
        networkStatus.mode = activeNetwork.getTypeName();
        // Only Wi-Fi fills the SSID, IP and gateway, so a mobile connection sets just the state
        // and mode here.
        if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
        {
            // The Wi-Fi manager is taken from the application context, which keeps it from holding
            // a reference to this activity on older Android versions.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connection = wifiManager.getConnectionInfo();
            // getSSID returns the name in double quotes when it is valid UTF-8, so StatisticsTest
            // expects "HomeNet" with its quotes.
            networkStatus.ssid = connection.getSSID();
            // formatIpAddress reads the int low byte first: 0x1700000A gives 10.0.0.23.
            networkStatus.ip = Formatter.formatIpAddress(connection.getIpAddress());
            // The gateway comes from the DHCP lease and is decoded the same way, so 0x0100000A
            // gives 10.0.0.1.
            networkStatus.gateway = Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
        }
        return networkStatus;
    }

    /**
     * Puts the custom Toolbar in place of the action bar and hides that bar's own title, so only
     * the TextView in the app font shows "Statistics". The up arrow is enabled here.
     */
    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface);
        toolbarTitle.setText("Statistics");
        this.setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelvetix_activity_statistics);
        // Must come before setupToolbar, which sets this typeface on the title.
        typeface = Typeface.createFromAsset(getAssets(), FontAssets.appFontPath);
        this.setupToolbar();
        NetworkStatus networkStatus = readNetworkStatus();
        statusText = (TextView)findViewById(R.id.statistics_lbl_status);
        // StatisticsTest compares this exact text, so changing a label, the order or the
        // separators breaks it.
        statusText.setText("State: " + networkStatus.state + "\nMode: " + networkStatus.mode
                + "\nSSID: " + networkStatus.ssid + "\nIP address: " + networkStatus.ip
                + "\nGateway: " + networkStatus.gateway);
    }
}
