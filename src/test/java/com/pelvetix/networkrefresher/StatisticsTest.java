/*
 * Checks the statistics screen's status text for a Wi-Fi connection and for no network. Each test
 * stages Robolectric's shadow connectivity and Wi-Fi managers, then opens home and then
 * statistics. The expected strings have to match the activity's five labelled lines exactly,
 * separators included.
 */
package com.pelvetix.networkrefresher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void showsTheWifiConnection() throws Exception {
        NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifiNetwork, "mTypeName", "WIFI"); // the shadow leaves the type's name unset
        // This is what getActiveNetworkInfo returns inside the activity.
        shadowOf(connectivity).setActiveNetworkInfo(wifiNetwork);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("HomeNet");
        // The shadow keeps an InetAddress; getIpAddress gives it as an int, low byte first, which
        // formatIpAddress turns back into 10.0.0.23.
        shadowOf(connection).setInetAddress(InetAddress.getByAddress(new byte[]{10, 0, 0, 23}));
        shadowOf(wifi).setConnectionInfo(connection);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100000A; // 10.0.0.1, low byte first
        shadowOf(wifi).setDhcpInfo(dhcp);

        // The SSID keeps the double quotes that getSSID puts around it.
        assertEquals("State: CONNECTED\nMode: WIFI\nSSID: \"HomeNet\"\nIP address: 10.0.0.23\nGateway: 10.0.0.1", shownStatus());
    }

    @Test
    public void showsDisconnectedWithNoActiveNetwork() {
        // With null the activity takes its early return, so Mode, SSID, IP address and Gateway all
        // print empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertEquals("State: DISCONNECTED\nMode: \nSSID: \nIP address: \nGateway: ", shownStatus());
    }

    private String shownStatus() {
        // Starts the app here, after the test has staged the network, because the activity reads
        // the network only in onCreate.
        pelvetix_StatisticsActivity screen = AppDriver.tapAndOpen(AppDriver.startApp(), R.id.statistic);
        // Also checks the toolbar title that setupToolbar sets.
        assertEquals("Statistics", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        return ((TextView) screen.findViewById(R.id.statistics_lbl_status)).getText().toString();
    }
}
