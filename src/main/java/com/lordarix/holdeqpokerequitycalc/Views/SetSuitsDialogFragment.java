/*
 * Shows a dialog where the user toggles which suit combinations apply to the chosen preflop hands,
 * in three groups: offsuited, suited and pairs. Each group's toggles live in a boolean array of
 * 12, 4 or 6 entries. onCreate fills these arrays from the arguments or from saved state, and
 * onSaveInstanceState writes them back under the same keys. paintSuits rebuilds all three tables
 * from the arrays, walking a 4x4 grid of first suit by second suit and using the *_PLACES masks to
 * pick which cells become clickable previews. onClick flips one entry and repaints; OK hands the
 * four arrays to SelectRangeActivity, while Cancel closes without passing them.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lordarix.holdeqpokerequitycalc.Model.HandsGroup;
import com.lordarix.holdeqpokerequitycalc.R;

public class SetSuitsDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String ARG_OFFSUITED = "offsuited";

    private static final String ARG_SUITED = "suited";

    private static final String ARG_PAIRS = "pairs";

    private static final String ARG_HANDS = "handsChosen";

    private static final String ARG_STARTSELECTED="startSelected";

    private static final String TAG ="HoldEq setSuitsDialog";

    /**
     * Mask over the 4x4 suit grid, read at index row*4+column with rows and columns in SUITS
     * order; its 12 true cells are every cell off the diagonal, so index 1 (SUITS[0] then
     * SUITS[1]) becomes offsuited entry 0.
     */
    private static final boolean[] OFFSUITED_PLACES = {false,true,true,true,true,false,true,true,
    true,true,false,true,true,true,true,false};

    /**
     * Six true cells, all above the diagonal (indices 1, 2, 3, 6, 7, 11), so each unordered pair
     * of different suits appears once; index 6 (row 1, column 2) becomes pairs entry 3.
     */
    private static final boolean[] PAIRS_PLACES ={false,true,true,true,false,false,true,true,false,false,
    false,true,false,false,false,false };

    /**
     * True only on the diagonal (indices 0, 5, 10, 15): one cell per suit, where both cards share
     * that suit.
     */
    private static final boolean[] SUITED_PLACES = {true,false,false,false,false,true,false,false,false,false,
    true,false,false,false,false,true};

    /**
     * Drawable names looked up by paintSuits; a suit's position here is both its row and its
     * column index in the grid.
     */
    private static final String[] SUITS = {"s","h","c","d"};

    /**
     * One flag per true cell of OFFSUITED_PLACES, in the order paintSuits reaches them; the length
     * must match that mask's 12 true cells or indexing breaks.
     */
    boolean[] mOffsuitedSelections = new boolean[12];

    /**
     * One flag per diagonal cell, matching the 4 true cells of SUITED_PLACES.
     */
    boolean[] mSuitedSelections = new boolean[4];

    /**
     * One flag per true cell of PAIRS_PLACES, matching its 6 entries.
     */
    boolean[] mPairsSelections = new boolean[6];

    /**
     * Read only to decide which groups are shown, and handed back unchanged on OK.
     */
    boolean[] mHandsChosen;

    View mView;

    LayoutInflater mInflater;

    TableLayout mTableOffsuited;

    TableLayout mTableSuited;

    TableLayout mTablePairs;


    /**
     * The arguments carry the chosen hands and whether every suit toggle starts switched on.
     */
    public static SetSuitsDialogFragment newInstance(boolean[] handsChosen, boolean startSelected) {
        SetSuitsDialogFragment fragment = new SetSuitsDialogFragment();
        Bundle args = new Bundle();
        args.putBooleanArray(ARG_HANDS,handsChosen);
        args.putBoolean(ARG_STARTSELECTED,startSelected);
        fragment.setArguments(args);
        return fragment;
    }

    public SetSuitsDialogFragment(){

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBooleanArray(ARG_OFFSUITED, mOffsuitedSelections);
        outState.putBooleanArray(ARG_SUITED, mSuitedSelections);
        outState.putBooleanArray(ARG_PAIRS, mPairsSelections);
        outState.putBooleanArray(ARG_HANDS, mHandsChosen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start needs arguments and no saved state; a recreated dialog takes the other
        // branch, so saved toggles take precedence over startSelected.
        if(getArguments()!=null && savedInstanceState==null){
            if(getArguments().getBoolean(ARG_STARTSELECTED)){
                for(int i =0; i<mOffsuitedSelections.length; i++){
                    mOffsuitedSelections[i]=true;
                }
                for(int i  =0; i<mSuitedSelections.length; i++){
                    mSuitedSelections[i] = true;
                }
                for(int i =0; i<mPairsSelections.length;i++){
                    mPairsSelections[i] = true;
                }
            }
            mHandsChosen = getArguments().getBooleanArray(ARG_HANDS);
        }else{
            if(savedInstanceState!=null){
                mOffsuitedSelections = savedInstanceState.getBooleanArray(ARG_OFFSUITED);
                mSuitedSelections = savedInstanceState.getBooleanArray(ARG_SUITED);
                mPairsSelections = savedInstanceState.getBooleanArray(ARG_PAIRS);
                mHandsChosen = savedInstanceState.getBooleanArray(ARG_HANDS);
            }else{
                // With neither arguments nor saved state there is nothing to show, so the dialog
                // closes itself.
                dismiss();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.dialog_setsuits,container);

        mInflater = inflater;

        mTableOffsuited = (TableLayout) mView.findViewById(R.id.table_offsuited);

        mTableSuited =(TableLayout)mView.findViewById(R.id.table_suited);

        mTablePairs =(TableLayout) mView.findViewById(R.id.table_pairs);

        // Paints every table before any is hidden, so hidden tables still hold their rows.
        paintSuits();

        //Hide groups in which no preflop hand is chosen
        boolean[] activeGroups = HandsGroup.CheckHandsSuitsGroups(mHandsChosen);
        // Entries 0, 1 and 2 of the result are read as offsuited, suited and pairs; a false entry
        // hides both the table and its heading.
        if(!activeGroups[0]){
            mTableOffsuited.setVisibility(View.GONE);
            TextView textView = (TextView)mView.findViewById(R.id.text_offsuited);
            textView.setVisibility(View.GONE);

        }
        if(!activeGroups[1]){
            mTableSuited.setVisibility(View.GONE);
            TextView textView = (TextView)mView.findViewById(R.id.text_suited);
            textView.setVisibility(View.GONE);
        }
        if(!activeGroups[2]){
            mTablePairs.setVisibility(View.GONE);
            TextView textView = (TextView)mView.findViewById(R.id.text_pairs);
            textView.setVisibility(View.GONE);
        }

        ImageButton okButton = (ImageButton)mView.findViewById(R.id.ok_button);
        // OK passes the hand selection and all three toggle arrays in one call, then closes the
        // dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //pass data to activity
                ((SelectRangeActivity)getActivity()).onSetRangeSuits(mHandsChosen,mOffsuitedSelections,
                        mSuitedSelections,mPairsSelections);
                dismiss();
            }
        });

        ImageButton cancelButton = (ImageButton)mView.findViewById(R.id.cancel_button);
        // Toggles made since the dialog opened are dropped, because nothing is passed back.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getDialog().setTitle(R.string.title_select_suits);

        return mView;
    }

    /**
     * Rebuilds all three tables from scratch. The counters offsuitedId, suitedId and pairsId
     * number each group's clickable cells in row-major order, and those numbers both index the
     * selection arrays and go into the click tags.
     */
    private void paintSuits() {
        // Clearing first stops repeated calls from onClick from stacking duplicate rows.
        mTableOffsuited.removeAllViews();
        mTableSuited.removeAllViews();
        mTablePairs.removeAllViews();

        int num =0;
        int offsuitedId = 0;
        int suitedId = 0;
        int pairsId = 0;

        // The suited group shares one row across every iteration, so all 16 of its cells (4
        // previews and 12 spaces) land in one row, added after the loop.
        TableRow tr2 = (TableRow)mInflater.inflate(R.layout.item_selectsuits_tr,null);

        for(int i =0; i<4; i++){
            // Offsuited and pairs get a fresh row for each first suit i.
            TableRow tr1 = (TableRow)mInflater.inflate(R.layout.item_selectsuits_tr,null);
            TableRow tr3 = (TableRow)mInflater.inflate(R.layout.item_selectsuits_tr,null);
            for(int j=0; j<4; j++){
                //Paint OFFSUITED
                if(OFFSUITED_PLACES[num]){
                    // num is i*4+j; for example i=1, j=0 gives num 4, the fourth true cell of
                    // OFFSUITED_PLACES, so offsuitedId is 3 here.
                    LinearLayout ll = (LinearLayout)mInflater.inflate(R.layout.item_hand_suits_preview,null);

                    ll.setOnClickListener(this);

                    ImageView suit1 = (ImageView)ll.findViewById(R.id.card1);
                    ImageView suit2 = (ImageView)ll.findViewById(R.id.card2);
                    // onClick splits this underscore tag; the card tags below have no underscore
                    // and are not read by this class.
                    ll.setTag("offsuited_" + offsuitedId);
                    suit1.setTag("offsuited" + offsuitedId + "suit1");
                    suit2.setTag("offsuited" + offsuitedId + "suit2");

                    // The drawable is found by name at runtime: the first card shows the row suit
                    // SUITS[i], the second the column suit SUITS[j].
                    int resourceId1 = getActivity().getResources().getIdentifier(SUITS[i],"drawable","com.lordarix.holdeqpokerequitycalc");
                    suit1.setImageResource(resourceId1);
                    int resourceId2 = getActivity().getResources().getIdentifier(SUITS[j],"drawable","com.lordarix.holdeqpokerequitycalc");
                    suit2.setImageResource(resourceId2);


                    // The background follows the current toggle, so a flip in onClick shows up
                    // once the tables are repainted.
                    if(mOffsuitedSelections[offsuitedId]){
                        ll.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.background_hand_active,null));
                    }else{
                        ll.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.background_hand_unactive,null));
                    }
                    tr1.addView(ll);
                    offsuitedId++;
                }else{
                    // Unused grid cells get a Space so the previews stay in their grid column.
                    Space space = new Space(getActivity());
                    tr1.addView(space);
                }

                //PAint SUITED
                if(SUITED_PLACES[num]){
                    // For example num 10 (i=2, j=2) is the third diagonal cell, so suitedId is 2.
                    LinearLayout ll = (LinearLayout)mInflater.inflate(R.layout.item_hand_suits_preview,null);

                    ll.setOnClickListener(this);

                    ImageView suit1 = (ImageView)ll.findViewById(R.id.card1);
                    ImageView suit2 = (ImageView)ll.findViewById(R.id.card2);
                    ll.setTag("suited_" + suitedId);
                    suit1.setTag("suited" + suitedId + "suit1");
                    suit2.setTag("suited"+ suitedId + "suit2");

                    int resourceId1 = getActivity().getResources().getIdentifier(SUITS[i],"drawable","com.lordarix.holdeqpokerequitycalc");
                    suit1.setImageResource(resourceId1);
                    int resourceId2 = getActivity().getResources().getIdentifier(SUITS[j],"drawable","com.lordarix.holdeqpokerequitycalc");
                    suit2.setImageResource(resourceId2);

                    if(mSuitedSelections[suitedId]){
                        ll.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.background_hand_active,null));
                    }else{
                        ll.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.background_hand_unactive,null));
                    }
                    tr2.addView(ll);
                    suitedId++;
                }else{
                    Space space = new Space(getActivity());
                    tr2.addView(space);
                }

                //PAINT PAIRS
                if(PAIRS_PLACES[num]){
                    // For example num 7 (i=1, j=3) is the fifth true cell of PAIRS_PLACES, so
                    // pairsId is 4.
                    LinearLayout ll = (LinearLayout)mInflater.inflate(R.layout.item_hand_suits_preview, null);

                    ll.setOnClickListener(this);

                    ImageView suit1 = (ImageView)ll.findViewById(R.id.card1);
                    ImageView suit2 = (ImageView)ll.findViewById(R.id.card2);
                    ll.setTag("pairs_" + pairsId);
                    suit1.setTag("pairs" + pairsId + "suit1");
                    suit2.setTag("pairs" + pairsId + "suit2");

                    int resourceId1 = getActivity().getResources().getIdentifier(SUITS[i],"drawable","com.lordarix.holdeqpokerequitycalc");
                    suit1.setImageResource(resourceId1);
                    int resourceId2 = getActivity().getResources().getIdentifier(SUITS[j],"drawable","com.lordarix.holdeqpokerequitycalc");
                    suit2.setImageResource(resourceId2);


                    if(mPairsSelections[pairsId]){
                        ll.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.background_hand_active,null));
                    }else{
                        ll.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.background_hand_unactive,null));
                    }
                    tr3.addView(ll);
                    pairsId++;
                }else{
                    Space space = new Space(getActivity());
                    tr3.addView(space);
                }
                // num runs from 0 to 15 across both loops and indexes all three masks in step.
                num++;
            }

            mTableOffsuited.addView(tr1);
            mTablePairs.addView(tr3);
        }
        mTableSuited.addView(tr2);
    }

    /**
     * Handles taps on any preview cell. The tag "group_index" is split at the underscore:
     * "pairs_3" flips mPairsSelections[3], and paintSuits then redraws every table.
     */
    @Override
    public void onClick(View v) {
        String tag = (String)v.getTag();
        String group = tag.split("_")[0];
        int id = Integer.parseInt(tag.split("_")[1]);

        if(group.equals("offsuited")){
            mOffsuitedSelections[id]= !mOffsuitedSelections[id];
        }else if(group.equals("suited")){
            mSuitedSelections[id] = !mSuitedSelections[id];
        }else {
            mPairsSelections[id] = !mPairsSelections[id];
        }

        paintSuits();
    }
}
