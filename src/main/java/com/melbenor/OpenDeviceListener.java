/*
 * Click handler for a device tile on Home; it opens PackagesListActivities.Packages and passes the
 * chosen device's id under the AbstractCategoriesListActivity.deviceKey extra.
 */
package com.melbenor;

import android.content.Intent;
import android.view.View;

import com.melbenor.database.Device;
import com.melbenor.installer.PackagesListActivities;

final class OpenDeviceListener implements View.OnClickListener
{
  /**
   * Fixed at construction, so each tile gets its own listener bound to one device.
   */
  private final Device device;
  final Home home;
  
  OpenDeviceListener(Home home, Device device)
  {
    this.home = home;
    this.device = device;
  }

  @Override
  public final void onClick(View view) {
	  final Intent intent = new Intent(this.home, PackagesListActivities.Packages.class);
	  intent.putExtra("AbstractCategoriesListActivity.deviceKey", device.getId());
	  
	  home.startActivity(intent);
  }
}
