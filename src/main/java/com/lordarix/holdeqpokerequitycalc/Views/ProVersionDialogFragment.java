/*
 * Dialog that advertises the pro version. onCreate fetches the analytics tracker from the
 * application, and onCreateView records a screen view and wires the subscribe button. Tapping
 * subscribe closes the dialog, then calls the listener set through setmCallback, if there is one.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lordarix.holdeqpokerequitycalc.HoldemLabApplication;
import com.lordarix.holdeqpokerequitycalc.Interfaces.ClickProButtonListener;
import com.lordarix.holdeqpokerequitycalc.R;

public class ProVersionDialogFragment extends DialogFragment {
    private static final String NAME = "Pro Version Dialog";
    private ClickProButtonListener mCallback;
    private Tracker mTracker;

    public ProVersionDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the host's application to be a HoldemLabApplication; any other application class
        // fails this cast.
        HoldemLabApplication application = (HoldemLabApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_proversion, container);
        getDialog().setTitle(getString(R.string.title_dialog_proversion));

        // The screen view is sent each time the view is created, so showing the dialog again logs
        // another hit.
        mTracker.setScreenName(NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Button subscribeButton  = (Button) view.findViewById(R.id.button_subscribe);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so whatever the callback opens is not hidden
                // behind this dialog. A missing listener only skips the callback.
                dismiss();
                if (mCallback != null) {
                    mCallback.clickProButton();
                }
            }
        });

        return view;
    }

    /**
     * The listener is held only in this field. If none is set before subscribe is tapped, the
     * dialog just closes.
     */
    public void setmCallback(ClickProButtonListener mCallback) {
        this.mCallback = mCallback;
    }
}
