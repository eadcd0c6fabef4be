/*
 * Exercises the refresh screen against Robolectric's shadow services: Wi-Fi enabled state, the
 * telephony listener, connectivity, notifications and a proxied phone binder. @Before opens home
 * and then the refresh screen, and each test clicks one row. assertStatusAfter then advances the
 * main looper in steps, so the step sizes add up to the moments when the status text should
 * change. Signal reports are delivered through the listener the screen last registered with
 * TelephonyManager.
 */
package com.pelvetix.networkrefresher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.vallarel.VallaRelService;

import com.android.internal.telephony.ITelephony;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    /**
     * Robolectric gives each test a fresh application, so shadow state set through these managers
     * does not carry over between tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private Main_Home_Activity home;
    private pelvetix_RefreshFunctionsActivity screen;
    private TextView status;

    @Before
    public void openRefreshScreen() {
        // The mobile status messages show the operator as "Acme"; it is set before any screen
        // opens, so every read sees it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Acme");
        home = AppDriver.startApp();
        screen = AppDriver.tapAndOpen(home, R.id.refresh);
        status = (TextView) screen.findViewById(R.id.progtext);
    }

    @Test
    public void wifiRefreshTurnsWifiOffAndOnAndStepsThroughItsMessages() {
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(connection);
        wifi.setWifiEnabled(true);

        screen.findViewById(R.id.refresh_rel_wifirefresh).performClick();

        // The click turns Wi-Fi off synchronously, before any time passes.
        assertFalse(wifi.isWifiEnabled());
        assertRowsEnabled(false);
        // Times add up from the click: Stopping at 200 ms, Getting at 4000, Wi-Fi back on with
        // rows enabled at 5000, Finding at 7000 and Setting at 17000.
        assertStatusAfter(200, "Stopping current connection...");
        assertStatusAfter(3800, "Getting list of WiFi info...");
        AppDriver.idle(1000);
        assertTrue(wifi.isWifiEnabled());
        assertRowsEnabled(true);
        assertStatusAfter(2000, "Finding best WiFi Network...");
        // The SSID is expected inside double quotes between the two string parts.
        assertStatusAfter(10000, text(R.string.status_setting_part1) + " \"HomeNet\" " + text(R.string.status_setting_part2));
    }

    @Test
    public void wifiRefreshWithWifiOffOnlyAsksToEnableIt() {
        wifi.setWifiEnabled(false);

        screen.findViewById(R.id.refresh_rel_wifirefresh).performClick();

        assertEquals("Please enable WiFi first...", ShadowToast.getTextOfLatestToast());
        assertFalse(wifi.isWifiEnabled());
        // After 20 s the status is still empty, which shows the row only toasted and started no
        // step sequence.
        assertStatusAfter(20000, "");
    }

    @Test
    public void mobileRefreshReschedulesOnAUsableReportAndSucceeds() {
        screen.findViewById(R.id.refresh_rel_mobiledatarefresh).performClick();

        assertRowsEnabled(false);
        assertStatusAfter(200, text(R.string.status_stopping));
        assertStatusAfter(3800, text(R.string.status_getting));
        // GSM ASU is (dBm + 113) / 2, so -103 gives 5 and -105 gives 4; these tests show 5 counts
        // as usable and 4 as too weak. The report arrives at 4000 ms, after which Finding shows at
        // 8000, Setting at 9000 and success at 11000.
        report(gsm(-103)); // ASU 5
        assertStatusAfter(4000, text(R.string.status_finding));
        assertStatusAfter(1000, text(R.string.status_setting_part1) + " Acme " + text(R.string.status_setting_part2));
        assertStatusAfter(2000, text(R.string.status_success_part1) + " Acme " + text(R.string.status_success_part2));
        assertRowsEnabled(true);
        // Another 70 s with no change shows that no later timeout overwrites the success.
        assertStatusAfter(70000, text(R.string.status_success_part1) + " Acme " + text(R.string.status_success_part2));
        // No test here turned the settings switch on, so nothing is posted.
        assertEquals("the switch is off", 0, notifications.getActiveNotifications().length);
    }

    @Test
    public void mobileRefreshSwitchesTheRadioOffAndBackOnWithoutBlockingTheTap() {
        List<Boolean> radioPower = phoneServiceRecordingRadioPower();
        // Mobile data is reported as connected before the tap.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // Measured in real time: the tap must return within 2 s, so any wait between radio off and
        // on has to be a delayed post or background work rather than a sleep on the click path.
        long start = System.nanoTime();
        screen.findViewById(R.id.refresh_rel_mobiledatarefresh).performClick();

        assertTrue("the tap returns before mobile data is back", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) < 2000);
        // Only the power-off request has arrived when the click returns; the power-on follows
        // within 9000 ms of simulated time.
        assertEquals(Arrays.asList(false), radioPower);
        AppDriver.idle(9000);
        assertEquals(Arrays.asList(false, true), radioPower);
    }

    @Test
    public void cdmaReportUsableOnOneValueRestartsTheStepsAndSucceeds() {
        screen.findViewById(R.id.refresh_rel_allrefresh).performClick();

        report(cdma(-100, -120));
        // The report comes before any time passes. Stopping shows at 100 ms, and success is
        // expected 25000 ms after the click.
        assertStatusAfter(100, text(R.string.status_stopping));
        assertStatusAfter(24900, text(R.string.status_success_part1) + " Acme " + text(R.string.status_success_part2));
    }

    @Test
    public void reportsTooWeakLeaveItListeningUntilTheTimeoutFails() {
        screen.findViewById(R.id.refresh_rel_allrefresh).performClick();

        // Each of the three reports is too weak or unknown, so the steps keep waiting: Setting
        // still shows at 17000 ms, and the failure text shows by 70000 ms, with the rows enabled
        // again.
        report(gsm(-105)); // ASU 4
        report(gsm(Integer.MAX_VALUE)); // ASU 99
        report(cdma(-100, -140));
        assertStatusAfter(17000, text(R.string.status_setting_part1) + " Acme " + text(R.string.status_setting_part2));
        assertStatusAfter(53000, text(R.string.status_fail2));
        assertRowsEnabled(true);
    }

    @Test
    public void refreshPostsTheNotificationWhenTheSwitchIsOn() {
        // The switch is turned on through the settings screen's checkbox, which stores the
        // preference that the refresh reads.
        pelvetix_SettingsActivity settings = AppDriver.tapAndOpen(home, R.id.Setting);
        ((CheckBox) settings.findViewById(R.id.setting_chk_notification)).performClick();

        screen.findViewById(R.id.refresh_rel_mobiledatarefresh).performClick();

        // No time passes between the click and this lookup, so the notification is posted during
        // the click itself.
        Notification notice = shadowOf(notifications).getNotification(VallaRelService.NOTIFICATION_ID);
        assertEquals(text(R.string.notif_title), notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Network Refresher", notice.extras.getString(Notification.EXTRA_TEXT));
        // Only the start of the big text is fixed, its head string plus a space; the rest is not
        // checked.
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().startsWith(text(R.string.notif_sum_head) + " "));
    }

    private void report(SignalStrength signalStrength) {
        // Calls the registered listener directly on the test thread, as the system would deliver a
        // new reading; it throws if no listener is registered yet.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getListener().onSignalStrengthsChanged(signalStrength);
    }

    /** Puts a phone service in place that records each radio power it is asked for. */
    private static List<Boolean> phoneServiceRecordingRadioPower() {
        final List<Boolean> radioPower = new ArrayList<>();
        // A dynamic proxy implements ITelephony without writing out all its methods; every call
        // lands in invoke.
        ITelephony phone = (ITelephony) Proxy.newProxyInstance(ITelephony.class.getClassLoader(), new Class<?>[]{ITelephony.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // The returned Binder carries this proxy as its local interface, so
                // ITelephony.Stub.asInterface on the registered service hands back the proxy
                // itself.
                if (method.getName().equals("asBinder")) {
                    Binder binder = new Binder();
                    binder.attachInterface((ITelephony) proxy, ITelephony.class.getName());
                    return binder;
                }
                if (method.getName().equals("setRadioPower")) {
                    radioPower.add((Boolean) args[0]);
                }
                // Methods that return boolean answer true, so setRadioPower reports success.
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            }
        });
        // Registered as the telephony binder service, so lookups of the phone service reach the
        // proxy; this happens before the click.
        ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class, phone);
        return radioPower;
    }

    private static SignalStrength gsm(int rssi) {
        // CellSignalStrengthGsm takes the RSSI in dBm, the bit error rate and the timing advance;
        // Integer.MAX_VALUE there marks the timing advance unavailable.
        return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(new CellSignalStrengthGsm(rssi, 0, Integer.MAX_VALUE))).build();
    }

    private static SignalStrength cdma(int dbm, int ecio) {
        // Arguments are CDMA dBm and Ec/Io in tenths of a dB, then EVDO dBm, Ec/Io and SNR;
        // between the usable report (-120) and the too-weak one (-140), only the CDMA Ec/Io
        // differs.
        return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(new CellSignalStrengthCdma(dbm, ecio, -120, -160, 0))).build();
    }

    private String text(int id) {
        return app.getString(id);
    }

    private void assertStatusAfter(long millis, String expected) {
        // Time accumulates across calls within a test, so millis is the gap since the previous
        // step, not since the click.
        AppDriver.idle(millis);
        assertEquals(expected, status.getText().toString());
    }

    /**
     * All three rows are disabled together while a refresh runs and enabled again together when it
     * ends.
     */
    private void assertRowsEnabled(boolean enabled) {
        assertEquals(enabled, screen.findViewById(R.id.refresh_rel_wifirefresh).isEnabled());
        assertEquals(enabled, screen.findViewById(R.id.refresh_rel_mobiledatarefresh).isEnabled());
        assertEquals(enabled, screen.findViewById(R.id.refresh_rel_allrefresh).isEnabled());
    }
}
