/*
 * Collects the inputs for a fold-equity calculation, shows the hero's two cards, the villain's
 * range as a 13 by 13 grid and the board, and hands the filled-in numbers to the host activity.
 * Cards, ranges, board and per-street filters are kept in the shared SessionData singleton rather
 * than in this fragment. When the form's own copies are empty, they are seeded from the main
 * session's players and table cards. onCreateView must build the hand groups and find the views
 * before seeding, choosing the street radio and painting, because the painting and street lookups
 * read the checked radio. The host activity must implement FoldEquityFormInterface, which receives
 * clearResults on every input change and calculate on a valid submit.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.Interfaces.FoldEquityFormInterface;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.DataFromForm;
import com.lordarix.holdeqpokerequitycalc.Model.DeckClass;
import com.lordarix.holdeqpokerequitycalc.Model.HandsGroup;
import com.lordarix.holdeqpokerequitycalc.Model.RangeClass;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import java.util.ArrayList;

/**
 * Holds almost no form data of its own: whatever it paints is read back from SessionData on each
 * repaint, so values changed elsewhere show up once paintHandsAndRange or onSetTableHands runs
 * again.
 */
public class FoldequityFormFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "Holdem FoldEquityForm";
    /**
     * Keys of the extras put into the intents started from onClick; the receiving activities have
     * to read the same strings.
     */
    private static final String ARG_PLAYER = "playerId";
    private static final String ARG_KINDOFRANGE = "kindOfRange";
    private static final String ARG_NUMBER_TABLECARDS = "numberTableCards";
    private static final String ARG_STREETID = "streetId";

    /**
     * Codes given to SetHandDialogFragment.newInstance to pick which cards the dialog edits, the
     * hero's hand or the board; HERO_HAND_INT is also sent as the player id to
     * SelectRangeActivity.
     */
    private static final int HERO_HAND_INT = 10;
    private static final int FOLDEQ_TABLE_CARDS_INT = 20;

    /**
     * Preference key for the simple/advanced choice; when absent it reads as true, so advanced
     * mode is shown first.
     */
    private static final String PREFS_FOLDEQ_ADVANCED = "foldeqAdvanced";

    /**
     * Second index into sessionData.foldeqFilters[street][kind], selecting the calling or the
     * raising filter of a street.
     */
    private static final int CALL_RANGE = 0;
    private static final int RAISE_RANGE = 1;

    /**
     * Assigned in onAttach; every listener, the calculate path and the pro-version check go
     * through it, so it must be set before any view event arrives.
     */
    FoldEquityFormInterface mCallback;

    /**
     * One entry per cell of the 13 by 13 grid (13 times 13 is 169), filled by
     * createHandsGroupsTable and read in row-major order by paintRangeFrame.
     */
    private HandsGroup[] mHandsGroups = new HandsGroup[169];

    SessionData sessionData = SessionData.getInstance();

    View mView;

    RadioGroup radioGroupStreet;
    RadioButton preflopRadio;
    RadioButton flopRadio;
    RadioButton turnRadio;
    RadioButton riverRadio;

    RadioGroup radioGroupOption;
    RadioButton simpleRadio;
    RadioButton advancedRadio;

    Switch villainBetSwitch;

    TextView labelHeroBet; // 'Hero bet' / 'Hero raise'
    TextView labelVillainRaise; // 'Vill raise' / 'Vill reraise'
    TextView labelVillainRaiseSimple; // 'Vill raise' / 'Vill reraise'
    TextView labelWithVillBet;

    EditText potSizeET;
    EditText betSizeET;
    LinearLayout advancedContainer;
    EditText villainBetSizeET;
    EditText villCallET;
    EditText villRaiseET;
    EditText villCallFromET;
    EditText villRaiseFromET;

    LinearLayout simpleContainer;
    EditText villCallSimple;
    EditText villRaiseSimple;
    EditText heroEquitySimple;

    ImageView card1Image;
    ImageView card2Image;
    LinearLayout cardsContainer;

    TableLayout villRangeTable;
    TextView villRangePercentText;

    LinearLayout tableCardsContainer;
    /**
     * Slots 0 to 2 are the flop, 3 the turn and 4 the river, in the order initializeViews fills
     * them, so index i matches index i of sessionData.foldeqTableCards.
     */
    ImageView[] tableCardsImages = new ImageView[5];

    ImageButton villCallingRangeButton;
    ImageButton villRaisingRangeButton;

    ImageButton calculateButton;

    public FoldequityFormFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mView = inflater.inflate(R.layout.fragment_foldequity_form, container, false);

        // Has to come before paintHandsAndRange, since paintRangeFrame reads mHandsGroups for
        // every cell.
        createHandsGroupsTable();

        initializeViews();

        // getStreetId inside checkForData reads whatever street the layout has checked at this
        // point, because setRadioButtons runs later; with none checked it yields 2.
        checkForData();

        // Radios are set before setListeners attaches the change listeners, so these first
        // setChecked calls do not trigger clearResults or a second repaint.
        setRadioButtons();

        setListeners();

        // Runs last because the board dimming, the range count and the filter buttons all depend
        // on the street chosen by setRadioButtons.
        paintHandsAndRange();

        return mView;
    }

    private void createHandsGroupsTable() {
        for (int i = 0; i < 169; i++) {
            mHandsGroups[i] = new HandsGroup(i);
        }
    }

    /**
     * Each hero card is drawn from a drawable looked up by the name CardClass.getNameStatic gives;
     * an absent or null slot shows the deck2 card back. Then the range grid, the filter buttons
     * and the board are redrawn.
     */
    public void paintHandsAndRange(){

        // Both the size and the null test are needed: the list may be shorter than two or hold
        // null entries.
        if (sessionData.foldEqHand.size() > 0 && sessionData.foldEqHand.get(0) != null) {
            card1Image.setImageResource(getActivity().getResources().getIdentifier(
                    CardClass.getNameStatic(sessionData.foldEqHand.get(0).byteValue()),
                    "drawable", "com.lordarix.holdeqpokerequitycalc"));
        } else {
            card1Image.setImageResource(R.drawable.deck2);
        }

        if (sessionData.foldEqHand.size() > 1 && sessionData.foldEqHand.get(1) != null) {
            card2Image.setImageResource(getActivity().getResources().getIdentifier(
                    CardClass.getNameStatic(sessionData.foldEqHand.get(1).byteValue()),
                    "drawable", "com.lordarix.holdeqpokerequitycalc"));
        } else {
            card2Image.setImageResource(R.drawable.deck2);
        }

        paintRangeFrame(villRangeTable, villRangePercentText);

        // Must follow paintRangeFrame: that method enables or disables villRaiseFromET from the
        // hand count, and an active raise filter here has to be able to disable it again
        // afterwards.
        paintVillCallAnd3BetRangesViews();

        paintTableCards();
    }

    /**
     * Each of the five slots shows its board card if one exists at that index, otherwise the card
     * back; slots at or past the selected street's card count are dimmed. With the flop selected
     * (3 cards) and five board cards, slots 3 and 4 still show their cards but at alpha 0.3.
     */
    public void paintTableCards(){

        for (int i = 0; i < tableCardsImages.length; i++) {

            if (sessionData.foldeqTableCards.size() > i) {
                int resourceId = getActivity().getResources().getIdentifier(
                        DeckClass.getCardClass(sessionData.foldeqTableCards.get(i)).
                                getImageName(), "drawable",
                        "com.lordarix.holdeqpokerequitycalc");

                tableCardsImages[i].setImageResource(resourceId);
            } else {
                tableCardsImages[i].setImageResource(R.drawable.deck2);
            }

            if (getNumberOfTableCards() <= i) {
                tableCardsImages[i].setAlpha(0.3f);
            } else {
                tableCardsImages[i].setAlpha(1f);
            }
        }

    }

    /**
     * Seeds each of the four fold-equity inputs from the main session only while that input is
     * still empty, so a value already set for this form is kept across recreations of the view.
     */
    private void checkForData() {

        //pobierać karty bohatera oraz zakres przeciwnika

        if (sessionData.foldEqHand.size() == 0) {

            for (int i = 0; i < sessionData.players.size(); i++) {
                if (sessionData.players.get(i).card1 != null && sessionData.players.get(i).card2 != null) {
                    // The first player holding both cards supplies the hand; the list is cloned so
                    // later edits to foldEqHand leave the player's own list unchanged, and the
                    // cast is needed because ArrayList.clone returns Object.
                    sessionData.foldEqHand = (ArrayList<Integer>) sessionData.players.get(i)
                            .getCardsIds().clone();
                    break;
                }
            }
        }

        if (sessionData.villRange == null) {

            for (int i = 0; i < sessionData.players.size(); i++) {
                if (sessionData.players.get(i).getRangeOn()) {
                    // Cloning the boolean table gives the form its own range array, so painting
                    // and editing it here does not alter the player's range.
                    sessionData.villRange = new RangeClass(sessionData.players.get(i).getRange()
                            .getRangeBoolenTable().clone());
                    break;
                }
            }
        }

        // Preflop (-1) is skipped because it would be an invalid index into foldeqFilters.
        if (getStreetId() != -1 && sessionData.foldeqFilters[getStreetId()][CALL_RANGE] == null) {

            // The loop does not break, so when several players qualify, the copy taken from the
            // last one is what remains.
            for (int i = 0; i < sessionData.players.size(); i++) {
                if (sessionData.players.get(i).getRangeOn() && sessionData.filtersResults.get(i) != null &&
                        sessionData.filtersResults.get(i)[getStreetId()] != null) {

                    sessionData.foldeqFilters[getStreetId()][CALL_RANGE] = sessionData.filtersResults.get(i)[getStreetId()].getCopy();
                }
            }
        }

       // Only copies when the form has no board yet and the main session has one.
       if (sessionData.foldeqTableCards.size() == 0 && sessionData.tableCards.size() > 0) {
           sessionData.foldeqTableCards = (ArrayList<Integer>) sessionData.tableCards.clone();
       }
    }

    /**
     * Each cast assumes the view with that id in fragment_foldequity_form has the matching widget
     * type.
     */
    private void initializeViews() {

        radioGroupStreet = (RadioGroup) mView.findViewById(R.id.container_radiogroup);
        preflopRadio = (RadioButton) mView.findViewById(R.id.radiobutton_preflop);
        flopRadio = (RadioButton) mView.findViewById(R.id.radiobutton_flop);
        turnRadio = (RadioButton) mView.findViewById(R.id.radiobutton_turn);
        riverRadio = (RadioButton) mView.findViewById(R.id.radiobutton_river);

        radioGroupOption = (RadioGroup) mView.findViewById(R.id.container_radiogroup_option);
        simpleRadio = (RadioButton) mView.findViewById(R.id.radiobutton_simple);
        advancedRadio = (RadioButton) mView.findViewById(R.id.radiobutton_advanced);

        villainBetSwitch = (Switch) mView.findViewById(R.id.switch_villain_bet);
        labelHeroBet = (TextView) mView.findViewById(R.id.text_betsize);
        labelVillainRaise = (TextView) mView.findViewById(R.id.text_villain_raise);
        labelVillainRaiseSimple = (TextView) mView.findViewById(R.id.text_villain_raise_simple);
        labelWithVillBet = (TextView) mView.findViewById(R.id.label_with_vill_bet);

        potSizeET = (EditText) mView.findViewById(R.id.edittext_potsize);
        betSizeET = (EditText) mView.findViewById(R.id.edittext_betsize);
        advancedContainer = (LinearLayout) mView.findViewById(R.id.container_advanced);
        villainBetSizeET = (EditText) mView.findViewById(R.id.edittext_villain_inpot);
        villCallET = (EditText) mView.findViewById(R.id.edittext_vill_call1);
        villCallFromET = (EditText) mView.findViewById(R.id.edittext_vill_call2);
        villRaiseET = (EditText) mView.findViewById(R.id.edittext_vill_raise1);
        villRaiseFromET = (EditText) mView.findViewById(R.id.edittext_vill_raise2);

        simpleContainer = (LinearLayout) mView.findViewById(R.id.container_simple);
        villCallSimple = (EditText) mView.findViewById(R.id.edittext_vill_call_simple);
        villRaiseSimple = (EditText) mView.findViewById(R.id.edittext_vill_3bet_simple);
        heroEquitySimple = (EditText) mView.findViewById(R.id.edittext_hero_equity_simple);

        card1Image = (ImageView) mView.findViewById(R.id.card1);
        card2Image = (ImageView) mView.findViewById(R.id.card2);
        cardsContainer = (LinearLayout) mView.findViewById(R.id.container_cards_herohand);

        villRangeTable = (TableLayout) mView.findViewById(R.id.range_tablelayout);
        villRangePercentText = (TextView) mView.findViewById(R.id.range_percent_text);

        tableCardsContainer = (LinearLayout) mView.findViewById(R.id.container_tablecards);
        tableCardsImages[0] = (ImageView) mView.findViewById(R.id.flop1);
        tableCardsImages[1] = (ImageView) mView.findViewById(R.id.flop2);
        tableCardsImages[2] = (ImageView) mView.findViewById(R.id.flop3);
        tableCardsImages[3] = (ImageView) mView.findViewById(R.id.turn);
        tableCardsImages[4] = (ImageView) mView.findViewById(R.id.river);

        villCallingRangeButton = (ImageButton) mView.findViewById(R.id.button_vill_call);
        villRaisingRangeButton = (ImageButton) mView.findViewById(R.id.button_vill_raise);

        calculateButton = (ImageButton) mView.findViewById(R.id.button_calculate);
    }

    /**
     * Re-enables every street, then disables those past the board's size and checks the furthest
     * street the board allows. With 4 board cards the river is made unclickable and dimmed, the
     * turn is checked, and flop and preflop stay choosable. Afterwards the stored mode preference
     * decides which containers are shown.
     */
    public void setRadioButtons() {

        // Re-enabling first matters because this method also runs from onSetTableHands after the
        // board changes, and a street disabled for a shorter board has to come back.
        activateRadioButton(riverRadio);
        activateRadioButton(turnRadio);
        activateRadioButton(flopRadio);

        if (sessionData.foldeqTableCards.size() == 5) {
            riverRadio.setChecked(true);
        } else if (sessionData.foldeqTableCards.size() == 4) {
            deactivateRadioButton(riverRadio);
            turnRadio.setChecked(true);
        } else if (sessionData.foldeqTableCards.size() == 3) {
            deactivateRadioButton(riverRadio);
            deactivateRadioButton(turnRadio);
            flopRadio.setChecked(true);
        } else {
            deactivateRadioButton(riverRadio);
            deactivateRadioButton(turnRadio);
            deactivateRadioButton(flopRadio);
            preflopRadio.setChecked(true);
        }

        //advanced options
        boolean advenced = PreferenceManager.getDefaultSharedPreferences(getActivity()).
                getBoolean(PREFS_FOLDEQ_ADVANCED, true);

        // Same visibility split as checkOptionRadio, but without writing the preference back.
        if (advenced) {
            advancedRadio.setChecked(true);
            simpleContainer.setVisibility(View.GONE);
            advancedContainer.setVisibility(View.VISIBLE);
            radioGroupStreet.setVisibility(View.VISIBLE);
            tableCardsContainer.setVisibility(View.VISIBLE);
        } else {
            simpleRadio.setChecked(true);
            simpleContainer.setVisibility(View.VISIBLE);
            advancedContainer.setVisibility(View.GONE);
            radioGroupStreet.setVisibility(View.GONE);
            tableCardsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only blocks the user's taps; setChecked from code still works on a deactivated radio, which
     * setRadioButtons depends on.
     */
    private void deactivateRadioButton(RadioButton radio) {
        radio.setClickable(false);
        radio.setAlpha(0.3f);
    }

    private void activateRadioButton(RadioButton radio) {
        radio.setClickable(true);
        radio.setAlpha(1f);
    }

    /**
     * With a villain bet the hero's action becomes a raise and the villain's a reraise, and the
     * villain bet field is shown. INVISIBLE keeps the field's space in the layout, while the extra
     * label uses GONE and frees its space.
     */
    private void switchVillainBet(boolean villBet) {
        if (villBet) {
            villainBetSizeET.setVisibility(View.VISIBLE);
            labelHeroBet.setText(getString(R.string.hero_raise));
            labelVillainRaise.setText(getString(R.string.villain_reraise));
            labelVillainRaiseSimple.setText(getString(R.string.villain_reraise));
            labelWithVillBet.setVisibility(View.VISIBLE);
        } else {
            villainBetSizeET.setVisibility(View.INVISIBLE);
            labelHeroBet.setText(getString(R.string.hero_bet));
            labelVillainRaise.setText(getString(R.string.villain_raise));
            labelVillainRaiseSimple.setText(getString(R.string.villain_raise));
            labelWithVillBet.setVisibility(View.GONE);
        }
    }

    /**
     * Any id other than the simple radio, including -1 after a cleared group, is treated as
     * advanced; the choice is saved so the next setRadioButtons restores it.
     */
    private void checkOptionRadio(int option) {
        Log.d(TAG, "check option: " + option);

        if (option == R.id.radiobutton_simple) {
            saveOptionInPrefs(false);
            simpleContainer.setVisibility(View.VISIBLE);
            advancedContainer.setVisibility(View.GONE);
            radioGroupStreet.setVisibility(View.GONE);
            tableCardsContainer.setVisibility(View.GONE);
        } else { //advanced
            saveOptionInPrefs(true);
            simpleContainer.setVisibility(View.GONE);
            advancedContainer.setVisibility(View.VISIBLE);
            radioGroupStreet.setVisibility(View.VISIBLE);
            tableCardsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * commit writes synchronously and its boolean result is not checked.
     */
    private void saveOptionInPrefs(boolean advanced) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();

        if (advanced) {
            editor.putBoolean(PREFS_FOLDEQ_ADVANCED, true);
        } else {
            editor.putBoolean(PREFS_FOLDEQ_ADVANCED, false);
        }

        editor.commit();
    }

    /**
     * Each listener clears the results first, so a calculation made with the old inputs is not
     * left on screen after any of them change.
     */
    private void setListeners() {
        radioGroupStreet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A street change repaints everything: board dimming, the hand count with card
                // removal for the new board size, and the filter buttons for the new street.
                mCallback.clearResults();
                paintHandsAndRange();
            }
        });

        radioGroupOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                mCallback.clearResults();
                checkOptionRadio(checkedId);
            }
        });

        villainBetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mCallback.clearResults();
                switchVillainBet(isChecked);
            }
        });

        // All these clicks go to onClick, which dispatches on the view id.
        cardsContainer.setOnClickListener(this);
        villRangeTable.setOnClickListener(this);
        villCallingRangeButton.setOnClickListener(this);
        villRaisingRangeButton.setOnClickListener(this);
        tableCardsContainer.setOnClickListener(this);

        setTextViewsOnKeyListeners();

        calculateButton.setOnClickListener(this);
    }

    /**
     * Each listener returns false so the key event is not consumed and the EditText still receives
     * the typed character.
     */
    private void setTextViewsOnKeyListeners() {
        betSizeET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                mCallback.clearResults();
                return false;
            }
        });

        villainBetSizeET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                mCallback.clearResults();
                return false;
            }
        });

        potSizeET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                mCallback.clearResults();
                return false;
            }
        });

        heroEquitySimple.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                mCallback.clearResults();
                return false;
            }
        });

        villCallSimple.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                mCallback.clearResults();
                return false;
            }
        });

        villRaiseSimple.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                mCallback.clearResults();
                return false;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the interface fails here, at attach time, with a message
        // naming the activity, instead of at the first callback.
        try {
            mCallback = (FoldEquityFormInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FoldEquityFormInterface");
        }
    }

    //pobiera karty bohatera
    public void setHand(ArrayList<Integer> playerHand) {

        // Stores the caller's list itself, without copying, and repaints so the new cards appear
        // at once.
        sessionData.foldEqHand = playerHand;

        paintHandsAndRange();
    }

    /**
     * Rebuilds the grid from scratch on each call: 13 rows of 13 small square cells, each coloured
     * from the range's alpha for its hand group. It then counts the range's hands after combining
     * with the removal-effect table for the current board size, shows that count, and copies it
     * into both "from" fields.
     */
    private void paintRangeFrame(TableLayout rangeFrame, TextView percentText) {

        RangeClass range;

        if (sessionData.villRange != null) {
            Log.d(TAG, "vill range is set, and i'm painting... size = " +
                    sessionData.villRange.countHands());

            range = sessionData.villRange;
        } else {
            // With no villain range a fresh RangeClass is used, so the grid and the count are
            // still drawn.
            range = new RangeClass();
        }

        // Without removeAllViews every repaint would append another 13 rows below the old ones.
        rangeFrame.removeAllViews();
        rangeFrame.setBackgroundColor(Color.WHITE);

        int num = 0;

        for (int i = 0; i < 13; i++) {

            TableRow tr = new TableRow(getActivity());
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT, 1.0f));

            for (int j = 0; j < 13; j++) {

                FrameLayout cell = new FrameLayout(getActivity());

                // 4 dp converted to pixels for the current screen; at a density of 2.0 this gives
                // 8 px after rounding.
                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());

                GradientDrawable gd = new GradientDrawable();
                gd.setSize(Math.round(px), Math.round(px));

                int color;
                // num runs from 0 to 168 in row-major order, so row i, column j uses group i*13+j;
                // row 1, column 2 reads group 15.
                int alpha = range.checkHandsGroupAlpha(mHandsGroups[num].hands);

                // Values of 50 or less draw the unselected colour at full opacity; above 50 the
                // selected colour is used with that value as the drawable's 0 to 255 alpha, so 200
                // shows it at about 78 percent.
                if (alpha > 50) {
                    color = getResources().getColor(R.color.selected_hand);
                    gd.setAlpha(alpha);
                } else {
                    color = getResources().getColor(R.color.unselected_hand);
                }
                gd.setColor(color);

                cell.setBackground(gd);

                tr.addView(cell);

                num++;
            }

            rangeFrame.addView(tr);
        }

        // margeBooleanTables combines the range's boolean table with the removal-effect table for
        // the chosen board size, and countBooleanArray counts the true entries of the result.
        int numberOfHands = StaticMethods.countBooleanArray(StaticMethods.margeBooleanTables(
                range.getRangeBoolenTable(),
                sessionData.getRemovalEffectRangeForFoldEquity(getNumberOfTableCards())));

        String numberOfHandsString = String.valueOf(numberOfHands);

        percentText.setText(numberOfHandsString);

        // A positive count fills and locks both "from" fields; a count of zero unlocks them for
        // manual entry and leaves their previous text.
        if (numberOfHands > 0) {
            villCallFromET.setText(numberOfHandsString);
            villCallFromET.setEnabled(false);
            villRaiseFromET.setText(numberOfHandsString);
            villRaiseFromET.setEnabled(false);
        } else {
            villCallFromET.setEnabled(true);
            villRaiseFromET.setEnabled(true);
        }
    }

    /**
     * For the calling and the raising filter of the current street: an existing filter with
     * filtersOn set turns its button green with a white icon and locks its size field to
     * countOutputRange; otherwise the button is white and the field editable. Preflop always takes
     * the second branch.
     */
    private void paintVillCallAnd3BetRangesViews() {
        if (getStreetId() != -1 && sessionData.foldeqFilters[getStreetId()][CALL_RANGE] != null &&
                sessionData.foldeqFilters[getStreetId()][CALL_RANGE].filtersOn) {

            villCallingRangeButton.setImageResource(R.drawable.ic_action_table_white);
            villCallingRangeButton.setBackgroundResource(R.drawable.circle_button_shadow_green);

            villCallET.setText(String.valueOf(sessionData.foldeqFilters[getStreetId()][CALL_RANGE]
                    .countOutputRange()));
            villCallET.setEnabled(false);
        } else {
            villCallingRangeButton.setImageResource(R.drawable.ic_action_table_green);
            villCallingRangeButton.setBackgroundResource(R.drawable.circle_button_shadow_white);
            villCallET.setEnabled(true);
        }

        if (getStreetId() != -1 && sessionData.foldeqFilters[getStreetId()][RAISE_RANGE] != null &&
                sessionData.foldeqFilters[getStreetId()][RAISE_RANGE].filtersOn) {

            villRaisingRangeButton.setImageResource(R.drawable.ic_action_table_white);
            villRaisingRangeButton.setBackgroundResource(R.drawable.circle_button_shadow_green);

            villRaiseET.setText(String.valueOf(sessionData.foldeqFilters[getStreetId()][RAISE_RANGE]
                    .countOutputRange()));
            villRaiseET.setEnabled(false);
            // Locked only here; the unlocking of villRaiseFromET happens in paintRangeFrame, which
            // runs earlier in paintHandsAndRange.
            villRaiseFromET.setEnabled(false);
        } else {
            villRaisingRangeButton.setImageResource(R.drawable.ic_action_table_green);
            villRaisingRangeButton.setBackgroundResource(R.drawable.circle_button_shadow_white);
            villRaiseET.setEnabled(true);
        }
    }

    /**
     * Board size for the checked street; river and the case of no checked radio both fall through
     * to 5.
     */
    private int getNumberOfTableCards() {

        int tableCards = 5;
        int street = radioGroupStreet.getCheckedRadioButtonId();

        switch (street) {
            case R.id.radiobutton_preflop:
                tableCards = 0;
                break;
            case R.id.radiobutton_flop:
                tableCards = 3;
                break;
            case R.id.radiobutton_turn:
                tableCards = 4;
                break;
        }

        return tableCards;
    }

    /**
     * First index into foldeqFilters: flop 0, turn 1, river 2, preflop -1 meaning no filters; with
     * no radio checked it also returns 2.
     */
    public int getStreetId() {

        int streetId = 2;
        int street = radioGroupStreet.getCheckedRadioButtonId();

        switch (street) {
            case R.id.radiobutton_preflop:
                streetId = -1;
                break;
            case R.id.radiobutton_flop:
                streetId = 0;
                break;
            case R.id.radiobutton_turn:
                streetId = 1;
                break;
            default:
                break;
        }

        return streetId;
    }

    private boolean checkIfAdvancedOptions() {
        return radioGroupOption.getCheckedRadioButtonId() == R.id.radiobutton_advanced;
    }

    /**
     * Re-runs the radio setup because a new board size can allow or forbid streets, then repaints;
     * if that moves the street selection, the street listener also fires and clears results.
     */
    public void onSetTableHands() {

        setRadioButtons();

        paintHandsAndRange();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.container_cards_herohand) {

            // Opens the card dialog for the hero's hand.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            SetHandDialogFragment.newInstance(HERO_HAND_INT).
                    show(fm, "setHandDialogFragment");

        } else if (id == R.id.range_tablelayout) {

            // Started through the activity, so the result with request code 1 arrives in the
            // activity's onActivityResult, not in this fragment.
            Intent intent = new Intent(getActivity(), SelectRangeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_PLAYER, HERO_HAND_INT);
            bundle.putInt(ARG_NUMBER_TABLECARDS, getNumberOfTableCards());
            intent.putExtras(bundle);

            getActivity().startActivityForResult(intent, 1);

        } else if (id == R.id.button_vill_call) {

            // The calling filter needs a street past preflop and a non-empty villain range.
            // Tapping while the filter is on turns it off, refreshes the starting ranges and
            // repaints; otherwise the filter activity opens with request code 2.
            if (getStreetId() != -1) {

                if (sessionData.villRange != null && sessionData.villRange.countHands() > 0) {

                    if (sessionData.foldeqFilters[getStreetId()][CALL_RANGE] != null &&
                            sessionData.foldeqFilters[getStreetId()][CALL_RANGE].filtersOn) {

                        sessionData.foldeqFilters[getStreetId()][CALL_RANGE].filtersOn = false;

                        sessionData.refreshFiltersFoldeqStartingRanges();

                        paintHandsAndRange();

                        mCallback.clearResults();
                    } else {
                        Intent intent = new Intent(getActivity(),
                                FiltersFoldeqActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(ARG_KINDOFRANGE, CALL_RANGE);
                        bundle.putInt(ARG_STREETID, getStreetId());
                        intent.putExtras(bundle);
                        getActivity().startActivityForResult(intent, 2);
                    }

                } else {
                    Toast.makeText(getActivity(),
                            getString(R.string.cant_filter_without_range),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(),
                        getString(R.string.cant_filter_preflop_range),
                        Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.button_vill_raise) {

            // The raising filter needs the current street's calling filter to exist and output at
            // least one hand (filtersOn is not tested), and shows the same toast as a missing
            // range otherwise; it toggles like the calling filter and uses request code 3.
            if (getStreetId() != -1) {

                if (sessionData.foldeqFilters[getStreetId()][CALL_RANGE] != null &&
                        sessionData.foldeqFilters[getStreetId()][CALL_RANGE].countOutputRange() > 0) {

                    if (sessionData.foldeqFilters[getStreetId()][RAISE_RANGE] != null &&
                            sessionData.foldeqFilters[getStreetId()][RAISE_RANGE].filtersOn) {

                        sessionData.foldeqFilters[getStreetId()][RAISE_RANGE].filtersOn = false;

                        sessionData.refreshFiltersFoldeqStartingRanges();

                        paintHandsAndRange();

                        mCallback.clearResults();
                    } else {
                        Intent intent = new Intent(getActivity(),
                                FiltersFoldeqActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(ARG_KINDOFRANGE, RAISE_RANGE);
                        bundle.putInt(ARG_STREETID, getStreetId());
                        intent.putExtras(bundle);
                        getActivity().startActivityForResult(intent, 3);
                    }

                } else {
                    Toast.makeText(getActivity(),
                            getString(R.string.cant_filter_without_range),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(),
                        getString(R.string.cant_filter_preflop_range),
                        Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.container_tablecards) {

            // Opens the same card dialog, this time for the board cards.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            SetHandDialogFragment.newInstance(FOLDEQ_TABLE_CARDS_INT).
                    show(fm, "setHandDialogFragment");

        } else if (id == R.id.button_calculate) {

            int betSize;
            int potSize;
            int villBetSize;
            float villCallPercent;
            float villRaisePercent;
            DataFromForm data;

            //advanced options check
            if (checkIfAdvancedOptions()) {

                // Advanced mode is only calculated when checkProVersion approves; otherwise a
                // toast explains it.
                if (mCallback.checkProVersion()) {

                    // The && short-circuits, so the advanced checks, which write "0" into empty
                    // fields, run only once bet and pot are present.
                    if (checkIfDataIsGood() && checkIfAdvancedDataIsGood()) {

                        betSize = Integer.valueOf(betSizeET.getText().toString());
                        potSize = Integer.valueOf(potSizeET.getText().toString());

                        // Fills an empty villain bet field so the parse below cannot fail; the
                        // value is used only while the switch is on.
                        ifEmptyPutZero(villainBetSizeET);

                        villBetSize = 0;
                        if (villainBetSwitch.isChecked()) {
                            villBetSize = Integer.valueOf(villainBetSizeET.getText().toString());
                        }

                        villCallPercent = 0f;
                        villRaisePercent = 0f;

                        int callSize = Integer.valueOf(ifEmptyPutZero(villCallET).getText()
                                .toString());

                        int raiseSize = Integer.valueOf(ifEmptyPutZero(villRaiseET).getText()
                                .toString());

                        // Both percentages are divided by the calling "from" value;
                        // checkIfAdvancedDataIsGood has already required the raising "from" to
                        // match when both are set. With call 30, raise 10 and from 100 this gives
                        // 0.3 and 0.1.
                        int fromRange = Integer.valueOf(ifEmptyPutZero(villCallFromET).getText()
                                .toString());

                        // A size of zero leaves its percentage at 0f without dividing.
                        if (callSize > 0) {
                            villCallPercent = (float) callSize / (float) (fromRange);
                        }

                        if (raiseSize > 0) {
                            villRaisePercent = (float) raiseSize / (float) (fromRange);
                        }

                        // true marks advanced mode; hero equity goes in as -1f here, while the
                        // simple branch reads it from its own field.
                        data = new DataFromForm(true,
                                betSize, potSize, villRaisePercent, villCallPercent,
                                villBetSize, -1f);

                        mCallback.calculate(data);
                    }
                } else {
                    Toast.makeText(getActivity(),
                            getString(R.string.advanced_only_in_pro),
                            Toast.LENGTH_LONG).show();
                }
            } else {

                // Simple mode requires only bet and pot; empty percentage fields are filled with
                // "0" and count as zero.
                if (checkIfDataIsGood()) {

                    betSize = Integer.valueOf(betSizeET.getText().toString());
                    potSize = Integer.valueOf(potSizeET.getText().toString());

                    ifEmptyPutZero(villainBetSizeET);
                    ifEmptyPutZero(villCallSimple);
                    ifEmptyPutZero(villRaiseSimple);
                    ifEmptyPutZero(heroEquitySimple);

                    villBetSize = 0;
                    if (villainBetSwitch.isChecked()) {
                        villBetSize = Integer.valueOf(villainBetSizeET.getText().toString());
                    }
                    // Whole-number percentages become fractions, so "25" gives 0.25; dividing by
                    // 100f avoids integer division.
                    villCallPercent = Integer.valueOf(villCallSimple.getText().toString()) / 100f;
                    villRaisePercent = Integer.valueOf(villRaiseSimple.getText().toString()) / 100f;

                    // Parsed the same way, so "40" gives 0.4.
                    float heroEquity = Integer.valueOf(heroEquitySimple.getText().toString()) / 100f;

                    data = new DataFromForm(false,
                            betSize, potSize, villRaisePercent, villCallPercent,
                            villBetSize, heroEquity);

                    mCallback.calculate(data);
                }
            }
        }
    }

    /**
     * Parses the four advanced fields, writing "0" into any that are empty, and returns false with
     * no message. With call 30, raise 10 and both "from" values 100 it passes; "from" values of
     * 100 and 80, or call 60 with raise 50 out of 100, fail.
     */
    private boolean checkIfAdvancedDataIsGood() {

        int callSize = Integer.valueOf(ifEmptyPutZero(villCallET).getText().toString());
        int callFrom = Integer.valueOf(ifEmptyPutZero(villCallFromET).getText().toString());
        int raiseSize = Integer.valueOf(ifEmptyPutZero(villRaiseET).getText().toString());
        int raiseFrom = Integer.valueOf(ifEmptyPutZero(villRaiseFromET).getText().toString());

        // both "from" values, when given, have to describe the same range
        return (callFrom <= 0 || raiseFrom <= 0 || callFrom == raiseFrom)
                        && (callSize + raiseSize <= callFrom);
    }

    /**
     * Only checks that bet and pot are filled, showing a toast if either is empty; the number
     * format is not checked here.
     */
    private boolean checkIfDataIsGood() {

        boolean correctData = true;

        if (betSizeET.getText().length() <= 0 || potSizeET.getText().length() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.put_betsize_and_potsize),
                    Toast.LENGTH_LONG).show();
            correctData = false;
        }

        return correctData;
    }

    /**
     * Returns the same view so a call can chain straight into getText; the "0" stays visible in
     * the field afterwards.
     */
    private TextView ifEmptyPutZero(TextView tv) {

        if (tv.getText().length() == 0) {
            tv.setText("0");
        }

        return tv;
    }
}
