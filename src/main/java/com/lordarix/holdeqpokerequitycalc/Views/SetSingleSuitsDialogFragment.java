/*
 * Shows every suit combination of one starting-hand group and lets the user toggle which of them
 * are in the range, then returns the edited flags to SelectRangeActivity. The fragment carries the
 * group index and two flag arrays indexed by hand id: activeRange, which the user toggles, and
 * availableRange, which decides whether a hand may be toggled at all. paintHands rebuilds the
 * three rows from these arrays after each tap, and OK passes activeRange to the activity's
 * onSetSingleSuits.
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

import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.HandsGroup;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.HashedData;
import com.lordarix.holdeqpokerequitycalc.R;

import gnu.trove.TIntArrayList;

public class SetSingleSuitsDialogFragment extends DialogFragment {
    private static final String ARG_HANDID = "handId";
    private static final String ARG_ACTIVE_RANGE = "activeRange";
    private static final String ARG_AVAILABLE_RANGE = "availableRange";

    private static final String[] SUITS = {"s", "h", "c", "d"};
    LayoutInflater mInflater;
    View mView;
    int handId;
    /**
     * The three rows the hand previews are spread over; paintHands picks a row per preview through
     * whichGroup.
     */
    LinearLayout[] selectedGroupHands = new LinearLayout[3];
    /**
     * One HandsGroup per group index 0 to 168, built in onCreate; only the entry at handId is
     * read.
     */
    HandsGroup[] handsGroups = new HandsGroup[169];
    /**
     * Indexed by hand id, meaning the values in a group's hands list, not by group index.
     */
    boolean[] activeRange;
    boolean[] availableRange;

    HashedData hashedData = HashedData.getInstance();
    public SetSingleSuitsDialogFragment() {
    }

    public static SetSingleSuitsDialogFragment newInstance(int handId, boolean[] activeRange, boolean[] availableRange) {
        SetSingleSuitsDialogFragment fragment = new SetSingleSuitsDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_HANDID, handId);
        args.putBooleanArray(ARG_ACTIVE_RANGE, activeRange);
        args.putBooleanArray(ARG_AVAILABLE_RANGE, availableRange);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saves the same three values as the arguments so that onCreate can restore them when there
     * are no arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(ARG_HANDID, handId);
        outState.putBooleanArray(ARG_ACTIVE_RANGE, activeRange);
        outState.putBooleanArray(ARG_AVAILABLE_RANGE, availableRange);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence; saved state is read only when there are no arguments, and
        // with neither the dialog dismisses itself.
        if (getArguments() != null) {
            handId = getArguments().getInt(ARG_HANDID);
            activeRange = getArguments().getBooleanArray(ARG_ACTIVE_RANGE);
            availableRange = getArguments().getBooleanArray(ARG_AVAILABLE_RANGE);
        } else if (savedInstanceState != null){
            handId = savedInstanceState.getInt(ARG_HANDID);
            activeRange = savedInstanceState.getBooleanArray(ARG_ACTIVE_RANGE);
            availableRange = savedInstanceState.getBooleanArray(ARG_AVAILABLE_RANGE);
        } else {
            dismiss();
        }
        for (int i=0; i<169; i++){
            handsGroups[i]=new HandsGroup(i);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_setsinglesuits, container);
        mInflater = inflater;
        selectedGroupHands[0] = (LinearLayout) mView.findViewById(R.id.container_selected_group_hands1);
        selectedGroupHands[1] = (LinearLayout) mView.findViewById(R.id.container_selected_group_hands2);
        selectedGroupHands[2] = (LinearLayout) mView.findViewById(R.id.container_selected_group_hands3);
        paintHands();

        ImageButton okButton = (ImageButton) mView.findViewById(R.id.button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is cast directly, so the OK button only works when the dialog is shown
                // from SelectRangeActivity.
                SelectRangeActivity activity = (SelectRangeActivity) getActivity();
                activity.onSetSingleSuits(activeRange);
                dismiss();
            }
        });
        ImageButton cancelButton = (ImageButton) mView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The title is the select-suits string followed by the group's name from INDEX_TABLE.
        getDialog().setTitle(getString(R.string.select_suits)+": "+ HandsGroup.INDEX_TABLE[handId]);
        return mView;
    }


    /**
     * Clears the rows, then adds one two-card preview per hand in the group, in the order of its
     * hands list, with the higher-ranked card first. An active and available hand gets the active
     * background and a toggle listener. An available hand that is not active gets the inactive
     * background and a listener. An unavailable hand is drawn at alpha 0.3 with no listener,
     * whatever its active flag.
     */
    public void paintHands() {
        selectedGroupHands[0].removeAllViews();
        selectedGroupHands[1].removeAllViews();
        selectedGroupHands[2].removeAllViews();
        // Row for each position in the hands list: positions 0-3 go to row 0, 4-7 to row 1 and
        // 8-11 to row 2. When the group name has two characters, position 3 moves to row 1,
        // leaving three previews in row 0 and five in row 1.
        int[] whichGroup = {0,0,0,0,1,1,1,1,2,2,2,2};
        if (HandsGroup.INDEX_TABLE[handId].length() == 2) whichGroup[3] = 1;
        byte betterCard, worseCard;
        TIntArrayList handsIds = handsGroups[handId].hands;
        for (int i=0; i<handsIds.size(); i++){
            // On equal rank the stored order is kept, so the first byte is drawn on the left.
            if (StaticMethods.getCardRank(hashedData.handsByteTable[handsIds.get(i)][0]) >=
                    StaticMethods.getCardRank(hashedData.handsByteTable[handsIds.get(i)][1])){
                betterCard = hashedData.handsByteTable[handsIds.get(i)][0];
                worseCard = hashedData.handsByteTable[handsIds.get(i)][1];
            } else {
                betterCard = hashedData.handsByteTable[handsIds.get(i)][1];
                worseCard = hashedData.handsByteTable[handsIds.get(i)][0];
            }
            LinearLayout cardsLayout = (LinearLayout) mInflater.inflate(R.layout.item_hand_suits_preview, null) ;
            ImageView card1 = (ImageView)cardsLayout.findViewById(R.id.card1);
            int resourceId = getResources().getIdentifier(
                    CardClass.getNameStatic(betterCard), "drawable", "com.lordarix.holdeqpokerequitycalc");
            card1.setImageResource(resourceId);
            ImageView card2 = (ImageView)cardsLayout.findViewById(R.id.card2);
            resourceId = getResources().getIdentifier(
                    CardClass.getNameStatic(worseCard), "drawable", "com.lordarix.holdeqpokerequitycalc");
            card2.setImageResource(resourceId);
            selectedGroupHands[whichGroup[i]].addView(cardsLayout);
            if (activeRange[handsIds.get(i)] && availableRange[handsIds.get(i)]){
                cardsLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_hand_active, null));
                cardsLayout.setOnClickListener(new OnClickHandListener(handsIds.get(i)));
            } else if (availableRange[handsIds.get(i)]) {
                cardsLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_hand_unactive, null));
                cardsLayout.setOnClickListener(new OnClickHandListener(handsIds.get(i)));
            } else {
                cardsLayout.setAlpha(0.3f);
            }
        }
    }
    /**
     * Toggle handler for one hand; its handId is a hand id into the range arrays, shadowing the
     * fragment's group index of the same name.
     */
    private class OnClickHandListener implements View.OnClickListener {
        int handId;
        public OnClickHandListener(int handId) {
            this.handId = handId;
        }

        @Override
        public void onClick(View v) {
            // Flips the flag in place and repaints; nothing reaches the activity until OK is
            // pressed.
            activeRange[handId] = !activeRange[handId];
            paintHands();
        }
    }
}
