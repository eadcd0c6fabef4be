/*
 * Checks the home-screen widget and VallaRelService. A widget made through the shadow
 * AppWidgetManager is updated by pelvetix_AppWidgetProvider, and its Boost button sends the BOOST
 * broadcast. That broadcast leads to a service start and a new push of the widget's views. The
 * service's cycle turns connected Wi-Fi off and later on again, posts the notification and stops
 * itself. AsyncTask work goes to a paused executor that runCycle drains, and main-looper posts
 * need idle.
 */
package com.pelvetix.networkrefresher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.vallarel.VallaRelService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest {

    /** A home screen that shows what is pushed to all of a provider's widgets, which Robolectric's host leaves out. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards the provider-wide update to the id-based overload for every widget id that
            // provider owns, so getViewFor shows what the provider pushed.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Must match the action that the widget's button broadcasts.
     */
    private static final String BOOST = "com.pelvetix.networkrefresher.intent.action.BOOST";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void updatedWidgetsBoostButtonSendsBoost() {
        tapBoost(addWidget());

        // The tap's broadcast is the first one recorded in this test.
        assertEquals(BOOST, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void boostStartsTheServiceAndPushesTheWidgetAgain() {
        int widget = addWidget();
        // The view shown before the tap, kept so it can be compared by identity.
        Object shownBefore = shadowOf(widgets).getViewFor(widget);

        Intent service = tapBoost(widget);

        assertEquals(VallaRelService.class.getName(), service.getComponent().getClassName());
        // A different object means the widget was pushed again; setAlwaysRecreateViewsDuringUpdate
        // makes every update inflate a new view.
        assertNotSame(shownBefore, shadowOf(widgets).getViewFor(widget));
    }

    @Test
    public void cycleDropsConnectedWifiThenRestoresItNotifiesAndStops() {
        // Wi-Fi is reported as connected and enabled; the next test shows the cycle leaves Wi-Fi
        // alone when it is not connected.
        setWifi(NetworkInfo.State.CONNECTED, true);

        VallaRelService service = runCycle(tapBoost(addWidget()));

        // Wi-Fi is already off once the worker has run, before any main-looper time passes.
        assertFalse(wifi.isWifiEnabled());
        AppDriver.idle(9000);
        // After 9 s of simulated time Wi-Fi is on again.
        assertTrue(wifi.isWifiEnabled());
        Notification notice = shadowOf(notifications).getNotification(VallaRelService.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.notif_title), notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Network Refresher", notice.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().startsWith(app.getString(R.string.notif_sum_head) + " "));
        // isStoppedBySelf is true once the service has called stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void cycleLeavesWifiThatIsNotConnectedAsItWas() {
        // Wi-Fi is disconnected and disabled: the cycle must not switch it on, but it still
        // notifies and stops.
        setWifi(NetworkInfo.State.DISCONNECTED, false);

        VallaRelService service = runCycle(tapBoost(addWidget()));
        AppDriver.idle(9000);

        assertFalse(wifi.isWifiEnabled());
        assertEquals(1, notifications.getActiveNotifications().length);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tappingTheNotificationOpensTheRefreshScreen() throws Exception {
        // Posts the notification directly, without running a cycle.
        VallaRelService.showNotification(app);

        // Sending the content PendingIntent records an activity start, which AppDriver.start then
        // builds.
        shadowOf(notifications).getNotification(VallaRelService.NOTIFICATION_ID).contentIntent.send();

        assertTrue(AppDriver.start(shadowOf(app).getNextStartedActivity()) instanceof pelvetix_RefreshFunctionsActivity);
    }

    private int addWidget() {
        // Set before createWidget, so every later update, including the one a tap triggers,
        // inflates fresh views.
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
        // createWidget makes an id, inflates the layout and calls the provider's onUpdate for it.
        return shadowOf(widgets).createWidget(pelvetix_AppWidgetProvider.class, R.layout.pelvetix_widget_layout);
    }

    /** Taps the widget's Boost button and returns the service start that it led to. */
    private Intent tapBoost(int widget) {
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_button_boost).performClick();
        // idle(0) runs what is already due on the main looper, such as the receiver's handling of
        // the broadcast, without moving the clock.
        AppDriver.idle(0);
        return shadowOf(app).getNextStartedService();
    }

    private VallaRelService runCycle(Intent start) {
        // Tasks sent to this executor wait until runAll, so the test decides when the service's
        // background work runs.
        PausedExecutorService worker = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(worker);
        // startCommand(0, 1) passes flags 0 and start id 1.
        VallaRelService service = Robolectric.buildService(VallaRelService.class, start).create().startCommand(0, 1).get();
        // Runs every queued task on the test thread; anything those tasks post to the main looper
        // still needs idle.
        worker.runAll();
        return service;
    }

    private void setWifi(NetworkInfo.State state, boolean enabled) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi NetworkInfo carries the given State, and its detailed state is left null.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
        // The enabled flag is set apart from the reported connection state, so each test can stage
        // its own combination.
        wifi.setWifiEnabled(enabled);
    }
}
