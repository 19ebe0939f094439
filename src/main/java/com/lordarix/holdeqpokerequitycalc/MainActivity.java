/*
 * Hosts the equity calculator screen and routes every user edit to the SessionData singleton, then
 * refreshes the players and info fragments. Edits covered are hands, ranges, board and dead cards,
 * and adding or removing players. On phones the two fragments are pages of a ViewPager whose
 * adapter captures their references. In tablet landscape both fragments come straight from the
 * layout. A calculation is started through CalculatingHelper with a random control token, and its
 * results come back through the ResultsInterface methods, which store them in SessionData and
 * redraw. Pro status lives in default SharedPreferences and the proVersion field, and the nested
 * billing listener updates it after inventory checks or purchases.
 */
package com.lordarix.holdeqpokerequitycalc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kobakei.ratethisapp.RateThisApp;
import com.lordarix.holdeqpokerequitycalc.BillingClasses.BillingHelper;
import com.lordarix.holdeqpokerequitycalc.Controllers.CalculatingHelper;
import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.Interfaces.BillingInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.ClickProButtonListener;
import com.lordarix.holdeqpokerequitycalc.Interfaces.InfoFragmentListener;
import com.lordarix.holdeqpokerequitycalc.Interfaces.PlayerFragmentInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.ResultsInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.SetCardsListener;
import com.lordarix.holdeqpokerequitycalc.Model.ChancesforResult;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.HashedData;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.Views.AboutDialogFragment;
import com.lordarix.holdeqpokerequitycalc.Views.DistributionActivity;
import com.lordarix.holdeqpokerequitycalc.Views.FoldEquityActivity;
import com.lordarix.holdeqpokerequitycalc.Views.InfoFragment;
import com.lordarix.holdeqpokerequitycalc.Views.PlayersFragment;
import com.lordarix.holdeqpokerequitycalc.Views.ProVersionDialogFragment;
import com.lordarix.holdeqpokerequitycalc.Views.SetDeadCardsDialogFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends ActionBarActivity implements PlayerFragmentInterface, InfoFragmentListener
        , SetCardsListener, ResultsInterface, ClickProButtonListener{

    private final static String TAG = "HoldEq MainActivity";

    private final static String ARG_PLAYER = "playerId";
    private final static String ARG_RANGE = "playerRange";
    private final static String ARG_STREETID = "streetId";

    /**
     * Number of samples for the Monte Carlo run; it is passed both to CalculatingHelper and to
     * setResults when Monte Carlo results arrive, while enumeration results store -1 instead.
     */
    private final static int SAMPLE_SIZE = 10000;
    /**
     * Passed as the second argument of CalculatingHelper.startCalculations alongside SAMPLE_SIZE.
     */
    private final static int CALCULATIONS_NUMBER = 20;

    private final static String NAME = "Main Activity";

    /**
     * In-memory copy of the PREFS_PRO preference; it hides the subscribe menu item and is exposed
     * to fragments through getProVersion.
     */
    boolean proVersion;

    private Tracker mTracker;

    private final static String PREFS_PRO = "pro_version";

    /**
     * Product id requested from BillingHelper when the pro button in the pro dialog is clicked.
     */
    private final static String SKU_SUBSCRIBE1 = "sku_holdemlab_subscribe1";
    BillingHelper billingHelper;

    SectionsPagerAdapter mSectionsPagerAdapter;

    ViewPager mViewPager;

    /**
     * In phone mode these are assigned by SectionsPagerAdapter.instantiateItem, and in tablet
     * landscape by findFragmentById in onCreate; most handlers call them without null checks, so
     * they rely on the fragments being attached.
     */
    PlayersFragment mPlayersFragment;
    InfoFragment mInfoFragment;

    /**
     * Process-wide singletons shared with the fragments and the calculation code, so their
     * contents outlive this activity instance.
     */
    SessionData sessionData = SessionData.getInstance();
    HashedData hashedData = HashedData.getInstance();

    /**
     * Set when a calculation starts; the result callbacks subtract it from the current time to log
     * elapsed milliseconds.
     */
    long startTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // A screen-view hit is sent on every resume, not just on first creation.
        mTracker.setScreenName(NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setIcon(R.mipmap.ic_launcher);


        HoldemLabApplication application = (HoldemLabApplication) getApplication();
        mTracker = application.getDefaultTracker();


        // Read the cached pro flag before the menu is built, so the subscribe item is hidden even
        // before billing has connected.
        checkIfProVersionOnAndSetVariable();
// Monitor launch times and interval from installation
        RateThisApp.onStart(this);
// If the condition is satisfied, "Rate this app" dialog will be shown
        RateThisApp.showRateDialogIfNeeded(this);

        // Connection is asynchronous; BillingListener.connectionCallback runs the inventory check
        // once it reports success.
        billingHelper = new BillingHelper(this);
        billingHelper.setBillingInterface(new BillingListener());
        billingHelper.connect();

        // Decides the layout mode for the whole lifetime of the activity; in tablet landscape
        // mViewPager is never assigned.
        tabletLandscape = StaticMethods.checkIfTabletLandscape(this);

        // The lookup data is loaded only when the singleton has no table yet, so recreating the
        // activity does not reload it.
        if (hashedData.hashTable == null){
            hashedData.openFiles(MainActivity.this);
        }


        if (!tabletLandscape){

            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());



            mViewPager = (ViewPager) findViewById(R.id.pager);
            mViewPager.setAdapter(mSectionsPagerAdapter);
         }else{
            // Both fragments are declared in the tablet layout, so the references are available
            // straight after setContentView.
            mPlayersFragment = (PlayersFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment);
            mInfoFragment = (InfoFragment) getSupportFragmentManager().findFragmentById(R.id.second_main_fragment);


        }

    }

    private void setProVersion(boolean status){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putBoolean(PREFS_PRO, status);
        // apply writes the preference asynchronously, so callers also set proVersion directly
        // rather than rereading it.
        prefsEditor.apply();
    }

    boolean tabletLandscape;

    /**
     * check if shared preferences in default shared are set to pro_version to true
     */
    private void checkIfProVersionOnAndSetVariable(){
        proVersion = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREFS_PRO, false);
    }

    /**
     * setup OptionMenu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Pro users never see the subscribe entry; invalidateOptionsMenu after a purchase reruns
        // this check.
        if (proVersion){
            MenuItem subscribe = menu.findItem(R.id.subscribe);
            subscribe.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.about) {
            AboutDialogFragment dialog = new AboutDialogFragment();
            dialog.show(getSupportFragmentManager(), null);
        }

        if(id == R.id.subscribe){
            openProVersionDialog();
        }

        if (id == R.id.pokergameplan){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gameplan")));
        }


        return super.onOptionsItemSelected(item);
    }

    private void deadCardsDialogOpen(){
        SetDeadCardsDialogFragment dialog = SetDeadCardsDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * start the calculation, run progres bar in playersfragment
     */
    private void calculate(){

        // Results are cleared and both fragments refreshed before the progress bars start, so
        // stale numbers are not shown during the run.
        sessionData.resetResultsAndChancesfor();

        refreshCalculations();

        mPlayersFragment.startPlayersProgressBars();
        mInfoFragment.startResultProgressBar();

         passDataToCalculation();
    }

    public void recalculate(){
       // An edit reruns the calculation only when sessionData.sampleSize is nonzero; otherwise the
       // change is stored and waits for the calculate button.
       if (sessionData.sampleSize != 0){
            calculate();
        }
    }



    public void refreshCalculations(){
        mInfoFragment.refreshCalculations();
        mPlayersFragment.refreshCalculations();
    }

    @Override
    public void onBackPressed() {
        // The tabletLandscape test comes first because mViewPager is null in that mode; the
        // short-circuit keeps getCurrentItem from being called.
        if (tabletLandscape || mViewPager.getCurrentItem() == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.exitquestion));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // MainActivity.super reaches the activity's base implementation from inside
                    // the anonymous listener; a plain super would refer to the listener's
                    // superclass.
                    MainActivity.super.onBackPressed();
                }
            });

            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }else{
            // From the info page, back returns to the players page instead of asking to exit.
            mViewPager.setCurrentItem(0);
        }

    }

    //main share data route interfaces

    /**
     * called when a player range comes back from the range activity
     */
    private void onSetPlayerRange(int playerId, boolean[] range){

        // Range mode is switched on even when setPlayerRange reports no change, but the refreshes
        // below run only when it returns true.
        sessionData.players.get(playerId).setRangeOn(true);

        if(sessionData.setPlayerRange(playerId, range)){
            // Specific hole cards are removed because the player is now described by a range.
            sessionData.removePlayerCards(playerId);
            sessionData.refreshFiltersStartingRanges();
            if (mPlayersFragment != null) {
                mPlayersFragment.refreshFilters();
                mPlayersFragment.updatePlayerRange(playerId);
            }
            if (mInfoFragment != null){
                mInfoFragment.refreshFilters();
            }

            recalculate();
        }
    }

    /**
     * called from fragments when any playerhand is changed
     */
    @Override
    public void onSetPlayerHand(ArrayList<Integer> selectedCards, int playerId) {

        // Range mode is switched off before the hand is stored, mirroring onSetPlayerRange.
        sessionData.players.get(playerId).setRangeOn(false);

        if (sessionData.setPlayerHand(selectedCards, playerId)){
            sessionData.refreshFiltersStartingRanges();
            mPlayersFragment.refreshFilters();
            mPlayersFragment.updatePlayerHand(playerId);
            sessionData.refreshFiltersStartingRanges();
            mInfoFragment.refreshFilters();
            recalculate();
        }


    }

    @Override
    public void onSetTableCards(ArrayList<Integer> tableCards){
        // Returns how many streets kept their cards; only values below 3 mean something changed,
        // so 3 or more leaves the screen untouched.
        byte notChangedStreets = sessionData.setTableCards(tableCards);

        if (notChangedStreets < 3){
            mPlayersFragment.paintTableCards();
            recalculate();
            // Filters belonging to streets that changed are deleted after the rerun is triggered,
            // then both fragments redraw their filter state.
            sessionData.deleteFiltersByStreets(notChangedStreets);
            mInfoFragment.refreshFilters();
            mPlayersFragment.refreshFilters();

        }
    }

    public void onSetDeadCards(ArrayList<Integer> deadCards){
        // Nothing is refreshed or recalculated when the dead cards match the stored ones.
        if (sessionData.setDeadCardsAndCheckIfDifferent(deadCards)){

            sessionData.refreshFiltersStartingRanges();

            recalculate();
            mPlayersFragment.paintDeadCards();
            mPlayersFragment.refreshFilters();
            mInfoFragment.refreshFilters();
        }
    }






    //button line


    @Override
    public void clickCalculate() {
        calculate();
    }

    @Override
    public void clickDeadCards() {
        deadCardsDialogOpen();

    }

    @Override
    public void clickFoldEq() {
        Intent intent = new Intent(this, FoldEquityActivity.class);
        startActivity(intent);
    }


    @Override
    public void clickPlayerChancefor(int playerId) {


        // On phones the view also jumps to the info page, where the chosen player's chances are
        // shown.
        mInfoFragment.changePlayer(playerId);

        if (!tabletLandscape){
            mViewPager.setCurrentItem(1);
        }
    }

    private void openProVersionDialog(){

        ProVersionDialogFragment dialogFragment = new ProVersionDialogFragment();
        dialogFragment.setmCallback(this);
        dialogFragment.show(getSupportFragmentManager(), null);

    }

    @Override
    public boolean getProVersion() {
        return proVersion;
    }

    private void subscribe(){
        billingHelper.onBuyItem(SKU_SUBSCRIBE1);
    }

    //INFO FRAGMENT LISTENERS


    @Override
    public void addPlayer() {
        // A false result means the player was not added; only a toast is shown and the calculation
        // is kept.
        if (sessionData.addPlayer()){
            mPlayersFragment.refreshPlayers();
            clearCalculations();
        } else {
            Toast.makeText(this, getString(R.string.cant_add_player), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void removePlayer(int playerId) {
        // At least two players must remain, so removal is refused when only two exist.
        if (sessionData.players.size() > 2){
            mPlayersFragment.refreshPlayers();
            // A player whose range mode is off and who holds at least one specific card (not two
            // null cards) also clears all filters on removal; range players and empty hands are
            // removed with filters kept.
            if (sessionData.players.get(playerId).getRangeOn() == false &&
                    sessionData.players.get(playerId).getNumberOfNullCards() != 2){

                sessionData.deletePlayer(playerId);

                clearCalculations();

                deleteAllFilters();

            } else {
                sessionData.deletePlayer(playerId);

                clearCalculations();
            }
            // Both branches end by redrawing the whole info fragment for the new player list.
            mInfoFragment.refreshAll();
        } else {
            Toast.makeText(this, getString(R.string.cant_delete_player), Toast.LENGTH_LONG).show();
        }

    }



    public void clearCalculations(){

        sessionData.resetResultsAndChancesfor();
        // Changing the control integer makes it differ from the token handed to any calculation
        // already started by passDataToCalculation.
        sessionData.calculationControlInt++;
        mInfoFragment.refreshCalculations();
        mInfoFragment.refreshChances();
    }

    public void deleteAllFilters(){

        sessionData.deleteAllFilters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after teardown; the VM may ignore it.
        System.gc();
    }

    @Override
    public void resetAll() {
        sessionData.clearAll();

        mInfoFragment.refreshAll();

    }

    //click player in list for reanges in infofragment

    @Override
    public void clickPlayerFilters(int playerId) {
        // Without a street, the filters activity opens on street 0.
        openFiltersActivity(playerId, 0);
    }

    @Override
    public void clickPlayerFilters(int playerId, int streetId) {
        openFiltersActivity(playerId, streetId);
    }

    private void openFiltersActivity(int playerId, int streetId){
       // Filters need at least the three flop cards on the table and a player in range mode; the
       // activity returns through request code 2 in onActivityResult.
       if (sessionData.tableCards.size()>=3){
           if (sessionData.players.get(playerId).getRangeOn()){
               Intent intent = new Intent(MainActivity.this, DistributionActivity.class);
               Bundle b = new Bundle();
               b.putInt(ARG_PLAYER, playerId);
               b.putInt(ARG_STREETID, streetId);
               intent.putExtras(b);
               startActivityForResult(intent, 2);
           }else{
               Toast.makeText(MainActivity.this, getString(R.string.playerNeedToHaveRange), Toast.LENGTH_LONG).show();

           }

       }else{
           Toast.makeText(this, getString(R.string.needThreeTableCards), Toast.LENGTH_LONG).show();
           }
    }



    //calculators results interfaces

    @Override
    public void changeFiltersFromInfoFragment(int playerId) {
        mPlayersFragment.updatePlayerRange(playerId);
        // A filter change made in the info fragment always recalculates, without the sampleSize
        // check used by recalculate.
        calculate();
    }




    @Override
    public void getTheResultMonteCarlo(float[][] results) {
       // A null result is ignored, so the fragments keep their current state.
       if (results != null){
            long stopTime = System.currentTimeMillis();
            long elapsedTime = stopTime - startTime;
            Log.d(TAG, "calculate time: " + elapsedTime);
            // Stores SAMPLE_SIZE as the sample size of these Monte Carlo results.
            sessionData.setResults(results, SAMPLE_SIZE);
            refreshCalculations();
        }
    }

    @Override
    public void getTheResultEnumarate(float[][] results) {
        if (results != null){
            long stopTime = System.currentTimeMillis();
            long elapsedTime = stopTime - startTime;
            Log.d(TAG, "calculate time: " + elapsedTime);
            // Enumeration results are stored with -1 in place of a sample size.
            sessionData.setResults(results, -1);
            refreshCalculations();
        }
    }

    @Override
    public void getChancesfor(ChancesforResult chances) {
        // Chances are stored and only the info fragment's chances view is refreshed; the players
        // fragment is left untouched.
        if(chances != null){
            long stopTime = System.currentTimeMillis();
            long elapsedTime = stopTime - startTime;
            Log.d(TAG, "chance for time: " + elapsedTime);
            sessionData.setChances(chances);
            mInfoFragment.refreshChances();
        }
    }

    @Override
    public void clickProButton() {
        subscribe();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if(requestCode == 1 && resultCode != RESULT_CANCELED){
            Bundle databundle = data.getExtras();
            onSetPlayerRange(databundle.getInt(ARG_PLAYER), databundle.getBooleanArray(ARG_RANGE));
        }else if(requestCode == 2){
            if (mInfoFragment != null){
                mInfoFragment.refreshFilters();
            }
            if (mPlayersFragment != null) {
                mPlayersFragment.refreshFilters();
            }

            recalculate();
        }else if (requestCode == 10001) {
            // Billing results are dropped when the helper's inner IAB object was never set up.
            if (billingHelper.mHelper == null) return;

                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
            if (!billingHelper.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                else {
                    Log.d(TAG, "onActivityResult handled by IABUtil.");

                }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    private void passDataToCalculation(){
        // A calculation is refused while any player has an empty range; the fragments are
        // refreshed and a toast is shown instead.
        if(!sessionData.ifAnyOfPLayerHaveEmptyRange()){

            startTime = System.currentTimeMillis();

            Random random = new Random();
            // A fresh random token per run is stored in SessionData and passed to the calculation,
            // tying that run to the current session state.
            int calcConroll = random.nextInt();
            sessionData.calculationControlInt = calcConroll;

            new CalculatingHelper(this).startCalculations(SAMPLE_SIZE, CALCULATIONS_NUMBER, calcConroll);
        }else{
            refreshCalculations();
            Toast.makeText(this, getString(R.string.player_can_not_have_empty_range), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called only when the pager has no existing fragment for the position; positions other
         * than 0 and 1 return null, which getCount's value of 2 keeps from being requested.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;

            switch (position){
                case 0: fragment = new PlayersFragment();
                    break;
                case 1: fragment = new InfoFragment();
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
            // Titles are upper-cased with the device locale.
            Locale l = Locale.getDefault();
            String s = null;
            switch (position) {
                case 0:
                    s = getString(R.string.players_fragment).toUpperCase(l);
                    break;
               case 1:
                    s = getString(R.string.info_fragment).toUpperCase(l);
                    break;
            }
            return s;
        }

       @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may return a fragment restored after recreation instead of
            // calling getItem, so the references are captured here to cover both new and restored
            // fragments.
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);

            switch (position){
                case 0: mPlayersFragment = (PlayersFragment) createdFragment;
                    break;
                case 1: mInfoFragment = (InfoFragment) createdFragment;
                    break;

            }
            // save the appropriate reference depending on position
            return createdFragment;
        }
    }

    /**
     * used when buying pro version or subscribing, communicate with BillingHelper class
     */
    private class BillingListener implements BillingInterface{

        @Override
        public void connectionCallback(boolean status) {
            // The inventory is checked only after a successful connection; a failed one leaves the
            // cached flag as is.
            if (status){
                billingHelper.checkInventory();
            }
        }

        @Override
        public void inventoryCallback() {
            // Rereads the pro flag from preferences after the inventory check has finished.
            checkIfProVersionOnAndSetVariable();

            // Filters are refreshed only when a flop is on the table, the same three-card rule
            // that openFiltersActivity enforces.
            if (mInfoFragment != null && sessionData.tableCards.size()>=3){
                mInfoFragment.refreshFilters();
            }
            if (mInfoFragment != null){
                mInfoFragment.setAdMob();
            }
        }

        @Override
        public void itemBought(String sku) {

                // Any completed purchase turns pro on whatever its sku; the flag is persisted and
                // set in memory, since apply writes asynchronously.
                setProVersion(true);
                proVersion = true;

                Toast.makeText(MainActivity.this, getString(R.string.welcome_pro), Toast.LENGTH_LONG).show();

                // Rebuilds the options menu so onCreateOptionsMenu hides the subscribe item.
                invalidateOptionsMenu();


            mInfoFragment.setAdMob();

                // As in inventoryCallback, filters are refreshed only once three table cards are
                // set.
                if (sessionData.tableCards.size()>=3){
                   mInfoFragment.refreshFilters();
                }

        }
    }


}
