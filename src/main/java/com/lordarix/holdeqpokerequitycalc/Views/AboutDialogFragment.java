/*
 * Builds an alert titled with the app name whose message is the version label followed by the
 * installed package's versionName, closed by an OK button with no listener.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lordarix.holdeqpokerequitycalc.R;

public class AboutDialogFragment extends DialogFragment {

    /**
     * Android fragments need a public no-argument constructor to be re-created.
     */
    public AboutDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String version = "";
        // If the lookup fails, the trace is printed and the version stays empty.
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.version) + " " + version);
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
