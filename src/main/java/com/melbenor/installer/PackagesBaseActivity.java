/*
 * Base for the package list screens: it holds the current Device, restores it across restarts, and
 * supplies the shared layout, the title bar search button, the options menu and the search dialog.
 * The device is recovered first from the saved Bundle, then from the retained non-configuration
 * instance, and only then does the superclass restore its own state. The search button and the
 * Search menu item both call showSearchDialog, whose OK button starts a filtered package list.
 * Refresh clears the held response and fetches again through the AbstractAsyncListActivity
 * methods.
 */
package com.melbenor.installer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melbenor.R;
import com.melbenor.activities.AbstractAsyncListActivity;
import com.melbenor.database.DatabaseManager;
import com.melbenor.database.Device;
import com.melbenor.settings.SettingsDevice;

abstract class PackagesBaseActivity extends AbstractAsyncListActivity {

  protected Device device;

  public final void loadDevice (long deviceKey) {
    // Only positive keys are looked up; zero or a negative key leaves the current device as it is.
    if (deviceKey > 0L) {
      DatabaseManager manager = new DatabaseManager(this);
      // The database is opened for this single lookup and closed right after.
      manager.open();
      device = manager.getDataAccess().findById(deviceKey);
      manager.close();
    }
  }

  public final void restoreState (Bundle savedState) {
    // A Bundle without this entry leaves device null, so the retained instance is tried next.
    if (savedState != null) device = (Device)savedState.getSerializable("com.melbenor.DeviceKey");

    if (device == null) device = (Device)getLastNonConfigurationInstance();

    super.restoreState(savedState);
  }

  public final boolean hasResponse () {
    // Both the device and the inherited response must be present for this to report true.
    return device != null && response != null;
  }

  public final void saveState (Bundle outState) {
    outState.putSerializable("com.melbenor.DeviceKey", device);
    super.saveState(outState);
  }

  public void setupTitleBar (String title) {
    super.setupTitleBar(title);
    ImageButton btnSearch = (ImageButton)findViewById(R.id.titlebar_search);
    if (btnSearch != null) btnSearch.setOnClickListener(new SearchButtonClickListener(this));
  }

  public final void setSubtitle (String subtitle) {
    TextView subtitleText = (TextView)findViewById(R.id.subtitle_text);
    if (subtitleText != null) {
      // A null subtitle hides the view with GONE, so it takes no space in the title bar.
      if (subtitle != null) {
        subtitleText.setText(subtitle);
        subtitleText.setVisibility(View.VISIBLE);
      } else {
        subtitleText.setVisibility(View.GONE);
      }
    }
  }

  public final int getLayoutId () {
    return R.layout.xi_packages;
  }

  public int getTitleBarLayoutId () {
    return R.layout.xi_titlebar_packages_list;
  }

  public String getFilterLink () {
    return null;
  }

  // Shows the package search dialog.
  protected final boolean showSearchDialog () {
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    EditText searchInput = new EditText(this);
    dialog.setTitle(R.string.PackagesByFilter_SearchPackages_dialog_title);
    dialog.setView(searchInput);
    dialog.setIcon(R.drawable.icon_bar_search);
    // The OK listener reads the text field when pressed, so it uses whatever is typed at that
    // moment.
    dialog.setPositiveButton(android.R.string.ok, new SearchDialogOkListener(this, searchInput));
    dialog.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this));
    AlertDialog alert = dialog.create();
    alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    alert.show();
    return true;
  }

  protected String getSearchQuery () {
    return null;
  }

  public boolean onCreateOptionsMenu (Menu menu) {
    MenuItem refreshItem;
    MenuItem settingsItem;
    // Ids 0, 1 and 2 are the ones onOptionsItemSelected switches on: settings, refresh and search.
    MenuItem searchItem = menu.add(0, 2, 0, R.string.Option_Menu_Search_label);
    searchItem.setIcon(R.drawable.icon_opt_search);
    refreshItem = menu.add(0, 1, 0, R.string.Option_Menu_Refresh_label);
    refreshItem.setIcon(R.drawable.icon_opt_refresh);
    settingsItem = menu.add(0, 0, 0, R.string.Option_Menu_SettingsDevice_label);
    settingsItem.setIcon(R.drawable.icon_opt_settings);
    return super.onCreateOptionsMenu(menu);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    boolean done = true;
    switch (item.getItemId()) {
      case 0:
        // Without a loaded device there is nothing to edit, so nothing opens.
        if (device == null) break;
        Intent settingsIntent = new Intent(this, SettingsDevice.class);
        // The device's id tells the settings screen which device to edit.
        settingsIntent.putExtra("SettingsDevice.deviceKey", device.getId());
        startActivity(settingsIntent);
        break;
      case 1:
        // Drops the held response before starting a new fetch.
        clearResponse();
        fetchData();
        break;
      case 2:
        showSearchDialog();
        break;
      default:
        // Unhandled ids return false so the menu event can be handled elsewhere.
        done = false;
        break;
    }
    return done;
  }

  /**
   * Returning the device lets restoreState recover it through getLastNonConfigurationInstance
   * after a configuration change.
   */
  public Object onRetainNonConfigurationInstance () {
    return device;
  }

}
