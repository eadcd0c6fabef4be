/*
 * Runs every screen through Robolectric. start builds an activity from an intent's class name and
 * drives it through setup. openNext takes the intent that an activity last started and builds that
 * activity. idle advances the main looper's simulated clock so that delayed posts run. startApp
 * chains these to get past the splash, and tapAndOpen chains them to follow a click.
 */
package com.pelvetix.networkrefresher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * Drives the app as a user does: starts it as a launcher would and opens the screens that taps ask for.
 */
final class AppDriver {

    private AppDriver() {
    }

    /** Starts the manifest's launcher activity and lets the splash hand over to the home screen by itself. */
    static Main_Home_Activity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Finds the launcher entry through the manifest rather than naming the splash class, so
        // the test follows whatever the manifest marks MAIN/LAUNCHER.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws IndexOutOfBoundsException when no launcher activity is declared; if there
        // are several, the first one listed wins.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        Activity splash = start(launch);
        // 3000 ms covers the splash's 2000 ms delay; a longer splash would fail the check below.
        idle(3000);
        if (!splash.isFinishing()) {
            throw new AssertionError("the splash screen did not hand over");
        }
        // The cast throws ClassCastException if the splash started anything other than the home
        // screen.
        return (Main_Home_Activity) openNext(splash);
    }

    /** Taps the view and opens the screen that the tap asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T tapAndOpen(Activity from, int viewId) {
        // performClick runs the listener synchronously, so any startActivity it makes is already
        // recorded when openNext looks.
        from.findViewById(viewId).performClick();
        // T is inferred at the call site, so a wrong screen shows up there as a ClassCastException
        // or as a false instanceof.
        return (T) openNext(from);
    }

    static Activity openNext(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be opened only once, and the next call sees the next start.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return start(next);
    }

    static Activity start(Intent intent) {
        try {
            // Needs an explicit component; an intent without one has a null component, and this
            // line throws NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the returned activity
            // has its views laid out and ready for clicks.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets time pass on the main looper, running what is due. */
    static void idle(long millis) {
        // Tasks posted with delays up to millis run in time order; later ones stay queued for the
        // next call.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }
}
