/*
 * Click handler on Home that opens the SettingsDevice screen, passing 0 under the
 * SettingsDevice.deviceKey extra.
 */
package com.melbenor;

import android.content.Intent;
import android.view.View;

import com.melbenor.settings.SettingsDevice;

final class AddDeviceListener implements View.OnClickListener
{
  final Home home;
  
  AddDeviceListener(Home home)
  {
    this.home = home;
  }

  @Override
  public final void onClick(View view) {
	  final Intent intent = new Intent(this.home, SettingsDevice.class);
	  intent.putExtra("SettingsDevice.deviceKey", 0);
	  
	  home.startActivity(intent);
  }
}
