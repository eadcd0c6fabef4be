/*
 * Checks the settings screen. The notification checkbox writes a boolean preference that a
 * reopened screen shows again. The home-icon row broadcasts a launcher install-shortcut intent
 * only once. The widget guide closes by back or by up. The field initializer builds home once per
 * test, so each openSettings call taps it again and gets a new settings activity.
 */
package com.pelvetix.networkrefresher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvetix.networkrefresher.pelvetix_splash.pelvetix_SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Main_Home_Activity home = AppDriver.startApp();

    @Test
    public void notificationSwitchIsStoredAndShownAgain() {
        CheckBox notification = (CheckBox) openSettings().findViewById(R.id.setting_chk_notification);
        // The box starts unchecked, so the click checks it, and the screen stores true under
        // "NOTIFICATION".
        notification.performClick();
        assertTrue(NotificationPrefs.getBooleanPreference("NOTIFICATION", app));

        // A new settings activity reads the stored value back, so the box comes up checked; the
        // second click stores false.
        notification = (CheckBox) openSettings().findViewById(R.id.setting_chk_notification);
        assertTrue(notification.isChecked());
        notification.performClick();
        assertFalse(NotificationPrefs.getBooleanPreference("NOTIFICATION", app));
    }

    @Test
    public void homeIconIsAskedForOnce() {
        openSettings().findViewById(R.id.setting_rel_homeicon).performClick();

        // Broadcasts are recorded in order, and the install request is the last one sent.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        // The shortcut carries a name, an icon named by its full resource name, and the intent
        // that tapping the icon will start.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Network Refresher", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(app.getResources().getResourceName(R.mipmap.ic_launcher), icon.resourceName);
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_MAIN, shortcut.getAction());
        // The icon starts the splash screen rather than home, so the app opens as it does from the
        // launcher.
        assertEquals(pelvetix_SplashScreen.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("App Icon generated successfully on Home Screen...", ShadowToast.getTextOfLatestToast());

        // The second tap comes from a new settings activity, so the app has to remember across
        // activities that the icon was made.
        openSettings().findViewById(R.id.setting_rel_homeicon).performClick();

        // The broadcast count has not grown, which shows no second install request was sent.
        assertEquals(sent.size(), shadowOf(app).getBroadcastIntents().size());
        assertEquals("App Icon already on Home Screen...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widgetGuideShowsTheStepsAndCloses() {
        pelvetix_WidgetGuideActivity guide = AppDriver.tapAndOpen(openSettings(), R.id.setting_rel_widgetguide);
        assertEquals("Widget Guide", ((TextView) guide.findViewById(R.id.toolbar_title)).getText().toString());
        // The guide text is the four FontAssets steps joined by blank lines.
        assertEquals(FontAssets.widgetGuideStep1 + "\n\n" + FontAssets.widgetGuideStep2 + "\n\n"
                        + FontAssets.widgetGuideStep3 + "\n\n" + FontAssets.widgetGuideStep4,
                ((TextView) guide.findViewById(R.id.widgetguide_lbl_guide)).getText().toString());
        guide.onBackPressed();
        assertTrue(guide.isFinishing());

        guide = AppDriver.tapAndOpen(openSettings(), R.id.setting_rel_widgetguide);
        // android.R.id.home is the up arrow; selecting it finishes the guide just as back does.
        shadowOf(guide).clickMenuItem(android.R.id.home);
        assertTrue(guide.isFinishing());
    }

    private pelvetix_SettingsActivity openSettings() {
        return AppDriver.tapAndOpen(home, R.id.Setting);
    }
}
