/*
 * Lets the user pick dead cards from a four-row card grid in a dialog, and hands the chosen list
 * to MainActivity when OK is pressed. onCreate takes working copies of the session deck and
 * dead-card list, or restores them from the saved bundle, so SessionData changes only through
 * onSetDeadCards. Every selection change updates mDeadCards and then repaints both paintCards and
 * paintTop from it. This holds for the grid, for the row of chosen cards at the top, and for the
 * clear button.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lordarix.holdeqpokerequitycalc.MainActivity;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.DeckClass;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import java.util.ArrayList;

public class SetDeadCardsDialogFragment extends DialogFragment {

    private static final String TAG = "HoldEq setDeadCards";
    private static final String ARG_CARDSLEFT = "cardsLeft";
    private static final String ARG_DEADCARDS = "deadCards";

    /**
     * Copy of the session deck; each card's active flag decides whether its grid button is
     * enabled.
     */
    DeckClass mDeck;
    ArrayList<Integer> mDeadCards = new ArrayList<Integer>();
    ArrayList<Integer> mStartingDeadCards = new ArrayList<Integer>();
    LayoutInflater mInflater;

    LinearLayout mCardsContainer;
    LinearLayout mTopContainer;

    public static SetDeadCardsDialogFragment newInstance() {
        SetDeadCardsDialogFragment fragment = new SetDeadCardsDialogFragment();
        return fragment;
    }

    public SetDeadCardsDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mDeck = new DeckClass(savedInstanceState.getBooleanArray(ARG_CARDSLEFT));
            mDeadCards = savedInstanceState.getIntegerArrayList(ARG_DEADCARDS);
        } else {
            // Both are copies, so cancelling leaves the session deck and dead-card list untouched.
            mDeck = new DeckClass(SessionData.getInstance().deck.getCardsLeft());
            mDeadCards = (ArrayList<Integer>) SessionData.getInstance().deadCards.clone();
            if(mDeadCards.size() > 0) {
                // Activating each already-dead card keeps it enabled in the grid, so it can be
                // deselected there.
                for(int card: mDeadCards) {
                    mDeck.activateCard(card);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving both the deck flags and the selection lets a recreated dialog keep unconfirmed
        // edits.
        outState.putBooleanArray(ARG_CARDSLEFT, mDeck.getCardsLeft());
        outState.putIntegerArrayList(ARG_DEADCARDS, mDeadCards);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_setdeadcards, container);
        mInflater = inflater;

        mCardsContainer = (LinearLayout)view.findViewById(R.id.cards_container);
        mTopContainer = (LinearLayout)view.findViewById(R.id.top_container);

        ImageButton okButton = (ImageButton)view.findViewById(R.id.ok_button);
        // The host activity must be MainActivity, because OK casts getActivity() to it to deliver
        // the list.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)SetDeadCardsDialogFragment.this.getActivity()).onSetDeadCards(mDeadCards);
                dismiss();
            }
        });

        ImageButton cancelButton = (ImageButton) view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; since mDeadCards is a copy, nothing is reported.
                dismiss();
            }
        });

        ImageButton clearButton = (ImageButton)view.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selection is cleared; the deck's active flags stay as they are.
                mDeadCards.clear();
                paintCards();
                paintTop();
            }
        });

        paintCards();
        paintTop();

        getDialog().setTitle(R.string.title_set_deadcards);

        return view;
    }

    private void paintCards() {
        mCardsContainer.removeAllViews();
        // One row per suit index 0 to 3, each filled from getCardsBySuitDesc.
        for(int i=0; i<4; i++) {
            CardClass[] cards = mDeck.getCardsBySuitDesc(i);
            LinearLayout ll = (LinearLayout)mInflater.inflate(R.layout.item_row_sethand, null);
            ImageButton imageButton;
            for(CardClass card: cards) {
                imageButton = (ImageButton)mInflater.inflate(R.layout.item_cardimage_sethand, null);
                // The drawable is looked up by the card's image name at run time, with the package
                // name written out literally.
                int resourceID = getActivity().getResources().getIdentifier(card.getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
                imageButton.setImageResource(resourceID);
                imageButton.setOnClickListener(new OnClickCardImage(card.mIndex));
                // Inactive cards are disabled and almost transparent at alpha 0.05. Selected cards
                // are checked afterwards and get a red background and alpha 0.7.
                if(!card.active) {
                    imageButton.setEnabled(false);
                    imageButton.setAlpha(0.05f);
                }
                ll.addView(imageButton);
                if(checkSelected(card.mIndex)) {
                    imageButton.setBackgroundColor(0xffff0000);
                    imageButton.setAlpha(0.7f);
                }
            }
            mCardsContainer.addView(ll);
        }
    }

    private void paintTop() {
        mTopContainer.removeAllViews();
        for(int card: mDeadCards) {
            ImageButton topImageButton = (ImageButton)mInflater.inflate(R.layout.item_cardimage_sethand, null);
            String imageName = (new CardClass(card)).getImageName();
            int resourceID = getActivity().getResources().getIdentifier(imageName, "drawable", "com.lordarix.holdeqpokerequitycalc");
            topImageButton.setImageResource(resourceID);
            topImageButton.setOnClickListener(new OnClickTopCardImage(card));
            mTopContainer.addView(topImageButton);
        }
    }

    /**
     * Linear scan over mDeadCards, called once for each grid card on every repaint.
     */
    private boolean checkSelected(int index) {
        for(int deadCard: mDeadCards) {
            if(deadCard == index) {
                return true;
            }
        }
        return false;
    }

    private class OnClickCardImage implements View.OnClickListener {
        int index;

        public OnClickCardImage(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Toggles the card. remove(indexOf(...)) removes by position, because passing the int
            // card index straight to remove would treat it as a position, not a value.
            if(checkSelected(this.index)) {
                mDeadCards.remove(mDeadCards.indexOf(this.index));
            } else {
                mDeadCards.add(this.index);
            }
            paintCards();
            paintTop();
        }
    }

    private class OnClickTopCardImage implements View.OnClickListener {
        int cardNumber;

        public OnClickTopCardImage(int cardNumber) {
            this.cardNumber = cardNumber;
        }

        @Override
        public void onClick(View v) {
            // Top buttons only remove: the card number is first turned into its position in the
            // list, for the same reason as in the grid handler.
            mDeadCards.remove(mDeadCards.indexOf(cardNumber));
            paintCards();
            paintTop();
        }
    }
}
