/*
 * Drives the home screen under Robolectric through the Host helper. Each test starts Home by its
 * action, reads the grid rows or the options menu and clicks, then uses Host.follow to start the
 * intent Home fired and inspect the next screen. Stub processes started for stored devices are
 * stopped by tearDown after every test.
 */
package com.melbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceGroup;
import android.widget.GridView;
import android.widget.ImageButton;

import com.melbenor.installer.PackagesListActivities;
import com.melbenor.settings.SettingsAbout;
import com.melbenor.settings.SettingsDevice;
import com.melbenor.settings.SettingsDevices;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private static Activity home() throws Exception {
		// The intent carries only the action, so the activity class comes from the manifest's
		// intent filters, as on a device.
		return Host.start(new Intent("com.melbenor.Home"));
	}

	@After
	public void tearDown() {
		Host.stopStubs();
	}

	@Test
	public void withNoDeviceTheAddItemOpensSettingsForANewDevice() throws Exception {
		final Activity home = home();
		final GridView grid = home.findViewById(R.id.home_panel);
		// With an empty device table the grid holds exactly one row, the add-device entry, so
		// position 0 below is that entry.
		assertEquals(Arrays.asList(home.getString(R.string.SettingsDevices_Devices_AddDevice_label)),
				Host.rows(grid.getAdapter(), grid, R.id.label));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.button).performClick();
		// Host.follow runs the main looper until Home has started an activity and then starts it;
		// the cast fails the test if another screen opened.
		final SettingsDevice settings = (SettingsDevice) Host.follow(home);
		assertEquals(0, settings.getIntent().getIntExtra("SettingsDevice.deviceKey", -1));
		// A new device has no id yet, so its advanced settings stay locked.
		assertFalse(((PreferenceGroup) settings.getPreferenceScreen().getPreference(0)).getPreference(5).isEnabled());
	}

	@Test
	public void storedDevicesShowWithTheirModelIconsAndOpenTheirPackages() throws Exception {
		final int port = Host.startStub();
		Host.storeDevice("Living room", port);
		final long id = Host.storeDevice("Bedroom", port);
		final Activity home = home();
		final GridView grid = home.findViewById(R.id.home_panel);
		assertEquals(Arrays.asList("Living room", "Bedroom"), Host.rows(grid.getAdapter(), grid, R.id.label));
		// Row 1 is Bedroom, whose saved id the packages intent must carry; a non-null drawable
		// shows its icon was set.
		final ImageButton button = grid.getAdapter().getView(1, null, grid).findViewById(R.id.button);
		assertNotNull(button.getDrawable());
		button.performClick();
		final Activity packages = Host.follow(home);
		assertTrue(packages instanceof PackagesListActivities.Packages);
		assertEquals(id, packages.getIntent().getLongExtra("AbstractCategoriesListActivity.deviceKey", 0));
	}

	@Test
	public void menuOpensTheDeviceListAndAbout() throws Exception {
		final Activity home = home();
		final RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
		home.onCreateOptionsMenu(menu);
		assertEquals(2, menu.size());
		// Each follow consumes the next started intent, so the items must be selected and followed
		// in this order.
		home.onOptionsItemSelected(menu.getItem(0));
		assertTrue(Host.follow(home) instanceof SettingsDevices);
		home.onOptionsItemSelected(menu.getItem(1));
		assertTrue(Host.follow(home) instanceof SettingsAbout);
	}

	@Test
	public void aClosedScreenGivesTheLockScreenBack() throws Exception {
		final KeyguardManager.KeyguardLock lock = ((KeyguardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");
		for (Class<? extends Activity> screen : Arrays.asList(Home.class, PackagesListActivities.Packages.class)) {
			// setup() runs create, start and resume; for both screens the shadow lock reads
			// disabled while the screen is up and enabled again after destroy.
			final ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent()).setup();
			assertFalse(shadowOf(lock).isEnabled());
			controller.destroy();
			assertTrue(shadowOf(lock).isEnabled());
		}
	}
}
