/*
 * Filter pane for one street of one player, built on FilterParentFragment and driven by two ids
 * kept in the arguments and in saved state. onCreate reads streetId and playerId and pulls that
 * street's filter result from the shared SessionData; setList falls back to the same entry when no
 * filter is set yet. onCreateFilterFragment builds the active filter view only when enough table
 * cards exist, and otherwise shows a message. Taps on the on/off control, the OK button and list
 * checkboxes are forwarded to the hosting activity, which must implement StreetFragmentListener.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordarix.holdeqpokerequitycalc.Interfaces.StreetFragmentListener;
import com.lordarix.holdeqpokerequitycalc.Model.FilterListObject;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import java.util.List;

public class StreetFragment extends FilterParentFragment {

    protected static final String ARG_STREETID = "streetId";

    protected static final String ARG_PLAYERID = "playerId";

    /**
     * Indexes the player's filter result array and R.array.street_name, and sets how many table
     * cards the street needs.
     */
    int streetId;

    int playerId;

    /**
     * Shared singleton; filter results and table cards are read from it, not copied into the
     * fragment.
     */
    SessionData sessionData = SessionData.getInstance();

    /**
     * Set in onAttach; every callback to the activity goes through it.
     */
    StreetFragmentListener streetFragmentListener;

    protected LinearLayout onOffContainer;

    protected ImageView onOffImage;

    protected ImageButton saveButton;


    public static StreetFragment newInstance(int streetId, int playerId){
        StreetFragment fragment = new StreetFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STREETID,streetId);
        args.putInt(ARG_PLAYERID,playerId);
        fragment.setArguments(args);
        return fragment;
    }

    public StreetFragment(){
        super();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate, where saved values override the arguments.
        outState.putInt(ARG_STREETID,streetId);
        outState.putInt(ARG_PLAYERID,playerId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments()!=null){
            streetId = getArguments().getInt(ARG_STREETID);
            playerId = getArguments().getInt(ARG_PLAYERID);
        }
        if(savedInstanceState!=null){
            streetId = savedInstanceState.getInt(ARG_STREETID);
            playerId = savedInstanceState.getInt(ARG_PLAYERID);
        }

        // A player with no stored results gets no filter result here; setList can still fill
        // mFilter later.
        if(sessionData.filtersResults.get(playerId)!=null){
            this.setFilterResult(sessionData.filtersResults.get(playerId)[streetId]);
        }
    }

    @Override
    protected TextView findPercentText() {
        return (TextView) mView.findViewById(R.id.percent_text);
    }

    @Override
    protected ImageButton findTableListButton() {
        return (ImageButton) mView.findViewById(R.id.ok_button);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If no list has been provided yet, the activity is asked to supply one for this street.
        if(list==null){
            streetFragmentListener.checkForList(streetId);
        }
    }

    @Override
    protected void inflateMenu(LayoutInflater inflater) {
        RelativeLayout topContainer = (RelativeLayout)mView.findViewById(R.id.container_top_menu);
        RelativeLayout topMenu = (RelativeLayout)inflater.inflate(R.layout.topmenu_filters_street,topContainer);

        saveButton = (ImageButton) topMenu.findViewById(R.id.ok_button);
        saveButton.setOnClickListener(this);



        /**
         * Use the button table list only if pane aren't in double layout
         */
        if(!tabletLandscape){
            // The table list button is looked up inside the inflated top menu, the same place as
            // saveButton.
            tableListButton = (ImageButton)topMenu.findViewById(R.id.button_tablelist);
            tableListButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreateFilterFragment() {
        /**
         * Check for enough cards on the table to set filters for this street
         */
        int neededCards = streetId + 3;
        // streetId 0 needs 3 table cards, 1 needs 4 and 2 needs 5.
        if(sessionData.tableCards.size()>=neededCards){
            createActiveFilterView();
        }else{
            streetUnactive=true;
            // The message is the "there isn't" string, then the street's name from
            // R.array.street_name at streetId, then the card string.
            unactiveStreetText.setText(getResources().getString(R.string.there_isnt) + " " +
                    getResources().getStringArray(R.array.street_name)[streetId] + " " + getResources().getString(R.string.card));
            unactiveStreetText.setVisibility(View.VISIBLE);
        }

        // These are looked up on both paths, so the on/off control is clickable even when the
        // street is inactive.
        onOffImage = (ImageView)mView.findViewById(R.id.image_onoff);
        onOffContainer = (LinearLayout) mView.findViewById(R.id.container_onoff);
        onOffContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The parent handles its own views first; this override adds the on/off and OK cases.
        super.onClick(view);

        if(view.getId()==R.id.container_onoff){
            // A tap flips mFilter.filtersOn, notifies the activity of the street and restyles the
            // control only when proVersion is set; otherwise a toast is shown.
            if(proVersion){
                mFilter.filtersOn=!mFilter.filtersOn;
                streetFragmentListener.clickRangeOn(streetId);
                setOnOffFilters(mFilter.filtersOn);
            }else{
                Toast.makeText(getActivity(),
                        getString(R.string.filters_notpermitted), Toast.LENGTH_LONG).show();
            }
        }else if(view.getId()==R.id.ok_button){
            // saveButton from inflateMenu has this id, so a save tap ends here.
            streetFragmentListener.clickOkButton();
        }
    }

    /**
     * After click inside list inform activity, send streetId
     */
    @Override
    public void clickCheckbox(){
        streetFragmentListener.clickCheckbox(streetId);
    }

    @Override
    public void onRefresh(){
        // Reapplies the on/off styling from the filter's current flag.
        setOnOffFilters(mFilter.filtersOn);
    }

    @Override
    public void setList(List<FilterListObject> list){
        // Filled before super.setList so the parent sees this street's filter entry.
        if(mFilter == null){
            mFilter = sessionData.filtersResults.get(playerId)[streetId];
        }
        super.setList(list);
    }

    /**
     * Styles the control and the percent text: white text on the "on" background, or the default
     * text color on the "off" background.
     */
    protected void setOnOffFilters(boolean actualOnOff){
        if(actualOnOff){
            onOffImage.setImageResource(R.drawable.ic_action_on_white);
            onOffContainer.setBackgroundResource(R.drawable.background_filter_on);
            percentText.setTextColor(getResources().getColor(android.R.color.white));
        }else{
            onOffImage.setImageResource(R.drawable.ic_action_off_green);
            onOffContainer.setBackgroundResource(R.drawable.background_filter_off);
            percentText.setTextColor(DEFAULT_TEXTCOLOR);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement
        // StreetFragmentListener.
        streetFragmentListener = (StreetFragmentListener)activity;
    }

}
