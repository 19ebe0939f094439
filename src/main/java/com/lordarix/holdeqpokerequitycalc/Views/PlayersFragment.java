/*
 * Shows the shared session's players as a list, together with a board-card panel and a dead-card
 * panel that take turns in one slot. Each player row shows either two card images or a 13x13 range
 * grid with its percentage, plus an equity figure once a calculation has run. The trailing row
 * holds the add-player and clear-all buttons. All data is read from the SessionData singleton, and
 * every user action is forwarded to the host activity through PlayerFragmentInterface. The
 * activity then calls the public paint, refresh and update methods, which work on row views cached
 * in playersViews by getView. onAttach must run before any click, and onCreateView before any
 * paint or refresh call, because both set fields those methods use.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.Interfaces.PlayerFragmentInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.RangeHandListener;
import com.lordarix.holdeqpokerequitycalc.Model.DeckClass;
import com.lordarix.holdeqpokerequitycalc.Model.HandsGroup;
import com.lordarix.holdeqpokerequitycalc.Model.PlayerClass;
import com.lordarix.holdeqpokerequitycalc.Model.PlayerViews;
import com.lordarix.holdeqpokerequitycalc.Model.RangeClass;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

/**
 * Implements RangeHandListener so the RangeHandDialogFragment opened from a player row can call
 * selectRange back on this fragment. View.OnClickListener serves only the two buttons in the
 * trailing list row.
 */
public class PlayersFragment extends Fragment implements RangeHandListener, View.OnClickListener {

    private static final String TAG = "HoldEq mainActivityFrag";

    private ListView mListView;

    private PlayerListAdapter mPlayerListAdapter;

    private SessionData sessionData;

    private View mView;

    private ImageView mFlop1;
    private ImageView mFlop2;
    private ImageView mFlop3;
    private ImageView mTurn;
    private ImageView mRiver;

    /**
     * Cache of each player row's views, indexed by list position and filled by getView. A null
     * entry means no row is cached for that position, and the refresh methods skip such entries.
     */
    private PlayerViews [] playersViews = new PlayerViews [10];

    private PlayerFragmentInterface mCallback;

    /**
     * One group per cell of the 13x13 range grid, filled in onCreateView and read row by row by
     * paintRangeFrame.
     */
    private HandsGroup[] mHandsGroups = new HandsGroup[169];

    private LinearLayout tableCardsContainer;
    private LinearLayout deadCardsContainer;
    private TextView tableCardsTitle;
    private LayoutInflater mInflater;
    private ImageButton tableCardsButton;
    private ImageButton deadCardsButton;

    /**
     * Extras keys for the bundle that selectRange sends to SelectRangeActivity.
     */
    private static final String ARG_PLAYER = "playerId";
    private static final String ARG_RANGE = "playerRange";
    private static final String ARG_TABLECARDS = "tableCards";
    private static final String ARG_CARDSLEFT = "cardsLeft";

    public PlayersFragment() {
        // Every use of sessionData in this fragment goes through this single shared instance, so
        // changes made elsewhere show up on the next paint.
        sessionData = SessionData.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater = inflater;
        // Inflate the layout for this fragment
        mView = mInflater.inflate(R.layout.fragment_main_players, container, false);

        mListView = (ListView) mView.findViewById(R.id.players_list);

        // The groups are built before the adapter is set, because getView may call
        // paintRangeFrame, which reads mHandsGroups.
        for (int i = 0; i < 169; i++) {
            mHandsGroups[i] = new HandsGroup(i);
        }

        mPlayerListAdapter = new PlayerListAdapter();
        mListView.setAdapter(mPlayerListAdapter);
        mListView.setDivider(null);

        mFlop1 = (ImageView) mView.findViewById(R.id.flop1);
        mFlop2 = (ImageView) mView.findViewById(R.id.flop2);
        mFlop3 = (ImageView) mView.findViewById(R.id.flop3);
        mTurn = (ImageView) mView.findViewById(R.id.turn);
        mRiver = (ImageView) mView.findViewById(R.id.river);

        tableCardsContainer = (LinearLayout) mView.findViewById(R.id.container_tablecards);
        deadCardsContainer = (LinearLayout) mView.findViewById(R.id.container_deadcards);
        tableCardsTitle = (TextView) mView.findViewById(R.id.table_cards_title);
        tableCardsButton = (ImageButton) mView.findViewById(R.id.button_table_cards);
        tableCardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTableCardsButton();
            }
        });

        deadCardsButton = (ImageButton) mView.findViewById(R.id.button_dead_cards);
        deadCardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickDeadCardsButton();
            }
        });


        // The initial paint reflects whatever board and dead cards the session already holds, for
        // example after the view is recreated.
        paintTableCards();
        paintDeadCards();

        deadCardsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.clickDeadCards();
            }
        });

        // Tapping the board opens the same hand dialog as a player, but with -1 in place of a
        // player index.
        tableCardsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                SetHandDialogFragment setHandDialogFragment = SetHandDialogFragment.newInstance(-1);
                setHandDialogFragment.show(fm, "setHandDialogFragment");
            }
        });

        ImageButton calculateButton = (ImageButton) mView.findViewById(R.id.button_calculate);
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.clickCalculate();
            }
        });

        ImageButton foldeqButton = (ImageButton) mView.findViewById(R.id.button_foldeq);
        foldeqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.clickFoldEq();
            }
        });

        return mView;
    }

    /**
     * The two panels share one title and one slot, so exactly one container is visible after
     * either toggle.
     */
    private void clickDeadCardsButton() {
        tableCardsTitle.setText(getString(R.string.deadcards));
        tableCardsContainer.setVisibility(View.GONE);
        deadCardsContainer.setVisibility(View.VISIBLE);
    }

    private void clickTableCardsButton() {
        tableCardsTitle.setText(getString(R.string.tablecards));
        tableCardsContainer.setVisibility(View.VISIBLE);
        deadCardsContainer.setVisibility(View.GONE);
    }

    /**
     * Uses the Activity overload of onAttach. A host that does not implement
     * PlayerFragmentInterface fails here with a clearer message, instead of failing at the first
     * click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (PlayerFragmentInterface) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PlayerFragmentInterface");
        }
    }

    /**
     * Rebuilds the panel from scratch on each call, so repeated calls never stack images. Each
     * dead card is drawn by looking up the drawable named by its card's image name. An empty list
     * shows a single inflated "add" image in place of cards.
     */
    public void paintDeadCards(){
        deadCardsContainer.removeAllViews();
        if (sessionData.deadCards.size() > 0){
            ImageView deadCardImage;
            int resId;
            for (int deadCard : sessionData.deadCards){
                resId = getActivity().getResources().getIdentifier(DeckClass.getCardClass(deadCard).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                deadCardImage = new ImageView(getActivity());
                deadCardImage.setImageResource(resId);
                deadCardsContainer.addView(deadCardImage);
            }

        } else {
            ImageView addImage = (ImageView) mInflater.inflate(R.layout.image_add, null);
            deadCardsContainer.addView(addImage);
        }
    }

    /**
     * Resets all five slots to the "deck2" back image first, so cards removed from the board do
     * not linger. It then fills slots in board order. For example, with three table cards, flop1
     * to flop3 show cards and the turn and river stay face down. The nesting reads only indices 0
     * to 4, so any entries beyond five are ignored.
     */
    public void paintTableCards(){
        int resId;

        resId = getActivity().getResources().getIdentifier("deck2",
                "drawable", "com.lordarix.holdeqpokerequitycalc");
        mFlop1.setImageResource(resId);

        resId = getActivity().getResources().getIdentifier("deck2",
                "drawable", "com.lordarix.holdeqpokerequitycalc");
        mFlop2.setImageResource(resId);

        resId = getActivity().getResources().getIdentifier("deck2",
                "drawable", "com.lordarix.holdeqpokerequitycalc");
        mFlop3.setImageResource(resId);

        resId = getActivity().getResources().getIdentifier("deck2",
                "drawable", "com.lordarix.holdeqpokerequitycalc");
        mTurn.setImageResource(resId);

        resId = getActivity().getResources().getIdentifier("deck2",
                "drawable", "com.lordarix.holdeqpokerequitycalc");
        mRiver.setImageResource(resId);

        if (sessionData.tableCards.size() > 0){
            resId = getActivity().getResources().getIdentifier(DeckClass.getCardClass(sessionData.tableCards.get(0)).getImageName(),
                    "drawable", "com.lordarix.holdeqpokerequitycalc");
            mFlop1.setImageResource(resId);

            if (sessionData.tableCards.size() > 1){
                resId = getActivity().getResources().getIdentifier(
                        DeckClass.getCardClass(sessionData.tableCards.get(1)).getImageName(),
                        "drawable", "com.lordarix.holdeqpokerequitycalc");
                mFlop2.setImageResource(resId);

                if (sessionData.tableCards.size() > 2){
                    resId = getActivity().getResources().getIdentifier(
                            DeckClass.getCardClass(sessionData.tableCards.get(2)).getImageName(),
                            "drawable", "com.lordarix.holdeqpokerequitycalc");
                    mFlop3.setImageResource(resId);

                    if (sessionData.tableCards.size() > 3) {
                        resId = getActivity().getResources().getIdentifier(
                                DeckClass.getCardClass(sessionData.tableCards.get(3)).getImageName(),
                                "drawable", "com.lordarix.holdeqpokerequitycalc");
                        mTurn.setImageResource(resId);

                        if (sessionData.tableCards.size() > 4) {
                            resId = getActivity().getResources().getIdentifier(
                                    DeckClass.getCardClass(sessionData.tableCards.get(4)).getImageName(),
                                    "drawable", "com.lordarix.holdeqpokerequitycalc");
                            mRiver.setImageResource(resId);
                        }
                    }
                }
            }
        }
    }

    /**
     * When rangeSelected is true, it opens SelectRangeActivity with the player's boolean range
     * table, the player id, the board cards and the deck's cards-left table. The request is
     * started on the host activity with request code 1, so the result arrives in the activity, not
     * in this fragment. When false, it opens the two-card hand dialog for that player.
     */
    @Override
    public void selectRange(boolean rangeSelected, int playerId) {
        if (rangeSelected){
            Intent intent = new Intent(getActivity(), SelectRangeActivity.class);

            Bundle bundle = new Bundle();
            bundle.putBooleanArray(ARG_RANGE, sessionData.players.get(playerId).getRange().getRangeBoolenTable());
            bundle.putInt(ARG_PLAYER, playerId);
            bundle.putIntegerArrayList(ARG_TABLECARDS, sessionData.tableCards);
            bundle.putBooleanArray(ARG_CARDSLEFT, sessionData.deck.getCardsLeft());
            intent.putExtras(bundle);

            getActivity().startActivityForResult(intent, 1);
        } else {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            SetHandDialogFragment setHandDialogFragment = SetHandDialogFragment.newInstance(playerId);
            setHandDialogFragment.show(fm, "setHandDialogFragment");
        }
    }

    /**
     * Handles only the trailing row's buttons. Clear-all asks the activity to reset the session,
     * then repaints the list and both card panels. Add-player leaves the repaint to the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_clear_all:
                mCallback.resetAll();
                mPlayerListAdapter.notifyDataSetChanged();
                paintTableCards();
                paintDeadCards();
                break;
            case R.id.button_addplayer:
                mCallback.addPlayer();
                break;
        }
    }

    /**
     * Shows one row per player plus a final button row, so getCount is players + 1 and getItem
     * returns null for that last position.
     */
    private class PlayerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sessionData.players.size()+1;
        }

        @Override
        public PlayerClass getItem(int position) {
            if (position == sessionData.players.size()) return null;
            else return sessionData.players.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The 1-based id is also shown as the player's label; position 0 is displayed as "1".
            return (position + 1);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so every call inflates a fresh row and replaces that
            // position's cached views in playersViews.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view;

            // The row after the last player holds the add-player and clear-all buttons
            if (position == sessionData.players.size()){
                view = inflater.inflate(R.layout.item_player_buttons, parent, false);
                ImageButton addPlayerButton = (ImageButton) view.findViewById(R.id.button_addplayer);
                addPlayerButton.setOnClickListener(PlayersFragment.this);

                ImageButton clearButton = (ImageButton) view.findViewById(R.id.button_clear_all);
                clearButton.setOnClickListener(PlayersFragment.this);
            }
            else{
                view = inflater.inflate(R.layout.item_player, parent, false);

                TextView player_title = (TextView) view.findViewById(R.id.player_number);
                player_title.setText(""+getItemId(position));

                ImageButton chanceforButton = (ImageButton) view.findViewById(R.id.button_info);
                    chanceforButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is final so each row's listeners act on the player that row
                            // was built for.
                            mCallback.clickPlayerChancefor(position);
                        }
                    });
                ImageButton distributionButton = (ImageButton) view.findViewById(R.id.button_filter);
                    distributionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.clickPlayerFilters(position);
                        }
                    });

                ImageButton removeButton = (ImageButton) view.findViewById(R.id.remove_player);
                    removeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.removePlayer(position);
                        }
                    });

                ImageView card1Image = (ImageView) view.findViewById(R.id.card1);
                ImageView card2Image = (ImageView) view.findViewById(R.id.card2);

                TableLayout rangeFrame = (TableLayout) view.findViewById(R.id.range_tablelayout);
                rangeFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.stroke_drawable, null));

                TextView rangePercentText = (TextView) view.findViewById(R.id.range_percent_text);

                int resID;

                // A missing card is drawn with the "deck2" back image, the same placeholder used
                // for empty board slots.
                if (getItem(position).card1 != null) {

                    resID = getActivity().getResources().getIdentifier(getItem(position).card1.getImageName(),
                            "drawable", "com.lordarix.holdeqpokerequitycalc");

                    card1Image.setImageResource(resID);
                }else{
                    resID = getActivity().getResources().getIdentifier("deck2",
                            "drawable", "com.lordarix.holdeqpokerequitycalc");
                    card1Image.setImageResource(resID);
                }

                if (getItem(position).card2 != null) {
                    resID = getActivity().getResources().getIdentifier(getItem(position).card2.getImageName(),
                            "drawable", "com.lordarix.holdeqpokerequitycalc");

                    card2Image.setImageResource(resID);
                }else{
                    resID = getActivity().getResources().getIdentifier("deck2",
                            "drawable", "com.lordarix.holdeqpokerequitycalc");
                    card2Image.setImageResource(resID);
                }

                // In hand mode the range grid is made INVISIBLE rather than GONE, so it keeps its
                // space while the percentage text collapses.
                if (getItem(position).getRangeOn() == false) {
                    card1Image.setVisibility(View.VISIBLE);
                    card2Image.setVisibility(View.VISIBLE);
                    rangeFrame.setVisibility(View.INVISIBLE);
                    rangePercentText.setVisibility(View.GONE);
                } else {
                    card1Image.setVisibility(View.INVISIBLE);
                    card2Image.setVisibility(View.INVISIBLE);
                    rangeFrame.setVisibility(View.VISIBLE);
                    rangePercentText.setVisibility(View.VISIBLE);

                    paintRangeFrame(rangeFrame, position);

                    float percent;
                    // With filters on, the percentage comes from a range built from the filtered
                    // table, so it matches the filtered grid that paintRangeFrame draws.
                    if (sessionData.isFiltersOn(position)){
                        percent = (new RangeClass(sessionData.getFilteredRangeBooleanTable(position)).getPercentFloat());

                    } else {
                        percent = getItem(position).getRange().getPercentFloat();
                    }
                    // For example, 12.345 becomes "12.3%".
                    rangePercentText.setText(String.format("%.1f%%", percent));

                }

                RelativeLayout handRangeFrame = (RelativeLayout) view.findViewById(R.id.hand_range_frame);
                // The dialog gets this fragment as its listener, so the user's range-or-hand
                // choice comes back through selectRange.
                handRangeFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        RangeHandDialogFragment rangeHandDialogFragment = RangeHandDialogFragment.newInstance(position);
                        rangeHandDialogFragment.setListener(PlayersFragment.this);
                        rangeHandDialogFragment.show(fm, "Range or Hand");
                    }
                });

                TextView equityPercentText = (TextView) view.findViewById(R.id.equity);

                // A nonzero sampleSize is taken to mean results exist, and element 1 of this
                // player's result array is shown as equity. Otherwise the text is hidden but keeps
                // its space.
                if(sessionData.sampleSize != 0){
                    equityPercentText.setVisibility(View.VISIBLE);
                    equityPercentText.setText(String.format("%.1f%%", sessionData.calculationResults.get(position)[1]));
                } else {
                    equityPercentText.setVisibility(View.INVISIBLE);
                }

                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

                // Cached so the refresh and update methods can change this row in place without
                // rebuilding the list.
                playersViews[position] = new PlayerViews(card1Image, card2Image, rangeFrame, rangePercentText,
                        equityPercentText, progressBar);

            }
            return view;
        }

    }

    /**
     * Draws the grid from the filtered table when filters are on, otherwise from the player's own
     * range. Cells run row by row, so cell (row, col) uses mHandsGroups[row * 13 + col], from 0 to
     * 168. Any cell whose alpha from the range is above 50 is coloured as selected, or as filtered
     * when filters are on, at that alpha. Otherwise it gets the unselected colour at full opacity.
     * For example, alpha 40 gives an unselected cell, and 200 gives a selected cell at alpha 200.
     */
    private void paintRangeFrame(TableLayout rangeFrame, int playerId){
        final int rowsNum =13;
        final int colsNum= 13;
        int unitWidthDp = 4;

        RangeClass range;
        boolean filtersOn = false;
        if (sessionData.isFiltersOn(playerId)){
            range = new RangeClass(sessionData.getFilteredRangeBooleanTable(playerId));
            filtersOn = true;
        } else {
            range = sessionData.players.get(playerId).getRange();
        }

        // Clearing first means a repaint replaces the old grid instead of appending 13 more rows.
        rangeFrame.removeAllViews();
        rangeFrame.setBackgroundColor(Color.WHITE);

        int counter = 0;

        for (int row = 0; row <rowsNum; row++){
            TableRow tableRow = new TableRow(getActivity());
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f));
            for (int col = 0; col< colsNum; col++) {
                FrameLayout cell = new FrameLayout(getActivity());

                // 4 dp converted for the screen density; at density 2.0 each cell is an 8 px
                // square.
                float unitWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unitWidthDp, getResources().getDisplayMetrics());
                int alpha;
                int color;

                GradientDrawable shape = new GradientDrawable();
                shape.setSize(Math.round(unitWidthPx), Math.round(unitWidthPx));

                alpha = range.checkHandsGroupAlpha(mHandsGroups[ counter].hands);
                if (alpha > 50) {
                    if (filtersOn){
                        color = getResources().getColor(R.color.filtered_hand);
                    }else{
                        color = getResources().getColor(R.color.selected_hand);
                    }
                    shape.setAlpha(alpha);
                } else {
                    color = getResources().getColor(R.color.unselected_hand);
                }
                shape.setColor(color);
                cell.setBackground(shape);
                tableRow.addView(cell);
                counter++;
            }
            rangeFrame.addView(tableRow);
        }
    }


    /**
     * Clears all ten cached entries before notifying, so refresh calls made before getView
     * rebuilds the rows skip them instead of touching views of removed or shifted rows.
     */
    public void refreshPlayers(){
        for( int i = 0; i < 10; i++){
            playersViews[i] = null;
        }
        mPlayerListAdapter.notifyDataSetChanged();
    }

    /**
     * Updates equity in place on cached rows and hides the progress bar in both branches. It
     * undoes startPlayersProgressBars once results are in, or when they are cleared.
     */
    public void refreshCalculations() {
        for (int playerId = 0; playerId < sessionData.players.size(); playerId++) {
            if (playersViews[playerId] == null) continue;
            if (sessionData.sampleSize != 0) {
                playersViews[playerId].equityPercentText.setVisibility(View.VISIBLE);
                playersViews[playerId].progressBar.setVisibility(View.GONE);
                playersViews[playerId].equityPercentText.setText(StaticMethods.formatFloatToStringPercent(sessionData.calculationResults.get(playerId)[1]));
            } else {
                playersViews[playerId].equityPercentText.setVisibility(View.INVISIBLE);
                playersViews[playerId].progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Repaints only players that have an entry in the session's filter results; the others keep
     * their current display.
     */
    public void refreshFilters(){
        for (int playerId = 0; playerId < sessionData.players.size() ; playerId++){
            if (sessionData.filtersResults.containsKey(playerId)) {
                updatePlayerRange(playerId);
            }
        }
    }

    /**
     * Switches a cached row to range mode and repaints its grid and percentage using the same
     * filtered or unfiltered choice as getView. It does nothing if the row is not cached.
     */
    public void updatePlayerRange(int playerId){
        if (playersViews[playerId] == null){
            return;
        } else {
            playersViews[playerId].card1Image.setVisibility(View.INVISIBLE);
            playersViews[playerId].card2Image.setVisibility(View.INVISIBLE);
            playersViews[playerId].rangeFrame.setVisibility(View.VISIBLE);
            playersViews[playerId].rangePercentText.setVisibility(View.VISIBLE);
            paintRangeFrame(playersViews[playerId].rangeFrame, playerId);

            float percent;
            if (sessionData.isFiltersOn(playerId)){
                percent = (new RangeClass(sessionData.getFilteredRangeBooleanTable(playerId)).getPercentFloat());
            } else {
                percent = sessionData.players.get(playerId).getRange().getPercentFloat();
            }
            playersViews[playerId].rangePercentText.setText(StaticMethods.formatFloatToStringPercent(percent));
        }
    }

    /**
     * Switches the row to hand mode and redraws both cards, with "deck2" for a missing card. The
     * row for playerId must already have been built by getView.
     */
    public void updatePlayerHand(int playerId){
        playersViews[playerId].card1Image.setVisibility(View.VISIBLE);
        playersViews[playerId].card2Image.setVisibility(View.VISIBLE);
        playersViews[playerId].rangeFrame.setVisibility(View.INVISIBLE);
        playersViews[playerId].rangePercentText.setVisibility(View.GONE);

        if (sessionData.players.get(playerId).card1 != null){
            playersViews[playerId].card1Image.setImageResource(getActivity().getResources().getIdentifier(
                    sessionData.players.get(playerId).card1.getImageName(),
                    "drawable", "com.lordarix.holdeqpokerequitycalc"));

        } else {
            playersViews[playerId].card1Image.setImageResource(getActivity().getResources().getIdentifier(
                    "deck2", "drawable", "com.lordarix.holdeqpokerequitycalc"));
        }
        if (sessionData.players.get(playerId).card2 != null){
            playersViews[playerId].card2Image.setImageResource(getActivity().getResources().getIdentifier(
                    sessionData.players.get(playerId).card2.getImageName(),
                    "drawable", "com.lordarix.holdeqpokerequitycalc"));

        } else {
            playersViews[playerId].card2Image.setImageResource(getActivity().getResources().getIdentifier(
                    "deck2", "drawable", "com.lordarix.holdeqpokerequitycalc"));
        }
    }

    /**
     * Swaps each cached row's equity text for its progress bar while a calculation runs;
     * refreshCalculations swaps them back.
     */
    public void startPlayersProgressBars() {
        for (int i = 0; i < sessionData.players.size(); i++) {
            if (playersViews[i] == null) continue;
            playersViews[i].equityPercentText.setVisibility(View.GONE);
            playersViews[i].progressBar.setVisibility(View.VISIBLE);
        }
    }
}
