/*
 * Lets the user browse saved ranges stored in a database as a folder tree and pick one to send
 * back to the activity that started it. The current folder id (0 means the top level) drives two
 * things: the list, fetched through DataBaseHelper.getArray, and a breadcrumb row of buttons built
 * by walking findUpFolder upward. Tapping a folder row, a breadcrumb or the up button changes the
 * active folder and calls refresh, which reloads the list, recomputes the parent id and repaints
 * the breadcrumbs. Tapping a range row puts its range string in the result intent with RESULT_OK
 * and finishes, while each row's delete button asks for confirmation first.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lordarix.holdeqpokerequitycalc.HoldemLabApplication;
import com.lordarix.holdeqpokerequitycalc.Model.Database.DataBaseHelper;
import com.lordarix.holdeqpokerequitycalc.Model.ListSaveLoadItem;
import com.lordarix.holdeqpokerequitycalc.R;

import java.util.ArrayList;

public class LoadRangeActivity extends FragmentActivity {

	private static final String TAG = "Holdeq loadRangeAct";
	
	/**
	 * Bundle keys used to keep the folder position across recreation, for example after a
	 * rotation.
	 */
	private static final String ACTIVE_FOLDER = "activeFolder";
	private static final String UP_FOLDER = "upFolder";
	/**
	 * Extra key under which the chosen range string is put in the result intent.
	 */
	private static final String RANGE_LOAD = "rangeLoad";

	LoadListAdapter mListAdapter;
	/**
	 * Replaced as a whole by generateList; the adapter reads this field on every call, so
	 * reassigning it and then notifying the adapter is enough to show new data.
	 */
	ArrayList<ListSaveLoadItem> mList = new ArrayList<>();

	/**
	 * Folder whose contents are listed, 0 for the top level; mUpFolder holds its parent and is the
	 * target of the up button.
	 */
	int mActiveFolder;
	int mUpFolder;

	ImageButton mCancelButton;
	ImageButton mUpButton;
	LinearLayout mDirectoryLL;
	ListView mListView;


	/**
	 * To track activity (google analytics)
	 */
	private Tracker mTracker;
	private static final String NAME = "Load Range Activity";
	

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Both ids are saved so onCreate can restore the same folder and its parent.
		savedInstanceState.putInt(ACTIVE_FOLDER, mActiveFolder);
		savedInstanceState.putInt(UP_FOLDER, mUpFolder);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume so a screen view hit is sent each time the activity comes back to
		// the foreground.
		mTracker.setScreenName(NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_range);
		
		HoldemLabApplication application = (HoldemLabApplication) getApplication();
        mTracker = application.getDefaultTracker();
      
		// Without saved state the list starts at the top level and mUpFolder keeps its default 0.
		mActiveFolder = 0;
		if(savedInstanceState != null) {
			mActiveFolder = savedInstanceState.getInt(ACTIVE_FOLDER);
			mUpFolder = savedInstanceState.getInt(UP_FOLDER);
		}

		mDirectoryLL = (LinearLayout) findViewById(R.id.directory_container);
		paintDirectoryHSV();

		mList = generateList();
		mListAdapter = new LoadListAdapter();
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mListAdapter);
		
		mUpButton = (ImageButton) findViewById(R.id.up_button);
		mUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the top level there is no parent, so the up button does nothing.
				if(mActiveFolder != 0) {
					setActiveFolder(mUpFolder);
					refresh();
				}
			}
		});
		
		mCancelButton = (ImageButton) findViewById(R.id.button_cancel);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Opens a helper for this single read and closes it before returning the rows of the active
	 * folder.
	 */
	private ArrayList<ListSaveLoadItem> generateList() {
		DataBaseHelper dataBase = new DataBaseHelper(this);
		ArrayList<ListSaveLoadItem> list = dataBase.getArray(mActiveFolder);
		dataBase.close();
		return list;
	}

	/**
	 * Remembers the folder id given at creation; a click makes that folder active and reloads
	 * everything.
	 */
	private class DirectoryButtonClick implements View.OnClickListener {
	    int id;

		public DirectoryButtonClick(int id) {
	        this.id = id;
	    }

	    public void onClick(View v) {
			setActiveFolder(id);
			refresh();
	    }
	}

	/**
	 * Rebuilds the breadcrumb row: a home button, then each ancestor from outermost to nearest,
	 * then the current folder. For example, with active folder 7 whose parent is 3 and whose
	 * grandparent is 0, dirItems becomes [3], so the row reads home, 3, 7.
	 */
	private void paintDirectoryHSV() {
		// Old buttons are removed first so repeated refreshes don't pile up duplicates.
		mDirectoryLL.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		Button dirButton;

		//button main
		dirButton = (Button) inflater.inflate(R.layout.item_directory_button, null, false);
		dirButton.setText(getString(R.string.main_directory));
		Drawable drawable =	ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_folder_home_green, null);
		dirButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		dirButton.setOnClickListener(new DirectoryButtonClick(0));
		mDirectoryLL.addView(dirButton);

		//Buttons in list
		ArrayList<ListSaveLoadItem> dirItems = new ArrayList<>();
		int active = mActiveFolder;
		DataBaseHelper dataBase = new DataBaseHelper(this);
		while (true) {			
			int up = dataBase.findUpFolder(active);
			// The walk stops once findUpFolder returns 0 or less; the top level is already covered
			// by the home button.
			if(up > 0) {
				dirItems.add(dataBase.getFolderItem(up));
				active = up;
			} else {
				break;
			}
		}

		// dirItems was filled from the nearest parent outward, so it is read backwards to show the
		// outermost first.
		for(int i=dirItems.size()-1; i>=0; i--) {
			dirButton = (Button) inflater.inflate(R.layout.item_directory_button, null, false);
			dirButton.setText(dirItems.get(i).getName());
			dirButton.setOnClickListener(new DirectoryButtonClick(dirItems.get(i).getId()));
			mDirectoryLL.addView(dirButton);
		}

		//Button last (current dir)
		if(mActiveFolder != 0) {
			// The current folder's button gets no click listener, since it is already the one
			// shown.
			dirButton = (Button) inflater.inflate(R.layout.item_directory_button, null, false);
			ListSaveLoadItem selectedFolder = dataBase.getFolderItem(mActiveFolder);
			dirButton.setText(selectedFolder.getName());
			mDirectoryLL.addView(dirButton);
		}
		dataBase.close();
	}

	/**
	 * Reloads the list, then recomputes the parent of the new active folder, then repaints the
	 * breadcrumbs; callers set the active folder first.
	 */
	private void refresh() {
		mList = generateList();
		mListAdapter.notifyDataSetChanged();
		if(mActiveFolder != 0) {
			DataBaseHelper dataBase = new DataBaseHelper(this);
			mUpFolder = dataBase.findUpFolder(mActiveFolder);
			dataBase.close();
		} else {
			mUpFolder = 0;
		}
		paintDirectoryHSV();
	}

	private class LoadListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public ListSaveLoadItem getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Database id of the row, which the row click reuses as the folder id to open.
			return mList.get(position).getId();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = LayoutInflater.from(LoadRangeActivity.this);

			// A new row is inflated on each call instead of reusing convertView, so the listeners
			// below are always bound to this position.
			convertView = inflater.inflate(R.layout.item_save_load_list, parent, false);

			// set image:
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			if (getItem(position).isFolder()) {
				image.setImageResource(R.drawable.ic_action_folder_green);
			} else {
				image.setImageResource(R.drawable.ic_action_table_green);
			}
			
			// name:
			TextView name = (TextView) convertView.findViewById(R.id.name);
			// Ranges also show their percent with one decimal, for example 12.345 becomes "Name
			// (12.3%)"; folders show the name alone.
			name.setText(getItem(position).getName());

			//%eq:
			if (!getItem(position).isFolder())
				name.setText(getItem(position).getName()+" ("+String.format("%.1f%%", getItem(position).getPercent())+")");

			ImageButton delete = (ImageButton) convertView.findViewById(R.id.delete);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Folders and ranges use different questions and delete calls; only the
					// positive button deletes and refreshes, the negative one just closes the
					// dialog.
					if (getItem(position).isFolder()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(LoadRangeActivity.this);

						builder.setMessage(getString(R.string.delete_folder_question));

						builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DataBaseHelper dataBase = new DataBaseHelper(LoadRangeActivity.this);
								dataBase.deleteFolder(getItem(position).getId());
								dataBase.close();
								refresh();
							}
						});
						
						builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						builder.show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(LoadRangeActivity.this);

						builder.setMessage(getString(R.string.delete_range_question));

						builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DataBaseHelper dataBase = new DataBaseHelper(LoadRangeActivity.this);
								dataBase.deleteRange(getItem(position).getId());
								dataBase.close();
								refresh();
							}
						});
						
						builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						builder.show();
					}
				}
			});

			// Opening a folder navigates into it within this activity, while choosing a range ends
			// the activity with a result.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getItem(position).isFolder()) {
						// The long item id is narrowed back to the int folder id used throughout.
						setActiveFolder((int) getItemId(position));
						refresh();
					} else {
						Intent returnIntent = new Intent();

						//add range to bundle
						Bundle rangeToLoad = new Bundle();
						// Only the range string is returned; the name and percent stay behind.
						rangeToLoad.putString(RANGE_LOAD, getItem(position).getRange());
						
						//put bundle
						returnIntent.putExtras(rangeToLoad);
						setResult(Activity.RESULT_OK,returnIntent);
						
						//finish load activity
						finish();
					}
				}
			});
			
			return convertView;
		}

	}

	/**
	 * Only stores the id; callers must call refresh to update the list and breadcrumbs.
	 */
	public void setActiveFolder(int folder) {
		this.mActiveFolder = folder;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Returning true lets the inflated menu be shown.
		inflater.inflate(R.menu.menu_save_range, menu);
		return true;
	}

}
