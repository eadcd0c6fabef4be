/*
 * Background service that briefly cuts connectivity and then restores it. Each start command
 * launches a RefreshTask whose worker thread switches the mobile radio off and disables Wi-Fi if
 * it is connected or connecting, recording that in wifiTurnedOff. Nine seconds later
 * RestoreWifiRunnable turns the radio back on, re-enables Wi-Fi only if this service disabled it,
 * posts a notification and stops the service. The static appContext must be set before a cycle,
 * since the radio toggle and the restore both read it.
 */
package app.vallarel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.pelvetix.networkrefresher.R;
import com.pelvetix.networkrefresher.pelvetix_RefreshFunctionsActivity;

import java.net.URL;
import java.util.Calendar;

public class VallaRelService extends Service {

    static Context appContext;
    /**
     * Fixed id passed to notify, so each new notification replaces the previous one instead of
     * stacking.
     */
    public static int NOTIFICATION_ID = 29;
    private final IBinder binder = new LocalBinder();
    Handler handler = new Handler();
    private Runnable restoreWifiTask = new RestoreWifiRunnable();

    /**
     * Set only when runRefreshCycle disables Wi-Fi and cleared by the restore, so Wi-Fi that was
     * already off before a cycle stays off afterwards.
     */
    private boolean wifiTurnedOff = false;

    /**
     * Turns epoch milliseconds into Date.toString form in the default time zone; a null argument
     * fails on unboxing inside the try and yields "".
     */
    public static String formatTime(Long lastTime) {
        Calendar calendar = Calendar.getInstance();
        String retval = "";
        try {
            calendar.setTimeInMillis(lastTime);
            retval = calendar.getTime().toString();
        } catch (Exception exception) {
            retval = "";
        }

        return retval;
    }

    // Switches the mobile radio off, drops Wi-Fi if it is up, and schedules the restore.
    private void runRefreshCycle() {
        try {
            setRefreshEnabled(1);
            ConnectivityManager mgrConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Both states are tested so a connection still being set up is also cut; any other
            // state leaves Wi-Fi untouched and the flag false.
            if ((NetworkInfo.State.CONNECTED == mgrConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()) ||
                    (NetworkInfo.State.CONNECTING == mgrConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState())) {
                WifiManager mgrWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                mgrWifi.setWifiEnabled(false);
                wifiTurnedOff = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The restore runs 9 * 1000 = 9000 ms later on the handler's thread, not on the
            // AsyncTask worker that calls this method, even when a step above failed.
            handler.postDelayed(restoreWifiTask, 9 * 1000);
        }

    }


    /**
     * Only 1 switches the radio off for the refresh; any other value switches it back on.
     */
    private void setRefreshEnabled(int value) {
        pelvetix_RefreshFunctionsActivity.toggleMobileRadio(appContext, value == 1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        appContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appContext = this;
        try {
            // The empty URL array only satisfies the signature; the task ignores its parameters.
            new RefreshTask().execute(new URL[0]);
        } catch (Exception ex) {

        }
        // START_STICKY asks the system to recreate the service after its process is killed and
        // call onStartCommand again, which starts a fresh cycle.
        return Service.START_STICKY;
    }

    /**
     * Has no methods, so a bound client receives a handle but no access to the service.
     */
    public class LocalBinder extends Binder {
    }

    public static void showNotification(Context context) {
        long when = System.currentTimeMillis();
        String appName = context.getResources().getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent;
        Notification notice = null;

        String notifTitle = context.getResources().getString(R.string.notif_title);
        String curSumHead = context.getResources().getString(R.string.notif_sum_head);
        // The expanded text is the summary heading, one space, then the current time from
        // formatTime; the collapsed text shows only the app name.
        String notifSummary = curSumHead + " " + formatTime(when);

        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.setClass(context.getApplicationContext(), pelvetix_RefreshFunctionsActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, notificationIntent, 0);

        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(notifTitle)
                    .setContentText(appName);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notifSummary);
            builder.setStyle(bigTextStyle);
            builder.setContentIntent(contentIntent);
            notice = builder.build();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        notificationManager.notify(NOTIFICATION_ID, notice);
    }


    class RestoreWifiRunnable implements Runnable {
        @Override
        public void run() {
            // The radio is restored on every run, whether or not Wi-Fi was cut.
            setRefreshEnabled(0);
            if (wifiTurnedOff) {
                wifiTurnedOff = false;
                WifiManager mgrWifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                mgrWifi.setWifiEnabled(true);
            }
            showNotification(appContext);
            // Drops any other queued post of the same runnable, such as one from an overlapping
            // cycle, before the service stops.
            handler.removeCallbacks(restoreWifiTask);

            // Stops the service regardless of start id, even if another start command arrived
            // during the nine-second wait.
            stopSelf();
        }
    }


    /**
     * doInBackground delegates to refreshInBackground, which runs the cut step and returns 0;
     * onPostExecute passes that 0 to onRefreshDone, which does nothing.
     */
    public class RefreshTask extends AsyncTask<URL, Integer, Long> {
        public Long refreshInBackground(URL... urls) {
            runRefreshCycle();

            return 0L;
        }

        public void onRefreshDone(Long result) {

        }

        @Override
        public Long doInBackground(URL... params) {
            return refreshInBackground(params);
        }

        @Override
        public void onPostExecute(Long result) {
            onRefreshDone(result);
        }
    }
}
