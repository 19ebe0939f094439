/*
 * Shows a frameless dialog with two image buttons that report the player's choice to a
 * RangeHandListener. The range button calls selectRange(true, playerId) and the hand button calls
 * selectRange(false, playerId), and either one then closes the dialog. The player id travels in
 * the fragment arguments through newInstance, while the listener has to be set separately with
 * setListener.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lordarix.holdeqpokerequitycalc.Interfaces.RangeHandListener;
import com.lordarix.holdeqpokerequitycalc.R;

public class RangeHandDialogFragment extends DialogFragment {

    private static final String ARG_PLAYERID = "playerId";
    /**
     * Read from the arguments in onCreate, and stays 0 when the fragment was created without
     * arguments.
     */
    private int mPlayerId;
    /**
     * Held only in a field and not in the arguments, so a fragment the system recreates has it
     * null until setListener is called again. The click handlers check for null and then only
     * dismiss.
     */
    private RangeHandListener rangeHandListener;

    public static RangeHandDialogFragment newInstance(int playerId) {
        RangeHandDialogFragment fragment = new RangeHandDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PLAYERID, playerId);
        fragment.setArguments(args);
        return fragment;
    }

    public RangeHandDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPlayerId = getArguments().getInt(ARG_PLAYERID);
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rangehand, container);

        ImageButton button = (ImageButton) view.findViewById(R.id.button_range);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != rangeHandListener) {
                    rangeHandListener.selectRange(true, mPlayerId);
                }
                dismiss();
            }
        });
        button = (ImageButton) view.findViewById(R.id.button_hand);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != rangeHandListener) {
                    rangeHandListener.selectRange(false, mPlayerId);
                }
                dismiss();
            }
        });

        return view;
    }

    public void setListener(RangeHandListener listener) {
        rangeHandListener = listener;
    }
}
