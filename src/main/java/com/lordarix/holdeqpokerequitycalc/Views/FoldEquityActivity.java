/*
 * Drives the fold-equity screen by hosting a form fragment and a results fragment, either as two
 * swipeable tabs on phones or side by side on landscape tablets, and routes data between them
 * through the listener interfaces it implements. A calculation request clears the results and
 * hands the form data to the results fragment for the figures derived straight from the form. In
 * advanced mode it also starts a CalculatingHelper run for the villain's calling range and for the
 * raising range, both held in the shared SessionData. Card, hand and range changes refresh those
 * session ranges and usually clear stale results. Pro status is stored in default
 * SharedPreferences and is set once a subscription purchase completes through BillingHelper.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lordarix.holdeqpokerequitycalc.BillingClasses.BillingHelper;
import com.lordarix.holdeqpokerequitycalc.Controllers.CalculatingHelper;
import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.HoldemLabApplication;
import com.lordarix.holdeqpokerequitycalc.Interfaces.BillingInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.ClickProButtonListener;
import com.lordarix.holdeqpokerequitycalc.Interfaces.FoldEquityFormInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.FoldeqResultInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.SetCardsListener;
import com.lordarix.holdeqpokerequitycalc.Model.DataFromForm;
import com.lordarix.holdeqpokerequitycalc.Model.RangeClass;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import java.util.ArrayList;
import java.util.Locale;

public class FoldEquityActivity extends ActionBarActivity implements FoldEquityFormInterface, SetCardsListener, FoldeqResultInterface, ClickProButtonListener {

    /**
     * Second index into sessionData.foldeqFilters[street][...]: CALL_RANGE selects the
     * calling-range filter and RAISE_RANGE the raising one, and the same value is passed to
     * calculateFoldeq.
     */
    private static final int CALL_RANGE = 0;
    private static final int RAISE_RANGE = 1;
    /**
     * Intent extra key under which a range picker returns its boolean array to onActivityResult
     * for request code 1.
     */
    private static final String ARG_RANGE = "playerRange";
    private static final String TAG = "Holdem FoldEquityAct";
    /**
     * SharedPreferences key of the persisted pro flag; setProVersion writes it and onCreate reads
     * it once.
     */
    private static final String PREFS_PRO = "pro_version";
    private static final String SKU_SUBSCRIBE1 = "sku_holdemlab_subscribe1";
    private static final String NAME = "Fold Equity";

    /**
     * When true, both fragments come from the layout and mViewPager stays null, so every pager
     * access is guarded by this flag.
     */
    private boolean tabletLandscape;
    /**
     * Cached copy of the PREFS_PRO preference; it hides the subscribe menu item and is what
     * checkProVersion returns.
     */
    boolean proVersion;

    ViewPager mViewPager;
    /**
     * On phones these references are filled only when the pager instantiates each page, so they
     * can be null before that; clearResults checks for this.
     */
    FoldequityFormFragment formFragment;
    FoldequityResultsFragment resultsFragment;

    BillingHelper billingHelper;

    /**
     * Both values are passed to every calculateFoldeq call, and SAMPLE_SIZE is also the weight the
     * results fragment gives each returned equity when averaging.
     */
    private int SAMPLE_SIZE = 10000;
    private int TIMES = 10; //intem wielkosc * wielkosc stolu. czyli domyslnie 10000 x 10 = 100 000

    private Tracker mTracker;

    /**
     * Shared singleton whose foldEqHand, foldeqFilters and villRange this activity reads and
     * updates, so range pickers and calculations see the same state.
     */
    SessionData sessionData = SessionData.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fold_equity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setIcon(R.mipmap.ic_launcher);

        // Must run before the options menu is built, because onCreateOptionsMenu reads proVersion.
        checkIfProVersionOnAndSetVariable();

        billingHelper = new BillingHelper(this);
        // The listener drives the purchase flow: a successful connection starts the subscription
        // purchase, and a completed purchase switches pro mode on.
        billingHelper.setBillingInterface(new BillingListener());

        //analytics
        HoldemLabApplication application = (HoldemLabApplication) getApplication();
        mTracker = application.getDefaultTracker();

        tabletLandscape = StaticMethods.checkIfTabletLandscape(this);
        if (!tabletLandscape) {
            // The adapter's instantiateItem stores the form and results fragments into this
            // activity's fields as the pager creates them.
            SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = (ViewPager) findViewById(R.id.pager);
            mViewPager.setAdapter(sectionsPagerAdapter);
            PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

            int colorGreen = getResources().getColor(R.color.menu_green);
            tabs.setIndicatorColor(colorGreen);
            tabs.setTextColor(colorGreen);
            tabs.setBackgroundColor(0xFFFFFFFF);
            tabs.setViewPager(mViewPager);
        } else {
            // In the two-pane layout both fragments are declared in XML, so they are looked up by
            // id instead.
            formFragment = (FoldequityFormFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_form);
            resultsFragment = (FoldequityResultsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_results);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view on every resume, so each return to this screen is counted again.
        mTracker.setScreenName(NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    //menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fold, menu);
        // Pro users never see the subscribe entry; itemBought calls invalidateOptionsMenu so this
        // check runs again after a purchase.
        if (proVersion == true) {
            menu.findItem(R.id.subscribe).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.about) {
            AboutDialogFragment dialog = new AboutDialogFragment();
            dialog.show(getSupportFragmentManager(), null);
        } else if (id == R.id.subscribe) {
            openProVersionDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog gets this activity as its callback, so its pro button ends up in clickProButton,
     * which starts the billing connection.
     */
    private void openProVersionDialog() {
        ProVersionDialogFragment dialogFragment = new ProVersionDialogFragment();
        dialogFragment.setmCallback(this);
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    //pro version
    private void connectToBillings() {
        billingHelper.connect();
    }

    private void subscribe() {
        billingHelper.onBuyItem(SKU_SUBSCRIBE1);
    }

    private void setProVersion(boolean status) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(PREFS_PRO, status);
        // apply writes in the background; the in-memory proVersion field is set separately by the
        // caller.
        prefsEditor.apply();
    }

    private void checkIfProVersionOnAndSetVariable() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        proVersion = prefs.getBoolean(PREFS_PRO, false);
    }

    //fold equity working
    @Override
    public void calculate(DataFromForm formData) {

        // Resets the running averages and the displayed text so that a new run never mixes with
        // the previous results.
        resultsFragment.clearAll();

        if (formData.advanced) { //jeel advanced
            resultsFragment.setFormData(formData);
            // A run starts only when the hero hand has exactly two cards, a street is chosen (id
            // not -1), and that street's calling-range filter exists with a positive
            // countBooleanArray for its output range. The helper gets this activity, which
            // implements the onCalculateEquityVsCall and onCalculateEquityVsRaise callbacks.
            if (sessionData.foldEqHand.size() == 2 && formFragment.getStreetId() != -1 && sessionData.foldeqFilters[formFragment.getStreetId()][CALL_RANGE] != null && StaticMethods.countBooleanArray(sessionData.foldeqFilters[formFragment.getStreetId()][CALL_RANGE].getOutputRange()) > 0) {
                CalculatingHelper calculatingHelper = new CalculatingHelper(this);
                calculatingHelper.calculateFoldeq(SAMPLE_SIZE, TIMES, formFragment.getStreetId(), CALL_RANGE);
            }
            // Same guards for the raising range; the two checks are independent, so either run,
            // both or neither may start.
            if (sessionData.foldEqHand.size() == 2 && formFragment.getStreetId() != -1 && sessionData.foldeqFilters[formFragment.getStreetId()][RAISE_RANGE] != null && StaticMethods.countBooleanArray(sessionData.foldeqFilters[formFragment.getStreetId()][RAISE_RANGE].getOutputRange()) > 0) {
                CalculatingHelper calculatingHelper = new CalculatingHelper(this);
                calculatingHelper.calculateFoldeq(SAMPLE_SIZE, TIMES, formFragment.getStreetId(), RAISE_RANGE);
            }
        } else { // jezeli simple
            // Simple mode needs only the figures computed from the form itself.
            resultsFragment.setFormData(formData);
        }
        // On phones this jumps to the results tab, which is page 1 of the pager.
        if (!tabletLandscape) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void clearResults() {
        // Null on phones until the pager has created the results page.
        if (resultsFragment != null) {
            resultsFragment.clearAll();
        }
    }


    @Override
    public boolean checkProVersion() {
        return proVersion;
    }

    //starcards
    @Override
    public void onSetTableCards(ArrayList<Integer> tableCards) {
        // Order matters: ranges are refreshed and old results cleared before the new cards are
        // stored, and the byte returned by setFoldeqTableCards selects which street filters are
        // deleted before the form repaints.
        sessionData.refreshFiltersFoldeqStartingRanges();
        clearResults();
        byte whichStreetChanged = sessionData.setFoldeqTableCards(tableCards);
        sessionData.deleteFoldeqFiltersByStreets(whichStreetChanged);
        formFragment.onSetTableHands();
    }

    @Override
    public void onSetPlayerHand(ArrayList<Integer> playerHand, int playerId) {
        sessionData.refreshFiltersFoldeqStartingRanges();

        clearResults();

        formFragment.setHand(playerHand);
    }

    @Override
    public void onCalculateEquityVsCall(float result) {
        // Every run reports with the same SAMPLE_SIZE weight, so the fragment's average treats
        // each run equally.
        resultsFragment.onSetResultVsCall(result, SAMPLE_SIZE);
    }

    @Override
    public void onCalculateEquityVsRaise(float result) {
        resultsFragment.onSetResultVsRaise(result, SAMPLE_SIZE);
    }

    //viewpager

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 would return null, but getCount limits the pager to
            // those two.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new FoldequityFormFragment();
                    break;
                case 1:
                    fragment = new FoldequityResultsFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            CharSequence string = null;
            switch (position) {
                case 0:
                    // Titles are uppercased using the device's default locale.
                    string = getString(R.string.form).toUpperCase(l);
                    break;
                case 1:
                    string = getString(R.string.results).toUpperCase(l);
                    break;

            }
            return string;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns an already existing fragment after re-creation as well as a newly made
            // one, so the fields are refreshed here rather than in getItem.
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);

            // save the appropriate reference depending on position
            switch (position) {
                case 0:
                    formFragment = (FoldequityFormFragment) createdFragment;
                    break;
                case 1:
                    resultsFragment = (FoldequityResultsFragment) createdFragment;
                    break;
            }
            return createdFragment;
        }
    }


    //onclickprobutton

    @Override
    public void clickProButton() {
        connectToBillings();

    }

    //billing listener

    private class BillingListener implements BillingInterface {
        @Override
        public void connectionCallback(boolean status) {
            // On a failed connection the user sees only a toast, and no purchase starts.
            if (status) subscribe();
            else
                Toast.makeText(FoldEquityActivity.this, getString(R.string.cantconnect), Toast.LENGTH_LONG).show();
        }

        @Override
        public void inventoryCallback() {

        }

        @Override
        public void itemBought(String sku) {
            // Other SKUs are ignored; for the subscription the flag is persisted, cached, and the
            // menu is rebuilt so the subscribe entry disappears.
            if (sku.equals(SKU_SUBSCRIBE1)) {
                setProVersion(true);
                proVersion = true;
                invalidateOptionsMenu();
                Toast.makeText(FoldEquityActivity.this, getString(R.string.welcome_pro), Toast.LENGTH_LONG).show();
            }
        }
    }


    //onactivityresult

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch below, including the billing one, runs only for RESULT_OK results.
        if (resultCode == RESULT_OK) {
            // Request 1 returns the calling range: when the extra is present, villRange is created
            // on first use or has its contents overwritten. Unlike requests 2 and 3, current
            // results are not cleared here.
            if (requestCode == 1) {
                //ID1 == CALLING

                //sprawdzenie czy pelny range wroca lub scheck jest
                if (data.getBooleanArrayExtra(ARG_RANGE) != null) {
                    if (sessionData.villRange == null) {
                        sessionData.villRange = new RangeClass(data.getBooleanArrayExtra(ARG_RANGE));
                    } else {
                        sessionData.villRange.setRange(data.getBooleanArrayExtra(ARG_RANGE));
                    }
                }

                sessionData.refreshFiltersFoldeqStartingRanges();

                if (formFragment != null) {
                    formFragment.paintHandsAndRange();
                }
            } else if (requestCode == 2) {
                //ID2 == RAISING

                //nie będzie nic z zakresem, trzeba go inaczej tutaj uzyskac
                sessionData.refreshFiltersFoldeqStartingRanges();

                // Stale results are cleared because the ranges behind them have just been rebuilt.
                clearResults();

                if (formFragment != null) {
                    formFragment.paintHandsAndRange();
                }
            } else if (requestCode == 3) {
                // Request 3 gets the same handling as request 2: refresh ranges, clear results,
                // repaint the form.
                sessionData.refreshFiltersFoldeqStartingRanges();

                clearResults();

                if (formFragment != null) {
                    formFragment.paintHandsAndRange();
                }
            }

            // Pass on the activity result to the helper for handling
            else if (requestCode == 10001 && billingHelper.mHelper != null) {
                // The billing helper consumes the result of its purchase request, code 10001;
                // anything it does not handle falls back to the default implementation.
                if (!billingHelper.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    // not handled, so handle it ourselves (here's where you'd
                    // perform any handling of activity results not related to in-app
                    // billing...
                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    Log.d(TAG, "onActivityResult handled by IABUtil.");
                }
            }
        }
    }
}
