// Stand-in for Google Analytics' Tracker (a Google service, not served here):
// accepts the app's calls and records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
