/*
 * About screen in settings: refresh builds one category with version, feedback, what's-new,
 * more-apps and credits entries, and onPreferenceClick routes taps on them by reference. Feedback
 * composes a plain-text email with device and app details and hands it to a chooser. The link
 * entries open URLs taken from string resources. The version entry shows getAppVersion's result as
 * its summary.
 */
package com.melbenor.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.melbenor.R;
import com.melbenor.activities.AbstractPreferenceActivity;

public class SettingsAbout extends AbstractPreferenceActivity {
	
	private Preference versionPref;
	private Preference feedbackPref;
	private Preference whatsNewPref;
	private Preference moreAppsPref;
	private Preference creditsPref;
	private Preference developerPref;
	private static String mimeType = "text/plain";
	
	/**
	 * Reads the version name of the package named by the Application_package_prefix string; if
	 * that package is not found it logs the failure and returns "?.?".
	 */
	private static String getAppVersion(Context context) {
		String version = "?.?";
		try {
			PackageInfo pi = 
				context.getPackageManager().
					getPackageInfo(
						context.getString(R.string.Application_package_prefix), 
						0
					);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			Log.e("SettingsAbout", "Couldn't locate the app version info");
		}
		return version;
	}

	@Override
	public final void refresh() {
		// Rebuilds the whole tree on each call, so the fields hold the newest Preference objects;
		// onPreferenceClick compares by identity and depends on that.
		PreferenceScreen root = createRootScreen();
		
		PreferenceCategory aboutCategory = createCategory(R.string.SettingsAbout_About_category);
		root.addPreference(aboutCategory);
		
		versionPref = 
			createPreference(
				getString(R.string.SettingsAbout_About_Version_title),
				getAppVersion(this)
			);
		aboutCategory.addPreference(versionPref);
		
		feedbackPref = 
			createPreference(
				getString(
					R.string.SettingsAbout_About_Feedback_title
				),
				null
			);
		// The activity itself is the click listener, and onPreferenceClick tells the entries apart
		// by reference.
		feedbackPref.setOnPreferenceClickListener(this);
		aboutCategory.addPreference(feedbackPref);
		
		whatsNewPref =
			createPreference(
				getString(R.string.SettingsAbout_About_WhatsNew_title),
				null
			);
		whatsNewPref.setOnPreferenceClickListener(this);
		aboutCategory.addPreference(whatsNewPref);
		
		moreAppsPref = 
			createPreference(
				getString(R.string.SettingsAbout_About_MoreApps_title),
				null
			);
		moreAppsPref.setOnPreferenceClickListener(this);
		aboutCategory.addPreference(moreAppsPref);
		
		creditsPref = 
			createPreference(
				getString(R.string.SettingsAbout_About_Credits_title),
				null
			);
		creditsPref.setOnPreferenceClickListener(this);
		aboutCategory.addPreference(creditsPref);

		// The screen is installed only after all entries have been added to it.
		setPreferenceScreen(root);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false tells the framework not to persist a new value, and no entry here takes
		// one.
		boolean handled = false;
		return handled;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returns true for entries this class recognises and false for any other, so default
		// handling can continue.
		boolean handled = false;
		if (preference == versionPref) {
			handled = true;
		} else if (preference == feedbackPref) {
			handled = true;
			
		    // ACTION_SEND with a text/plain type lets any app that accepts shared text respond;
		    // the chooser makes the user pick one each time.
		    final Intent email = new Intent(android.content.Intent.ACTION_SEND);
		    email.setType(mimeType);
	        email.putExtra(
                Intent.EXTRA_EMAIL, 
                new String[]{ getString(R.string.SettingsAbout_About_Feedback_Email_address) }
            );
	        email.putExtra(
                Intent.EXTRA_SUBJECT, 
                getString(R.string.SettingsAbout_About_Feedback_Email_subject)
            );
	        StringBuilder body = new StringBuilder();
            body.append(
        		getString(R.string.SettingsAbout_About_Feedback_Email_preamble)
    		).append("\n\n");
            body.append(
                getString(R.string.SettingsAbout_About_Feedback_Email_deviceInfo)
            ).append("\n");
            // Body lists device model, brand, SDK level and app version, one "- " line each, e.g.
            // "- Android OS ver. 19".
            body.append("- ").append(Build.MODEL).append("\n");
            body.append("- ").append(Build.BRAND).append("\n");
            body.append("- ")
                .append("Android OS ver. ")
                .append(Build.VERSION.SDK)
                .append("\n");
            body.append("- ")
	            .append(getString(R.string.Application_name))
	            .append(" ver. ")
	            .append(getAppVersion(this))
	            .append("\n");
            email.putExtra(
                Intent.EXTRA_TEXT, 
                body.toString()
            );
            startActivity(
    	        Intent.createChooser(
        	        email, 
        	        getString(R.string.SettingsAbout_About_Feedback_Email_title)
    	        )
    	    );
	    } else if (preference == whatsNewPref) {
			handled = true;
			
			// Each link entry opens its URL with ACTION_VIEW; startActivity throws
			// ActivityNotFoundException if no app can handle it.
			startActivity(
				new Intent(
					Intent.ACTION_VIEW, 
					Uri.parse(
						getString(R.string.SettingsAbout_About_WhatsNew_link)
					)
				)
			);	    	
	    } else if (preference == moreAppsPref) {
			handled = true;
			
			startActivity(
				new Intent(
					Intent.ACTION_VIEW, 
					Uri.parse(
						getString(R.string.SettingsAbout_About_MoreApps_link)
					)
				)
			);	    	
	    } else if (preference == creditsPref) {
			handled = true;
			
			startActivity(
				new Intent(
					Intent.ACTION_VIEW, 
					Uri.parse(
						getString(R.string.SettingsAbout_About_Credits_link)
					)
				)
			);	    	
	    } else if (preference == developerPref) {
			handled = true;
			
			startActivity(
				new Intent(
					Intent.ACTION_VIEW, 
					Uri.parse(
						getString(R.string.SettingsAbout_About_Developer_link)
					)
				)
			);	    	
	    }
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be shown, though no items are added to it.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// There are no menu items, so every selection is reported as unhandled.
		boolean handled = false;
		
		return handled;
	}
	
}
