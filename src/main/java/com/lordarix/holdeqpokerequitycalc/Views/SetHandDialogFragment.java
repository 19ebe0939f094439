/*
 * Lets the user pick up to two hole cards for a player or the hero, or up to five board cards,
 * from a grid of the remaining deck, and hands the pick back to the host activity. The player id
 * passed to newInstance picks the mode: onCreate copies the matching session list into
 * mSelectedCards and builds a local DeckClass, then onCreateView wires the buttons and paints.
 * Every tap on the grid or on a header slot edits mSelectedCards and calls paintCards and
 * paintTop, which rebuild both views from that list. Only the OK button reports the selection,
 * through the SetCardsListener the host must implement; cancel just dismisses.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordarix.holdeqpokerequitycalc.Interfaces.SetCardsListener;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.DeckClass;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import java.util.ArrayList;

public class SetHandDialogFragment extends DialogFragment {
    /**
     * Player ids that select a special mode instead of a seat; any other id is used as an index
     * into sessionData.players. paintTop treats ids 0 to 10 as two-card hands, so HERO_HAND_INT
     * gets the two-slot header while the two board ids (-1 and 20) get the five-slot one.
     */
    private static final int HERO_HAND_INT = 10;
    private static final int TABLE_CARDS_INT = -1;
    private static final int FOLDEQ_TABLE_CARDS_INT = 20;
    private static final String ARG_PLAYERID = "playerId";
    private static final String TAG = "HoldEq setHandDialog";

    /**
     * Mode key from the arguments; onCreateView, paintTop and the OK handler also read it to
     * choose the title, the header layout and the callback.
     */
    int mPlayerId;
    /**
     * Upper bound on the selection size: 5 for board modes, 2 otherwise; picks beyond it are
     * ignored.
     */
    int mNumberOfCards;
    FrameLayout mTopContainer;
    LinearLayout mCardsContainer;
    /**
     * Working selection in pick order; position n is drawn in header slot n+1. onCreate replaces
     * it with a clone of the session list, so edits stay local until OK.
     */
    ArrayList<Integer> mSelectedCards = new ArrayList<>();
    DeckClass mDeck;
    LayoutInflater mInflater;
    SetCardsListener mCallback;
    SessionData sessionData = SessionData.getInstance();

    public SetHandDialogFragment() {
    }

    public static SetHandDialogFragment newInstance(int playerId) {
        SetHandDialogFragment fragment = new SetHandDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PLAYERID, playerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time with a readable message if the host activity cannot receive the
        // result, instead of at the first OK tap.
        try {
            mCallback = (SetCardsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SetCardsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPlayerId = getArguments().getInt(ARG_PLAYERID);
            if (mPlayerId == TABLE_CARDS_INT) {
                mNumberOfCards = 5;
                // ArrayList.clone makes a shallow copy, so clearing or editing mSelectedCards
                // leaves the session list untouched if the dialog is cancelled.
                mSelectedCards = (ArrayList<Integer>) sessionData.tableCards.clone();
                mDeck = new DeckClass(sessionData.deck.getCardsLeft());
            } else if (mPlayerId == HERO_HAND_INT) {
                mNumberOfCards = 2;
                mSelectedCards = (ArrayList<Integer>) sessionData.foldEqHand.clone();
                // The hero hand and the fold-equity board both build their deck from
                // getFoldeqCardsLeft(5) rather than from the main session deck.
                mDeck = new DeckClass(sessionData.getFoldeqCardsLeft(5));
            } else if (mPlayerId == FOLDEQ_TABLE_CARDS_INT) {
                mNumberOfCards = 5;
                mSelectedCards = (ArrayList<Integer>) sessionData.foldeqTableCards.clone();
                mDeck = new DeckClass(sessionData.getFoldeqCardsLeft(5));
            } else {
                mNumberOfCards = 2;
                // Any other id is taken as a seat index into sessionData.players; e.g. id 3 edits
                // the fourth player's hole cards.
                mSelectedCards = (ArrayList<Integer>) sessionData.players.get(mPlayerId).getCardsIds().clone();
                mDeck = new DeckClass(sessionData.deck.getCardsLeft());
            }
            // Every card already in the selection is passed to activateCard on the local deck
            // before anything is painted; paintCards disables any card whose active flag is false.
            for (int i : mSelectedCards){
                mDeck.activateCard(i);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sethand, container);
        mInflater = inflater;
        mCardsContainer = (LinearLayout)view.findViewById(R.id.cards_container);
        mTopContainer = (FrameLayout)view.findViewById(R.id.top_container);
        if (mPlayerId == HERO_HAND_INT){
            getDialog().setTitle(R.string.title_set_hero_hand);
        } else if (mPlayerId == TABLE_CARDS_INT || mPlayerId == FOLDEQ_TABLE_CARDS_INT) {
            getDialog().setTitle(R.string.title_set_tablecards);
        } else {
            TextView playerNameTV = (TextView)view.findViewById(R.id.player_title);
            // Seats are zero-based, so id 0 is labelled with the player string followed by 1.
            playerNameTV.setText(getString(R.string.player)+" "+(mPlayerId + 1));
            getDialog().setTitle(R.string.title_set_hand);
        }
        ImageButton okButton = (ImageButton) view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both board modes (-1 and 20) report through onSetTableCards; every other id, the
                // hero id included, goes to onSetPlayerHand together with the id. The list itself
                // is passed, not a copy.
                if (mPlayerId == TABLE_CARDS_INT || mPlayerId == FOLDEQ_TABLE_CARDS_INT)
                    mCallback.onSetTableCards(mSelectedCards);
                else
                    mCallback.onSetPlayerHand(mSelectedCards, mPlayerId);
                dismiss();
            }
        });
        ImageButton cancelButton = (ImageButton) view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without calling back, so the session lists stay as they were.
                dismiss();
            }
        });
        ImageButton clearButton = (ImageButton) view.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the selection but keeps the dialog open; both views are rebuilt so the
                // grid highlight and the header slots stay in step with the list.
                mSelectedCards.clear();
                paintCards();
                paintTop();
            }
        });
        paintCards();
        paintTop();
        return view;
    }

    /**
     * Rebuilds the grid from scratch on every change: one row per suit index 0 to 3, each filled
     * with that suit's cards from getCardsBySuitDesc. A card's drawable is looked up by its image
     * name in the app package. Cards whose active flag is false are disabled and drawn at alpha
     * 0.05; selected cards get a blue background and alpha 0.7, set after the disable step and so
     * overriding that alpha.
     */
    private void paintCards(){
        mCardsContainer.removeAllViews();
        for (int i=0; i<4; i++){

            CardClass[] cardsInSuit = mDeck.getCardsBySuitDesc(i);
            LinearLayout ll = (LinearLayout)mInflater.inflate(R.layout.item_row_sethand, null);
            for (CardClass card : cardsInSuit){
                ImageButton cardImage = (ImageButton)mInflater.inflate(R.layout.item_cardimage_sethand, null);
                int resourceId = getActivity().getResources().getIdentifier(
                        card.getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                cardImage.setImageResource(resourceId);
                // The listener captures the card's deck index, the same value that is stored in
                // mSelectedCards.
                cardImage.setOnClickListener(new OnClickCardImage(card.mIndex));
                if (!card.active){
                    cardImage.setEnabled(false);
                    cardImage.setAlpha(0.05f);
                }
                ll.addView(cardImage);
                if (checkSelected(card.mIndex)){
                    cardImage.setBackgroundColor(Color.BLUE);
                    cardImage.setAlpha(0.7f);
                }
            }
            mCardsContainer.addView(ll);
        }
    }
    /**
     * Rebuilds the header: two slots for ids 0 to 10, five slots otherwise. Slot n shows the nth
     * selected card, and slots past the end of the list keep the layout's default image. Each slot
     * gets an OnClickTopCardImage with its one-based position.
     */
    private void paintTop(){
        mTopContainer.removeAllViews();
            LinearLayout mTopContent;
        if (mPlayerId >= 0 && mPlayerId <= 10){
            mTopContent = (LinearLayout)mInflater.inflate(R.layout.container_sethand_top_2, null);
            ImageButton card1 = (ImageButton)mTopContent.findViewById(R.id.playercard1);
            ImageButton card2 = (ImageButton)mTopContent.findViewById(R.id.playercard2);
            card1.setOnClickListener(new OnClickTopCardImage(1));
            card2.setOnClickListener(new OnClickTopCardImage(2));
            if (mSelectedCards.size()>0){
                int resourceId = getActivity().getResources().getIdentifier(
                        DeckClass.getCardClass(mSelectedCards.get(0)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                card1.setImageResource(resourceId);
                if (mSelectedCards.size()>1){
                    resourceId = getActivity().getResources().getIdentifier(
                            DeckClass.getCardClass(mSelectedCards.get(1)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                    card2.setImageResource(resourceId);
                }
            }
        } else {
            mTopContent = (LinearLayout)mInflater.inflate(R.layout.container_sethand_top_5, null);
            ImageButton card1 = (ImageButton)mTopContent.findViewById(R.id.flopcard1);
            ImageButton card2 = (ImageButton)mTopContent.findViewById(R.id.flopcard2);
            ImageButton card3 = (ImageButton)mTopContent.findViewById(R.id.flopcard3);
            ImageButton card4 = (ImageButton)mTopContent.findViewById(R.id.turncard);
            ImageButton card5 = (ImageButton)mTopContent.findViewById(R.id.rivercard);
            card1.setOnClickListener(new OnClickTopCardImage(1));
            card2.setOnClickListener(new OnClickTopCardImage(2));
            card3.setOnClickListener(new OnClickTopCardImage(3));
            card4.setOnClickListener(new OnClickTopCardImage(4));
            card5.setOnClickListener(new OnClickTopCardImage(5));
            // The nested checks fill the slots in order until the list runs out; e.g. with three
            // cards picked the three flop slots show them and the turn and river slots stay blank.
            if (mSelectedCards.size()>0){
                int resourceId = getActivity().getResources().getIdentifier(
                        DeckClass.getCardClass(mSelectedCards.get(0)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                card1.setImageResource(resourceId);
                if (mSelectedCards.size()>1){
                    resourceId = getActivity().getResources().getIdentifier(
                            DeckClass.getCardClass(mSelectedCards.get(1)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                    card2.setImageResource(resourceId);
                    if (mSelectedCards.size()>2){
                        resourceId = getActivity().getResources().getIdentifier(
                                DeckClass.getCardClass(mSelectedCards.get(2)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                        card3.setImageResource(resourceId);
                        if (mSelectedCards.size()>3){
                            resourceId = getActivity().getResources().getIdentifier(
                                    DeckClass.getCardClass(mSelectedCards.get(3)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                            card4.setImageResource(resourceId);
                            if (mSelectedCards.size()>4){
                                resourceId = getActivity().getResources().getIdentifier(
                                        DeckClass.getCardClass(mSelectedCards.get(4)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                                card5.setImageResource(resourceId);
                            }
                        }
                    }
                }
            }
        }
        mTopContainer.addView(mTopContent);
    }
    /**
     * Linear scan of the selection, which holds at most five entries, so calling it once per grid
     * card during a repaint costs little.
     */
    private boolean checkSelected(int index){
        boolean result = false;
        for (int i : mSelectedCards){
            if (i == index){
                result = true; break;
            }
        }
        return result;
    }
    /**
     * Grid tap handler for one card: removes the card if it is selected, otherwise appends it
     * while the list is below mNumberOfCards. E.g. in a two-card mode a third pick is ignored
     * until one card is removed. In every case both views are repainted.
     */
    private class OnClickCardImage implements View.OnClickListener {
        int index;
        public OnClickCardImage(int index) {
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            if (checkSelected(index)){
                // indexOf boxes the card index and returns its position in the list; passing index
                // straight to remove(int) would delete by position instead of by value.
                mSelectedCards.remove(mSelectedCards.indexOf(index));
            } else if (mSelectedCards.size()<mNumberOfCards) {
                mSelectedCards.add(index);
            }
            paintCards();
            paintTop();
        }
    }
    /**
     * Header tap handler: cardNumber is the one-based slot, so tapping slot 2 removes
     * mSelectedCards[1] and later cards shift left, e.g. [a, b, c] becomes [a, c] and c moves into
     * slot 2. Tapping an empty slot changes nothing but still repaints.
     */
    private class OnClickTopCardImage implements View.OnClickListener {
        int cardNumber;
        public OnClickTopCardImage(int cardNumber) {
            this.cardNumber = cardNumber;
        }
        @Override
        public void onClick(View v) {
            if (mSelectedCards.size()>=cardNumber)
                mSelectedCards.remove(cardNumber-1);
            paintCards();
            paintTop();
        }
    }

}
