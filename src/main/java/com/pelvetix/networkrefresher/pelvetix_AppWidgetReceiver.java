/*
 * Handles broadcasts from the widget: the boost action starts a background service, while any
 * other action opens the refresh screen in a new task. After either path it rebuilds the widget
 * views so the button keeps its click handler.
 */
package com.pelvetix.networkrefresher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.vallarel.VallaRelService;

public class pelvetix_AppWidgetReceiver extends BroadcastReceiver {

    private void refreshWidget(Context context) {
        // Rebuild the widget views and reattach the button handler
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.pelvetix_widget_layout);
        views.setOnClickPendingIntent(R.id.widget_button_boost,
                pelvetix_AppWidgetProvider.createButtonIntent(R.id.widget_button_boost, context));
        pelvetix_AppWidgetProvider.updateWidget(context.getApplicationContext(), views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.pelvetix.networkrefresher.intent.action.BOOST")) {
            // Start the boost
            Intent serviceIntent = new Intent(context, VallaRelService.class);
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(serviceIntent);
        } else {
            // Launch the Activity
            final Intent startIntent = new Intent(context, pelvetix_RefreshFunctionsActivity.class);
            // A receiver has no activity task, so NEW_TASK is required to start an activity;
            // CLEAR_TOP reuses an existing refresh screen by closing any screens above it.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(startIntent);
        }
        // Update the widget after handling the click
        refreshWidget(context);
    }

}
