/*
 * Edits one stored device: refresh loads it from the database or keeps the retained instance, then
 * requests its language list. setResponse turns that reply into a screen with an auto-language
 * checkbox, a language list, and refresh, reboot and shutdown entries. Those entries and the check
 * menu item send further requests. The intent extra ExecStateKey, written just before each
 * fetchAsync, tells setResponse which reply is arriving: 0 for the language list, 1 for the
 * version check, 2 for the package refresh, and 3 for reboot or shutdown. Language edits change
 * only the in-memory device and set dirty until the save menu item stores it.
 */
package com.melbenor.settings;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.melbenor.NetworkLoader;
import com.melbenor.R;
import com.melbenor.activities.AbstractPreferenceActivity;
import com.melbenor.activities.AsyncError;
import com.melbenor.activities.AsyncResponseView;
import com.melbenor.util.StringUtils;
import com.melbenor.database.Device;
import com.melbenor.database.DatabaseManager;
import com.melbenor.installer.DialogUtils;
import com.melbenor.view.ToastHelper;

import java.util.Arrays;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsDeviceEnhanced extends AbstractPreferenceActivity implements AsyncResponseView {

    /**
     * Device being edited; null until refresh loads it or onRestore takes the retained one. The
     * delete listener reads it directly, so its id at click time decides what gets deleted.
     */
    Device device = null;
    private Preference refreshPreference;
    private Preference rebootPreference;
    private Preference shutdownPreference;
    private EditTextPreference editPreference;
    private CheckBoxPreference autoLanguagePreference;
    private ListPreference languagePreference;
    /**
     * Parallel arrays filled by loadLanguages: index i holds one language's native name and short
     * code. They stay null until a language list parses.
     */
    private String[] languageNames = null;
    private String[] languageCodes = null;
    /**
     * Outputs of updateLanguageSelection: the resolved code and the name shown in the language
     * entry's title.
     */
    private String languageLabel = null;
    private String languageCode = null;
    /**
     * Language-list reply that built the current screen; while it is non-empty, refresh sends no
     * new language request.
     */
    private String lastResponse;
    /**
     * Set true by any language change and reset to false only by a successful save; it makes the
     * back key ask before leaving.
     */
    private boolean dirty = false;

    @Override
    public void onBackPressed() {
        // With unsaved changes the user must confirm; the No button has no listener, so the dialog
        // closes and the screen stays open.
        if (dirty) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.SettingsDevice_ConfirmExit_label));
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new SettingsDeviceEnhancedFinishListener(this));
            builder.setNegativeButton(android.R.string.no, null);
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Parses the language list into languageNames and languageCodes and returns true, or shows a
     * wrong-response alert and returns false. The reply's languages.language may be an array or,
     * for a single language, one object; for example, a single object gives arrays of length one.
     * An empty reply, a missing languages object or any JSONException takes the alert path.
     */
    private boolean loadLanguages(final String response) {
        // Built up front but shown only on one of the three failure paths.
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        boolean result = true;
        try {
            if (!StringUtils.isEmpty(response)) {
                final JSONObject root = new JSONObject(response);
                // optJSONObject and optJSONArray return null instead of throwing when the key is
                // absent or of another type, and that null is what selects the branch.
                if (root.optJSONObject("languages") != null) {
                    if (root.getJSONObject("languages").optJSONArray("language") != null) {
                        final JSONArray jsonLanguageList = root.getJSONObject("languages").optJSONArray("language");
                        languageNames = new String[jsonLanguageList.length()];
                        languageCodes = new String[jsonLanguageList.length()];
                        // Each index writes the same slot in both arrays, keeping names and codes
                        // aligned; every element must be an object with an @attributes object
                        // holding both keys.
                        for (int i = 0; i < jsonLanguageList.length(); i++) {
                            final JSONObject jsonLangElem = ((JSONObject) jsonLanguageList.get(i)).getJSONObject("@attributes");
                            languageNames[i] = jsonLangElem.getString("translation_language_native");
                            languageCodes[i] = jsonLangElem.getString("translation_short_code");
                        }
                    } else {
                        // A missing or non-object entry throws JSONException: a wrong API response.
                        final JSONObject jsonLangElemContainer = root.getJSONObject("languages").getJSONObject("language");
                        final JSONObject jsonLangElem = jsonLangElemContainer.getJSONObject("@attributes");
                        languageNames = new String[]{jsonLangElem.getString("translation_language_native")};
                        languageCodes = new String[]{jsonLangElem.getString("translation_short_code")};
                    }
                } else {
                    result = false;
                    alert.setTitle(getString(R.string.Loading_GatheringLanguages_title));
                    alert.setMessage(getString(R.string.Error_label_wrongAPIResponse));
                    alert.setButton(getString(android.R.string.cancel), DialogUtils.createDismissListener());
                    alert.show();
                }
            } else {
                result = false;
                alert.setTitle(getString(R.string.Loading_GatheringLanguages_title));
                alert.setMessage(getString(R.string.Error_label_wrongAPIResponse));
                alert.setButton(getString(android.R.string.cancel), DialogUtils.createDismissListener());
                alert.show();
            }
        } catch (final JSONException e) {
            result = false;
            alert.setTitle(getString(R.string.Loading_GatheringLanguages_title));
            alert.setMessage(getString(R.string.Error_label_wrongAPIResponse));
            alert.setButton(getString(android.R.string.cancel), DialogUtils.createDismissListener());
            alert.show();
        }
        return result;
    }

    /**
     * Resolves the device language into languageCode and languageLabel. "auto" uses the system
     * locale's language, and an empty code or one missing from languageCodes falls back to "en".
     * Example: device "auto", locale language "de" and codes ["en","fr"] give "en" with the name
     * at index 0. If "en" is also missing, the code stays "en" and the label becomes "???". Needs
     * languageCodes set, so call it only after loadLanguages succeeded, and needs a non-null
     * device language.
     */
    private void updateLanguageSelection() {
        if (device.getLanguage().equals("auto")) {
            languageCode = Locale.getDefault().getLanguage();
        } else {
            languageCode = device.getLanguage();
        }
        if (StringUtils.isEmpty(languageCode) || !Arrays.asList(languageCodes).contains(languageCode)) {
            languageCode = "en";
        }
        final int langIdx = Arrays.asList(languageCodes).indexOf(languageCode);
        if (langIdx >= 0) {
            languageLabel = languageNames[langIdx];
        } else {
            Log.d("SettingsDeviceEnhanced", "langIdx == -1");
            languageLabel = "???";
        }
    }

    @Override
    public final void onRestore() {
        if (device == null) {
            device = (Device) getLastNonConfigurationInstance();
        }
    }

    @Override
    public final void showError(final AsyncError error) {
        try {
            switch (error) {
                case NETWORK_CONNECTION_FAILED: {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.Error_label_networkError);
                    builder.setPositiveButton(R.string.Error_label_clickToRetry, new EnhancedRetryListener(this));
                    builder.create().show();
                }
                break;
                default: {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.Error_label_requestTimedOut);
                    builder.setPositiveButton(R.string.Error_label_clickToRetry, new SettingsDeviceEnhancedResetFinishListener(this));
                    builder.create().show();
                }
            }
        } catch (WindowManager.BadTokenException wmbte) {
            Log.d("SettingsDeviceEnhanced", "Windows not more available");
        }
        dismissProgress();
    }

    @Override
    public final void setResponse(final String response) {
        // A non-zero exec state means the response answers a device command, not the language list
        if (getIntent().getIntExtra("SettingsDeviceEnhanced.ExecStateKey", 0) > 0) {
            dismissProgress();
            final String execTitle = getIntent().getStringExtra("SettingsDeviceEnhanced.ExecTitleKey");
            final int execState = getIntent().getIntExtra("SettingsDeviceEnhanced.ExecStateKey", 0);
            JSONObject responseJson;
            // States 1 and 2 share one block and states 3 and 4 share another; the two blocks
            // differ only in their listeners. Any other value shows nothing beyond the dismissed
            // progress.
            switch (execState) {
                case 1:
                case 2:
                    if (!StringUtils.isEmpty(response)) {
                        try {
                            responseJson = new JSONObject(response);
                            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            // optBoolean yields false when result is absent, so such a reply is
                            // handled as a failure.
                            final boolean responseOk = responseJson.optBoolean("result");
                            final String message = DialogUtils.buildMessages(responseJson);
                            // If buildMessages returns an empty string, no dialog appears at all.
                            if (!StringUtils.isEmpty(message)) {
                                builder.setTitle(execTitle);
                                if (responseOk) {
                                    builder.setMessage(message);
                                    builder.setPositiveButton(android.R.string.ok, new SettingsDeviceEnhancedDismissListener(this));
                                } else {
                                    final String confirmLink = responseJson.optString("confirmlink");
                                    final String confirmMessage = responseJson.optString("confirmmessage");
                                    builder.setMessage(message);
                                    // Without a confirm link there is a single OK button. With
                                    // one, Yes passes the title and link to the check listener and
                                    // No goes to the close listener.
                                    if (StringUtils.isEmpty(confirmLink)) {
                                        builder.setPositiveButton(android.R.string.ok, new SettingsDeviceEnhancedBackListener(this));
                                    } else {
                                        builder.setNegativeButton(android.R.string.no, new SettingsDeviceEnhancedCloseListener(this));
                                        builder.setPositiveButton(android.R.string.yes, new SettingsDeviceEnhancedCheckListener(this, execTitle, confirmLink));
                                    }
                                    // Cancelling the dialog, for example with back, goes to its
                                    // own listener instead of either button's.
                                    builder.setOnCancelListener(new SettingsDeviceEnhancedCancelListener(this));
                                }
                                builder.create().show();
                            }
                        } catch (JSONException je) {
                            // Malformed JSON is reported as a bad response, which showError
                            // presents as the timed-out message.
                            showError(AsyncError.BAD_RESPONSE);
                        }
                    } else {
                        showError(AsyncError.BAD_RESPONSE);
                    }
                    break;
                case 3:
                case 4:
                    if (!StringUtils.isEmpty(response)) {
                        try {
                            responseJson = new JSONObject(response);
                            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            final boolean responseOk = responseJson.optBoolean("result");
                            final String message = DialogUtils.buildMessages(responseJson);
                            if (!StringUtils.isEmpty(message)) {
                                builder.setTitle(execTitle);
                                if (responseOk) {
                                    builder.setMessage(message);
                                    builder.setPositiveButton(android.R.string.ok, new SettingsDeviceEnhancedRetryListener(this));
                                } else {
                                    final String confirmLink = responseJson.optString("confirmlink");
                                    builder.setMessage(message);
                                    if (StringUtils.isEmpty(confirmLink)) {
                                        builder.setPositiveButton(android.R.string.ok, new SettingsDeviceEnhancedSkipListener(this));
                                    } else {
                                        builder.setNegativeButton(android.R.string.no, new SettingsDeviceEnhancedIgnoreListener(this));
                                        builder.setPositiveButton(android.R.string.yes, new SettingsDeviceEnhancedRequestListener(this, confirmLink));
                                    }
                                    builder.setOnCancelListener(new SettingsDeviceEnhancedCancelDismissListener(this));
                                }
                                builder.create().show();
                            }
                        } catch (JSONException je) {
                            showError(AsyncError.BAD_RESPONSE);
                        }
                    } else {
                        showError(AsyncError.BAD_RESPONSE);
                    }
                    break;
            }
        } else {
            // Language-list branch: the category and the three command entries are always added,
            // the two language entries only when the reply parses.
            final PreferenceScreen screen = createRootScreen();
            final PreferenceCategory category = createCategory(R.string.SettingsDeviceEnhanced_Device_category);
            screen.addPreference(category);
            if (loadLanguages(response)) {
                // Must run after loadLanguages, which fills the code arrays it searches.
                updateLanguageSelection();
                final boolean autoLanguageEnabled = device.getLanguage().equals("auto");
                final String title = getString(R.string.SettingsDeviceEnhanced_DeviceAutoLanguage_title);
                final String summary = getString(R.string.SettingsDeviceEnhanced_DeviceAutoLanguage_summary);
                CheckBoxPreference preference = new CheckBoxPreference(this);
                // Not persisted to shared preferences; the checked state is carried only by the
                // device's language.
                preference.setPersistent(false);
                preference.setLayoutResource(R.layout.pref_preference);
                if (title != null) {
                    preference.setTitle(title);
                }
                if (summary != null) {
                    preference.setSummary(summary);
                }
                preference.setDefaultValue(autoLanguageEnabled);
                autoLanguagePreference = preference;
                autoLanguagePreference.setOnPreferenceChangeListener(this);
                category.addPreference(autoLanguagePreference);
                // The title shows the resolved language name, and the list's current value starts
                // at languageCode.
                languagePreference = createListPreference(getString(R.string.SettingsDeviceEnhanced_DeviceLanguage_title_format, languageLabel), getString(R.string.SettingsDeviceEnhanced_DeviceLanguage_summary), languageNames, languageCodes, languageCode);
                languagePreference.setDialogTitle(R.string.SettingsDeviceEnhanced_DeviceLanguage_dialog_title);
                // The explicit list can be used only while auto-language is off.
                languagePreference.setEnabled(!device.getLanguage().equals("auto"));
                languagePreference.setOnPreferenceChangeListener(this);
                category.addPreference(languagePreference);
            }
            refreshPreference = createPreference(getString(R.string.SettingsDeviceEnhanced_DeviceRefresh_title), getString(R.string.SettingsDeviceEnhanced_DeviceRefresh_summary));
            refreshPreference.setOnPreferenceClickListener(this);
            category.addPreference(refreshPreference);
            rebootPreference = createPreference(getString(R.string.SettingsDeviceEnhanced_DeviceReboot_title), getString(R.string.SettingsDeviceEnhanced_DeviceReboot_summary));
            rebootPreference.setOnPreferenceClickListener(this);
            category.addPreference(rebootPreference);
            shutdownPreference = createPreference(getString(R.string.SettingsDeviceEnhanced_DeviceShutdown_title), getString(R.string.SettingsDeviceEnhanced_DeviceShutdown_summary));
            shutdownPreference.setOnPreferenceClickListener(this);
            category.addPreference(shutdownPreference);
            setPreferenceScreen(screen);
            // Stored even when parsing failed, so a later refresh with this non-empty reply does
            // not request the list again.
            lastResponse = response;
        }
        // Runs for both branches; the command branch already dismissed progress on entry.
        dismissProgress();
    }

    @Override
    public final void refresh() {
        Log.d("SettingsDeviceEnhanced", "fillPreferenceScreen");
        if (device == null) {
            Device deviceSer = new Device();
            // A missing extra defaults to 0, which still takes the database path.
            final long deviceId = getIntent().getLongExtra("SettingsDeviceEnhanced.deviceKey", 0);
            if (deviceId >= 0) {
                final DatabaseManager dbHelper = new DatabaseManager(this);
                dbHelper.open();
                deviceSer = dbHelper.getDataAccess().findById(deviceId);
                dbHelper.close();
            } else {
                deviceSer.resetDefaults();
            }
            device = deviceSer;
        }
        if (device.hasId() && StringUtils.isEmpty(lastResponse)) {
            showProgress(getString(R.string.Loading_GatheringLanguages_title), getString(R.string.Loading_Default_message));
            final HttpGet httpGet = new HttpGet(device.getLanguageStringsUrl());
            // Resetting the state to 0 before fetchAsync makes setResponse treat this reply as the
            // language list, even after a command raised it.
            getIntent().putExtra("SettingsDeviceEnhanced.ExecStateKey", 0);
            NetworkLoader.getInstance().fetchAsync(httpGet, this);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return device;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        boolean result = true;
        if (preference == autoLanguagePreference) {
            if ((Boolean) newValue) {
                device.setLanguage("auto");
            } else {
                device.setLanguage(languageCode);
            }
            updateLanguageSelection();
            languagePreference.setTitle(getString(R.string.SettingsDeviceEnhanced_DeviceLanguage_title_format, languageLabel));
            languagePreference.setDefaultValue(languageCode);
            // newValue is the new checked state, so the list is enabled exactly when auto is off.
            languagePreference.setEnabled(!(Boolean) newValue);
            dirty = true;
        } else if (preference == languagePreference) {
            device.setLanguage((String) newValue);
            updateLanguageSelection();
            languagePreference.setTitle(getString(R.string.SettingsDeviceEnhanced_DeviceLanguage_title_format, languageLabel));
            languagePreference.setDefaultValue(languageCode);
            dirty = true;
        } else if (preference == editPreference) {
            ToastHelper.showFeatureNotImplemented(this);
            dirty = true;
        } else
            result = false;
        return result;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        boolean result = true;
        if (preference == editPreference) {
            ToastHelper.showFeatureNotImplemented(this);
            result = false;
        } else if (preference == refreshPreference) {
            new SettingsDeviceEnhancedNoOpListener(this);
            new SettingsDeviceEnhancedEmptyListener(this);
            showProgress(getString(R.string.SettingsDeviceEnhanced_RefreshPackage_dialog_title), getString(R.string.Loading_Default_message));
            final HttpGet httpGet = new HttpGet(device.getUpdateIndexUrl());
            getIntent().putExtra("SettingsDeviceEnhanced.ExecStateKey", 2);
            getIntent().putExtra("SettingsDeviceEnhanced.ExecTitleKey", getString(R.string.SettingsDeviceEnhanced_RefreshPackage_dialog_title));
            NetworkLoader.getInstance().fetchAsync(httpGet, this);
        } else if (preference == rebootPreference) {
            new SettingsDeviceEnhancedBlankListener(this);
            new SettingsDeviceEnhancedSilentListener(this);
            showProgress(getString(R.string.SettingsDeviceEnhanced_Reboot_dialog_title), getString(R.string.Loading_Default_message));
            final HttpGet httpGet = new HttpGet(device.getRebootUrl());
            getIntent().putExtra("SettingsDeviceEnhanced.ExecStateKey", 3);
            getIntent().putExtra("SettingsDeviceEnhanced.ExecTitleKey", getString(R.string.SettingsDeviceEnhanced_Reboot_dialog_title));
            NetworkLoader.getInstance().fetchAsync(httpGet, this);
        } else if (preference == shutdownPreference) {
            new ShutdownOkListener(this);
            new ShutdownCancelListener(this);
            showProgress(getString(R.string.SettingsDeviceEnhanced_Shutdown_dialog_title), getString(R.string.Loading_Default_message));
            final HttpGet httpGet = new HttpGet(device.getShutdownUrl());
            getIntent().putExtra("SettingsDeviceEnhanced.ExecStateKey", 3);
            getIntent().putExtra("SettingsDeviceEnhanced.ExecTitleKey", getString(R.string.SettingsDeviceEnhanced_Shutdown_dialog_title));
            NetworkLoader.getInstance().fetchAsync(httpGet, this);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.add(0, 1, 0, R.string.Option_Menu_SaveDevice_label).setIcon(R.drawable.icon_opt_save_device);
        menu.add(0, 2, 0, R.string.Option_Menu_DeleteDevice_label).setIcon(R.drawable.icon_opt_delete_device);
        menu.add(0, 3, 0, R.string.Option_Menu_CheckDevice_label).setIcon(R.drawable.icon_opt_check_device);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        // The alert and database manager are created for every item, even for those that use
        // neither.
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        final DatabaseManager dbHelper = new DatabaseManager(this);
        switch (item.getItemId()) {
            case 1:
                dbHelper.open();
                // An invalid device is not saved, and the dialog says so; dirty is cleared only by a
                // save.
                if (device.isValid()) {
                    device.setId(dbHelper.getDataAccess().save(device));
                }
                dbHelper.close();
                // saved needs a valid device with a positive id: for example, save returning 7
                // sets id 7 and reports saved. An id of 0 or less reports not saved and leaves
                // dirty set.
                final boolean saved = device.isValid() && device.getId() > 0;
                alert.setTitle(R.string.SettingsDevice_SaveDevice_dialog_title);
                alert.setMessage(getString(saved ? R.string.SettingsDevice_SaveDevice_dialog_DeviceSaved : R.string.SettingsDevice_SaveDevice_dialog_DeviceNotSaved));
                alert.setButton(getString(android.R.string.ok), DialogUtils.createDismissListener());
                alert.show();
                if (saved) {
                    dirty = false;
                }
                break;
            case 2:
                alert.setTitle(R.string.SettingsDevice_DeleteDevice_dialog_title);
                // Only a stored device with an id above zero gets the delete question; Yes is
                // wired to button2, and its listener opens dbHelper itself, deletes the device and
                // finishes.
                if (device.getId() > 0) {
                    alert.setMessage(getString(R.string.SettingsDevice_DeleteDevice_dialog_DeleteQuestion));
                    alert.setButton(getString(android.R.string.no), DialogUtils.createDismissListener());
                    alert.setButton2(getString(android.R.string.yes), new DeleteEnhancedDeviceListener(this, dbHelper));
                } else {
                    alert.setMessage(getString(R.string.SettingsDevice_DeleteDevice_dialog_DeviceNotExist));
                    alert.setButton(getString(android.R.string.ok), DialogUtils.createDismissListener());
                }
                alert.show();
                break;
            case 3:
                showProgress(getString(R.string.SettingsDevice_CheckDevice_dialog_title), getString(R.string.Loading_Default_message));
                final HttpGet httpGet = new HttpGet(device.getCheckVersionUrl());
                // State 1 routes the version-check reply to the first command block of
                // setResponse.
                getIntent().putExtra("SettingsDeviceEnhanced.ExecStateKey", 1);
                getIntent().putExtra("SettingsDeviceEnhanced.ExecTitleKey", getString(R.string.SettingsDevice_CheckDevice_dialog_title));
                NetworkLoader.getInstance().fetchAsync(httpGet, this);
                break;
            default:
                // Unknown ids are left to the superclass.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
