/*
 * Lets the user edit one player's starting-hand range on a 13x13 grid of 169 hand cells and hands
 * the edited range back to the caller as the activity result. onCreate copies the range from the
 * saved state or from SessionData into mRange, reads the display preferences, wires the listeners
 * and draws the grid, the counters, the dead cards and the board. Range edits (taps, long presses,
 * group buttons, the percentage bar, a loaded range and the public onSetRangeSuits and
 * onSetSingleSuits) change mRange and then redraw through paintTable and paintCalculations. When
 * card removal is switched on, the display and the counts go through getRange and
 * removalEffectWholeRange instead of mRange alone. OK returns the player id and the range table,
 * and Cancel finishes without a result.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.HoldemLabApplication;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.HandsGroup;
import com.lordarix.holdeqpokerequitycalc.Model.RangeClass;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import gnu.trove.TIntArrayList;

/**
 * Reads ARG_PLAYER and ARG_NUMBER_TABLECARDS from the launching intent and, on OK, returns
 * ARG_PLAYER and ARG_RANGE, so callers must use these same keys.
 */
public class SelectRangeActivity extends FragmentActivity {

    /**
     * Also used as the fragment tag when the single-suits dialog is shown.
     */
    private static final String TAG = "HoldEq SelectRange";

    /**
     * Number of two-card combinations from a 52-card deck (52*51/2). It is the size of the empty
     * table built when sessionData.villRange is null, and the denominator for counts when card
     * removal is off.
     */
    private static final int TOTAL_HANDS = 1326;
    /**
     * For each cell, the share of TOTAL_HANDS held by that cell plus every cell ranked before it
     * in HAND_ORDER. setHandOrderPercentage fills it, and the percentage bar listener reads it.
     */
    private float HAND_ORDER_PERCENTAGE[] = new float[169];

    /**
     * Keys shared by the launching intent, the saved instance state and the OK result bundle.
     */
    private static final String ARG_PLAYER = "playerId";
    private static final String ARG_RANGE = "playerRange";
    private static final String ARG_NUMBER_TABLECARDS = "numberTableCards";
    /**
     * SharedPreferences keys for the four display settings; each one is written back as soon as
     * its control changes.
     */
    private static final String PREFS_LONGPRESS = "prefsLongpress";
    private static final String PREFS_SIZETABLE = "prefsSizetable";
    private static final String PREFS_SHOWCOMBO = "prefsShowcombo";
    private static final String PREFS_REMOVAL = "prefsRemoval";

    /**
     * Extras keys for the string and count sent to SaveRangeActivity, and for the range string
     * read from the LoadRangeActivity result.
     */
    private static final String RANGE_TO_SAVE = "rangeToSave";
    private static final String RANGE_COUNT = "rangeCount";
    private static final String RANGE_LOAD = "rangeLoad";

    /**
     * Values of mLongpressOption. Spinner position 0 maps to SELECT_GROUP_OPTION and any other
     * position maps to SELECT_SINGLE_SUITS_OPTION.
     */
    private static final int SELECT_GROUP_OPTION = 0;
    private static final int SELECT_SINGLE_SUITS_OPTION = 1;

    // Rank (1-based) of each hand group in the order used by the percentage bar
    private static final int HAND_ORDER[] = {
            1,6,8,10,13,21,26,29,34,32,39,44,47,9,2,11,15,16,27,40,42,48,55,61,68,75,14,19,3,17,20,
            31,45,56,63,70,77,87,91,18,25,28,4,24,36,49,64,79,88,92,101,108,23,30,35,41,5,38,50,65,
            82,99,106,112,117,37,46,53,57,59,7,54,67,86,102,121,126,131,43,62,73,76,78,83,12,69,85,
            104,120,136,140,51,71,90,95,96,105,103,22,84,98,115,132,149,60,80,100,119,123,124,122,
            116,33,94,111,129,144,58,89,110,128,141,142,139,137,133,52,109,125,138,66,97,118,135,
            147,156,154,153,150,145,72,130,146,74,107,127,143,151,158,163,162,159,157,160,93,152,
            81,114,134,148,155,161,165,166,167,164,168,169,113
    };

    /**
     * Combos per cell in row-major 13x13 order: 6 on the diagonal (cell i*14), 4 to its right and
     * 12 to its left, which are the usual pair, suited and offsuit counts. Since 13*6 + 78*4 +
     * 78*12 = 1326, the cumulative shares in HAND_ORDER_PERCENTAGE end at exactly 1.
     */
    private static final int HANDS_COUNT[] = {
            6,4,4,4,4,4,4,4,4,4,4,4,4,12,6,4,4,4,4,4,4,4,4,4,4,4,12,12,6,4,4,4,4,4,4,4,4,4,4,12,
            12,12,6,4,4,4,4,4,4,4,4,4,12,12,12,12,6,4,4,4,4,4,4,4,4,12,12,12,12,12,6,4,4,4,4,4,4,
            4,12,12,12,12,12,12,6,4,4,4,4,4,4,12,12,12,12,12,12,12,6,4,4,4,4,4,12,12,12,12,12,
            12,12,12,6,4,4,4,4,12,12,12,12,12,12,12,12,12,6,4,4,4,12,12,12,12,12,12,12,12,12,12,
            6,4,4,12,12,12,12,12,12,12,12,12,12,12,6,4,12,12,12,12,12,12,12,12,12,12,12,12,6
    };

    /**
     * Cell indices here are row*13 + column. This set is the top-left 5x5 block of the grid.
     */
    private static final int GROUP_BROADWAYS[] = {0,1,2,3,4,13,14,15,16,17,26,27,28,29,30,39,40,41,42,43,52,53,54,55,56};
    /**
     * Row 0 and column 0 together, 25 cells, with cell 0 listed once.
     */
    private static final int GROUP_ACES[] = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,26,39,52,65,78,91,104,117,130,143,156};
    /**
     * The 13 diagonal cells, i*14 for i from 0 to 12.
     */
    private static final int GROUP_PAIRS[] = {0,14,28,42,56,70,84,98,112,126,140,154,168};
    /**
     * Cells one step right of the diagonal from row 2 down, starting at 29 = 2*13 + 3.
     */
    private static final int GROUP_SC[] = {29,43,57,71,85,99,113,127,141,155};
    /**
     * The mirror cells one step left of the diagonal, starting at 41 = 3*13 + 2.
     */
    private static final int GROUP_OSC[] = {41,55,69,83,97,111,125,139,153,167};

    /**
     * Each _S table lists one row's cells to the right of the diagonal, moving away from it. Row r
     * runs from r*14 + 1 to r*13 + 12; for example, row 1 runs from 15 to 25.
     */
    private static final int GROUP_ACES_S[] = {1,2,3,4,5,6,7,8,9,10,11,12,};
    private static final int GROUP_KINGS_S[] = {15,16,17,18,19,20,21,22,23,24,25};
    private static final int GROUP_QUEENS_S[] = {29,30,31,32,33,34,35,36,37,38};
    private static final int GROUP_JACKS_S[] = {43,44,45,46,47,48,49,50,51};
    private static final int GROUP_TENS_S[] = {57,58,59,60,61,62,63,64};
    private static final int GROUP_NINES_S[] = {71,72,73,74,75,76,77};
    private static final int GROUP_EIGHTS_S[] = {85,86,87,88,89,90};
    private static final int GROUP_SEVENS_S[] = {99,100,101,102,103};
    private static final int GROUP_SIXES_S[] = {113,114,115,116};
    private static final int GROUP_FIVES_S[] = {127,128,129};
    private static final int GROUP_FOURS_S[] = {141,142};

    /**
     * Each _O table lists one column's cells below the diagonal, top to bottom in steps of 13. For
     * example, column 0 runs 13, 26, ... 156.
     */
    private static final int GROUP_ACES_O[] = {13,26,39,52,65,78,91,104,117,130,143,156};
    private static final int GROUP_KINGS_O[] = {27,40,53,66,79,92,105,118,131,144,157};
    private static final int GROUP_QUEENS_O[] = {41,54,67,80,93,106,119,132,145,158};
    private static final int GROUP_JACKS_O[] = {55,68,81,94,107,120,133,146,159};
    private static final int GROUP_TENS_O[] = {69,82,95,108,121,134,147,160};
    private static final int GROUP_NINES_O[] = {83,96,109,122,135,148,161};
    private static final int GROUP_EIGHTS_O[] = {97,110,123,136,149,162};
    private static final int GROUP_SEVENS_O[] = {111,124,137,150,163};
    private static final int GROUP_SIXES_O[] = {125,138,151,164};
    private static final int GROUP_FIVES_O[] = {139,152,165};
    private static final int GROUP_FOURS_O[] = {153,166};

    /**
     * These 25 ordered runs are what a long press searches. Pressing the cell at position i of a
     * run (i of at least 1) acts on positions 0 to i, so the order inside each run decides what a
     * long press covers.
     */
    private static final int[][] GROUPS = {

            GROUP_ACES_S,GROUP_KINGS_S,GROUP_QUEENS_S,GROUP_JACKS_S,GROUP_TENS_S,GROUP_NINES_S,
            GROUP_EIGHTS_S,GROUP_SEVENS_S,GROUP_SIXES_S,GROUP_FIVES_S,GROUP_FOURS_S,GROUP_ACES_O,
            GROUP_KINGS_O,GROUP_QUEENS_O,GROUP_JACKS_O,GROUP_TENS_O,GROUP_NINES_O,GROUP_EIGHTS_O,
            GROUP_SEVENS_O,GROUP_SIXES_O,GROUP_FIVES_O,GROUP_FOURS_O,GROUP_SC,GROUP_OSC,GROUP_PAIRS

    };

    /**
     * Cell edge in dp. It is read from preferences with a default of 25 and changed in steps of 2
     * by the settings buttons.
     */
    int mSizeOfTable;
    int mLongpressOption;
    boolean mShowComboNumber;
    /**
     * When true, cell shading, combo numbers and counters all use mRange combined with
     * removalEffectWholeRange.
     */
    boolean removalEffectOn;
    /**
     * Comes from the intent and defaults to 5 when the key is missing; it stays 0 if the intent
     * has no extras. It is only used to pick the removal table for player 10.
     */
    int numberOfTableCards;
    /**
     * True only while submenu 2 is open. In that mode, taps and long presses mark cells in
     * mSuitsActiveTable instead of editing the range.
     */
    boolean mSelectSuits = false;
    /**
     * Per-cell marks for the suit submenu. Both suit buttons replace the array with a fresh
     * all-false one.
     */
    boolean mSuitsActiveTable[] = new boolean[169];

    ImageButton mButtonGroups;
    ImageButton mButtonSuits;
    ImageButton mButtonTablecards;
    ImageButton mButtonSettings;

    HorizontalScrollView mLayoutGroups;
    LinearLayout mLayoutSuits;
    LinearLayout mLayoutTablecards;
    LinearLayout mLayoutSettings;
    HorizontalScrollView mLayoutDeadcards;
    LinearLayout mLayoutDeadcardsCards;
    ImageButton mButtonGroupsPairs;
    ImageButton mButtonGroupsAces;
    ImageButton mButtonGroupsBroadways;
    ImageButton mButtonGroupsSC;
    ImageButton mButtonGroupsOSC;
    ImageButton mButtonSuitsOk;
    ImageButton mButtonSuitsCancel;
    Switch mSwitchSettingsRemoval;
    Switch mSwitchSettingsShowcombo;
    ImageButton mButtonSettingsPlus;
    ImageButton mButtonSettingsMinus;
    ImageButton mButtonOk;
    ImageButton mButtonCancel;
    ImageButton mButtonClear;
    ImageButton mButtonSave;
    ImageButton mButtonLoad;

    ImageView mFlop1;
    ImageView mFlop2;
    ImageView mFlop3;
    ImageView mTurn;
    ImageView mRiver;

    TableLayout mTableFrame;
    TextView mComboText;
    TextView mPercentText;
    SeekBar mPercentBar;
    ArrayAdapter<CharSequence> mAdapterLongpress;
    Spinner mSpinnerLongpress;
    /**
     * 0 means no submenu is open; 1 is groups, 2 suits, 3 table cards and 4 settings, as
     * selectSubmenu reads it.
     */
    int mActiveSubmenu;
    /**
     * Hand table from SessionData that is combined with mRange when card removal is on. It is
     * cloned before being passed to the single-suits dialog.
     */
    boolean[] removalEffectWholeRange;

    int mPlayerId;
    /**
     * Working copy being edited. It is built from a cloned table, so edits reach the caller only
     * through the OK result.
     */
    RangeClass mRange;

    private Tracker mTracker;

    /**
     * One HandsGroup per cell, created in onCreate. Their hands arrays are what the range methods
     * count, test and toggle.
     */
    HandsGroup mHandsGroups[] = new HandsGroup[169];

    private SessionData sessionData = SessionData.getInstance();

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the player id and the range table are kept. Display settings come back from
        // SharedPreferences, while suit marks and the open submenu reset on recreation.
        savedInstanceState.putInt(ARG_PLAYER, mPlayerId);
        savedInstanceState.putBooleanArray(ARG_RANGE, mRange.getRangeBoolenTable());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view on every resume, not just the first; mTracker is set in onCreate,
        // which always runs before this.
        mTracker.setScreenName(getString(R.string.title_activity_select_range));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_range);

        HoldemLabApplication application = (HoldemLabApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Without extras, mPlayerId stays 0 and numberOfTableCards stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPlayerId = bundle.getInt(ARG_PLAYER);
            numberOfTableCards = bundle.getInt(ARG_NUMBER_TABLECARDS,5);
        }

        // A saved state takes priority over both the intent's player id and SessionData, so
        // recreation keeps edits that were not yet confirmed.
        if (savedInstanceState != null) {
            mPlayerId = savedInstanceState.getInt(ARG_PLAYER);
            mRange = new RangeClass(savedInstanceState.getBooleanArray(ARG_RANGE));
        }
         else if (mPlayerId == 10) {
            // Player id 10 reads sessionData.villRange instead of the players list. When that
            // range is null, editing starts from an all-false table of TOTAL_HANDS entries.
            boolean[] villRange = new boolean[TOTAL_HANDS];
            if (sessionData.villRange != null) villRange = sessionData.villRange.getRangeBoolenTable().clone();
            mRange = new RangeClass(villRange);
        } else {
            // The clone keeps edits made here out of the session's player range until the caller
            // handles OK. mPlayerId must be a valid index into sessionData.players.
            boolean[] pRange = sessionData.players.get(mPlayerId).getRange().getRangeBoolenTable().clone();
            mRange = new RangeClass(pRange);
        }

        // The removal table also depends on the player: id 10 uses the fold-equity variant for
        // numberOfTableCards, and every other id uses the general one.
        if (mPlayerId == 10){
            removalEffectWholeRange = sessionData.getRemovalEffectRangeForFoldEquity(numberOfTableCards);
        } else {
            removalEffectWholeRange = sessionData.getRemovalEffectRange();
        }

        // paintTable and the listeners index this array by cell, so it must be filled before the
        // first paint.
        for (int i = 0; i<169 ; i++) {
            mHandsGroups[i] = new HandsGroup(i);
        }

        // Defaults apply on first run: group long-press, size 25, combo numbers off, removal off.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelectRangeActivity.this);
        mLongpressOption = prefs.getInt(PREFS_LONGPRESS,SELECT_GROUP_OPTION);
        mSizeOfTable = prefs.getInt(PREFS_SIZETABLE,25);
        mShowComboNumber = prefs.getBoolean(PREFS_SHOWCOMBO, false);
        removalEffectOn = prefs.getBoolean(PREFS_REMOVAL, false);

        mActiveSubmenu = 0;

        // Views must exist before the adapter, the listeners and the paint methods touch them.
        findViews();
        mAdapterLongpress = ArrayAdapter.createFromResource(this, R.array.longpressoption, R.layout.spinner_item_layout);
        mAdapterLongpress.setDropDownViewResource(R.layout.spinner_item_dropdown_layout);
        mSpinnerLongpress.setAdapter(mAdapterLongpress);
        setListeners();
        // Set after the adapter is attached, so the stored position exists in the spinner.
        mSpinnerLongpress.setSelection(mLongpressOption);

        // paintTable and paintCalculations both read removalEffectOn and removalEffectWholeRange,
        // which are already set above.
        paintTable();
        paintCalculations();
        paintDeadCards();
        paintTableCards();

        // Must run before the user can drag the percentage bar, whose listener reads
        // HAND_ORDER_PERCENTAGE. Nothing earlier in onCreate reads it.
        setHandOrderPercentage();
    }

    /**
     * Resets all five board slots to the deck2 image, then shows the first cards of
     * sessionData.tableCards in flop, turn, river order. With 3 cards, the turn and river keep
     * deck2; cards past the fifth are not drawn.
     */
    private void paintTableCards() {

        mFlop1.setImageResource(getResources().getIdentifier("deck2","drawable","com.lordarix.holdeqpokerequitycalc"));
        mFlop2.setImageResource(getResources().getIdentifier("deck2","drawable","com.lordarix.holdeqpokerequitycalc"));
        mFlop3.setImageResource(getResources().getIdentifier("deck2","drawable","com.lordarix.holdeqpokerequitycalc"));
        mTurn.setImageResource(getResources().getIdentifier("deck2","drawable","com.lordarix.holdeqpokerequitycalc"));
        mRiver.setImageResource(getResources().getIdentifier("deck2","drawable","com.lordarix.holdeqpokerequitycalc"));

        int cardId;

        // Each slot is filled only if the one before it was, since the list is read from the
        // front.
        if (sessionData.tableCards.size() > 0){
            cardId = getResources().getIdentifier((new CardClass(sessionData.tableCards.get(0))).getImageName(),
                    "drawable", "com.lordarix.holdeqpokerequitycalc");
            mFlop1.setImageResource(cardId);

            if (sessionData.tableCards.size() > 1){
                cardId = getResources().getIdentifier((new CardClass(sessionData.tableCards.get(1))).getImageName(),
                        "drawable", "com.lordarix.holdeqpokerequitycalc");
                mFlop2.setImageResource(cardId);

                if (sessionData.tableCards.size() > 2){
                    cardId = getResources().getIdentifier((new CardClass(sessionData.tableCards.get(2))).getImageName(),
                            "drawable", "com.lordarix.holdeqpokerequitycalc");
                    mFlop3.setImageResource(cardId);

                    if (sessionData.tableCards.size() > 3){
                        cardId = getResources().getIdentifier((new CardClass(sessionData.tableCards.get(3))).getImageName(),
                                "drawable", "com.lordarix.holdeqpokerequitycalc");
                        mTurn.setImageResource(cardId);

                        if (sessionData.tableCards.size() > 4){
                            cardId = getResources().getIdentifier((new CardClass(sessionData.tableCards.get(4))).getImageName(),
                                    "drawable", "com.lordarix.holdeqpokerequitycalc");
                            mRiver.setImageResource(cardId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one ImageView per dead card and shows the scroller, or hides it when there are none. It
     * only appends views, so it relies on the container being empty, as it is on its single call
     * from onCreate.
     */
    private void paintDeadCards() {

        if (sessionData.deadCards.size() > 0){
            mLayoutDeadcards.setVisibility(View.VISIBLE);

            for (int cardInt : sessionData.deadCards) {

                ImageView card = new ImageView(this);
                CardClass cardClass = new CardClass(cardInt);
                int cardId = getResources().getIdentifier(cardClass.getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");

                card.setImageResource(cardId);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The same horizontal margin is put on both sides of each card, so neighbouring
                // cards sit two margins apart.
                int margin = getResources().getDimensionPixelSize(R.dimen.margin_cards_flop);
                params.setMargins(margin, 0, margin, 0);
                card.setLayoutParams(params);
                mLayoutDeadcardsCards.addView(card);
            }
        } else {
            mLayoutDeadcards.setVisibility(View.GONE);
        }
    }


    /**
     * The casts must match the view types in activity_select_range; a mismatch throws
     * ClassCastException here during onCreate.
     */
    private void findViews() {
        mTableFrame = (TableLayout) findViewById(R.id.table_frame);
        mComboText = (TextView) findViewById(R.id.combo_textview);
        mPercentText = (TextView) findViewById(R.id.percent_text);
        mPercentBar = (SeekBar) findViewById(R.id.percent_bar);
        mButtonGroups = (ImageButton) findViewById(R.id.button_groups);
        mButtonSuits = (ImageButton) findViewById(R.id.button_suits);
        mButtonTablecards = (ImageButton) findViewById(R.id.button_tablecards);
        mButtonSettings = (ImageButton) findViewById(R.id.button_settings);
        mButtonGroupsPairs = (ImageButton) findViewById(R.id.submenu_groups_pairs);
        mButtonGroupsAces = (ImageButton) findViewById(R.id.submenu_groups_aces);
        mButtonGroupsBroadways = (ImageButton) findViewById(R.id.submenu_groups_broadways);
        mButtonGroupsSC = (ImageButton) findViewById(R.id.submenu_groups_sc);
        mButtonGroupsOSC = (ImageButton) findViewById(R.id.submenu_groups_osc);
        mButtonSuitsOk = (ImageButton) findViewById(R.id.submenu_suits_ok);
        mButtonSuitsCancel = (ImageButton) findViewById(R.id.submenu_suits_cancel);
        mSwitchSettingsRemoval = (Switch) findViewById(R.id.submenu_settings_removal_switch);
        mSwitchSettingsShowcombo = (Switch) findViewById(R.id.submenu_settings_combo_switch);
        mButtonSettingsPlus = (ImageButton) findViewById(R.id.submenu_settings_sizeplus);
        mButtonSettingsMinus = (ImageButton) findViewById(R.id.submenu_settings_sizeminus);
        mLayoutGroups = (HorizontalScrollView) findViewById(R.id.submenu_groups);
        mLayoutSuits = (LinearLayout) findViewById(R.id.submenu_suits);
        mLayoutTablecards = (LinearLayout) findViewById(R.id.submenu_tablecards);
        mLayoutSettings = (LinearLayout) findViewById(R.id.submenu_settings);
        mLayoutDeadcards = (HorizontalScrollView) findViewById(R.id.deadcards_hsv);
        mLayoutDeadcardsCards = (LinearLayout) findViewById(R.id.deadcards_container);
        mButtonOk = (ImageButton) findViewById(R.id.button_ok);
        mButtonCancel = (ImageButton) findViewById(R.id.button_cancel);
        mButtonClear = (ImageButton) findViewById(R.id.button_clear);
        mButtonSave = (ImageButton) findViewById(R.id.button_save);
        mButtonLoad = (ImageButton) findViewById(R.id.button_load);
        mFlop1 = (ImageView) findViewById(R.id.flop1);
        mFlop2 = (ImageView) findViewById(R.id.flop2);
        mFlop3 = (ImageView) findViewById(R.id.flop3);
        mTurn = (ImageView) findViewById(R.id.turn);
        mRiver = (ImageView) findViewById(R.id.river);

        mSpinnerLongpress = (Spinner) findViewById(R.id.spinner);
    }

    /**
     * Handlers that change the range edit mRange and then call paintTable and paintCalculations.
     * Handlers that only change the display call paintTable, and settings handlers also save their
     * value.
     */
    private void setListeners() {

        mButtonGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the button of the open submenu sets 0 and closes it, while any other
                // button opens its own. The same pattern is used for ids 2 to 4.
                if (mActiveSubmenu != 1) mActiveSubmenu = 1;
                else mActiveSubmenu = 0;
                selectSubmenu();
            }
        });

        mButtonSuits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActiveSubmenu != 2) mActiveSubmenu = 2;
                else mActiveSubmenu = 0;
                selectSubmenu();
            }
        });

        mButtonTablecards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActiveSubmenu != 3) mActiveSubmenu = 3;
                else mActiveSubmenu = 0;
                selectSubmenu();
            }
        });

        mButtonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActiveSubmenu != 4) mActiveSubmenu = 4;
                else mActiveSubmenu = 0;
                selectSubmenu();
            }
        });

        mButtonSettingsPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit. The new size is saved and the whole grid is rebuilt at
                // it.
                mSizeOfTable = mSizeOfTable + 2;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelectRangeActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(PREFS_SIZETABLE,mSizeOfTable);
                editor.apply();
                paintTable();
            }
        });

        mButtonSettingsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down only while the size is above 2, so from the default 25 the smallest
                // reachable size is 1. The value is saved even when it did not change.
                if (mSizeOfTable > 2) mSizeOfTable = mSizeOfTable - 2;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelectRangeActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(PREFS_SIZETABLE,mSizeOfTable);
                editor.apply();
                paintTable();
            }
        });

        // The switch is set before its listener is attached, so restoring the saved state does not
        // write the preference or repaint.
        if (mShowComboNumber) mSwitchSettingsShowcombo.setChecked(true);
        mSwitchSettingsShowcombo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mShowComboNumber = isChecked;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelectRangeActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(PREFS_SHOWCOMBO, mShowComboNumber);
                editor.apply();
                paintTable();
            }
        });

        if (removalEffectOn) mSwitchSettingsRemoval.setChecked(true);
        mSwitchSettingsRemoval.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Switching removal changes both the shading and the denominator, so the counters
                // are redrawn as well as the table.
                removalEffectOn = isChecked;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelectRangeActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(PREFS_REMOVAL, removalEffectOn);
                editor.apply();
                paintTable();
                paintCalculations();
            }
        });

        mButtonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the range; suit marks and settings are left as they are.
                mRange.clear();
                paintTable();
                paintCalculations();
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller
                // receives no range.
                finish();
            }
        });

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                Bundle returnBundle = new Bundle();
                // The player id goes back with the table so the caller can tell which player the
                // range belongs to.
                returnBundle.putInt(ARG_PLAYER,mPlayerId);
                returnBundle.putBooleanArray(ARG_RANGE,mRange.getRangeBoolenTable());
                returnIntent.putExtras(returnBundle);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        mButtonGroupsAces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All the cells' hand ids go to selectHandGroup in one call, and the whole table
                // is redrawn because many cells may change. The four buttons below follow the same
                // pattern with their own tables.
                mRange.selectHandGroup(HandsGroup.getHandsListIds(GROUP_ACES));
                paintTable();
                paintCalculations();
            }
        });

        mButtonGroupsBroadways.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRange.selectHandGroup(HandsGroup.getHandsListIds(GROUP_BROADWAYS));
                paintTable();
                paintCalculations();
            }
        });

        mButtonGroupsPairs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRange.selectHandGroup(HandsGroup.getHandsListIds(GROUP_PAIRS));
                paintTable();
                paintCalculations();
            }
        });

        mButtonGroupsSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRange.selectHandGroup(HandsGroup.getHandsListIds(GROUP_SC));
                paintTable();
                paintCalculations();
            }
        });

        mButtonGroupsOSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRange.selectHandGroup(HandsGroup.getHandsListIds(GROUP_OSC));
                paintTable();
                paintCalculations();
            }
        });

        mButtonSuitsOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog gets a clone of the marks, so replacing mSuitsActiveTable just below
                // does not change what it was given. show only schedules the fragment, so the
                // reset below runs before the dialog appears.
                SetSuitsDialogFragment setSuitsDialog = SetSuitsDialogFragment.newInstance(mSuitsActiveTable.clone(), false);
                setSuitsDialog.show(getSupportFragmentManager(), "SetSuitsDialogFragment");

                // Leaves suit mode and closes the submenus; the repaint then drops the marked-cell
                // highlights.
                mSuitsActiveTable = new boolean[169];
                mSelectSuits = false;
                mActiveSubmenu = 0;
                selectSubmenu();
                paintTable();
            }
        });

        mButtonSuitsCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards the marks without opening any dialog, then leaves suit mode the same
                // way as OK.
                mSuitsActiveTable = new boolean[169];
                mSelectSuits = false;
                mActiveSubmenu = 0;
                selectSubmenu();
                paintTable();
            }
        });

        mSpinnerLongpress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the mode is stored; the table is not repainted because long-press mode does
                // not change how cells look.
                if (position == 0) mLongpressOption = SELECT_GROUP_OPTION;
                else mLongpressOption = SELECT_SINGLE_SUITS_OPTION;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelectRangeActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(PREFS_LONGPRESS,mLongpressOption);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mPercentBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check stops the setProgress call in paintCalculations from
                // re-running this selection and overwriting hand-by-hand edits.
                if (fromUser) {
                    // The bar is read as a share in steps of 1/400. For example, progress 4 gives
                    // 0.01: cell 0 (0.0045) and cell 14 (0.0090) are selected, cell 28 (0.0136) is
                    // cleared, and every cell is set explicitly either way.
                    float percentage = progress / 400f;
                    for (int i = 0; i < 169; i++) {
                        if (HAND_ORDER_PERCENTAGE[i] <= percentage)
                            mRange.selectHandGroup(mHandsGroups[i].hands, true);
                        else mRange.selectHandGroup(mHandsGroups[i].hands, false);
                    }
                    paintTable();
                    paintCalculations();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent saveRangeIntent = new Intent(SelectRangeActivity.this, SaveRangeActivity.class);
                Bundle extras = new Bundle();
                // Sends the range as a string plus its hand count. No result is expected back, so
                // the range here stays unchanged.
                extras.putString(RANGE_TO_SAVE,mRange.getRangeString());
                extras.putInt(RANGE_COUNT,mRange.countHands());
                saveRangeIntent.putExtras(extras);
                startActivity(saveRangeIntent);
            }
        });

        mButtonLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent loadRangeIntent = new Intent(SelectRangeActivity.this, LoadRangeActivity.class);
                // Request code 1 is what onActivityResult matches to apply the loaded range.
                startActivityForResult(loadRangeIntent, 1);
            }
        });
    }

    /**
     * Resets all four buttons and panels to the closed look, then opens the one named by
     * mActiveSubmenu; a value outside 1 to 4 leaves all of them closed. mSelectSuits is cleared
     * first and set only for submenu 2, but the marks are kept, so marks left when switching away
     * show again when submenu 2 reopens.
     */
    private void selectSubmenu() {
        mSelectSuits = false;

        mLayoutGroups.setVisibility(View.GONE);
        mButtonGroups.setImageResource(R.drawable.ic_table_broadways_white);
        mButtonGroups.setBackgroundColor(getResources().getColor(R.color.green_dark));

        mLayoutSuits.setVisibility(View.GONE);
        mButtonSuits.setImageResource(R.drawable.ic_suits_white);
        mButtonSuits.setBackgroundColor(getResources().getColor(R.color.green_dark));

        mLayoutTablecards.setVisibility(View.GONE);
        mButtonTablecards.setImageResource(R.drawable.ic_tablecards_white);
        mButtonTablecards.setBackgroundColor(getResources().getColor(R.color.green_dark));

        mLayoutSettings.setVisibility(View.GONE);
        mButtonSettings.setImageResource(R.drawable.ic_settings_white);
        mButtonSettings.setBackgroundColor(getResources().getColor(R.color.green_dark));

        if (mActiveSubmenu == 1) {
            mLayoutGroups.setVisibility(View.VISIBLE);
            mButtonGroups.setImageResource(R.drawable.ic_table_broadways_green);
            mButtonGroups.setBackgroundColor(getResources().getColor(R.color.menu_active_background));

        } else if (mActiveSubmenu == 2){
            mLayoutSuits.setVisibility(View.VISIBLE);
            mButtonSuits.setImageResource(R.drawable.ic_suits_green);
            mButtonSuits.setBackgroundColor(getResources().getColor(R.color.menu_active_background));
            mSelectSuits = true;

        } else if (mActiveSubmenu == 3){
            mLayoutTablecards.setVisibility(View.VISIBLE);
            mButtonTablecards.setImageResource(R.drawable.ic_tablecards_green);
            mButtonTablecards.setBackgroundColor(getResources().getColor(R.color.menu_active_background));

        } else if (mActiveSubmenu == 4){
            mLayoutSettings.setVisibility(View.VISIBLE);
            mButtonSettings.setImageResource(R.drawable.ic_settings_green);
            mButtonSettings.setBackgroundColor(getResources().getColor(R.color.menu_active_background));
        }
        // Needed because cell drawables depend on mSelectSuits, which may have just changed.
        paintTable();
    }

    /**
     * The count and the total both come from removal-aware helpers, so with removal on the
     * percentage is relative to the remaining hands rather than to 1326.
     */
    private void paintCalculations() {

        int handCount = getSelectedHandsNumber();
        int totalHands = getTotalHandsNumber();
        // For example, 12 of 1326 hands gives 0.905, which is shown as "0.9%".
        float handPercentage = ((float) handCount / (float) totalHands * 100f);

        mPercentText.setText(String.format("%.1f%%", handPercentage));
        // Integer division truncates: 12*400/1326 is 3, so the bar can sit a little below the
        // exact share.
        mPercentBar.setProgress(handCount * 400 / totalHands);

        String displayText;

        if (removalEffectOn) displayText = ""+handCount+"/"+totalHands+" "+getResources().getString(R.string.hands)+" ("+getResources().getString(R.string.cardremoval)+")";
        else displayText = ""+handCount+"/"+totalHands+" "+getResources().getString(R.string.hands);
        mComboText.setText(displayText);
    }

    private void paintTable() {

        // Rebuilds all 169 cells and their listeners on every call, so any per-cell change made
        // elsewhere is replaced by what the state fields say now.
        mTableFrame.removeAllViews();
        // Converts the dp size into pixels for this screen's density.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSizeOfTable, getResources().getDisplayMetrics());
        int sizeOfText = 8;

        // Text size follows the cell size: the default 25 gives 9sp, 26 to 30 give 11sp, and 20 or
        // less give 8sp.
        if (mSizeOfTable > 40) sizeOfText = 14;
        else if (mSizeOfTable > 30) sizeOfText = 12;
        else if (mSizeOfTable > 25) sizeOfText = 11;
        else if (mSizeOfTable > 20) sizeOfText = 9;

        // num = i*13 + j runs from 0 to 168 in row-major order, matching the index tables and
        // HandsGroup.INDEX_TABLE.
        int num = 0;

        for (int i = 0; i < 13; i++) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f));
            for (int j = 0; j < 13; j++) {
                final TextView tv = new TextView(this);
                tv.setText(HandsGroup.INDEX_TABLE[num]);
                tv.setWidth(Math.round(px));
                tv.setHeight(Math.round(px));
                // With combo numbers on, cells are 1.5 times wider, the text is 2sp smaller, and
                // the count is added only when it is above 0.
                if (mShowComboNumber){
                    tv.setWidth(Math.round(1.5f * px));
                    // Goes through getRange, so with removal on the count comes from a freshly
                    // merged RangeClass rather than from mRange.
                    if (getRange().countHandGroup(mHandsGroups[num].hands) > 0)
                        tv.setText(HandsGroup.INDEX_TABLE[num]+" ("+getRange().countHandGroup(mHandsGroups[num].hands)+")");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeOfText-2);
                }
                else tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeOfText);
                tv.setGravity(Gravity.CENTER);
                // The returned value chooses the look: above 50, the cell is drawn as selected
                // with that value as its drawable alpha; at 50 or below, it is drawn as
                // unselected.
                int alpha = getRange().checkHandsGroupAlpha(mHandsGroups[num].hands);
                if ( alpha > 50) {
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_selected, null);
                    tv.setTextColor(Color.WHITE);
                    drawable.setAlpha(alpha);
                    // In suit mode a marked cell uses the _active drawable instead, fetched
                    // separately, so it keeps its own alpha.
                    if (mSelectSuits && mSuitsActiveTable[num]) drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_selected_active, null);
                    tv.setBackground(drawable);
                    } else {
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_unselected, null);
                    tv.setTextColor(Color.BLACK);
                    if (mSelectSuits && mSuitsActiveTable[num]) drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_unselected_active, null);
                    tv.setBackground(drawable);
                }
                // Each listener stores its cell index when it is created, and paintTable creates
                // new ones every time it rebuilds.
                tv.setOnClickListener(new TableButtonOnClickListener (num));
                tv.setOnLongClickListener(new TableButtonLongPressListener(num));
                tv.setTag(num);
                tr.addView(tv);
                num++;
            }
            mTableFrame.addView(tr);
        }
    }

    /**
     * For each flagged cell, all of its hands are first cleared, and then only the ids
     * HandsGroup.getHandsIds keeps for the offsuited, suited and pairs flags are selected again.
     * The clear must run first, or it would undo the selection. handsSelected needs at least 169
     * entries, and unflagged cells are not touched.
     */
    public void onSetRangeSuits(boolean handsSelected[], boolean offsuited[], boolean suited[], boolean pairs[]) {

        TIntArrayList allArray = new TIntArrayList();
        TIntArrayList selectedArray = new TIntArrayList();

        for (int i = 0; i < mHandsGroups.length; i++){

            if (handsSelected[i]) {
                allArray.add(HandsGroup.getHandsIds(i).toNativeArray());
                selectedArray.add(HandsGroup.getHandsIds(i,offsuited,suited,pairs).toNativeArray());
            }
        }

        mRange.selectHandGroup(allArray, false);
        mRange.selectHandGroup(selectedArray, true);

        paintTable();
        paintCalculations();

    }

    public void onSetSingleSuits(boolean activeRange[]){
        // Replaces the whole range table with the given one, rather than merging into the current
        // range.
        mRange.setRange(activeRange);
        paintTable();
        paintCalculations();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_range, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Shows the about dialog and still passes the item on to the superclass.
        if (id == R.id.about) {
            AboutDialogFragment aboutDialog = new AboutDialogFragment();
            aboutDialog.show(getSupportFragmentManager(), null);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * For each rank r from 1 to 169, finds the cell j whose HAND_ORDER entry is r and stores the
     * running combo total over 1326 at HAND_ORDER_PERCENTAGE[j]. HAND_ORDER must hold each of 1 to
     * 169 exactly once, or the search runs past the end of the array. Example: rank 1 is cell 0
     * (6/1326 ≈ 0.0045), rank 2 is cell 14 (12/1326 ≈ 0.0090) and rank 3 is cell 28 (18/1326 ≈
     * 0.0136).
     */
    private void setHandOrderPercentage() {

        int handsCount = 0;

        for (int i = 0; i < 169; i++) {

            // This is a linear scan for each rank, so the loop does up to 169 steps per cell; it
            // runs only once, in onCreate.
            int j = 0;
            while (i != (HAND_ORDER[j] - 1)) j++;

            handsCount = handsCount + HANDS_COUNT[j];
            HAND_ORDER_PERCENTAGE[j] = (float) handsCount / TOTAL_HANDS;
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled, which is the Load flow. The returned
        // intent must carry extras with RANGE_LOAD, and a cancelled load leaves the range
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode==1) {

                String handsString = data.getExtras().getString(RANGE_LOAD);
                mRange.setRange(handsString);
                paintTable();
                paintCalculations();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles a tap on one cell. Outside suit mode it toggles the cell's hands in mRange and
     * repaints only this TextView and the counters. In suit mode it only flips the cell's mark and
     * swaps its drawable, without touching the range.
     */
    private class TableButtonOnClickListener implements View.OnClickListener {
        int handIndex;

        public TableButtonOnClickListener(int handIndex) {
            this.handIndex = handIndex;
        }

        @Override
        public void onClick(View view) {

            TextView tv = (TextView) view;

            if (!mSelectSuits) {

                Drawable drawable;

                // The boolean returned by selectHandGroup decides which look the cell gets; when
                // it is true, the shading alpha is taken from getRange.
                boolean selected = mRange.selectHandGroup(mHandsGroups[handIndex].hands);

                if (selected) {
                    int alpha = getRange().checkHandsGroupAlpha(mHandsGroups[handIndex].hands);
                    drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_selected, null);
                    tv.setTextColor(Color.WHITE);
                    drawable.setAlpha(alpha);
                    if (mSelectSuits && mSuitsActiveTable[handIndex])
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_selected_active, null);
                    // Only the text is changed here; width and text size were already set by
                    // paintTable.
                    if (mShowComboNumber)
                        tv.setText(HandsGroup.INDEX_TABLE[handIndex] + " (" + getRange().countHandGroup(mHandsGroups[handIndex].hands) + ")");
                } else {
                    drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_unselected, null);
                    tv.setTextColor(Color.BLACK);
                    if (mSelectSuits && mSuitsActiveTable[handIndex])
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_unselected_active, null);
                    if (mShowComboNumber)
                        tv.setText(HandsGroup.INDEX_TABLE[handIndex]);
                }

                tv.setBackground(drawable);

                paintCalculations();

            } else // mSelectSuits
            {
                // Marking the cell picks the _active drawable that matches whether
                // checkHandsGroupBoolean reports the cell's hands as in the range.
                if (! mSuitsActiveTable[handIndex]){

                    Drawable drawable;

                    if ( getRange().checkHandsGroupBoolean(mHandsGroups[handIndex].hands)){
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_selected_active, null);
                        drawable.setAlpha(getRange().checkHandsGroupAlpha(mHandsGroups[handIndex].hands));
                    } else drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_unselected_active, null);

                    tv.setBackground(drawable);
                    mSuitsActiveTable[handIndex] = true;

                } else {

                    Drawable drawable;

                    // Unmarking goes back to the normal drawables using the same test, so the cell
                    // matches what paintTable would draw.
                    if (getRange().checkHandsGroupBoolean(mHandsGroups[handIndex].hands)) {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_selected, null);
                        drawable.setAlpha(getRange().checkHandsGroupAlpha(mHandsGroups[handIndex].hands));
                    } else drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_unselected, null);

                    tv.setBackground(drawable);
                    mSuitsActiveTable[handIndex] = false;
                }
            }
        }
    }

    /**
     * Long press on one cell. It returns true so the long press is consumed and the tap listener
     * does not also fire.
     */
    private class TableButtonLongPressListener implements View.OnLongClickListener {

        int handIndex;

        public TableButtonLongPressListener(int handIndex) {
            this.handIndex = handIndex;
        }

        @Override
        public boolean onLongClick(View view) {

            // The single-suits option is checked before suit mode. The dialog gets clones of the
            // range and removal tables, so its work on those copies does not change mRange or
            // removalEffectWholeRange.
            if (mLongpressOption == SELECT_SINGLE_SUITS_OPTION){

                SetSingleSuitsDialogFragment setSuitsDialog = SetSingleSuitsDialogFragment.newInstance(handIndex,
                        mRange.getRangeBoolenTable().clone(), removalEffectWholeRange.clone());
                setSuitsDialog.show(getSupportFragmentManager(), TAG);

            } else if (!mSelectSuits) {

                // Gathers ids from every run in GROUPS where this cell sits at position 1 or
                // later, taking positions 0 to i of that run. A cell found only at position 0, or
                // in no run, gives an empty list. For example, cell 3 is position 2 of
                // GROUP_ACES_S, which adds cells 1, 2 and 3.
                TIntArrayList handsToSelectList = new TIntArrayList();

                for (int table[] : GROUPS)
                    for (int i = 1; i < table.length; i++){
                        if (handIndex == table[i]){
                            for (int j = 0; j <= i; j++) handsToSelectList.add(HandsGroup.getHandsIds(table[j]).toNativeArray());
                        }
                    }

                // Every gathered id goes to selectHandGroup in a single call, even when the cell
                // matched more than one run.
                mRange.selectHandGroup(handsToSelectList);

                paintTable();
                paintCalculations();

            } else // mSelectSuits -> set group active
            {

                boolean selected;

                // The new mark is the opposite of the pressed cell's current mark and is written
                // to the whole prefix of the run, so mixed marks become uniform. For example, cell
                // 43 is position 1 of GROUP_SC, so cells 29 and 43 both get it.
                if ( !mSuitsActiveTable[handIndex]) selected = true;
                else selected = false;

                for (int table[] : GROUPS){
                    for (int i = 1; i < table.length; i++){
                        if (handIndex == table[i]){
                            for (int j = 0; j <= i; j++) mSuitsActiveTable[table[j]] = selected;
                        }
                    }
                }
                paintTable();

            }
            return true;
        }
    }

    /**
     * With removal on, a new RangeClass is built on every call over
     * StaticMethods.margeBooleanTables of mRange's table and removalEffectWholeRange; edits must
     * therefore go to mRange, never to this result. With removal off it returns mRange itself.
     */
    private RangeClass getRange() {
        RangeClass range;
        if (removalEffectOn) {
            boolean[] activeRange = mRange.getRangeBoolenTable();
            boolean[] margedRange = StaticMethods.margeBooleanTables(activeRange,removalEffectWholeRange);
            range = new RangeClass(margedRange);
        } else {
            range = mRange;
        }
        return range;
    }

    private int getTotalHandsNumber() {

        int totalHands;

        // With removal on, the total is whatever StaticMethods.countBooleanArray gives for
        // removalEffectWholeRange; otherwise it is the fixed 1326.
        if (removalEffectOn) totalHands = countRemovalEffectWholeRange();
            else totalHands = TOTAL_HANDS;

        return totalHands;
    }

    private int getSelectedHandsNumber() {

        // Pairs with getTotalHandsNumber, so the count and the total always use the same basis.
        if (removalEffectOn) return countRemovalEffectMargedRange();
            else return mRange.countHands();

    }

    private int countRemovalEffectWholeRange() {
        return StaticMethods.countBooleanArray(removalEffectWholeRange);
    }

    private int countRemovalEffectMargedRange() {
        // Counts on the combination of mRange's table and the removal table, matching what
        // getRange shades.
        return StaticMethods.countMargedBooleanTables(mRange.getRangeBoolenTable(), removalEffectWholeRange);
    }

}
