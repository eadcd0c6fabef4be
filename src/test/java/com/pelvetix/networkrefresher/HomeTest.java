/*
 * Checks that starting the app lands on the home screen, and that the refresh, statistics and
 * settings buttons each start their matching activity. All three taps reuse one home instance.
 * Because openNext takes each started intent off the queue, each tap sees only its own.
 */
package com.pelvetix.networkrefresher;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void splashHandsOverToHomeWhoseButtonsOpenTheirScreens() {
        Main_Home_Activity home = AppDriver.startApp();
        assertTrue(AppDriver.tapAndOpen(home, R.id.refresh) instanceof pelvetix_RefreshFunctionsActivity);
        assertTrue(AppDriver.tapAndOpen(home, R.id.statistic) instanceof pelvetix_StatisticsActivity);
        assertTrue(AppDriver.tapAndOpen(home, R.id.Setting) instanceof pelvetix_SettingsActivity);
    }
}
