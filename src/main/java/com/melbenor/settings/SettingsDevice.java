/*
 * Edits one device's name, model, host, port and API path on a preference screen, and saves,
 * deletes or checks it from the options menu. refresh loads the device from the database, or
 * builds one with defaults, into the device field. Every preference edit goes through
 * onPreferenceChange, which writes into that same object and sets the modified flag that
 * onBackPressed and the save action read. The device object is handed across configuration changes
 * by onRetainNonConfigurationInstance and picked up by onRestore, so refresh reuses it instead of
 * reloading. The check action starts an asynchronous request whose reply comes back through
 * setResponse, or through showError when the request fails.
 */
package com.melbenor.settings;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.melbenor.database.DatabaseManager;
import com.melbenor.database.Device;
import com.melbenor.installer.DialogUtils;
import com.melbenor.util.StringUtils;

import java.util.Arrays;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispositivo Settings.
 */
@SuppressWarnings("deprecation")
public class SettingsDevice extends AbstractPreferenceActivity implements AsyncResponseView {

    /** Device. */
    Device device = null;
    
    /** Modified. */
    private boolean modified = false;
    
    // Prefs.
    private EditTextPreference deviceNamePref, deviceHostPref, devicePortPref, devicePathPref;
    /**
     * Its entries are model names and its stored values are model ids; choosing one also rewrites
     * the port and API path through onPreferenceChange.
     */
    private ListPreference deviceModelPref;
    /**
     * Opens the advanced settings screen, and is enabled only once the device has an id, which is
     * set on load or by a successful save.
     */
    private PreferenceScreen enhancedPref;
    

    @Override
    public final void onRestore() {
        // Takes the retained object only when no device is held yet, so unsaved edits made before
        // a configuration change are kept.
        if (this.device == null) {
            this.device = (Device) getLastNonConfigurationInstance();
        }
    }

    @Override
    public final void refresh() {
        // A device that is already held, whether restored or from an earlier refresh, is reused as
        // is, so the screen is rebuilt from its current values and not from the database.
        if (this.device == null) {
            Device dev = new Device();
            long deviceId = getIntent().getLongExtra("SettingsDevice.deviceKey", 0);
            // An id of zero or above is looked up through findById, including the default 0 used
            // when the extra is absent; only a negative id builds a new device with default
            // values.
            if (deviceId >= 0) {
                DatabaseManager dbManager = new DatabaseManager(this);
                dbManager.open();
                dev = dbManager.getDataAccess().findById(deviceId);
                dbManager.close();
            } 
            else {
                dev.resetDefaults();
            }
            this.device = dev;
        }
        // The whole screen is rebuilt on every refresh and each preference field is reassigned,
        // because onPreferenceChange identifies the edited preference by comparing against these
        // fields.
        final PreferenceScreen root = createRootScreen();

        PreferenceCategory category = createCategory(R.string.SettingsDevice_Device_category);
        root.addPreference(category);
        // Nombre.
        this.deviceNamePref = createEditPreference(
                getString(R.string.SettingsDevice_DeviceName_title_format, device.getName()), 
                getString(R.string.SettingsDevice_DeviceName_summary), 
                device.getName());
        this.deviceNamePref.setDialogTitle(R.string.SettingsDevice_DeviceName_dialog_title);
        // Each preference reports its changes to this activity; onPreferenceChange updates the
        // device and the title text.
        this.deviceNamePref.setOnPreferenceChangeListener(this);
        category.addPreference(this.deviceNamePref);
        // Modelo.
        this.deviceModelPref = createListPreference(
                getString(R.string.SettingsDevice_DeviceModel_title_format, DeviceModels.getModelName(device.getModel(), this)),
                getString(R.string.SettingsDevice_DeviceModel_summary), 
                DeviceModels.getModelNames(this), 
                DeviceModels.getModelIds(this), 
                device.getModel());
        // The title shows the model's display name from DeviceModels, while the stored value is
        // the model id used as the index key in onPreferenceChange.
        this.deviceModelPref.setDialogTitle(R.string.SettingsDevice_DeviceModel_dialog_title);
        this.deviceModelPref.setOnPreferenceChangeListener(this);
        category.addPreference(this.deviceModelPref);
        // Dirección del servidor.
        this.deviceHostPref = createEditPreference(
                getString(R.string.SettingsDevice_DeviceHost_title_format, device.getHost()), 
                getString(R.string.SettingsDevice_DeviceHost_summary), 
                device.getHost());
        this.deviceHostPref.setDialogTitle(R.string.SettingsDevice_DeviceHost_dialog_title);
        this.deviceHostPref.setOnPreferenceChangeListener(this);
        category.addPreference(this.deviceHostPref);
        // Puerto del servidor.
        this.devicePortPref = createEditPreference(
                getString(R.string.SettingsDevice_DevicePort_title_format, device.getPort()), 
                getString(R.string.SettingsDevice_DevicePort_summary), 
                device.getPort());
        this.devicePortPref.setDialogTitle(R.string.SettingsDevice_DevicePort_dialog_title);
        this.devicePortPref.setOnPreferenceChangeListener(this);
        category.addPreference(this.devicePortPref);
        // Ruta del API del servidor.
        this.devicePathPref = createEditPreference(
                getString(R.string.SettingsDevice_DevicePathApi_title_format, device.getPathApi()), 
                getString(R.string.SettingsDevice_DevicePathApi_summary), 
                device.getPathApi());
        this.devicePathPref.setDialogTitle(R.string.SettingsDevice_DevicePathApi_dialog_title);
        this.devicePathPref.setOnPreferenceChangeListener(this);
        category.addPreference(this.devicePathPref);
        // Opciones avanzadas.
        Intent enhDevice = new Intent(this, SettingsDeviceEnhanced.class);
        // The extra key here is the advanced screen's own key, not this screen's
        // SettingsDevice.deviceKey.
        enhDevice.putExtra("SettingsDeviceEnhanced.deviceKey", device.getId());
        this.enhancedPref = createScreen(
                getString(R.string.SettingsDevice_DeviceEnhanced_title),
                getString(R.string.SettingsDevice_DeviceEnhanced_summary),
                enhDevice);
        // Advanced options need a stored device, so the entry stays disabled for a device without
        // an id.
        this.enhancedPref.setEnabled(device.hasId());
        this.enhancedPref.setOnPreferenceClickListener(this);
        category.addPreference(this.enhancedPref);
        
        this.setPreferenceScreen(root);
    }
    
    
    @Override
    protected void onResume() {
        // Any progress dialog left from the check request is closed when the activity comes back
        // to the front.
        this.dismissProgress(); 
        super.onResume();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The device object, with any unsaved edits, is what onRestore reads back after the
        // configuration change.
        return this.device;
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits trigger a confirmation before leaving; the flag is cleared only by a save
        // that returns a positive id.
        if(this.modified) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.icon_dialog_question);
            builder.setMessage(getString(R.string.SettingsDevice_ConfirmExit_label));
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new FinishOnClickListener(this));
            // A null listener just closes the dialog and stays on this screen.
            builder.setNegativeButton(android.R.string.no, null);
            builder.create().show();
        } 
        else {
            super.onBackPressed();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids Menu.FIRST through Menu.FIRST+2 are the cases matched in
        // onOptionsItemSelected: save, delete and check.
        menu.add(0, Menu.FIRST, 0, R.string.Option_Menu_SaveDevice_label).setIcon(R.drawable.icon_opt_save_device);
        menu.add(0, Menu.FIRST+1, 0, R.string.Option_Menu_DeleteDevice_label).setIcon(R.drawable.icon_opt_delete_device);
        menu.add(0, Menu.FIRST+2, 0, R.string.Option_Menu_CheckDevice_label).setIcon(R.drawable.icon_opt_check_device);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        DatabaseManager dbManager = null;
        // One dialog is built up front and set up by each branch; in the default branch it is
        // never shown.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        
        switch (item.getItemId()) {
            case Menu.FIRST: 
                dbManager = new DatabaseManager(SettingsDevice.this);
                dialog.setTitle(R.string.SettingsDevice_SaveDevice_dialog_title);

                // The host is checked before the general validity check, so a bad host gets its
                // own message and nothing is written.
                if (!this.device.hasValidIp()) {
                    dialog.setIcon(R.drawable.icon_dialog_error);
                    dialog.setMessage(getString(R.string.SettingsDevice_CheckDevice_dialog_hostNotValid));
                    dialog.setButton(getString(android.R.string.ok), DialogUtils.createDismissListener());
                    dialog.show();
                } 
                else if (this.device.isValid()) {
                    dbManager.open();
                    // save returns the stored row id, which becomes the device id; a value above
                    // zero is treated as success below.
                    this.device.setId(dbManager.getDataAccess().save(this.device));
                    dbManager.close();
                    
                    if (this.device.getId() > 0) {
                        // Clearing the flag means a back press after a successful save leaves
                        // without a confirmation.
                        this.modified = false;
                        dialog.setIcon(R.drawable.icon_dialog_ok);
                        dialog.setMessage(getString(R.string.SettingsDevice_SaveDevice_dialog_DeviceSaved));
                    } 
                    else {
                        dialog.setIcon(R.drawable.icon_dialog_error);
                        dialog.setMessage(getString(R.string.SettingsDevice_SaveDevice_dialog_DeviceNotSaved));
                    }
                    dialog.setButton(getString(android.R.string.ok), DialogUtils.createDismissListener());
                    dialog.show();
                } 
                else {
                    dialog.setIcon(R.drawable.icon_dialog_error);
                    dialog.setMessage(getString(R.string.SettingsDevice_SaveDevice_dialog_DeviceNotSaved));
                    dialog.setButton(getString(android.R.string.ok), DialogUtils.createDismissListener());
                    dialog.show();
                }

                // Runs after every save branch, so the advanced entry turns on as soon as the
                // device has an id.
                this.enhancedPref.setEnabled(this.device.hasId());
                break;

            case Menu.FIRST+1: 
                // The manager is passed to the delete listener without being opened here.
                dbManager = new DatabaseManager(SettingsDevice.this);

                dialog.setTitle(R.string.SettingsDevice_DeleteDevice_dialog_title);
                // Only a device with a positive id is offered for deletion; otherwise a plain
                // notice without an icon is shown.
                if (this.device.getId() > 0) {
                    dialog.setIcon(R.drawable.icon_dialog_question);
                    dialog.setMessage(getString(R.string.SettingsDevice_DeleteDevice_dialog_DeleteQuestion));
                    dialog.setButton(getString(android.R.string.no), DialogUtils.createDismissListener());
                    // setButton carries "no" and only dismisses, while setButton2 carries "yes"
                    // and runs DeleteDeviceListener.
                    dialog.setButton2(getString(android.R.string.yes), new DeleteDeviceListener(SettingsDevice.this, dbManager));
                } 
                else {
                    dialog.setMessage(getString(R.string.SettingsDevice_DeleteDevice_dialog_DeviceNotExist));
                    dialog.setButton(getString(android.R.string.ok), DialogUtils.createDismissListener());
                }
                dialog.show();
                break;

            case Menu.FIRST+2:
                if (!this.device.hasValidIp()) {
                    dialog.setIcon(R.drawable.icon_dialog_error);
                    dialog.setTitle(R.string.SettingsDevice_CheckDevice_dialog_title);
                    dialog.setMessage(getString(R.string.SettingsDevice_CheckDevice_dialog_hostNotValid));
                    dialog.setButton(getString(android.R.string.ok), DialogUtils.createDismissListener());
                    dialog.show();
                } 
                else {
                    showProgress(getString(R.string.SettingsDevice_CheckDevice_dialog_title), 
                            getString(R.string.Loading_Default_message));
                    // The request URL comes from the device's current, possibly unsaved, host,
                    // port and path values.
                    HttpGet getHttp = new HttpGet(this.device.getCheckVersionUrl());
                    // The pending request type is stored in this activity's intent, so setResponse
                    // can tell which request the reply belongs to; 1 means version check.
                    getIntent().putExtra("SettingsDevice.ExecStateKey", 1);
                    // This activity is the callback: a reply goes to setResponse, a failure to
                    // showError.
                    NetworkLoader.getInstance().fetchAsync(getHttp, this);
                }
                break;

            default: 
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    
    @Override
    public final void setResponse(final String response) {
        // A reply with no stored request type, or a type of zero, is ignored apart from closing
        // the progress dialog.
        if (getIntent().getIntExtra("SettingsDevice.ExecStateKey", 0) > 0) {
            this.dismissProgress();
            switch (getIntent().getIntExtra("SettingsDevice.ExecStateKey", 0)) {
                
                // Comprobación de la versión. 
                case 1:
                    // An empty reply is handled like an unparseable one, as BAD_RESPONSE.
                    if (!StringUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            final String message = DialogUtils.buildMessages(jsonResult);
                            // optBoolean yields false when "result" is missing or not a boolean,
                            // so such replies take the failure branch.
                            boolean checkOk = jsonResult.optBoolean("result");
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsDevice.this);
                            // When buildMessages gives an empty message, no dialog is shown at
                            // all, whether the check passed or failed.
                            if (!StringUtils.isEmpty(message)) {
                                builder.setTitle(getString(R.string.SettingsDevice_CheckDevice_dialog_title));
                                // CheckVersion devuelve estado OK.
                                if (checkOk) {
                                    builder.setMessage(message);
                                    builder.setPositiveButton(android.R.string.ok, 
                                            new SettingsDeviceDismissListener(SettingsDevice.this));
                                } 
                                // En otro caso, mostramos en el mensaje el error.
                                else {
                                    // optString yields an empty string when "confirmlink" is
                                    // absent, which selects the plain notification branch below.
                                    final String confirmlink = jsonResult.optString("confirmlink");
                                    builder.setMessage(message);
                                    // Sin confirmlink solo se notifica el mensaje al usuario.
                                    if (StringUtils.isEmpty(confirmlink)) {
                                        builder.setPositiveButton(android.R.string.ok, 
                                                new SettingsDeviceBackListener(SettingsDevice.this));
                                    } 
                                    // Se proporciona un confirmlink.
                                    else {
                                        builder.setNegativeButton(android.R.string.no, 
                                                new SettingsDeviceCloseListener(SettingsDevice.this));
                                        // With a confirmlink, "yes" hands the link to
                                        // SettingsDeviceCheckListener and "no" goes to
                                        // SettingsDeviceCloseListener.
                                        builder.setPositiveButton(android.R.string.yes, 
                                                new SettingsDeviceCheckListener(SettingsDevice.this, confirmlink));
                                    }
                                    // The cancel listener is set only for failed checks; the
                                    // dialog is not made non-cancelable, so a back press can reach
                                    // it.
                                    builder.setOnCancelListener(
                                            new SettingsDeviceCancelListener(SettingsDevice.this));
                                }
                                builder.create().show();
                            }
                        } 
                        catch (JSONException e) {
                            // A reply that is not a valid JSON object is reported through
                            // showError as BAD_RESPONSE.
                            this.showError(AsyncError.BAD_RESPONSE);
                        }
                    } 
                    else {
                        this.showError(AsyncError.BAD_RESPONSE);
                    }
                    break;
                    
                default:
                    // No se hace nada.
            }
        }
        // The progress dialog is closed on every path, including replies that are ignored.
        this.dismissProgress();
    }

    @Override
    public final void showError(final AsyncError error) {
        try {
            AlertDialog.Builder finalDialog;
            // Only NETWORK_CONNECTION_FAILED gets the network error text and DeviceRetryListener;
            // every other error, BAD_RESPONSE included, shows the timed-out text with
            // DeviceReloadListener.
            switch (error) {
                case NETWORK_CONNECTION_FAILED: 
                    finalDialog = new AlertDialog.Builder(this);
                    finalDialog.setMessage(R.string.Error_label_networkError);
                    finalDialog.setPositiveButton(R.string.Error_label_clickToRetry,
                            new DeviceRetryListener(SettingsDevice.this));
                    finalDialog.create().show(); 
                    break;

                default:
                    finalDialog = new AlertDialog.Builder(this);
                    finalDialog.setMessage(R.string.Error_label_requestTimedOut);
                    finalDialog.setPositiveButton(R.string.Error_label_clickToRetry,
                            new DeviceReloadListener(SettingsDevice.this));
                    finalDialog.create().show();
            }
        }
        catch (WindowManager.BadTokenException wbt) {
            // BadTokenException is thrown when the activity's window is gone by the time the reply
            // arrives, so the dialog is skipped and only logged.
            Log.d("SettingsDevice", "Windows not more available");
        }
        // Runs after the try block whether or not a dialog could be shown, so the progress dialog
        // never stays open.
        this.dismissProgress();
    }
    
    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        boolean result = false;
        int pos;
        
        // Preferences are matched by identity against the fields set in refresh, so a preference
        // from an earlier rebuild matches none of them.
        if (preference == this.deviceNamePref) {
            this.device.setName((String) newValue);
            this.deviceNamePref.setTitle(getString(R.string.SettingsDevice_DeviceName_title_format, device.getName()));
            this.modified = true;
            // Returning true lets the preference keep the new value; every branch that handles a
            // preference does so.
            result = true;
        } 
        else if (preference == this.deviceModelPref) {
            this.device.setModel((String) newValue);
            this.deviceModelPref.setTitle(
                    getString(R.string.SettingsDevice_DeviceModel_title_format, 
                            DeviceModels.getModelName(device.getModel(), this)));
            
            // An empty model id leaves the current port and API path as they are.
            if (!StringUtils.isEmpty(this.device.getModel())) {
                // The model id's position in the ids list picks the entry at the same position in
                // modelPathList and modelPortList, so the three arrays must be kept in the same
                // order; for example, the third id gives position 2 and takes the path and port at
                // index 2, while an unknown id gives -1 and empty strings.
                pos = Arrays.asList(DeviceModels.getModelIds(this)).indexOf(this.device.getModel());
                this.device.setPathApi(
                        (pos >= 0) ? getResources().getStringArray(R.array.modelPathList)[pos] : "");
                this.devicePathPref.setTitle(
                        getString(R.string.SettingsDevice_DevicePathApi_title_format, 
                                this.device.getPathApi()));
                // setText makes the path edit dialog open with the new value, not the old one.
                this.devicePathPref.setText(this.device.getPathApi());
                
                // Repeats the same index lookup used for the path.
                pos = Arrays.asList(DeviceModels.getModelIds(this)).indexOf(this.device.getModel());
                this.device.setPort(
                        (pos >= 0) ? getResources().getStringArray(R.array.modelPortList)[pos] : "");
                this.devicePortPref.setTitle(
                        getString(R.string.SettingsDevice_DevicePort_title_format, 
                                this.device.getPort()));
                // setText makes the port edit dialog open with the new value, not the old one.
                this.devicePortPref.setText(this.device.getPort());
            }
            this.modified = true;
            result = true;
        }
        else if (preference == this.deviceHostPref) {
            this.device.setHost((String) newValue);
            this.deviceHostPref.setTitle(
                    getString(R.string.SettingsDevice_DeviceHost_title_format, 
                            this.device.getHost()));
            this.modified = true;
            result = true;
        }
        else if (preference == this.devicePortPref) {
            this.device.setPort((String) newValue);
            this.devicePortPref.setTitle(
                    getString(R.string.SettingsDevice_DevicePort_title_format, 
                            this.device.getPort()));
            this.modified = true;
            result = true;
        }
        else if (preference == this.devicePathPref) {
            this.device.setPathApi((String) newValue);
            this.devicePathPref.setTitle(
                    getString(R.string.SettingsDevice_DevicePathApi_title_format, 
                            this.device.getPathApi()));
            this.modified = true;
            result = true;
        }
        // Any other preference gets false, so its change is rejected.
        return result;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        boolean result = false;
        // Starts the advanced screen with the current device id and returns true to mark the click
        // as handled.
        if (preference == this.enhancedPref) {
            Intent enhDevice = new Intent(this, SettingsDeviceEnhanced.class);
            enhDevice.putExtra("SettingsDeviceEnhanced.deviceKey", device.getId());
            startActivity(enhDevice);
            result = true;
        }
        return result;
    }
}
