// Stand-in for appcompat-v7's ActionBarActivity, which no registry serves here:
// a support-v4 FragmentActivity whose getSupportActionBar() wraps the framework
// action bar (the app theme, Theme.Holo.Light, has one). Only the members the app calls.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

    private ActionBar mSupportActionBar;

    public ActionBar getSupportActionBar() {
        android.app.ActionBar frameworkBar = getActionBar();
        if (frameworkBar == null) {
            return null;
        }
        if (mSupportActionBar == null || mSupportActionBar.getFrameworkActionBar() != frameworkBar) {
            mSupportActionBar = new ActionBar(frameworkBar);
        }
        return mSupportActionBar;
    }
}
