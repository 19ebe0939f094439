/*
 * A dialog that asks for a folder name and stores it under a given parent folder through
 * DataBaseHelper. On OK, an empty name or a name that already exists under the same parent shows a
 * short toast and leaves the dialog open. Only a successful insert closes the dialog. Cancel
 * closes it without writing anything.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lordarix.holdeqpokerequitycalc.Model.Database.DataBaseHelper;
import com.lordarix.holdeqpokerequitycalc.R;

public class AddFolderDialog extends Dialog implements View.OnClickListener{

	Context context;
	/**
	 * Parent folder id supplied by the caller. Both the duplicate check and the insert are scoped
	 * to it, so the same name can exist under different parents.
	 */
	int mParent;
	EditText enterNameEditText;
	public AddFolderDialog(Context _context, int parent) {
		super(_context);
		setContentView(R.layout.dialog_add_folder);
		setTitle(R.string.title_add_folder);
		context = _context;
		mParent = parent;
		
		ImageButton okButton = (ImageButton)findViewById(R.id.button_ok);
		ImageButton cancelButton = (ImageButton)findViewById(R.id.button_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		enterNameEditText = (EditText)findViewById(R.id.name_edittext);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button_ok){
			// Only the raw length is checked, so a name made only of spaces passes and is stored
			// exactly as typed.
			if(enterNameEditText.getText().length()>0){
				String name = enterNameEditText.getText().toString();
				DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
				if(!dataBaseHelper.checkIfFolderExists(name, mParent)){
					dataBaseHelper.putFolder(name, mParent);
					AddFolderDialog.this.dismiss();
				}else{
					Toast.makeText(context, R.string.selected_name_exists, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, R.string.enter_range_name, Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == R.id.button_cancel){
			AddFolderDialog.this.dismiss();
		}
	}
}
