// Stand-in for the RateThisApp library (com.kobakei:ratethisapp), which no registry serves here:
// a small working replacement written from the app's calls. onStart counts launches and keeps
// the first-start time in SharedPreferences; showRateDialogIfNeeded asks the user to rate the
// app once it has been launched 10 times and 7 days have passed since the first start.
package com.kobakei.ratethisapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The launch and day thresholds are fixed here, unlike the library, whose RateThisApp.init takes a
 * Config holding these criteria. "Ask me later" and cancelling the dialog restart both counters.
 * "Rate it" and "Never ask" set an opt-out flag that stops the dialog from ever showing again.
 */
public class RateThisApp {

    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_FIRST_START = "first_start_time";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";

    private static final int LAUNCH_TIMES_THRESHOLD = 10;
    private static final long DAYS_THRESHOLD_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private RateThisApp() {
    }

    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_START)) {
            editor.putLong(KEY_FIRST_START, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /** Shows the dialog when it is due; returns whether it was shown. */
    public static boolean showRateDialogIfNeeded(final Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_OPT_OUT, false)
                || prefs.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES_THRESHOLD
                || System.currentTimeMillis() - prefs.getLong(KEY_FIRST_START, System.currentTimeMillis()) < DAYS_THRESHOLD_MILLIS) {
            return false;
        }
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        new AlertDialog.Builder(context)
                .setTitle("Enjoying " + appName + "?")
                .setMessage("A few stars in the store tell other players whether " + appName + " is worth a try. Give it a rating?")
                .setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no store app: nothing to open
                        }
                        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .setNeutralButton("Ask me later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetCounters(context);
                    }
                })
                .setNegativeButton("Never ask", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        resetCounters(context);
                    }
                })
                .show();
        return true;
    }

    private static void resetCounters(Context context) {
        prefs(context).edit()
                .putLong(KEY_FIRST_START, System.currentTimeMillis())
                .putInt(KEY_LAUNCH_TIMES, 0)
                .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
