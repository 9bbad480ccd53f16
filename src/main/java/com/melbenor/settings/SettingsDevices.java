/*
 * Builds the top-level settings list from the database on every refresh: one entry per stored
 * device, opening the device editor with its id, or a single add-device entry when none exist. An
 * application category with an about screen follows. Navigation happens through intents attached
 * to screens, so the click and change callbacks handle nothing.
 */
package com.melbenor.settings;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;

import com.melbenor.R;
import com.melbenor.activities.AbstractPreferenceActivity;
import com.melbenor.database.DatabaseManager;
import com.melbenor.database.Device;

import java.util.List;

public class SettingsDevices extends AbstractPreferenceActivity {

    @Override
    public final void refresh() {
        final PreferenceScreen screen = createRootScreen();
        final PreferenceCategory category = createCategory(R.string.SettingsDevices_Devices_category);
        screen.addPreference(category);
        final DatabaseManager dbHelper = new DatabaseManager(this);
        dbHelper.open();
        final List<Device> devices = dbHelper.getDataAccess().findAll();
        // A null result and an empty list both lead to the add-device entry.
        if (devices != null && devices.size() > 0) {
            for (Device elem : devices) {
                final Intent intent = new Intent(this, SettingsDevice.class);
                intent.putExtra("SettingsDevice.deviceKey", elem.getId());
                category.addPreference(createScreen(elem.getName(), elem.getBaseUrl(), intent));
            }
        } else {
            final Intent intent = new Intent(this, SettingsDevice.class);
            // Key 0 is the same value the add menu item sends.
            intent.putExtra("SettingsDevice.deviceKey", 0);
            category.addPreference(createScreenFromResources(R.string.SettingsDevices_Devices_AddDevice_label, 0, intent));
        }
        // Closed only after the loop, once every device row has been read.
        dbHelper.close();
        final PreferenceCategory category2 = createCategory(R.string.SettingsDevices_Application_category);
        screen.addPreference(category2);
        category2.addPreference(createScreenFromResources(R.string.SettingsDevices_Application_About_title, R.string.SettingsDevices_Application_About_summary, new Intent(this, SettingsAbout.class)));
        setPreferenceScreen(screen);
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Returning false leaves clicks to the default handling, which starts a screen's intent.
        return false;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.add(0, 0, 0, R.string.Option_Menu_AddDevice_label).setIcon(R.drawable.icon_opt_add_device);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only item id 0 starts the editor with key 0; other ids return false so the framework
        // handles them.
        boolean result = false;
        switch (item.getItemId()) {
            case 0:
                final Intent intent = new Intent(this, SettingsDevice.class);
                intent.putExtra("SettingsDevice.deviceKey", 0);
                startActivity(intent);
                result = true;
                break;
        }
        return result;
    }
}
