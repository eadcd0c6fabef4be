/*
 * Builds the home screen widget whose boost button sends a broadcast carrying a custom action, and
 * pushes the views to every placed instance. createButtonIntent and updateWidget are static so the
 * receiver can rebuild the same views after handling a click.
 */
package com.pelvetix.networkrefresher;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home screen Widget launch boost operation.
 *
 */

public class pelvetix_AppWidgetProvider extends AppWidgetProvider {

    public static PendingIntent createButtonIntent(int view, Context context) {
        Intent intent = new Intent();

        // Only the boost button gets an action; any other view id yields an intent with no action
        // and no target.
        if (view == R.id.widget_button_boost) {
            intent.setAction("com.pelvetix.networkrefresher.intent.action.BOOST");
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one pending intent and
        // refreshes its contents.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void updateWidget(Context context, RemoteViews views) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        // Addressing the provider class sends the same views to every placed instance of this
        // widget, whatever ids onUpdate was given.
        ComponentName myWidget = new ComponentName(context, pelvetix_AppWidgetProvider.class);
        manager.updateAppWidget(myWidget, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Build the widget views with the boost button handler
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.pelvetix_widget_layout);

        views.setOnClickPendingIntent(R.id.widget_button_boost,
                createButtonIntent(R.id.widget_button_boost, context));

        updateWidget(context, views);
    }
}
