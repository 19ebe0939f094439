/*
 * Shows one filter's results as either a 13x13 grid of 169 hand groups or an expandable list of
 * filter entries, and switches between the two with a fade. Subclasses supply the menu, the
 * percentage label and the toggle button. The data comes from a FilterResults object passed in
 * through setFilterResult. It holds three ranges: starting, active, and selected. refresh pulls
 * new starting and active ranges from that object and repaints the grid, the hand previews and the
 * percentage. Ticking a list checkbox writes the change into FilterResults and then repaints the
 * same way. Nothing is refreshed until a filter result has been set.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.FilterListObject;
import com.lordarix.holdeqpokerequitycalc.Model.FilterResults;
import com.lordarix.holdeqpokerequitycalc.Model.HandsGroup;
import com.lordarix.holdeqpokerequitycalc.Model.RangeClass;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.HashedData;
import com.lordarix.holdeqpokerequitycalc.R;

import gnu.trove.TIntArrayList;

import java.util.List;

/**
 * Only the table/list toggle button is handled in onClick. The menu, the percentage label and the
 * toggle button come from the three abstract hooks.
 */
public abstract class FilterParentFragment extends Fragment implements View.OnClickListener {

	/**
	 * Bundle keys for the two values saved in onSaveInstanceState and read back in onCreate.
	 */
	protected static final String ARG_SIZE_OF_RANGE = "sizeOfRange";
	protected static final String ARG_WANTLIST = "wantList";
	/**
	 * Key of a boolean in the default shared preferences; checkIfProVersion treats a missing key
	 * as false.
	 */
	protected static final String PREFS_PRO = "pro_version";
	protected static final String TAG = "Holdeq StreetFrag";
	protected static final String[] SUITS_ICONS = new String[] { "\u2660", "\u2665", "\u2663",  "\u2666"};
	protected static final String[] RANKS = new String[] { "2", "3", "4", "5", "6", "7", "8", "9", "T", "J", "Q", "K", "A" };
	/**
	 * Values stored in tableList; the field starts as LIST.
	 */
	protected static final int TABLE = 1;
	protected static final int LIST = 0;
	protected View mView;
	protected LayoutInflater mInflater;
	protected TextView unactiveStreetText;
	protected boolean streetUnactive;
	public boolean filtersOn;
	public boolean wantList;
	protected ScrollView tableScroll;
	protected ListView  listView;
	protected ListAdapter adapter;
	protected TableLayout tableView;
	protected TextView percentText;
	protected ImageButton tableListButton ;
	/**
	 * Index into list of the highlighted row, or -1 when no row is selected; OnSelectListItem sets
	 * and clears it.
	 */
	protected int selectedListRow = -1;
	protected TableRow[] tableRows = null;
	protected TextView[] textViews = null;
	/**
	 * Set in onCreateView from the default text color of the unactive-street label.
	 */
	protected int DEFAULT_TEXTCOLOR;
	/**
	 * Two rows of hand previews. paintSelectedGroupHands puts the first six hands in index 0 and
	 * the rest in index 1.
	 */
	protected LinearLayout[] selectedGroupHands = new LinearLayout[2];
	/**
	 * Index 0..168 of the tapped grid cell, matching handsGroups and textViews, or -1 when no cell
	 * is selected.
	 */
	protected int selectedGroup = -1;	
	protected int sizeOfRange;
	public String visible = "list";
	protected int sizeOfActiveRanges;
	HashedData hashedData = HashedData.getInstance();
	boolean initialized = false;
	public int tableList = LIST;
	protected RangeClass selectedRange = new RangeClass();
	protected RangeClass activeRange = new RangeClass();
	protected RangeClass startingRange = new RangeClass();
	/**
	 * One group per grid cell, using the same row-major index as textViews.
	 */
	protected HandsGroup[] handsGroups = new HandsGroup[169];
	protected boolean tabletLandscape;
	protected boolean proVersion;
	
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		outState.putInt(ARG_SIZE_OF_RANGE, sizeOfRange);
		outState.putBoolean(ARG_WANTLIST, wantList);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){ 

		super.onCreate(savedInstanceState); 

		// This branch runs only when the fragment is recreated. On a first creation, sizeOfRange
		// stays 0 and wantList stays false.
		if(savedInstanceState!=null){
			sizeOfRange = savedInstanceState.getInt(ARG_SIZE_OF_RANGE);
			wantList = savedInstanceState.getBoolean(ARG_WANTLIST);
		}
		
		// The groups are built here, before onCreateView, because paintTable and
		// paintSelectedGroupHands index into them.
		for(int i=0; i<169; i++){
			handsGroups[i] = new HandsGroup(i);
		}
		
		checkIfProVersion();
	}

	protected void checkIfProVersion() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		proVersion = prefs.getBoolean(PREFS_PRO, false);
	}

	float sizeOfCell;
	int sizeOfText;
	/**
	 * The cell size is the usable width divided by 15: thirteen cells plus a margin of one cell on
	 * each side, added by initializeTable. In tablet landscape only half the screen width is used.
	 */
	protected void getSizeOfCells(){
		int sizeOfScreen = getActivity().getResources().getDisplayMetrics().widthPixels;

		if(tabletLandscape){
			sizeOfScreen = sizeOfScreen/2;
		}
		
		// This is integer division, so the result is truncated before it becomes a float. For
		// example, 1080 px gives 72.0, which picks text size 22. Tablet landscape at 2560 px gives
		// 1280/15 = 85.0, which picks 26.
		sizeOfCell = sizeOfScreen/15;
		Log.d(TAG, "size of cell = "+sizeOfCell);
		// The comparisons are strict, so a cell of exactly 100 px gets size 26, not 34.
		if(sizeOfCell>100)
			sizeOfText = 34;
		else if (sizeOfCell>80){
			sizeOfText = 26;
		} else if (sizeOfCell>60){
			sizeOfText = 22;
		} else if (sizeOfCell>40){
			sizeOfText = 18;
		} else {
			sizeOfText = 14;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflater is kept because paintSelectedGroupHands inflates hand previews later.
		mInflater = inflater;
		mView = inflater.inflate(R.layout.fragment_filters, container, false);
		// This must be set before onCreateFilterFragment, because getSizeOfCells reads it.
		tabletLandscape = StaticMethods.checkIfTabletLandscape(getActivity());
		
		inflateMenu(inflater);
		unactiveStreetText = (TextView)mView.findViewById(R.id.street_unactive);
		DEFAULT_TEXTCOLOR = unactiveStreetText.getTextColors().getDefaultColor();
		
		// By default this builds the grid and the list. It runs before the percentage label is
		// looked up.
		onCreateFilterFragment();
		selectedGroupHands[0] = (LinearLayout) mView.findViewById(R.id.container_selected_group_hands1);
		selectedGroupHands[1] = (LinearLayout) mView.findViewById(R.id.container_selected_group_hands2);
		percentText = findPercentText();
		// This does nothing while mFilter is still null.
		refreshPercentText();
		return mView;
	}
	
	protected void onCreateFilterFragment(){
		createActiveFilterView();
	}
	
	
	
	/**
	 * getSizeOfCells must run before initializeTable, since the cell width, height and text size
	 * are read there.
	 */
	protected void createActiveFilterView(){
		tableScroll = (ScrollView)mView.findViewById(R.id.table_scroll);
		tableView = (TableLayout) mView.findViewById(R.id.table);
		tableView.setBackgroundColor(Color.WHITE);
		getSizeOfCells();
		initializeTable();
		
		listView = (ListView)mView.findViewById(R.id.list);
		adapter = new ListAdapter();
		listView.setAdapter(adapter);
		listView.setDivider(null);
	}
	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.button_tablelist:
			if(tableList==TABLE){
				listClicked();
			} else {
				tableClicked();
			}

			break;

		default:
			break;
		}
	}

	protected abstract void inflateMenu(LayoutInflater inflater);

	protected abstract TextView findPercentText();

	protected abstract ImageButton findTableListButton();
	
	List<FilterListObject> list;
	public void setList(List<FilterListObject> list){
		wantList = false;
		this.list = list;
		refresh();
	}
	
	FilterResults mFilter;
	/**
	 * Called before every repaint so the grid and the counts follow the filter's current state.
	 * mFilter must not be null.
	 */
	public void setRanges(){	
		startingRange = new RangeClass(mFilter.startingRange);
		activeRange = new RangeClass(mFilter.getActiveRange());
	}

	/**
	 * Any name other than "list" or "table" leaves both views unchanged.
	 */
	protected void setFragmentVisible(String fragmentName){
		switch(fragmentName) {
		case "list":
			setVisible(listView);
			setInvisible(tableScroll);
			break;
		case "table":
			setVisible(tableScroll);
			setInvisible(listView);
			break;
		}
	}

	/**
	 * Any running fade on the view is cancelled first. A fade-in from alpha 0 over 500 ms happens
	 * only when the view is not already visible.
	 */
	protected void setVisible(final View v){
		v.animate().cancel();

		if(v.getVisibility()!=View.VISIBLE){
			v.setAlpha(0f);
			v.setVisibility(View.VISIBLE);
			v.animate()
			.alpha(1f)
			.setDuration(500)
			.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					v.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * The view fades out over 500 ms and is set to INVISIBLE only at the end, so it keeps its
	 * layout space. Nothing happens if it is already not visible.
	 */
	protected void setInvisible(final View v){
		v.animate().cancel();

		if(v.getVisibility() == View.VISIBLE){

			v.animate()
			.alpha(0f)
			.setDuration(500)
			.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					v.setVisibility(View.INVISIBLE);
				}
			});
		}	
	}

	/**
	 * The button shows the icon of the mode it will switch to next. The views themselves change
	 * only once a list has been set.
	 */
	public void listClicked()
	{
		tableList=LIST;
		visible="list";
		tableListButton.setImageResource(R.drawable.ic_action_table_green);
		if(list!=null)
			setFragmentVisible(visible);
	}

	public void tableClicked()
	{
		tableList=TABLE;
		visible="table";
		tableListButton.setImageResource(R.drawable.ic_action_list2_green);
		if(list!=null)
			setFragmentVisible(visible);
	}

	/**
	 * Shows active hands over starting hands. For example, 338 of 1326 reads "338/1326 (25.5%)". A
	 * zero count is written directly, which avoids 0/0 producing NaN when sizeOfRange is also 0.
	 */
	protected void refreshPercentText(){
		if(mFilter!=null){
			sizeOfActiveRanges = StaticMethods.countBooleanArray(activeRange.getRangeBoolenTable());
			if(sizeOfActiveRanges==0){
				percentText.setText(sizeOfActiveRanges + "/" + sizeOfRange + " (0%)");
			} else {
				float percent = ((float) sizeOfActiveRanges / (float) sizeOfRange)*100f;
				percentText.setText(sizeOfActiveRanges + "/" + sizeOfRange + " (" + String.format("%.1f%%",percent) + ")");
			}
		}
	}

	/**
	 * Reads the fragment's list field directly. getCount returns 0 until setList has been called.
	 */
	protected class  ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list==null?0:list.size();
		}

		@Override
		public FilterListObject getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// A combo row whose parent is collapsed becomes a bare View with no content, so its
			// position stays in the list but nothing is shown.
			if(getItem(position).type.equals("combo") && !getItem(position).opened){
				view = new View(getActivity());
			} else {
				// convertView is never reused. Each row is inflated fresh, so its listeners and
				// checkbox always match its position.
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_filterlist, parent, false);
				view.setOnClickListener(new OnSelectListItem(position));

				LinearLayout backgroundContainer = (LinearLayout)view.findViewById(R.id.container_background);
				// A selected combo keeps the same 15 dp left indent as an unselected one, so child
				// rows stay visually nested under their parent.
				if(position==selectedListRow){
					backgroundContainer.setBackgroundResource(R.drawable.background_filterlist_selected);
					if(getItem(position).type.equals("combo")){
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
						params.setMargins(StaticMethods.dpToPx(15f, getActivity()), 0, 0, 0);
						backgroundContainer.setLayoutParams(params);

					}
				} else {
					if(getItem(position).type.equals("ready")){
						backgroundContainer.setBackgroundResource(R.drawable.background_filterlist_ready);
					} else if(getItem(position).type.equals("draw")){
						backgroundContainer.setBackgroundResource(R.drawable.background_flterlist_draw);
					} else {
						backgroundContainer.setBackgroundResource(R.drawable.background_filterlist_combo);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
						params.setMargins(StaticMethods.dpToPx(15f, getActivity()), 0, 0, 0);
						backgroundContainer.setLayoutParams(params);
					}
				}

				CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
				// Only the true case needs setting because a freshly inflated checkbox starts
				// unchecked. The listener is attached afterwards, so setting this initial state
				// does not fire onCheckedChanged.
				if(getItem(position).active)
					checkBox.setChecked(true);

				checkBox.setOnCheckedChangeListener(new OnListCheckChangedListener(position));

				TextView nameTextView = (TextView)view.findViewById(R.id.name);

				// The share is taken of the starting range size. For example, 221 hands with
				// sizeOfRange 1326 reads "16.7%".
				float percentFloat = ((float)getItem(position).handsNumber/(float)sizeOfRange*100);	
				// The item's name is the name of a string resource, looked up at runtime in the
				// app's package.
				String nameString = getResources().getString(getResources().getIdentifier(getItem(position).name, "string", getActivity().getPackageName()));
				if(getItem(position).type.equals("combo")){
					nameString = " + "+nameString;
				}
				nameTextView.setText(nameString+ " (" + String.format("%.1f%%",percentFloat) + ")");

				// children holds indices into list. The first child's opened flag decides whether
				// the button shows the minus icon.
				if(getItem(position).children.size()>0){
					ImageButton expandButton = (ImageButton)view.findViewById(R.id.button_expand);
					expandButton.setVisibility(View.VISIBLE);
					if(list.get(getItem(position).children.get(0)).opened){
						expandButton.setImageResource(R.drawable.ic_minus_green);
					}

					expandButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each child's opened flag is flipped on its own. notifyDataSetChanged
							// then re-renders the rows, turning collapsed combos into blank
							// placeholders.
							TIntArrayList children = getItem(position).children;
							for(int i=0; i<children.size(); i++){
								list.get(children.get(i)).opened = !list.get(children.get(i)).opened;
							}
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
			return view;
		}
	}

	/**
	 * Created per row in getView, keeping the row's position so a change can be traced back to its
	 * list item.
	 */
	protected class OnListCheckChangedListener implements CompoundButton.OnCheckedChangeListener{
		int position;

		public OnListCheckChangedListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean active) {
			// The state is written into the list item first, so rows redrawn by
			// notifyDataSetChanged show the new checkbox value.
			list.get(position).active = active;
			String type = list.get(position).type;
			FilterListObject object = list.get(position);
			switch (type){
			// Toggling a ready filter applies the same state to all of its child combos, both in
			// mFilter and in the list. Rows are then redrawn so the child checkboxes follow.
			case "ready":
				mFilter.setActiveReadyFilter(object.filterId, active);
				if(object.children.size()>0){
					for(int i=0; i<object.children.size(); i++){
						mFilter.setActiveCombo(list.get(object.children.get(i)).comboIds, active);
						list.get(object.children.get(i)).active = active;
						Log.d(TAG, "activeCombo Child");
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case "draw":
				mFilter.setActiveDrawFilter(object.filterId, active);
				break;
			// Unticking a combo whose parent is active also deactivates the parent ready filter.
			// Ticking a combo never reactivates the parent.
			case "combo":
				mFilter.setActiveCombo(object.comboIds, active);
				if(list.get(object.parent).active && !active){
					mFilter.setActiveReadyFilter(list.get(object.parent).filterId, active);
					list.get(object.parent).active = active;
					Log.d(TAG, "deactive parent");
					adapter.notifyDataSetChanged();
				}
				break;
			}

			// After any change, the ranges are reloaded from mFilter before the grid, the subclass
			// hook and the percentage label are updated, so each one sees the new state.
			setRanges();
			paintTable();
			clickCheckbox();
			refreshPercentText();

		}
	}

	/**
	 * Hook that does nothing here; subclasses may override it to react after a list checkbox
	 * changes.
	 */
	public void clickCheckbox(){}

	/**
	 * The first click on a row selects it and copies its range into selectedRange. A second click
	 * on the same row clears the selection to an empty RangeClass. Outside tablet landscape,
	 * selecting a row also switches to the grid so the highlighted hands can be seen.
	 */
	protected class OnSelectListItem implements View.OnClickListener {
		int position;
		public OnSelectListItem(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(selectedListRow != position) {
				selectedListRow = position;
				selectedRange = new RangeClass(list.get(position).range);
				if(!tabletLandscape)
					tableClicked();
			} else {
				selectedListRow = -1;
				selectedRange = new RangeClass();
			}
			refresh();
		}
	}

	public void setRangeSize(int rangeSize) {
		this.rangeSize = rangeSize;
	}

	public int rangeSize;

	/**
	 * Does nothing until setFilterResult has been called. sizeOfRange and the ranges are updated
	 * before painting and before the percentage is computed, because both read them.
	 */
	public void refresh(){
			if(mFilter!=null){
				adapter.notifyDataSetChanged();
				sizeOfRange = mFilter.countStartRange();
				setRanges();
				paintTable();
				paintSelectedGroupHands();
				refreshPercentText();
				onRefresh();
			}
	}
	
	/**
	 * Hook that does nothing here; subclasses may override it to run after each refresh.
	 */
	public void onRefresh(){}


	/**
	 * Rebuilds the previews of the hands in the selected grid cell; both rows are cleared even
	 * when no cell is selected.
	 */
	public void paintSelectedGroupHands(){
		selectedGroupHands[0].removeAllViews();
		selectedGroupHands[1].removeAllViews();

		// first six hands go to the first row, the rest to the second
		int[] whichGroup = new int[]{0,0,0,0,0,0,1,1,1,1,1,1};
		// whichGroup has twelve entries, so a group may hold at most twelve hands.
		if(selectedGroup!=-1){
			TIntArrayList handsIds = handsGroups[selectedGroup].hands;
			for(int i=0; i<handsIds.size(); i++){
				final byte betterCard;
				final byte worseCard;
				// The higher-ranked card is drawn first. When the ranks are equal, the first
				// stored card keeps the first slot.
				if(StaticMethods.getCardRank(hashedData.handsByteTable[handsIds.get(i)][0])>=StaticMethods.getCardRank(hashedData.handsByteTable[handsIds.get(i)][1])){
					betterCard = hashedData.handsByteTable[handsIds.get(i)][0];
					worseCard = hashedData.handsByteTable[handsIds.get(i)][1];
				}
				else {
					betterCard = hashedData.handsByteTable[handsIds.get(i)][1];
					worseCard = hashedData.handsByteTable[handsIds.get(i)][0];
				}
				LinearLayout cardsLayout = (LinearLayout)mInflater.inflate(R.layout.item_hand_suits_preview_small, null);
				ImageView card1 = (ImageView)cardsLayout.findViewById(R.id.card1);
				// The drawable is found by the name CardClass gives the card, looked up in the
				// fixed package name.
				int resourceId = getResources().getIdentifier(CardClass.getNameStatic(betterCard), "drawable", "com.lordarix.holdeqpokerequitycalc");
				card1.setImageResource(resourceId);

				ImageView card2 = (ImageView)cardsLayout.findViewById(R.id.card2);
				resourceId = getResources().getIdentifier(CardClass.getNameStatic(worseCard), "drawable", "com.lordarix.holdeqpokerequitycalc");
				card2.setImageResource(resourceId);

				selectedGroupHands[whichGroup[i]].addView(cardsLayout);
				// Priority order: hands in the selected range are highlighted, other hands in the
				// active range get the active background, and the rest are dimmed to 30% opacity.
				if(selectedRange.getRangeBoolenTable()[handsIds.get(i)]){
					cardsLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_hand_selected, null));
				} else {
					if(activeRange.getRangeBoolenTable()[handsIds.get(i)]){
						cardsLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_hand_active, null));
					} else {
						cardsLayout.setAlpha(0.3f);
					}
				}
			}
		}
	}

	/**
	 * x and y only count the iterations; num runs from 0 to 168 in row-major order.
	 */
	protected void paintTable(){
		int num =0;
		for(int x = 0; x<13 ; x++  ) {
			for(int y = 0; y<13 ; y++   ) {
				paintTableCell(num);
				num++;
			}
		}
	}
	
	/**
	 * Tapping a cell selects its group, and tapping the selected cell again clears the selection.
	 * Only the tapped cell and the previously selected one are repainted, not the whole grid.
	 */
	protected class OnClickTableCellListener implements View.OnClickListener{
		int handId;
		public OnClickTableCellListener(int handId){
			this.handId = handId;
		}

		@Override
		public void onClick(View v) {
			if(handId==selectedGroup){
				selectedGroup = -1;
				paintSelectedGroupHands();
				paintTableCell(handId);
			} else {
				int previousSelectedGroup = selectedGroup;
				selectedGroup = handId;
				paintSelectedGroupHands();
				paintTableCell(handId);
				if(previousSelectedGroup!=-1){
					paintTableCell(previousSelectedGroup);
				}
			}
		}
	}
	
	/**
	 * Background priority is selected range, then active range, then starting range, then none.
	 * Each has an "_active" variant used when this cell is the selected group. Alpha is taken from
	 * the matching range, except in the last case, which keeps the drawable's own alpha.
	 */
	protected void paintTableCell(int num){
		Drawable background;
		if(selectedRange.checkHandsGroupBoolean(handsGroups[num].hands)){
			if(selectedGroup==num){
				background = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_chosen_active, null);
			} else {
				background = ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_chosen, null);
			}
			background.setAlpha(selectedRange.checkHandsGroupAlpha(handsGroups[num].hands));
			textViews[num].setTextColor(Color.WHITE);
		} else if (activeRange.checkHandsGroupBoolean(handsGroups[num].hands)){
			if(selectedGroup==num){
				background =  ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_selected_active, null);
			} else {
				background =  ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_selected, null);
			}
			background.setAlpha(activeRange.checkHandsGroupAlpha(handsGroups[num].hands));
			textViews[num].setTextColor(Color.WHITE);
		} else if (startingRange.checkHandsGroupBoolean(handsGroups[num].hands)){
			if(selectedGroup==num){
				background =  ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_started_active, null);
			} else {
				background =  ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_started, null);
			}
			background.setAlpha(startingRange.checkHandsGroupAlpha(handsGroups[num].hands));
			textViews[num].setTextColor(Color.BLACK);
		} else {
			if(selectedGroup==num){
				background =  ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_unselected_active, null);
			} else {
				background =  ResourcesCompat.getDrawable(getResources(), R.drawable.table_cell_unselected, null);
			}
			textViews[num].setTextColor(Color.BLACK);
		}
		textViews[num].setBackground(background);
	}
	
	/**
	 * Builds 169 cells and places cell i in row i / 13, matching the row-major numbering used by
	 * paintTable and handsGroups. The text size is set in pixels so that it follows the computed
	 * cell size.
	 */
	protected void initializeTable(){
		tableView.removeAllViews();
		textViews = new TextView[169];
		tableRows = new TableRow[13];
		for(int i=0; i<169; i++) {
			textViews[i] = new TextView(getActivity());
			textViews[i].setText(HandsGroup.INDEX_TABLE[i]);
			textViews[i].setWidth(Math.round(sizeOfCell));
			textViews[i].setHeight(Math.round(sizeOfCell));
			textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOfText); 

			textViews[i].setGravity(Gravity.CENTER);

			textViews[i].setOnClickListener(new OnClickTableCellListener(i));
		}

		int num =0;
		for(int i=0; i<13; i++  ) {
			tableRows[i] = new TableRow(getActivity());
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 1.0f);			
			// Each row gets a margin of one cell width on the left and right, which is why
			// getSizeOfCells divides the width by 15.
			params.setMargins(Math.round(sizeOfCell), 0,  Math.round(sizeOfCell), 0);
			tableRows[i].setLayoutParams(params);
			for(int j=0; j<13; j++   ) {
				tableRows[i].addView(textViews[num]);
				num++;
			}
			tableView.addView(tableRows[i]);

		}
		initialized=true;
	}

	/**
	 * Must be called before refresh or setList can do any work.
	 */
	public void setFilterResult(FilterResults mFilter) {
		this.mFilter = mFilter;
	}
}
