/*
 * Lets the user save the range passed in the intent extras under a name, inside a folder tree
 * stored through DataBaseHelper. onCreate reads the range, its count and the current folder, then
 * builds the breadcrumb bar with paintDirectoryHSV. It also builds the list of folders and ranges
 * in the active folder, with generateList feeding SaveListAdapter. Breadcrumbs, list rows and the
 * up button all navigate through setActiveFolder followed by refresh, which reloads the list,
 * recomputes the parent folder and repaints the breadcrumbs. Saving either inserts a new range or,
 * after a confirmation, overwrites the range with the same name in the same folder.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lordarix.holdeqpokerequitycalc.HoldemLabApplication;
import com.lordarix.holdeqpokerequitycalc.Model.Database.DataBaseHelper;
import com.lordarix.holdeqpokerequitycalc.Model.ListSaveLoadItem;
import com.lordarix.holdeqpokerequitycalc.R;

import java.util.ArrayList;

public class SaveRangeActivity extends FragmentActivity {
    private static final String TAG = "Holdeq saveRangeAct";
    private static final String NAME = "Save Range Activity";

    /**
     * The range to store and the count stored with it; both come from the intent extras and are
     * kept across recreation.
     */
    String mRangeToSave;
    int mRangeCount;
    /**
     * Folder id 0 is the root, shown as the main-directory breadcrumb. mUpFolder holds the parent
     * of mActiveFolder as computed in refresh.
     */
    int mActiveFolder;
    int mUpFolder;
    LinearLayout mDirectoryLL;
    /**
     * Backing list for SaveListAdapter. refresh replaces the reference and then notifies, which
     * works because the adapter reads mList on every call.
     */
    ArrayList<ListSaveLoadItem> mList = new ArrayList<ListSaveLoadItem>();
    SaveListAdapter mListAdapter;
    ListView mListView;
    EditText mNameEditText;
    ImageButton mSaveButton;
    ImageButton mCancelButton;
    ImageButton mUpButton;
    ImageButton mCreateButton;
    private Tracker mTracker;

    /**
     * The same keys are used for the intent extras and for the saved-instance bundle.
     */
    private static final String RANGE_TO_SAVE       = "rangeToSave";
    private static final String RANGE_COUNT         = "rangeCount";
    private static final String ACTIVE_FOLDER       = "activeFolder";
    private static final String UP_FOLDER           = "upFolder";


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString(RANGE_TO_SAVE, mRangeToSave);
        savedInstanceState.putInt(RANGE_COUNT, mRangeCount);
        savedInstanceState.putInt(ACTIVE_FOLDER, mActiveFolder);
        savedInstanceState.putInt(UP_FOLDER, mUpFolder);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mTracker is set in onCreate, which runs before onResume.
        mTracker.setScreenName(NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_range);

        HoldemLabApplication application = (HoldemLabApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Defaults are set first, then the intent extras, then the saved state. A recreated
        // activity therefore keeps the folder the user had moved to instead of going back to the
        // root.
        mActiveFolder = 0;
        mRangeCount = 0;
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            mRangeToSave = extras.getString(RANGE_TO_SAVE);
            mRangeCount = extras.getInt(RANGE_COUNT);
        }
        if(savedInstanceState != null) {
            mRangeToSave = savedInstanceState.getString(RANGE_TO_SAVE);
            mRangeCount = savedInstanceState.getInt(RANGE_COUNT);
            mActiveFolder = savedInstanceState.getInt(ACTIVE_FOLDER);
            mUpFolder = savedInstanceState.getInt(UP_FOLDER);
        }
        mDirectoryLL = (LinearLayout)findViewById(R.id.directory_container);
        // paintDirectoryHSV and generateList read mActiveFolder, so they run only after it has
        // been restored.
        paintDirectoryHSV();

        mList = generateList();
        mListAdapter = new SaveListAdapter();
        mListView = (ListView)findViewById(R.id.list);
        mListView.setAdapter(mListAdapter);

        mUpButton = (ImageButton)findViewById(R.id.up_button);
        mUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the root there is no parent, so the up button does nothing; otherwise it
                // moves to mUpFolder.
                if(mActiveFolder != 0) {
                    setActiveFolder(mUpFolder);
                    refresh();
                }
            }
        });

        mNameEditText = (EditText) findViewById(R.id.name_edittext);

        mSaveButton = (ImageButton) findViewById(R.id.button_save);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mNameEditText.getText().toString();
                // An empty name only shows a hint toast, and nothing is written.
                if(name.length() > 0) {
                    DataBaseHelper dbHelper = new DataBaseHelper(SaveRangeActivity.this);
                    // A return of 0 is treated as no range with this name in the active folder;
                    // any other value is the id to overwrite.
                    final int existedRangeId = dbHelper.checkIfRangeExists(name, mActiveFolder);
                    if(existedRangeId == 0) {
                        // The new range goes into the active folder, and the activity then closes.
                        dbHelper.putRange(mNameEditText.getText().toString(), mRangeToSave, mActiveFolder, mRangeCount);
                        dbHelper.close();
                        Toast.makeText(SaveRangeActivity.this, getString(R.string.range_saved), Toast.LENGTH_SHORT).show();
                        SaveRangeActivity.this.finish();
                    } else {
                        // The helper is closed before the dialog is shown. The Yes handler runs
                        // later, so it opens its own helper.
                        dbHelper.close();
                        AlertDialog.Builder builder = new AlertDialog.Builder(SaveRangeActivity.this);
                        builder.setMessage(getString(R.string.overwrite_range_question));
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DataBaseHelper dbHelper = new DataBaseHelper(SaveRangeActivity.this);
                                // Overwrites the range content and count by id and leaves the name
                                // unchanged. The confirmation toast appears only if at least one
                                // row was updated, but the activity finishes either way.
                                int count = dbHelper.updateRange(mRangeToSave, existedRangeId, mRangeCount);
                                if(count > 0) {
                                    Toast.makeText(SaveRangeActivity.this, getString(R.string.range_overwrited), Toast.LENGTH_SHORT).show();
                                }
                                dbHelper.close();
                                SaveRangeActivity.this.finish();
                            }
                        });
                        // No leaves the activity open so the user can enter another name.
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                } else {
                    Toast.makeText(SaveRangeActivity.this, getString(R.string.enter_range_name), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mCancelButton = (ImageButton) findViewById(R.id.button_cancel);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveRangeActivity.this.finish();
            }
        });

        mCreateButton = (ImageButton)findViewById(R.id.add_folder_button);
        mCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the active folder id. The dismiss listener is attached after
                // show and still fires on dismissal, reloading the list whatever the dialog's
                // outcome.
                AddFolderDialog dialog = new AddFolderDialog(SaveRangeActivity.this, mActiveFolder);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refresh();
                    }
                });
            }
        });

    }

    /**
     * Reads the entries of mActiveFolder and closes the helper before returning them.
     */
    private ArrayList<ListSaveLoadItem> generateList() {
        DataBaseHelper dbHelper = new DataBaseHelper(this);
        ArrayList<ListSaveLoadItem> array = dbHelper.getArray(mActiveFolder);
        dbHelper.close();
        return array;
    }

    /**
     * Rebuilds the breadcrumb bar from scratch: a root button, then each ancestor from the top
     * down, then a label for the active folder.
     */
    private void paintDirectoryHSV() {
        mDirectoryLL.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        Button button = (Button)inflater.inflate(R.layout.item_directory_button, null, false);
        button.setText(getString(R.string.main_directory));
        Drawable buttonDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_folder_home_green, null);
        button.setCompoundDrawablesWithIntrinsicBounds(buttonDrawable, null, null, null);
        button.setOnClickListener(new DirectoryButtonClick(0));
        mDirectoryLL.addView(button);

        // Collect parent folders from the active one up to the root
        ArrayList<ListSaveLoadItem> array = new ArrayList<ListSaveLoadItem>();
        int up = mActiveFolder;
        ListSaveLoadItem listItem;
        DataBaseHelper dbHelper = new DataBaseHelper(this);
        // Walks upwards until findUpFolder returns 0 or less. For example, if it gives 3 for
        // folder 7 and 0 for folder 3, the loop adds 3 and stops. The bar then reads main, the
        // name of 3, then the name of 7.
        while((up = dbHelper.findUpFolder(up)) > 0) {
            listItem = dbHelper.getFolderItem(up);
            array.add(listItem);
        }
        // The walk collected ancestors nearest first, so iterating backwards puts them in
        // root-to-active order.
        for(int i = array.size() - 1; i >= 0; i--) {
            button = (Button)inflater.inflate(R.layout.item_directory_button, null, false);
            button.setText(array.get(i).getName());
            button.setOnClickListener(new DirectoryButtonClick(array.get(i).getId()));
            mDirectoryLL.addView(button);
        }
        // Added only below the root. This last button has no click listener, unlike the root and
        // ancestor buttons.
        if(mActiveFolder != 0) {
            button = (Button) inflater.inflate(R.layout.item_directory_button, null, false);
            listItem = dbHelper.getFolderItem(mActiveFolder);
            button.setText(listItem.getName());
            mDirectoryLL.addView(button);
        }
        dbHelper.close();
    }

    /**
     * Call after every change of mActiveFolder or of the stored data. It reloads the list, then
     * sets mUpFolder (0 at the root) so the up button has a target, then redraws the breadcrumbs.
     */
    private void refresh() {
        mList = generateList();
        mListAdapter.notifyDataSetChanged();
        if(mActiveFolder != 0) {
            DataBaseHelper dbHelper = new DataBaseHelper(this);
            mUpFolder = dbHelper.findUpFolder(mActiveFolder);
            dbHelper.close();
        } else {
            mUpFolder = 0;
        }

        paintDirectoryHSV();
    }

    public void setActiveFolder(int folder) {
        mActiveFolder = folder;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_range, menu);
        return true;
    }

    /**
     * Holds the folder id for one breadcrumb button; 0 selects the root.
     */
    private class DirectoryButtonClick implements View.OnClickListener {
        int id;

        public DirectoryButtonClick(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            SaveRangeActivity.this.setActiveFolder(id);
            SaveRangeActivity.this.refresh();
        }
    }

    private class SaveListAdapter extends BaseAdapter {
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
            // Returns the database id of the entry, which the row click passes to setActiveFolder
            // to open a folder.
            return mList.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call.
            View view = LayoutInflater.from(SaveRangeActivity.this).inflate(R.layout.item_save_load_list, parent, false);

            ImageView image = (ImageView)view.findViewById(R.id.image);
            if(getItem(position).isFolder()) {
                image.setImageResource(R.drawable.ic_action_folder_green);
            } else {
                image.setImageResource(R.drawable.ic_action_table_green);
            }

            TextView text = (TextView)view.findViewById(R.id.name);
            text.setText(getItem(position).getName());
            // Ranges show their percentage to one decimal, so a name AK with 12.34 becomes AK
            // (12.3%).
            if(!getItem(position).isFolder()) {
                text.setText(getItem(position).getName() + " (" + String.format("%.1f%%", getItem(position).getPercent()) + ")");
            }

            ImageButton delete = (ImageButton)view.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Folders and ranges get separate confirmation messages and are removed with
                    // deleteFolder or deleteRange. The item is read from mList by the captured
                    // position when the button is clicked. Either Yes path then calls refresh so
                    // the list and breadcrumbs match the database.
                    if(getItem(position).isFolder()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(SaveRangeActivity.this);
                        String question = getString(R.string.delete_folder_question);
                        builder.setMessage(question);
                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DataBaseHelper dbHelper = new DataBaseHelper(SaveRangeActivity.this);
                                dbHelper.deleteFolder(getItem(position).getId());
                                dbHelper.close();
                                SaveRangeActivity.this.refresh();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SaveRangeActivity.this);
                        builder.setMessage(getString(R.string.delete_range_question));
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DataBaseHelper dbHelper = new DataBaseHelper(SaveRangeActivity.this);
                                dbHelper.deleteRange(getItem(position).getId());
                                dbHelper.close();
                                SaveRangeActivity.this.refresh();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a folder opens it. Tapping a range copies its name into the name
                    // field, so pressing save then takes the overwrite path for that range.
                    if(getItem(position).isFolder()) {
                        SaveRangeActivity.this.setActiveFolder((int)getItemId(position));
                        SaveRangeActivity.this.refresh();
                    } else {
                        mNameEditText.setText(getItem(position).getName());
                    }
                }
            });

            return view;
        }
    }
}
