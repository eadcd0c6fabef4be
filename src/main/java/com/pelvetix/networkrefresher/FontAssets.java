/*
 * Holds app-wide constants as public static fields on the Application subclass, so screens read
 * them without any instance. The font paths name asset files loaded with Typeface.createFromAsset,
 * and the four guide steps are joined into one text by the widget guide screen.
 */
package com.pelvetix.networkrefresher;

import android.app.Application;

public class FontAssets extends Application {

    public static String adUnitId = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Used by the settings and widget guide screens for labels and toolbar titles; it must name a
     * file in the app's assets or createFromAsset fails.
     */
    public static String appFontPath = "Roboto-Regular.ttf"; // Set Font here to be used everywhere in app
    public static String toastFontPath = "Roboto-Regular.ttf"; // Set Toast Font here...
    public static String defaultFontPath = "Roboto-Regular.ttf"; // Set Font here to be used everywhere in app

    public static String developerStoreUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String appStoreUrlPrefix = "https://play.google.com/store/apps/details?id=";

    public static String widgetGuideStep1 = "1. For put widget on Home Screen, Long-press on any available space on your home screen. This will open up a menu.";
    public static String widgetGuideStep2 = "2. This menu will give you a couple of options, but you’ll want to choose “Widgets.”";
    public static String widgetGuideStep3 = "3. On some phones, the widget panel will open up right away. On other phones, the Widgets tab is bundled with your App Drawer, so you’ll just have to open up your App Drawer and move to the second “Widgets” tab.";
    public static String widgetGuideStep4 = "4. From the list you are given, you can drag a widget by long-pressing and then dragging it to any available space.";
}
