/*
 * Shows filters for one street and one range kind: it reads stored results from SessionData and
 * passes user actions to the host activity through FiltersFoldeqListener. FilterParentFragment
 * drives the view, while this subclass supplies the percent text, the table/list button and its
 * own top menu with an OK button. The host activity must implement FiltersFoldeqListener, because
 * onAttach casts the activity to it.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordarix.holdeqpokerequitycalc.Interfaces.FiltersFoldeqListener;
import com.lordarix.holdeqpokerequitycalc.Model.FilterListObject;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import java.util.List;

public class FiltersFoldeqFragment extends FilterParentFragment {

    private static final int CALL_RANGE = 0;
    private static final int RAISE_RANGE = 1;
    protected static final String ARG_KINDOFRANGE = "kindOfRange";
    protected static final String ARG_STREETID = "streetId";

    protected ImageButton saveButton;
    FiltersFoldeqListener filtersFoldeqListener;
    SessionData sessionData = SessionData.getInstance();
    /**
     * Without arguments the fragment falls back to the call range and street 0.
     */
    int kindOfRange = CALL_RANGE, streetId;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FiltersFoldeqFragment.
     */
    public static FiltersFoldeqFragment newInstance(int kindOfRange, int streetId) {
        // Values go in the arguments bundle so they survive fragment recreation; onCreate reads
        // them back.
        FiltersFoldeqFragment fragment = new FiltersFoldeqFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KINDOFRANGE, kindOfRange);
        args.putInt(ARG_STREETID, streetId);
        fragment.setArguments(args);

        return fragment;
    }

    public FiltersFoldeqFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            kindOfRange = getArguments().getInt(ARG_KINDOFRANGE);
            streetId = getArguments().getInt(ARG_STREETID);
        }

        // A saved range kind, when present, takes precedence over the arguments.
        if(savedInstanceState != null) {
            kindOfRange = savedInstanceState.getInt(ARG_KINDOFRANGE);
        }

        // Results already in the session are applied at once; otherwise they arrive later through
        // setFilterResult or setList.
        if(sessionData.foldeqFilters[streetId][kindOfRange] != null)
            setFilterResult(sessionData.foldeqFilters[streetId][kindOfRange]);
    }


    // Checkbox method(callback)
    @Override
    public void clickCheckbox() {
        // Passes this fragment's own range kind, so the activity updates the right slot.
        filtersFoldeqListener.clickCheckbox(kindOfRange);
    }

    // Interface to show number of hand in percent
    @Override
    protected TextView findPercentText() {
        return (TextView) mView.findViewById(R.id.percent_text);
    }

    // Interface to show list / filter button
    @Override
    protected ImageButton findTableListButton() {
        return (ImageButton)mView.findViewById(R.id.button_tablelist);
    }

    // Inflate Topmenu
    @Override
    protected void inflateMenu(LayoutInflater inflater) {

        RelativeLayout topMenuContainer;
        RelativeLayout topMenu;

        // Inflate layout
        topMenuContainer = (RelativeLayout)mView.findViewById(R.id.container_top_menu);
        // Inflating with a root attaches the layout to the container and returns the container, so
        // the lookups below search inside it.
        topMenu = (RelativeLayout) inflater.inflate(R.layout.topmenu_filters_foldeq, topMenuContainer);

        // Setup buttons
        saveButton = (ImageButton)topMenu.findViewById(R.id.ok_button);
        saveButton.setOnClickListener(this);

        // The table/list toggle exists only outside tablet landscape, matching the activity's
        // back-button handling.
        if(!tabletLandscape) {
            tableListButton = (ImageButton) topMenu.findViewById(R.id.button_tablelist);
            tableListButton.setOnClickListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Send request to list, if it's not created yet
        if(list == null) {
            filtersFoldeqListener.checkForList(kindOfRange);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        filtersFoldeqListener = (FiltersFoldeqListener) activity;

    }

    @Override
    public void setList(List<FilterListObject> list) {
        // Makes sure a filter result is set before the list is shown, covering the case where
        // onCreate found an empty slot.
        if(mFilter == null)
            setFilterResult(sessionData.foldeqFilters[streetId][kindOfRange]);
        super.setList(list);
    }

    @Override
    public void onClick(View view) {
        // The parent handles its own buttons first; OK then lets the activity finish with
        // RESULT_OK.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ok_button:
                filtersFoldeqListener.clickOkButton();
                break;
            default:
                break;
        }

    }


}
