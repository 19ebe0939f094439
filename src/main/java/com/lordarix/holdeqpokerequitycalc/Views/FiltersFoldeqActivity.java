/*
 * Shows the fold-equity filter screen for one street and one of two ranges, call or raise, and
 * keeps the results in the shared SessionData singleton, indexed by street and range kind. On
 * creation it adds a FiltersFoldeqFragment. It then either reuses stored results or starts a
 * filter calculation through CalculatingHelper. When that calculation finishes, the callback
 * stores the results, refreshes starting ranges, hands them to the fragment and builds the display
 * list on a CreateList task. onListCreated caches that list for the fragment, which can also pull
 * it later through checkForList. Picking a new villain range in SelectRangeActivity rewrites the
 * session range and recalculates.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lordarix.holdeqpokerequitycalc.Controllers.CalculatingHelper;
import com.lordarix.holdeqpokerequitycalc.Controllers.CreateList;
import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.HoldemLabApplication;
import com.lordarix.holdeqpokerequitycalc.Interfaces.CreateListInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.FiltersFoldeqListener;
import com.lordarix.holdeqpokerequitycalc.Interfaces.FiltersInterface;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.DeckClass;
import com.lordarix.holdeqpokerequitycalc.Model.FilterListObject;
import com.lordarix.holdeqpokerequitycalc.Model.FilterResults;
import com.lordarix.holdeqpokerequitycalc.Model.RangeClass;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the fragment's listener for checkbox, OK and list requests, as the CreateList
 * completion callback, and as the click handler for the table cards and select range buttons.
 */
public class FiltersFoldeqActivity extends FragmentActivity implements FiltersFoldeqListener, CreateListInterface, View.OnClickListener{

    private static final String TAG = "holdemlab filterFoldAct";

    private static final String NAME = "Filters Activity";
    private Tracker mTracker;

    /**
     * streetId is the first index into sessionData.foldeqFilters and kindOfRange the second, with
     * 0 for call and 1 for raise; streetId + 3 is also sent as the table card count, so street 0
     * means three cards.
     */
    int kindOfRange = 0, streetId;
    private static final int CALL_RANGE = 0;
    private static final int RAISE_RANGE = 1;

    SessionData sessionData = SessionData.getInstance();
    ArrayList<FilterListObject> filterList;
    FiltersInterface filtersInterface;
    CalculatingHelper calculatingHelper;
    FiltersFoldeqFragment filtersFragment;

    boolean tableCardsOpened;
    ImageButton tableCardsButton;
    HorizontalScrollView deadcardsHSV;
    LinearLayout tableCardsContainer, deadcardsContainer;
    /**
     * Five slots in board order: three flop cards, then turn, then river, filled in that order by
     * paintTableCards.
     */
    ImageView tableCardsImages[] = new ImageView[5];



    private static final String ARG_KINDOFRANGE = "kindOfRange";
    private static final String ARG_RANGE = "playerRange";
    private static final String ARG_STREETID = "streetId";
    private static final String ARG_NUMBER_TABLECARDS = "numberTableCards";
    private static final String ARG_PLAYER = "playerId";


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        // Only the range kind and street are kept here; the filter results themselves live in
        // SessionData.
        savedInstanceState.putInt(ARG_KINDOFRANGE, kindOfRange);
        savedInstanceState.putInt(ARG_STREETID, streetId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mTracker is assigned in onCreate, which the lifecycle runs before onResume.
        mTracker.setScreenName(NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters_foldeq);


        // Retrive data from bundle
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            kindOfRange = b.getInt(ARG_KINDOFRANGE);
            streetId = b.getInt(ARG_STREETID);
        }

        // A saved range kind takes precedence over the one from the intent extras.
        if(savedInstanceState != null) {
            kindOfRange = savedInstanceState.getInt(ARG_KINDOFRANGE);
            savedInstanceState.getInt(ARG_STREETID);
        }


        // Add and commit fragment
        filtersFragment = FiltersFoldeqFragment.newInstance(kindOfRange, streetId);
        // The fragment is created before the callback and the stored-result branch below, since
        // both call filtersFragment.setFilterResult.
        getSupportFragmentManager().beginTransaction().add(R.id.container_fragment, filtersFragment).commit();


        // Obtain the shared Tracker instance.
        HoldemLabApplication application = (HoldemLabApplication)getApplication();
        mTracker = application.getDefaultTracker();


        // Initialize interface(callback)
        filtersInterface =  new FiltersInterface() {
            @Override
            public void getFilters(FilterResults filterResults) {
                filterResults.filtersOn = true;
                sessionData.setFiltersResultsFoldeq(filterResults, streetId, kindOfRange);
                sessionData.refreshFiltersFoldeqStartingRanges();
                filtersFragment.setFilterResult(filterResults);
                refreshAll();
            }
        };

        // Initialize CalculatingHelper(for calculating in separate threads), and pass interface
        calculatingHelper = new CalculatingHelper(filtersInterface);


        // Calculate and create list
        if(sessionData.foldeqFilters[streetId][kindOfRange] != null) {
            sessionData.foldeqFilters[streetId][kindOfRange].filtersOn = true;
            filtersFragment.setFilterResult(sessionData.foldeqFilters[streetId][kindOfRange]);
            refreshAll();
        } else calculate();



        // Set Listeners
        ImageButton button;
        button = (ImageButton) findViewById(R.id.button_tablecards);
        button.setOnClickListener(this);
        button = (ImageButton) findViewById(R.id.button_selectrange);
        button.setOnClickListener(this);

        tableCardsContainer = (LinearLayout) findViewById(R.id.submenu_tablecards);
        deadcardsContainer = (LinearLayout) findViewById(R.id.deadcards_container);
        deadcardsHSV = (HorizontalScrollView) findViewById(R.id.deadcards_hsv);
        tableCardsButton = (ImageButton) findViewById(R.id.button_tablecards);

        tableCardsImages[0] = (ImageView) findViewById(R.id.flop1);
        tableCardsImages[1] = (ImageView) findViewById(R.id.flop2);
        tableCardsImages[2] = (ImageView) findViewById(R.id.flop3);
        tableCardsImages[3] = (ImageView) findViewById(R.id.turn);
        tableCardsImages[4] = (ImageView) findViewById(R.id.river);

        // Painting needs the views looked up above, so it comes last.
        paintTableCards();
        paintDeadCards();

    }

    /**
     * Picks the starting range and starts the background filter calculation, passing the constant
     * 10 (also sent as the player id to SelectRangeActivity) and the board as bytes. The raise
     * branch reads the call slot for this street, so it needs call results to exist first.
     */
    private void calculate(){
        boolean[] playerRange;
        if(kindOfRange == CALL_RANGE)
            playerRange = sessionData.villRange.getRangeBoolenTable().clone();   // call of villain
        else playerRange = sessionData.foldeqFilters[streetId][CALL_RANGE].getRestOfRange();            // Raise given range


        // Calculate
        calculatingHelper.calculateFilters(
                10,
                playerRange,
                StaticMethods.getTableCardsByte(sessionData.foldeqTableCards),
                streetId);
    }

    /**
     * Builds the display list from the stored results for this street and kind; CreateList reports
     * back through onListCreated because this activity is passed as its listener.
     */
    private void refreshAll(){
        // Create List
        CreateList listCreator = new CreateList(sessionData.foldeqFilters[streetId][kindOfRange], this);
        startAsyncTaskInParallel(listCreator);
    }

    /**
     * Without a fragment the list is only logged and dropped; the cached filterList can still be
     * sent later through checkForList.
     */
    private void sendList(List<FilterListObject> list, int streetId){
        if(filtersFragment != null)
            filtersFragment.setList(list);
        else Log.d(TAG, "Can't find filterFragment");
    }


    @Override
    public void onBackPressed() {

        // On phones and tablets in portrait, when the fragment is showing its table, back returns
        // to the list instead of closing the screen.
        if(!StaticMethods.checkIfTabletLandscape(this) && filtersFragment != null && filtersFragment.tableList == FilterParentFragment.TABLE){
            filtersFragment.listClicked();
        }
        else{
            // The result intent carries no data; the caller reads the filters from SessionData.
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }

    }

    @Override
    public boolean onNavigateUp() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
        return super.onNavigateUp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Check which request we're responding to
        if (resultCode == RESULT_OK && requestCode == 1) {

            // The villain range is created when absent, otherwise overwritten in place.
            if(data.getBooleanArrayExtra(ARG_RANGE) != null){
                if(sessionData.villRange == null)
                    sessionData.villRange = new RangeClass(data.getBooleanArrayExtra(ARG_RANGE));
                else  sessionData.villRange.setRange(data.getBooleanArrayExtra(ARG_RANGE));
            }
            // The previously cached list is resent first, so the fragment has content while the
            // new calculation runs; fresh results arrive through filtersInterface.
            checkForList(kindOfRange);
            calculate();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void checkForList(int kindOfRange) {
        // filterList stays null until the first onListCreated, so before that this does nothing.
        if(filterList != null) {
            sendList(filterList, 0);
        }
    }

    @Override
    public void clickCheckbox(int kindOfRange) {
        // Expects the slot for this street and kind to be filled already by an earlier
        // calculation.
        sessionData.foldeqFilters[streetId][kindOfRange].filtersOn = true;

        // Change starting range for RAISE when callRange is modified
        if(kindOfRange == CALL_RANGE && sessionData.foldeqFilters[streetId][RAISE_RANGE] != null){
            Log.d(TAG, "change raise starting range streetID = "+streetId+", kind = "+kindOfRange);
            boolean[] newStartingRaiseRange = sessionData.foldeqFilters[streetId][CALL_RANGE].getRestOfRange();
            sessionData.foldeqFilters[streetId][RAISE_RANGE].setStartingRange(newStartingRaiseRange);
        }
    }

    @Override
    public void clickOkButton() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onListCreated(List<FilterListObject> filterList, int streetId) {
        // Cached so checkForList can resend it, for example to a fragment whose view was
        // recreated.
        this.filterList = (ArrayList) filterList;
        sendList(filterList, 0);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button_tablecards:
                // Toggles the table cards submenu, swapping the button icon and background to
                // match the open or closed state.
                if(tableCardsOpened){
                    tableCardsContainer.setVisibility(LinearLayout.GONE);
                    tableCardsButton.setImageResource(R.drawable.ic_tablecards_white);
                    tableCardsButton.setBackgroundColor(getResources().getColor(R.color.green_dark));
                    tableCardsOpened = false;
                }

                else {
                    tableCardsContainer.setVisibility(LinearLayout.VISIBLE);
                    tableCardsButton.setImageResource(R.drawable.ic_tablecards_green);
                    tableCardsButton.setBackgroundColor(getResources().getColor(R.color.menu_active_background));
                    tableCardsOpened = true;
                }
                break;

            case R.id.button_selectrange:

                Intent intent = new Intent(this, SelectRangeActivity.class);
                Bundle b = new Bundle();
                b.putInt(ARG_PLAYER, 10);
                // Maps street to board size: 0 → 3, 1 → 4, 2 → 5 cards.
                b.putInt(ARG_NUMBER_TABLECARDS, streetId + 3);
                intent.putExtras(b);
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }


    /**
     * From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool executor
     * is used to let list creation run alongside other tasks.
     */
    private void startAsyncTaskInParallel(CreateList task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }



    private void paintTableCards(){

        int resID;

        for(int i = 0; i < tableCardsImages.length; i++){
            // Slots past the cards dealt show the "deck2" drawable; with three table cards, turn
            // and river show it.
            if(sessionData.foldeqTableCards.size() > i) {
                resID = getResources().getIdentifier(DeckClass.getCardClass(sessionData.foldeqTableCards.get(i)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                tableCardsImages[i].setImageResource(resID);
            }
            else {
                tableCardsImages[i].setImageResource(getResources().getIdentifier("deck2", "drawable", "com.lordarix.holdeqpokerequitycalc"));
            }

        }



    }

    private void paintDeadCards() {

        // The dead card strip is hidden when there are none; otherwise each card gets a new
        // ImageView, looked up by image name, appended with equal left and right margins.
        if (sessionData.deadCards.size() > 0) {


            deadcardsHSV.setVisibility(View.VISIBLE);

            for (int card : sessionData.deadCards) {
                ImageView cardImage = new ImageView(this);
                CardClass c = new CardClass(card);
                int resId = getResources().getIdentifier(c.getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                cardImage.setImageResource(resId);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = getResources().getDimensionPixelSize(R.dimen.margin_cards_flop);
                params.setMargins(margin, 0, margin, 0);

                cardImage.setLayoutParams(params);

                deadcardsContainer.addView(cardImage);
            }
        }else{
            deadcardsHSV.setVisibility(View.GONE);
        }
    }

}
