/*
 * Shows a short toast with the given message, first loading the toast font asset into the shared
 * static typeface field on each call.
 */
package com.pelvetix.networkrefresher;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Toast;

public class ToastHelper {
    public static Typeface typeface;

    public static void showToast(Context context, String Message){
        typeface = Typeface.createFromAsset(context.getAssets(), FontAssets.toastFontPath);
        Toast toast = Toast.makeText(context, Message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
