/*
 * Shows how one player's range is split by filters on the flop, turn and river, as a three-page
 * ViewPager. CalculatingHelper computes the filter results and reports back through
 * filtersInterface, which stores them per player in the SessionData singleton. When the matching
 * table card exists, that callback also starts the next street. refreshAll then starts CreateList
 * tasks, and onListCreated caches each street's list and passes it to the StreetFragment that the
 * adapter registered in mStreetFragment. Each later street takes the previous street's output
 * range as input, so the flop must be calculated before the turn and the turn before the river.
 * Picking a new range opens SelectRangeActivity; on return, session results are reset and every
 * page is flagged to rebuild its list.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lordarix.holdeqpokerequitycalc.Controllers.CalculatingHelper;
import com.lordarix.holdeqpokerequitycalc.Controllers.CreateList;
import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.HoldemLabApplication;
import com.lordarix.holdeqpokerequitycalc.Interfaces.CreateListInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.FiltersInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.StreetFragmentListener;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.FilterListObject;
import com.lordarix.holdeqpokerequitycalc.Model.FilterResults;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DistributionActivity extends FragmentActivity implements StreetFragmentListener,
																	CreateListInterface, View.OnClickListener{

	private static final String TAG = "DistributionActivity";
	
	/**
	 * Keys shared by intent extras, saved state and the bundle exchanged with SelectRangeActivity;
	 * ARG_PLAYER and ARG_RANGE are read back in onActivityResult.
	 */
	private static final String ARG_PLAYER = "playerId";
	private static final String ARG_STREETID = "streetId";
	private static final String ARG_TABLECARDS = "tableCards";
	private static final String ARG_RANGE = "playerRange";
	private static final String ARG_CARDSLEFT = "cardsLeft";
	
	/**
	 * Screen name sent to the analytics tracker on every resume.
	 */
	private static final String NAME = "Filters Activity";

	/**
	 * Session state shared across the app. filtersResults maps a player id to a three-slot array
	 * of FilterResults indexed by street, and which slots are filled decides which streets get
	 * calculated and listed.
	 */
	SessionData sessionData = SessionData.getInstance();
	CalculatingHelper calculatingHelper;
	FiltersInterface filtersInterface;
	FragmentPagerAdapter mSectionsPagerAdapter;
	
	int mPlayerId;
	/**
	 * Page to open first, taken from the intent or saved state. At 0 (the flop) no delayed switch
	 * is needed.
	 */
	int wantThisStreet = 0;
	
	// lists for streets  0-flop, 1-turn, 2-river
	ArrayList<FilterListObject>[] lists = new ArrayList[3];
	/**
	 * Filled by SectionsPagerAdapter.instantiateItem rather than getItem, so the slots are also
	 * set when the FragmentManager restores existing fragments. A slot stays null until the pager
	 * has built that page.
	 */
	StreetFragment[] mStreetFragment = new StreetFragment[3];

	//ViewPager   
	ViewPager mViewPager;
	
	//submenu
    ImageButton tableCardsButton;
	LinearLayout tableCardsContainer;
	LinearLayout deadcardsContainer;
	HorizontalScrollView deadcardsHSV;
	/**
	 * Toggled by onClick to show or hide the table-cards submenu.
	 */
	boolean tableCardsOpened;
	
	ImageView mFlop1,mFlop2,mFlop3,mTurn,mRiver;
	
	private Tracker mTracker;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	  savedInstanceState.putInt(ARG_PLAYER, mPlayerId);
	  // The current page is saved as the street, so after recreation onCreate reopens that same
	  // page through OpenStreetAsyncTask.
	  savedInstanceState.putInt(ARG_STREETID, mViewPager.getCurrentItem());
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		mTracker.setScreenName(NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distribution);
		
		HoldemLabApplication application = (HoldemLabApplication) getApplication();
		mTracker = application.getDefaultTracker();
		
		// Runs when a street's filters are calculated. The result is stored for this player, and
		// the next street is started only when its card is on the table, which chains flop to turn
		// to river. Example: with five table cards, a flop result triggers calculate(1), the turn
		// result triggers calculate(2), and the river result triggers nothing more.
		filtersInterface = new FiltersInterface(){
			@Override
			public void getFilters(FilterResults filterResults) {
				sessionData.setFilterResults(filterResults, mPlayerId);
				
				if(filterResults.streetId == 0 && sessionData.tableCards.size()>3){
					calculate(1);
				}
				if(filterResults.streetId == 1 && sessionData.tableCards.size()>4){
					calculate(2);
				}
				// Rebuilds the list of every street that has a result, not just the street that
				// was just calculated.
				refreshAll();
			}
		};
		calculatingHelper = new CalculatingHelper(filtersInterface);
		
	   	Bundle extras = getIntent().getExtras();
	   	if (extras != null) {
	   		mPlayerId = extras.getInt(ARG_PLAYER);
	   		wantThisStreet = extras.getInt(ARG_STREETID);
	   	}
	   	// Saved state is read after the extras, so on recreation it overrides them.
	   	if(savedInstanceState!=null){
	   		mPlayerId = savedInstanceState.getInt(ARG_PLAYER);
	   		wantThisStreet = savedInstanceState.getInt(ARG_STREETID);
	  	}
	   	
	   	// If flop results already exist for this player, the cached results are listed and only
	   	// the first missing later street is calculated; the callback chain then fills in the rest.
	   	// Otherwise everything starts from the flop.
	   	if(sessionData.filtersResults.containsKey(mPlayerId) && sessionData.filtersResults.get(mPlayerId)[0]!=null){
	   		Log.d(TAG, "refresh filters");
	   		refreshAll();
	   		if(sessionData.filtersResults.get(mPlayerId)[1]==null && sessionData.tableCards.size()>3)
	   			calculate(1);
	   		else if(sessionData.filtersResults.get(mPlayerId)[2]==null && sessionData.tableCards.size()>4)
	   			calculate(2);
	   	}else{
	   		Log.d(TAG, "calculate Filters");
	   		calculate(0);
	   	}
	   	
	   	//submenu
	   	ImageButton buttonTableCards = (ImageButton)findViewById(R.id.button_tablecards);
	   	buttonTableCards.setOnClickListener(this);
	   	ImageButton buttonSelectRange = (ImageButton)findViewById(R.id.button_selectrange);
	   	buttonSelectRange.setOnClickListener(this);
	   	
	   	
		//fragments viewpager
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// A limit of 3 keeps all three pages alive, so filled mStreetFragment slots stay valid and
		// sendList can reach pages that are not on screen.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		//PagerSlidingTabStrip 
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        int green = getResources().getColor(R.color.menu_green);
        tabs.setIndicatorColor(green);
        tabs.setTextColor(green);
        tabs.setBackgroundColor(Color.WHITE);
		tabs.setViewPager(mViewPager);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override public void onPageScrollStateChanged(int state) {}
			
			// A newly selected page is refreshed. If it was flagged wantList (after a range or
			// filter change), its list is regenerated from that street's stored result.
			@Override public void onPageSelected(int position) {
				Log.d(TAG, "OnPageSelected "+position);
				mStreetFragment[position].refresh();
				if(mStreetFragment[position].wantList && sessionData.filtersResults.get(mPlayerId)[position] != null){
					CreateList listCreator = new CreateList(sessionData.filtersResults.get(mPlayerId)[position],DistributionActivity.this);
					startAsyncTaskInParallel(listCreator);
				}
			}
		});
		
		//submenu
		tableCardsContainer = (LinearLayout) findViewById(R.id.submenu_tablecards);
		deadcardsContainer = (LinearLayout) findViewById(R.id.deadcards_container);
		deadcardsHSV = (HorizontalScrollView) findViewById(R.id.deadcards_hsv);
		tableCardsButton = (ImageButton)findViewById(R.id.button_tablecards);
		
		//tablecards
		mFlop1	= (ImageView)findViewById(R.id.flop1); mFlop2 = (ImageView)findViewById(R.id.flop2); mFlop3 = (ImageView)findViewById(R.id.flop3);
		mTurn	= (ImageView)findViewById(R.id.turn);  mRiver = (ImageView)findViewById(R.id.river);
		paintTableCards();
		paintDeadCards();
		
		// A non-flop start page cannot be selected yet, because the pager's fragments do not exist
		// during onCreate; the task waits for them.
		if(wantThisStreet!=0){
			//open with delay
			OpenStreetAsyncTask openTask = new OpenStreetAsyncTask(wantThisStreet);
			openTask.execute();
		}
	}//oncreate
	
	/**
	 * Polls in the background every 200 ms until the target page's fragment is registered or the
	 * activity is destroyed. It then switches the pager on the main thread in onPostExecute.
	 */
	private class OpenStreetAsyncTask extends AsyncTask<Void, Void, Void>{
		int streetId;
		
		public OpenStreetAsyncTask(int _streetId){
			streetId = _streetId;
		}
		@Override
		protected Void doInBackground(Void... params) {
			boolean ok = false;
			// retry until the pager is ready
			do {
				try {
					Thread.sleep(200);
					// the pager makes the page on the main thread, where onPostExecute changes the street
					ok = mStreetFragment[streetId] != null || isDestroyed();
				} catch (NullPointerException e) {
					Log.d(TAG,"Cant open Street "+streetId+" exception :"+e.toString());
				} catch (InterruptedException e) {
					Log.d(TAG,"Cant open Street "+streetId+" exception :"+e.toString());
				}
			}while(!ok);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Skips the switch if the activity was destroyed while waiting.
			if (!isDestroyed()) changeCurrentStreet(streetId);
		}
	}
	
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// countHands is run on the player's range before each page is built; each page
			// receives its street index and the player id.
			sessionData.players.get(mPlayerId).getRange().countHands();
			Fragment fragment=null;
			switch (position) {
			case 0:
				fragment = StreetFragment.newInstance(0, mPlayerId);
				break;
			case 1:
				fragment = StreetFragment.newInstance(1, mPlayerId);
				break;
				
			case 2:
				fragment = StreetFragment.newInstance(2, mPlayerId);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are uppercased using the device's default locale.
			Locale l = Locale.getDefault();
			String pageTitle = null;
			switch (position) {
			case 0:
				pageTitle = getString(R.string.flop).toUpperCase(l);
				break;
			case 1:
				pageTitle = getString(R.string.turn).toUpperCase(l);
				break;
				
			case 2:
				pageTitle = getString(R.string.river).toUpperCase(l);
				break;
			}
			return pageTitle;
		}
		
		@Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        // Overridden to capture the fragment instance, whether getItem has just created it or
	        // the FragmentManager has reattached it after recreation. Only this path sees restored
	        // fragments, since getItem is not called for them.
	        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
	        switch (position) {
	        case 0:
	        	mStreetFragment[0] = (StreetFragment) createdFragment;
	            break;
	        case 1:
	        	mStreetFragment[1] = (StreetFragment) createdFragment;
	            break;
	        case 2:
	        	mStreetFragment[2] = (StreetFragment) createdFragment;
	            break;
	        }
	        return createdFragment;
	    }
	}
	
	/** CALCULATE FILTERS 
	 * 
	 * @param streetId
	 */
	private void calculate(int streetId){
		//send range based on filters from previous street
		boolean[] playerRange;
		// Turn and river start from the previous street's output range, so the filters narrow the
		// range street by street. The flop, or any street whose previous street has no result,
		// uses the player's full range table. Example: calculate(2) with a turn result present
		// uses the turn's output range.
		if(streetId>0 && sessionData.filtersResults.get(mPlayerId)[streetId-1] != null){
			playerRange = sessionData.filtersResults.get(mPlayerId)[streetId-1].getOutputRange();
		}else{
			playerRange = sessionData.players.get(mPlayerId).getRange().getRangeBoolenTable();
		}
		// The result arrives asynchronously through filtersInterface, not as a return value.
		calculatingHelper.calculateFilters(mPlayerId, playerRange, StaticMethods.getTableCardsByte(sessionData.tableCards), streetId);
	}
	
	
	/** FILTERS FOR PLAYER CALCULATED - CREATE LIST AND MAKE EVERYTHING ON FRAGMENTS
	 * 
	 */
	private void refreshAll(){
		// Each street's list is built in its own CreateList task, all running in parallel. They
		// report back through onListCreated in whatever order they finish.
		if(sessionData.filtersResults.get(mPlayerId)[0]!=null){
			CreateList flopList = new CreateList(sessionData.filtersResults.get(mPlayerId)[0], this);
			startAsyncTaskInParallel(flopList);
		}
		if(sessionData.filtersResults.get(mPlayerId)[1]!=null){
			CreateList turnList = new CreateList(sessionData.filtersResults.get(mPlayerId)[1], this);
			startAsyncTaskInParallel(turnList);
		}
		if(sessionData.filtersResults.get(mPlayerId)[2]!=null){
			CreateList riverList = new CreateList(sessionData.filtersResults.get(mPlayerId)[2], this);
			startAsyncTaskInParallel(riverList);
		}
	}

	
	//SEND LIST TO CORRESPONDING FRAGMENT
	private void sendList(List<FilterListObject> list, int streetId){
		// A list that arrives before its page exists is only logged here. It stays cached in
		// lists, and checkForList delivers it once the fragment asks.
		if(mStreetFragment[streetId]!=null){
			mStreetFragment[streetId].setList(list);
			// The fragment's filtersOn flag is copied from the stored street result along with the
			// list.
			if(sessionData.filtersResults.get(mPlayerId)[streetId]!=null)
				mStreetFragment[streetId].filtersOn = sessionData.filtersResults.get(mPlayerId)[streetId].filtersOn;
		}else{
			Log.d(TAG, "Can't find streetFragment id-"+streetId);
		}
	}

	
	//when click device back 
	//if list open then click it to change on cards view
	@Override
	public void onBackPressed() {
		// Except in tablet landscape, back on a page showing the table view first switches it back
		// through listClicked. Otherwise the activity finishes with RESULT_OK.
		if(!StaticMethods.checkIfTabletLandscape(this) && getCurrentStreetFragment().tableList==FilterParentFragment.TABLE){
			getCurrentStreetFragment().listClicked();
		}else{
			Intent returnIntent = new Intent();
			setResult(RESULT_OK,returnIntent);
			finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the SelectRangeActivity launch in onClick. A new range makes every
		// stored result unusable, so results, sample size, chances and filters are reset for the
		// new range.
		if (resultCode == RESULT_OK && requestCode==1) {
			Bundle databundle = data.getExtras();
			sessionData.setPlayerRange(databundle.getInt(ARG_PLAYER), databundle.getBooleanArray(ARG_RANGE));
			sessionData.calculationResults.clear();//reset counting. with new range all results are unusable
			sessionData.sampleSize = 0;
			sessionData.resetChances();
			sessionData.setFiltersWhenNewRange(mPlayerId, databundle.getBooleanArray(ARG_RANGE));
			// All three pages are flagged to rebuild, and onPageSelected regenerates the others
			// when they are shown. The current page is offered its cached list right away.
			mStreetFragment[0].wantList=true;
			mStreetFragment[1].wantList=true;
			mStreetFragment[2].wantList=true;
			checkForList(mViewPager.getCurrentItem());			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** CHECK FOR LIST CALLED BY FRAGMENT
	 * send the list to the fragment only if it is already created
	 */
	@Override
	public void checkForList(int streetId) {
		// lists[streetId] is filled only by onListCreated, so null means no CreateList task has
		// finished for that street yet.
		if(lists[streetId]!=null)
			sendList(lists[streetId],streetId);
		else
			Log.d(TAG, "List not ready for streetFragment id"+streetId);
	}
	
	public void clickCheckbox(int streetId){
		// Only acts when filters are on for that street and the street is not the river, since the
		// river has no later page to flag.
		if(sessionData.filtersResults.get(mPlayerId)[streetId].filtersOn && streetId!=2)
			changesInFilters(streetId);
	}
	
	public void clickRangeOn(int streetId){
		// Switching the range on always applies the filter change, including on the river.
		changesInFilters(streetId);
	}
	
	public void clickOkButton(){
		Intent returnIntent = new Intent();
		setResult(RESULT_OK,returnIntent);
		finish();
	}
	
	/**
	 * Returns null if the current page's fragment has not been instantiated yet.
	 */
	private StreetFragment getCurrentStreetFragment(){
		int position = mViewPager.getCurrentItem();
		return mStreetFragment[position];
	}
	
	//CHANGES IN FILTERS
	private void changesInFilters(int streetId){
		// SessionData updates the stored results for this street, and later pages are flagged
		// wantList so they rebuild from those results when next selected. For any streetId from 0
		// to 2, both the turn and river pages are flagged.
		sessionData.setChangesInResultFilters(mPlayerId, streetId);
		if(streetId<5)
			mStreetFragment[2].wantList=true;
		if(streetId<4)
			mStreetFragment[1].wantList=true;
	}
	
	//LIST CREATED - SAVE AND START PAINTING
	@Override
	public void onListCreated(List<FilterListObject> list, int streetId) {
		// Cached before sending, so checkForList can resend the list to a fragment created later.
		// The cast requires CreateList to deliver an ArrayList.
		lists[streetId] = (ArrayList<FilterListObject>)list;
		sendList(list, streetId);
	}

	
	//createList parallel start
	private void startAsyncTaskInParallel(CreateList task) {
	    // From Honeycomb on, execute() runs AsyncTasks one at a time on a serial executor. The
	    // thread pool executor lets the three street lists build concurrently; older versions
	    // already run execute() tasks in parallel.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    else
	        task.execute();
	}


	@Override
	public void onClick(View v) {
		// The table-cards button toggles the submenu and swaps the button's icon and background
		// colour between the closed and open states.
		switch(v.getId()){
		case R.id.button_tablecards:
			if(tableCardsOpened){
				tableCardsContainer.setVisibility(View.GONE);
				tableCardsButton.setImageResource(R.drawable.ic_tablecards_white);
				tableCardsButton.setBackgroundColor(getResources().getColor(R.color.green_dark));
				tableCardsOpened = false;
			}else{
				tableCardsContainer.setVisibility(View.VISIBLE);
				tableCardsButton.setImageResource(R.drawable.ic_tablecards_green);
				tableCardsButton.setBackgroundColor(getResources().getColor(R.color.menu_active_background));	
				tableCardsOpened = true;
			}
			break;
			
		case R.id.button_selectrange:
			// Sends the player's current range, the player id, the table cards and the deck's
			// remaining cards. Request code 1 is matched in onActivityResult.
			Intent intent = new Intent(this, SelectRangeActivity.class);
			Bundle b = new Bundle();
			b.putBooleanArray(ARG_RANGE,sessionData.players.get(mPlayerId).getRange().getRangeBoolenTable()); //pass range to other activity
			b.putInt(ARG_PLAYER, mPlayerId);
			b.putIntegerArrayList(ARG_TABLECARDS, sessionData.tableCards);
			b.putBooleanArray(ARG_CARDSLEFT, sessionData.deck.getCardsLeft());
			intent.putExtras(b); 
			startActivityForResult(intent,1);
			break;
		}
	}
	
	
	/**
	 *  SUBMENU
	 */
	
	private void paintTableCards(){
		// All five slots are first set to the deck2 image, then filled in order. Because of the
		// nesting, a card is drawn only if every earlier board card exists. Example: 4 table cards
		// fill the three flop slots and the turn, and leave the river on deck2.
		mFlop1.setImageResource(getResources().getIdentifier("deck2", "drawable", "com.lordarix.holdeqpokerequitycalc"));
		mFlop2.setImageResource(getResources().getIdentifier("deck2", "drawable", "com.lordarix.holdeqpokerequitycalc"));
		mFlop3.setImageResource(getResources().getIdentifier("deck2", "drawable", "com.lordarix.holdeqpokerequitycalc"));
		mTurn.setImageResource(getResources().getIdentifier("deck2", "drawable", "com.lordarix.holdeqpokerequitycalc"));
		mRiver.setImageResource(getResources().getIdentifier("deck2", "drawable", "com.lordarix.holdeqpokerequitycalc"));
		if(sessionData.tableCards.size()>0){
			int resourceId = getResources().getIdentifier(new CardClass(sessionData.tableCards.get(0)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
			mFlop1.setImageResource(resourceId);
			if(sessionData.tableCards.size()>1){
				resourceId = getResources().getIdentifier(new CardClass(sessionData.tableCards.get(1)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
				mFlop2.setImageResource(resourceId);
				if(sessionData.tableCards.size()>2){
					resourceId = getResources().getIdentifier(new CardClass(sessionData.tableCards.get(2)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
					mFlop3.setImageResource(resourceId);
					if(sessionData.tableCards.size()>3){
						resourceId = getResources().getIdentifier(new CardClass(sessionData.tableCards.get(3)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
						mTurn.setImageResource(resourceId);
						if(sessionData.tableCards.size()>4){
							resourceId = getResources().getIdentifier(new CardClass(sessionData.tableCards.get(4)).getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
							mRiver.setImageResource(resourceId);
						}
					}
				}
			}
		}
	}
	
	private void paintDeadCards(){
		// Each dead card adds a new ImageView with horizontal margins, and the row is hidden when
		// there are none. This runs once from onCreate, so no existing views are removed first.
		if(sessionData.deadCards.size()>0){
			deadcardsHSV.setVisibility(View.VISIBLE);
			for(int card : sessionData.deadCards){
				ImageView iv = new ImageView(this);
				CardClass cc = new CardClass(card);
				int resourceId = getResources().getIdentifier(cc.getImageName(), "drawable", "com.lordarix.holdeqpokerequitycalc");
				iv.setImageResource(resourceId);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				int px = getResources().getDimensionPixelSize(R.dimen.margin_cards_flop);
				lp.setMargins(px,0,px,0);
				iv.setLayoutParams(lp);
				deadcardsContainer.addView(iv);
			}
		}else{
			deadcardsHSV.setVisibility(View.GONE);
		}
	}
	private void changeCurrentStreet(int streetId) throws NullPointerException{
		// Called only from OpenStreetAsyncTask, after the target page's fragment has been
		// registered.
		mViewPager.setCurrentItem(streetId);
	}

}
