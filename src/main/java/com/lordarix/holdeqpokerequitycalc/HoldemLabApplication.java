package com.lordarix.holdeqpokerequitycalc;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

public class HoldemLabApplication extends Application {

    private Tracker mTracker;

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
