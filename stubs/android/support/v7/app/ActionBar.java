// Stand-in for appcompat-v7's ActionBar, which no registry serves here:
// wraps the framework android.app.ActionBar and hands each call on to it.
// Only the members the app calls.
package android.support.v7.app;

public class ActionBar {

    public static final int DISPLAY_SHOW_HOME = android.app.ActionBar.DISPLAY_SHOW_HOME;
    public static final int DISPLAY_SHOW_TITLE = android.app.ActionBar.DISPLAY_SHOW_TITLE;

    private final android.app.ActionBar mFrameworkBar;

    ActionBar(android.app.ActionBar frameworkBar) {
        mFrameworkBar = frameworkBar;
    }

    android.app.ActionBar getFrameworkActionBar() {
        return mFrameworkBar;
    }

    public void setDisplayOptions(int options) {
        mFrameworkBar.setDisplayOptions(options);
    }

    public void setIcon(int resId) {
        mFrameworkBar.setIcon(resId);
    }
}
