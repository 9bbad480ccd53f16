/*
 * Base class for settings screens built in code. Its factory methods create edit, list, plain and
 * screen preferences as non-persistent and give them the app's own row layouts, so Android does
 * not write their values to shared preferences by itself. Categories are created separately, with
 * an upper-cased title. onCreate requests the custom title before super.onCreate, calls onRestore
 * when the activity is recreated, and sets the settings title. Each onResume calls refresh, where
 * subclasses fill in the screen. Subclasses also supply the change and click callbacks the class
 * declares.
 */
package com.melbenor.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.TextView;

import com.melbenor.R;

public abstract class AbstractPreferenceActivity extends PreferenceActivity
		implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	protected ProgressDialog progressDialog;

	/**
	 * Create a {@link Preference} that handle a text input.
	 * 
	 * @param title
	 * @param summary
	 * @param defaultValue
	 * 
	 * @return the {@link EditTextPreference}
	 */
	public final EditTextPreference createEditPreference(String title,
			String summary, String defaultValue) {
		EditTextPreference preference;

		preference = new EditTextPreference(this);

		// Non-persistent: the value is held only in the preference object and is not saved to
		// shared preferences.
		preference.setPersistent(false);
		preference.setLayoutResource(R.layout.pref_preference);

		if (title != null) {
			preference.setTitle(title);
		}
		if (summary != null) {
			preference.setSummary(summary);
		}
		// The text and the default are both set, so the edit dialog opens showing defaultValue.
		preference.setText(defaultValue);
		preference.setDefaultValue(defaultValue);
		return preference;
	}

	/**
	 * Create a {@link Preference} that lets the user pick one of the given
	 * entries.
	 * 
	 * @param title
	 * @param summary
	 * @param entries
	 * @param entryValues
	 * @param defaultValues
	 * 
	 * @return the {@link ListPreference}
	 */
	public final ListPreference createListPreference(String title,
			String summary, CharSequence[] entries, CharSequence[] entryValues,
			CharSequence defaultValues) {
		ListPreference preference;

		preference = new ListPreference(this);

		preference.setPersistent(false);
		preference.setLayoutResource(R.layout.pref_preference);

		if (title != null) {
			preference.setTitle(title);
		}
		if (summary != null) {
			preference.setSummary(summary);
		}

		// Entries are the labels the user sees and entryValues are the values behind them, matched
		// by index.
		preference.setEntries(entries);
		preference.setEntryValues(entryValues);
		preference.setDefaultValue(defaultValues);
		return preference;
	}

	public final Preference createPreference(String title, String summary) {
		Preference preference = new Preference(this);
		if (title != null) {
			preference.setTitle(title);
		}
		if (summary != null) {
			preference.setSummary(summary);
		}
		preference.setPersistent(false);
		preference.setLayoutResource(R.layout.pref_preference);
		return preference;
	}

	public final PreferenceCategory createCategory(int titleId) {
		// A titleId of 0 means no title. A title is upper-cased in the default locale, so
		// "General" becomes "GENERAL".
		String title = null;
		if (titleId != 0) {
			title = this.getString(titleId);
		}
		PreferenceCategory preference = new PreferenceCategory(this);
		if (title != null) {
			preference.setTitle(title.toUpperCase());
		}
		preference.setLayoutResource(R.layout.pref_category);
		return preference;
	}

	/**
	 * Creates a {@link PreferenceScreen} with the given title and summary.
	 * 
	 * @param titleId
	 * @param summaryId
	 * @param intent
	 * 
	 * @return the {@link PreferenceScreen}
	 */
	public final PreferenceScreen createScreenFromResources(int titleId,
			int summaryId, Intent intent) {
		// A resource id of 0 skips the lookup and leaves that value null, so createScreen leaves
		// the title or summary unset.
		String title = null;
		String summary = null;
		if (titleId != 0) {
			title = this.getString(titleId);
		}
		if (summaryId != 0) {
			summary = this.getString(summaryId);
		}
		return createScreen(title, summary, intent);
	}

	/**
	 * Creates a {@link PreferenceScreen} with the given title and summary.
	 * 
	 * @param title
	 * @param summary
	 * @param intent
	 * @return the {@link PreferenceScreen}
	 */
	public final PreferenceScreen createScreen(String title, String summary,
			Intent intent) {
		// The screen is created through the PreferenceManager, so it belongs to this activity's
		// hierarchy. If an intent is given, clicking the screen launches that intent.
		PreferenceScreen preference = createRootScreen();
		preference.setPersistent(false);
		preference.setLayoutResource(R.layout.pref_preference_screen);
		if (title != null) {
			preference.setTitle(title);
		}
		if (summary != null) {
			preference.setSummary(summary);
		}
		if (intent != null) {
			preference.setIntent(intent);
		}
		return preference;
	}

	/**
	 * Hook that onCreate calls only when savedInstanceState is not null; it does nothing by
	 * default.
	 */
	public void onRestore() {
	}

	/**
	 * Create a new {@link PreferenceScreen} object attached to the preference
	 * hierarchy.
	 */
	public final PreferenceScreen createRootScreen() {
		return getPreferenceManager().createPreferenceScreen(this);
	}

	public final void showProgress(String title, String msg) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(title);
		progressDialog.setMessage(msg);
		progressDialog.setIcon(R.drawable.icon_toast);
		// Not cancelable, so the back key does not close it. The PreferenceCancelListener, which
		// finishes the activity, runs only if code cancels the dialog.
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new PreferenceCancelListener(this));
		progressDialog.show();
	}

	public abstract void refresh();

	public final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Requested before super.onCreate because PreferenceActivity sets its content view there,
		// and window features must be requested before any content exists.
		boolean customTitle = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			onRestore();
		}

		if (customTitle) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.xi_titlebar_default);
		}

		// The title text is shown only when the custom title layout has a titlebar_text view.
		final String titleText = this.getString(R.string.Settings_title);
		if (titleText != null) {
			final TextView titleTextView = (TextView) this
					.findViewById(R.id.titlebar_text);
			if (titleTextView != null) {
				titleTextView.setText(titleText);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		refresh();
	}

}
