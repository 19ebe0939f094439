/*
 * Shows one selected player's poker data in an Android support fragment: the hand-chance pie graph
 * and list, per-street filter rows, and the win/equity/tie results. All values come from the
 * shared SessionData singleton. onCreateView looks up the views, then calls refreshChances,
 * refreshFilters and refreshCalculations. The host activity later calls the public refresh methods
 * or changePlayer when the data changes. The host is cast to MainActivity in onAttach and serves
 * as InfoFragmentListener: it reports pro status (for ads and filter toggling) and receives
 * filter-edit clicks. playerId is the only per-fragment state and is kept across recreation
 * through the saved-instance bundle.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.Interfaces.InfoFragmentListener;
import com.lordarix.holdeqpokerequitycalc.MainActivity;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

/**
 * The fragment itself listens only to the previous/next player buttons; filter rows get their own
 * anonymous or ClickFilterListener handlers.
 */
public class InfoFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "Holdeq InfoFragment";

    private static final String ARG_PLAYERID = "playerId";
    /**
     * Zero-based index into SessionData.players, chances, filtersResults and calculationResults;
     * the title displays it plus one.
     */
    int playerId;

    View mView;
    LayoutInflater mInflater;

    InfoFragmentListener infoFragmentListener;

    /**
     * Taken once at construction; views always read from it at refresh time instead of caching
     * values.
     */
    SessionData sessionData = SessionData.getInstance();

    /**
     * Index 0 is win, 1 equity, 2 tie, matching the order of each calculationResults entry.
     */
    TextView[] resultsTextViews = new TextView[3];
    TextView filtersNoactiveTextView;
    TextView resultsNoactiveTextView;
    TextView resultsSampleSizeTextView;
    TextView combinationsNumberTextView;

    ProgressBar resultProgressBar;

    TextView textChancesNoactive;

    FrameLayout resultsMasterContainer;
    LinearLayout resultsOnContainer;

    LinearLayout filtersMasterContainer;
    LinearLayout filtersContainer;

    LinearLayout chancesMasterContainer;

    TextView playerTitle;

    PieGraph pieGraph;
    ListView listChancesfor;

    ChanceforListAdapter listAdapter;

    AdView mAdView;

    /**
     * Storing playerId in the arguments lets the framework recreate the fragment through its
     * no-argument constructor without losing the player.
     */
    public static InfoFragment newInstance(int playerId) {
        Bundle args = new Bundle();
        args.putInt(ARG_PLAYERID, playerId);
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current index rather than the argument, because changePlayer or refreshAll may
        // have moved it; onCreate prefers this value over the arguments.
        outState.putInt(ARG_PLAYERID, playerId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState!=null) {
            playerId = savedInstanceState.getInt(ARG_PLAYERID);
        } else{
            // With neither saved state nor arguments, the fragment falls back to player 0.
            playerId = getArguments() != null ? getArguments().getInt(ARG_PLAYERID) : 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_main_info, container, false);
        mInflater = inflater;

        ImageButton button_prev = (ImageButton) mView.findViewById(R.id.button_prev_player);
        button_prev.setOnClickListener(this);
        ImageButton button_next = (ImageButton) mView.findViewById(R.id.button_next_player);
        button_next.setOnClickListener(this);

        playerTitle = (TextView) mView.findViewById(R.id.player_title);
        setPlayerTitle();

        chancesMasterContainer = (LinearLayout) mView.findViewById(R.id.chances_master_container);

        listChancesfor = (ListView) mView.findViewById(R.id.listview_chancesfor);
        listAdapter = new ChanceforListAdapter();
        listChancesfor.setAdapter(listAdapter);

        pieGraph = (PieGraph) mView.findViewById(R.id.graph);
        // The inner circle ratio is given 60 dp converted to pixels for the current activity.
        pieGraph.setInnerCircleRatio(StaticMethods.dpToPx(60, getActivity()));

        combinationsNumberTextView = (TextView) mView.findViewById(R.id.chancefor_combinations_number);
        textChancesNoactive = (TextView) mView.findViewById(R.id.chancesfor_noactive);
        // Each section's views are found just before its refresh call, because the refresh methods
        // dereference those fields; moving a refresh earlier would hit null views.
        refreshChances();

        initializeFiltersViews();
        refreshFilters();

        initializeResultsViews();
        refreshCalculations();

        mAdView = (AdView) mView.findViewById(R.id.adView);
        // setAdMob uses infoFragmentListener, so it relies on onAttach having run, which the
        // fragment lifecycle guarantees before onCreateView.
        setAdMob();

        return mView;
    }

    public void setAdMob(){
        // Pro users get the banner hidden; otherwise it is shown and a new ad request is loaded on
        // every call.
        if (infoFragmentListener.getProVersion()) {
            mAdView.setVisibility(View.GONE);
            Log.d(TAG, "setAds Off");
        } else {
            mAdView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            Log.d(TAG, "setAds On");
        }
    }

    private void setPlayerTitle() {
        // For example, playerId 0 produces the player string resource followed by " 1".
        String playerTitleString = getString(R.string.player) + " " + (playerId + 1);
        playerTitle.setText(playerTitleString);
    }

    private void paintFiltersNotSet() {
        // INVISIBLE keeps the row area's space in the layout, while the message takes its place.
        filtersContainer.setVisibility(View.INVISIBLE);
        filtersNoactiveTextView.setVisibility(View.VISIBLE);
        filtersNoactiveTextView.setText(getString(R.string.filters_notset));
    }

    private void paintFiltersOn() {
        filtersContainer.setVisibility(View.VISIBLE);
        filtersNoactiveTextView.setVisibility(View.GONE);
        changeFilters();
    }

    private void initializeFiltersViews() {
        filtersMasterContainer = (LinearLayout) mView.findViewById(R.id.filters_master_container);
        filtersContainer = (LinearLayout)mView.findViewById(R.id.container_filters);

        filtersNoactiveTextView = (TextView)mView.findViewById(R.id.filters_noactive);
    }

    /**
     * Clearing first makes the method idempotent, so repeated calls never stack duplicate rows.
     * Street i is listed only when at least i + 3 table cards exist: 3 cards give one row, 4 give
     * two, 5 give three. A street gets an "on" row when its filter entry exists and either has at
     * least one active-range hand or has filtersOn set; otherwise it gets an "add" row.
     */
    private void changeFilters() {
        filtersContainer.removeAllViews();
        for (int i = 0; i < 3; i++) {
            if (sessionData.tableCards.size() >= (i + 3)) {
                if (sessionData.filtersResults.get(playerId) != null && sessionData.filtersResults.get(playerId)[i] != null
                        && ((StaticMethods.countBooleanArray(sessionData.filtersResults.get(playerId)[i].getActiveRange()) > 0)
                        || sessionData.filtersResults.get(playerId)[i].filtersOn)) {
                    createFilterOn(i);
                } else {
                    createFilterAdd(i);
                }
            }
        }
    }

    /**
     * Builds a row with the street's short name, its percentage, an on/off toggle and an edit
     * button. The caller has already checked that the filter entry for this street is non-null, so
     * it is read here without a check.
     */
    private void createFilterOn(final int streetId) {
        LinearLayout filterContainer = (LinearLayout) mInflater.inflate(R.layout.item_info_filter_on, null, false);

        TextView streetName = (TextView) filterContainer.findViewById(R.id.name_street);
        streetName.setText(getResources().getStringArray(R.array.street_name_short)[streetId]);

        TextView percentText = (TextView) filterContainer.findViewById(R.id.percent_text);
        setupPercentText(percentText, streetId);

        ImageButton onOffButton = (ImageButton) filterContainer.findViewById(R.id.image_filter);
        // Green icon, background and text color are applied only when the filter is on; otherwise
        // the layout's own defaults remain.
        if (sessionData.filtersResults.get(playerId)[streetId].filtersOn) {
            onOffButton.setImageResource(R.drawable.ic_action_on_white);
            onOffButton.setBackgroundResource(R.drawable.circle_button_shadow_green);
            percentText.setTextColor(getResources().getColor(R.color.green_dark));
        }
        onOffButton.setOnClickListener(new ClickFilterListener(streetId));

        ImageButton editButton = (ImageButton) filterContainer.findViewById(R.id.button_edit);
        // Editing is delegated to the host with the current player and street; this fragment does
        // not open the editor itself.
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                infoFragmentListener.clickPlayerFilters(playerId, streetId);
            }
        });

        filtersContainer.addView(filterContainer);
    }

    /**
     * An "add" row has no percentage or toggle; its button sends the same callback as the edit
     * button of an "on" row.
     */
    private void createFilterAdd(final int streetId) {
        LinearLayout filterContainer = (LinearLayout) mInflater.inflate(R.layout.item_info_filter_add, null, false);

        TextView streetName = (TextView) filterContainer.findViewById(R.id.name_street);
        streetName.setText(getResources().getStringArray(R.array.street_name_short)[streetId]);

        ImageButton addButton = (ImageButton) filterContainer.findViewById(R.id.button_add);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                infoFragmentListener.clickPlayerFilters(playerId, streetId);
            }
        });

        filtersContainer.addView(filterContainer);
    }

    /**
     * Percent is active count divided by starting-range count times 100, one decimal. For example,
     * 30 active of 120 starting shows "25.0%(30/120)". With zero active it prints "0% (0/N)"
     * directly instead of dividing.
     */
    private void setupPercentText(TextView percentText, int streetId) {
        if (sessionData.filtersResults.get(playerId)[streetId] != null) {
            int sizeOfActiveRanges = StaticMethods.countBooleanArray(sessionData.filtersResults.get(playerId)[streetId].getActiveRange());
            int sizeOfStartingRange = StaticMethods.countBooleanArray(sessionData.filtersResults.get(playerId)[streetId].getStartingRange());

            float percent;
            if (sizeOfActiveRanges == 0) {
                percentText.setText("0% (0/" + sizeOfStartingRange + ")");
            } else {
                percent = (float) sizeOfActiveRanges / sizeOfStartingRange *100;
                percentText.setText(String.format("%.1f%%", percent) + "(" + sizeOfActiveRanges + "/" + sizeOfStartingRange + ")");
            }
        }
    }

    /**
     * Switches every section to another player; the caller must pass an index valid for
     * sessionData.players.
     */
    public void changePlayer(int player) {
        playerId = player;
        setPlayerTitle();
        refreshChances();
        refreshFilters();
        refreshCalculations();
    }

    /**
     * The whole filter block appears only when this player's range is on and at least three table
     * cards are dealt; otherwise it is GONE.
     */
    public void refreshFilters() {
        if (sessionData.players.get(playerId).getRangeOn() && sessionData.tableCards.size() >= 3) {
            filtersMasterContainer.setVisibility(View.VISIBLE);
            if (sessionData.tableCards.size()>=3) {
                paintFiltersOn();
            } else {
                paintFiltersNotSet();
            }
        } else {
            filtersMasterContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A positive sampleSize is a simulation sample count, and -1 marks an exact result. Both show
     * results; zero or any other negative shows the not-calculated message.
     */
    public void refreshCalculations() {
        if (sessionData.sampleSize > 0) {
            paintResultsOn();
        } else if (sessionData.sampleSize==-1){
            paintResultsOn();
        } else {
            paintResultsNotSet();
        }
    }

    /**
     * Hides both the results and the message while a calculation runs; paintResultsOn or
     * paintResultsNotSet hides the bar again afterwards.
     */
    public void startResultProgressBar() {
        resultProgressBar.setVisibility(View.VISIBLE);
        resultsNoactiveTextView.setVisibility(View.GONE);
        resultsMasterContainer.setVisibility(View.GONE);
    }

    private void paintResultsOn() {
        resultProgressBar.setVisibility(View.GONE);

        resultsNoactiveTextView.setVisibility(View.GONE);
        resultsMasterContainer.setVisibility(View.VISIBLE);
        setupResults();
    }

    private void initializeResultsViews() {
        resultsMasterContainer = (FrameLayout)mView.findViewById(R.id.container_results);
        // The results layout is inflated separately and added to the container once per view
        // creation, so this method must run only once per onCreateView.
        resultsOnContainer = (LinearLayout) mInflater.inflate(R.layout.info_container_results, null, false);
        resultProgressBar = (ProgressBar) mView.findViewById(R.id.result_progressbar);
        resultsMasterContainer.addView(resultsOnContainer);

        resultsTextViews[0] = (TextView) resultsOnContainer.findViewById(R.id.win);
        resultsTextViews[1] = (TextView) resultsOnContainer.findViewById(R.id.equity);
        resultsTextViews[2] = (TextView) resultsOnContainer.findViewById(R.id.tie);
        resultsSampleSizeTextView = (TextView) resultsOnContainer.findViewById(R.id.text_samplesize);

        resultsNoactiveTextView = (TextView) mView.findViewById(R.id.results_noactive);

    }

    /**
     * Each value is shown with one decimal and a percent sign; for example 52.345 becomes "52.3%".
     */
    private void setupResults() {
        try {
            resultsTextViews[0].setText(String.format("%.1f%%", sessionData.calculationResults.get(playerId)[0]));
            resultsTextViews[1].setText(String.format("%.1f%%", sessionData.calculationResults.get(playerId)[1]));
            resultsTextViews[2].setText(String.format("%.1f%%", sessionData.calculationResults.get(playerId)[2]));

            setSampleSizeText();
        } catch (IllegalStateException e){
            Log.d(TAG, "ERROR: "+e.getMessage());
        }
    }

    private void setSampleSizeText() {
        // -1 is the same exact-result marker that refreshCalculations accepts.
        if (sessionData.sampleSize == -1){
            String sampleString = getString(R.string.exact_result);
            resultsSampleSizeTextView.setText(sampleString);
        } else {
            String sampleString = getString(R.string.samplesize)+": "+sessionData.sampleSize;
            resultsSampleSizeTextView.setText(sampleString);
        }
    }

    private void paintResultsNotSet() {
        resultsNoactiveTextView.setVisibility(View.VISIBLE);
        resultsMasterContainer.setVisibility(View.GONE);
        resultProgressBar.setVisibility(View.GONE);
    }

    public void refreshChances() {
        // isAdded guards getString and getResources, which need an attached fragment; the section
        // also needs at least three table cards.
        if (isAdded() && sessionData.tableCards.size() >= 3) {
            chancesMasterContainer.setVisibility(View.VISIBLE);

            if (sessionData.chances[playerId] != null) {
                textChancesNoactive.setVisibility(View.INVISIBLE);
                pieGraph.setVisibility(View.VISIBLE);
                listChancesfor.setVisibility(View.VISIBLE);
                combinationsNumberTextView.setVisibility(View.VISIBLE);

                int num = 0;
                // Once slices exist, they are reused and animated to new goal values over 1000 ms;
                // the nth slice takes the nth chancesFor value. Slices are created only the first
                // time, one per chancesFor value, colored by the same index in graph_color.
                if (pieGraph.getSlices().size() > 0) {

                    for (PieSlice s : pieGraph.getSlices()) {
                        s.setGoalValue(sessionData.chances[playerId].getChancesFor()[num]);
                        num++;
                    }
                    pieGraph.setDuration(1000);
                    pieGraph.setInterpolator(new AccelerateDecelerateInterpolator());
                    pieGraph.animateToGoalValues();
                } else {
                    for (int i = 0; i < sessionData.chances[playerId].getChancesFor().length; i++) {
                        PieSlice slice = new PieSlice();
                        slice.setColor(Color.parseColor(getResources().getStringArray(R.array.graph_color)[i]));
                        slice.setValue(sessionData.chances[playerId].getChancesFor()[i]);
                        pieGraph.addSlice(slice);
                    }
                }

                String combinationsNumberTextString = getString(R.string.combinations_number) + ": " + sessionData.chances[playerId].getNumber();
                combinationsNumberTextView.setText(combinationsNumberTextString);

                // List rows read the chances directly in getView, so this notification is what
                // redraws their percentages.
                listAdapter.notifyDataSetChanged();
            } else {
                textChancesNoactive.setVisibility(View.VISIBLE);
                pieGraph.setVisibility(View.INVISIBLE);
                listChancesfor.setVisibility(View.INVISIBLE);
                combinationsNumberTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            chancesMasterContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        // The host is cast to MainActivity, so attaching to any other activity throws
        // ClassCastException.
        infoFragmentListener = (MainActivity)activity;
    }

    @Override
    public void onClick(View view) {
        // Navigation wraps around: previous from index 0 goes to the last player, and next from
        // the last goes to 0. For example, with 3 players, next from index 2 gives 0.
        switch (view.getId()) {
            case R.id.button_prev_player:
                if (playerId == 0) {
                    changePlayer(sessionData.players.size() - 1);
                } else {
                    changePlayer(playerId - 1);
                }
                break;

            case R.id.button_next_player:
                if (playerId == sessionData.players.size() - 1) {
                    changePlayer(0);
                } else {
                    changePlayer(playerId + 1);
                }
                break;
        }
    }

    public void refreshAll(){
        // Clamps the index when players were removed. For example, index 3 with only 3 players
        // left becomes 2, and the title is updated to match.
        if (playerId >= sessionData.players.size()) {
            playerId = sessionData.players.size() - 1;
            setPlayerTitle();
        }
        refreshFilters();
        refreshCalculations();
        refreshChances();
    }

    /**
     * Toggling is allowed only for pro users. It flips filtersOn, marks the change in SessionData,
     * notifies the host for this player, then rebuilds the rows so colors update. Other users only
     * see a toast.
     */
    private class ClickFilterListener implements OnClickListener {
        private int streetId;
        public ClickFilterListener(int streetId){
            this.streetId = streetId;
        }
        @Override
        public void onClick(View v) {
            if (infoFragmentListener.getProVersion()) {
                sessionData.filtersResults.get(playerId)[streetId].changeFiltersOn();
                sessionData.setChangesInResultFilters(playerId, streetId);
                infoFragmentListener.changeFiltersFromInfoFragment(playerId);
                changeFilters();
            } else {
                Toast.makeText(getActivity(), getString(R.string.filters_notpermitted), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Row count comes from the title array. getView inflates a new view each time and never reuses
     * convertView.
     */
    private class ChanceforListAdapter extends BaseAdapter {
        /**
         * Initialized at construction, so the adapter must be created while the fragment is
         * attached, as it is in onCreateView.
         */
        String[] titleStrings = getResources().getStringArray(R.array.chansefor_setups);

        public ChanceforListAdapter() {
        }

        @Override
        public int getCount() {
            return titleStrings.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_chancefor, parent, false);
            View colorView = view.findViewById(R.id.color_view);
            // Color and value both use index 9 - position, so the list runs in reverse graph
            // order: position 0 reads element 9 and position 9 reads element 0.
            colorView.setBackgroundColor(Color.parseColor(getResources().getStringArray(R.array.graph_color)[9 - position]));
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView percent = (TextView) view.findViewById(R.id.percent);

            title.setText(titleStrings[position] + ":");
            // Without chances for this player, "?" is shown instead of a value; otherwise the
            // value gets two decimals, e.g. 12.3456 shows "12.35%".
            if (SessionData.getInstance().chances[playerId] != null) {
                float floatPercent = SessionData.getInstance().chances[playerId].getChancesFor()[9 - position];
                percent.setText(String.format("%.2f%%", floatPercent));
            } else {
                percent.setText("?");
            }

            return view;
        }
    }
}
