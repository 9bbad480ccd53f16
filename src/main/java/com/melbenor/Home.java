/*
 * Activity that fills a grid with one tile per device stored in the database. It reads all
 * devices, gives each tile an icon chosen by the position of the device's model id in the model id
 * list, and attaches an OpenDeviceListener. When no device is stored, a single add-device tile
 * with an AddDeviceListener is shown instead. The options menu adds items 0 and 1, which open the
 * device settings and about screens.
 */
package com.melbenor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.melbenor.activities.AbstractActivity;
import com.melbenor.database.Device;
import com.melbenor.database.DatabaseManager;
import com.melbenor.listitem.ItemListAdapter;
import com.melbenor.settings.DeviceModels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Home extends AbstractActivity
{
	/**
	 * Replaced on each loadContent; it stays null until the first load and may be null if findAll
	 * returns null.
	 */
	protected ArrayList<Device> devices = null;	
        private boolean reloading = false;
	
	@Override
	public final int getLayoutId()
	{
		return R.layout.xi_home;
	}

	@Override
	public final String getTitleText()
	{
		return getString(R.string.Home_title);		
	}

	@Override
	public final void loadContent()
	{									
		// The grid is looked up on every call; if the layout has no home_panel, nothing is read or
		// shown.
		final GridView homePanel = (GridView) findViewById(R.id.home_panel);
		if (homePanel != null)
		{
			final ItemListAdapter itemList = new ItemListAdapter(this);
			
			// The database is opened only for this read and closed right after, so no connection
			// stays open while the tiles are built.
			DatabaseManager dbManager = new DatabaseManager(this);
			dbManager.open();
			devices = dbManager.getDataAccess().findAll();
			dbManager.close();
			
			if (devices != null && devices.size() > 0)
			{
				for (final Device device : devices)
				{
					final String deviceName = device.getName();
					final String modelId = device.getModel();
					
					Drawable modelIcon = null;
					
					// The model id list and modelIconList are parallel arrays: a model found at
					// position 2 gets the drawable at position 2, while an unknown model gives -1
					// and the tile gets a null icon.
					final List<String> modelIds = Arrays.asList(DeviceModels.getModelIds(this));
					final int index = modelIds.indexOf(modelId);
					
					if (index >= 0)
					{
						final TypedArray itemListIcons = getResources()
						.obtainTypedArray(R.array.modelIconList);

						modelIcon = itemListIcons.getDrawable(index);
						// recycle must follow getDrawable, because the TypedArray cannot be read
						// once it has been recycled.
						itemListIcons.recycle();
					}
					itemList.addIconItem(deviceName, modelIcon, new OpenDeviceListener(this, device));
			 	}
			}
			else
			{
				// This add-device tile is the only item when the device list is null or empty.
				itemList.addIconItem(getString(R.string.SettingsDevices_Devices_AddDevice_label), getResources().getDrawable(R.drawable.icon_opt_add_device), new AddDeviceListener(this));
			}
			homePanel.setAdapter(itemList);
		}
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu
		.add(0, 0, 0,
				 R.string.Option_Menu_Settings_label).setIcon(
						 R.drawable.icon_opt_settings);

		menu
		.add(0, 1, 0,
				 R.string.Option_Menu_About_label).setIcon(
						 R.drawable.icon_opt_about);

		return true;
  }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId())
		{
			// These ids match the ones given to menu.add in onCreateOptionsMenu.
			case 0:		
				startActivity(new Intent(this, com.melbenor.settings.SettingsDevices.class));
				return true;

			case 1:
				startActivity(new Intent(this, com.melbenor.settings.SettingsAbout.class));
				return true;
				
			// The dialog is shown, the content is reloaded on this same thread, and then
			// dismissProgress is called, all in that order before returning.
			case 2:
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("test");
				progressDialog.setMessage("test");
				progressDialog.setIcon(R.drawable.icon_toast);
				progressDialog.show();
				reloading = true;
				loadContent();
				dismissProgress();
				return true;
		}
			// Any other id is reported as not handled.
			return false;
	}
}
