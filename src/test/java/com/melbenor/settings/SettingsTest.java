/*
 * Exercises the device list, device settings, advanced settings and about screens against a stub
 * started for each test. Static helpers address preferences by category and index and feed values
 * straight to change listeners as a dialog would. They also read devices back from the database,
 * so saves and deletes are checked outside the screens. SettingsRulesTest reuses openDevice and
 * openEnhanced from the same package.
 */
package com.melbenor.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.Menu;

import com.melbenor.Host;
import com.melbenor.NetworkLoader;
import com.melbenor.R;
import com.melbenor.database.DatabaseManager;
import com.melbenor.database.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private int port;

	@Before
	public void setUp() throws Exception {
		port = Host.startStub();
	}

	@After
	public void tearDown() {
		Host.stopStubs();
	}

	/**
	 * The top-level preference at category must be a group; index counts within it.
	 */
	static Preference pref(final PreferenceActivity activity, final int category, final int index) {
		return ((PreferenceGroup) activity.getPreferenceScreen().getPreference(category)).getPreference(index);
	}

	/** Hands a new value to the preference's change listener, as its dialog does. */
	static boolean change(final Preference preference, final Object value) {
		// Returns the listener's verdict, true when the value is taken; with no listener set this
		// throws a NullPointerException.
		return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	/**
	 * performClick needs the owning screen.
	 */
	static void click(final PreferenceActivity activity, final Preference preference) {
		preference.performClick(activity.getPreferenceScreen());
	}

	static String text(final int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Opens a fresh manager for each read and closes it, so each call sees what has been written
	 * by then.
	 */
	static Device stored(final long id) {
		final DatabaseManager manager = new DatabaseManager(RuntimeEnvironment.getApplication());
		manager.open();
		final Device device = manager.getDataAccess().findById(id);
		manager.close();
		return device;
	}

	/**
	 * Id 0 opens the screen for a new, unsaved device.
	 */
	static SettingsDevice openDevice(final long id) throws Exception {
		return (SettingsDevice) Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsDevice.class)
				.putExtra("SettingsDevice.deviceKey", id));
	}

	/** Opens the advanced settings from the device settings, as its entry does. */
	static SettingsDeviceEnhanced openEnhanced(final SettingsDevice from) throws Exception {
		// Entry 5 of the first category leads to the advanced screen; it is enabled only for a
		// saved device, so from must hold one.
		click(from, pref(from, 0, 5));
		final SettingsDeviceEnhanced enhanced = (SettingsDeviceEnhanced) Host.follow(from);
		// Once the language list arrives, the first category has five entries: the auto checkbox,
		// the language list and three device commands.
		Host.idleUntil("the language list", () -> enhanced.getPreferenceScreen() != null
				&& ((PreferenceGroup) enhanced.getPreferenceScreen().getPreference(0)).getPreferenceCount() == 5);
		return enhanced;
	}

	@Test
	public void deviceListShowsStoredDevicesAndOpensThem() throws Exception {
		SettingsDevices list = (SettingsDevices) Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsDevices.class));
		// With no stored device, the first entry adds a device and opens device settings with id
		// 0.
		assertEquals(text(R.string.SettingsDevices_Devices_AddDevice_label), pref(list, 0, 0).getTitle());
		click(list, pref(list, 0, 0));
		assertEquals(0, Host.nextIntent(list).getIntExtra("SettingsDevice.deviceKey", -1));
		// Menu item 0 also opens device settings, and the first entry of category 1 opens the
		// about screen.
		list.onOptionsItemSelected(Host.menuItem(list, 0));
		assertTrue(Host.follow(list) instanceof SettingsDevice);
		click(list, pref(list, 1, 0));
		assertTrue(Host.follow(list) instanceof SettingsAbout);

		final long id = Host.storeDevice("Den", port);
		list = (SettingsDevices) Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsDevices.class));
		assertEquals("Den", pref(list, 0, 0).getTitle());
		// The summary shows the base URL built from the stored port.
		assertEquals("http://127.0.0.1:" + port + "/xi/appinstaller.php", pref(list, 0, 0).getSummary());
		click(list, pref(list, 0, 0));
		assertEquals(id, ((SettingsDevice) Host.follow(list)).device.getId());
	}

	@Test
	public void newDeviceTakesItsModelPresetsAndIsSaved() throws Exception {
		final SettingsDevice settings = openDevice(0);
		assertTrue(change(pref(settings, 0, 0), "Kitchen"));
		// Choosing this model fills port 8080 and path /api as presets.
		assertTrue(change(pref(settings, 0, 1), "boxb"));
		assertEquals("8080", ((EditTextPreference) pref(settings, 0, 3)).getText());
		assertEquals("/api", ((EditTextPreference) pref(settings, 0, 4)).getText());
		change(pref(settings, 0, 2), "127.0.0.1");
		// The advanced entry stays disabled until the device is saved.
		assertFalse(pref(settings, 0, 5).isEnabled());

		settings.onOptionsItemSelected(Host.menuItem(settings, Menu.FIRST));
		final AlertDialog dialog = Host.dialog();
		assertEquals(text(R.string.SettingsDevice_SaveDevice_dialog_DeviceSaved), Host.message(dialog));
		assertTrue(pref(settings, 0, 5).isEnabled());
		final Device device = stored(settings.device.getId());
		assertEquals("Kitchen", device.getName());
		// The base URL joins the host, the preset port and path, and the script name.
		assertEquals("http://127.0.0.1:8080/api/appinstaller.php", device.getBaseUrl());
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Back after a save finishes at once, with no new dialog.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void userMistakesAreNotSaved() throws Exception {
		Host.storeDevice("Kitchen", port);
		final SettingsDevice settings = openDevice(0);
		change(pref(settings, 0, 1), "boxa");
		// A host of this form fails validation before any save.
		change(pref(settings, 0, 2), "box.local");
		settings.onOptionsItemSelected(Host.menuItem(settings, Menu.FIRST));
		AlertDialog dialog = Host.dialog();
		assertEquals(text(R.string.SettingsDevice_CheckDevice_dialog_hostNotValid), Host.message(dialog));

		change(pref(settings, 0, 2), "127.0.0.1");
		settings.onOptionsItemSelected(Host.menuItem(settings, Menu.FIRST));
		dialog = Host.dialogAfter(dialog);
		// No name yet.
		assertEquals(text(R.string.SettingsDevice_SaveDevice_dialog_DeviceNotSaved), Host.message(dialog));

		change(pref(settings, 0, 0), "Kitchen");
		settings.onOptionsItemSelected(Host.menuItem(settings, Menu.FIRST));
		// The name is taken by the stored device.
		assertEquals(text(R.string.SettingsDevice_SaveDevice_dialog_DeviceNotSaved), Host.message(Host.dialogAfter(dialog)));
		// None of the three attempts stored the device.
		assertFalse(settings.device.hasId());
	}

	@Test
	public void deleteAsksThenRemovesTheDeviceAndCloses() throws Exception {
		final long id = Host.storeDevice("Den", port);
		final SettingsDevice settings = openDevice(id);
		// Menu.FIRST + 1 is delete; on its question the negative button is the one that deletes.
		settings.onOptionsItemSelected(Host.menuItem(settings, Menu.FIRST + 1));
		final AlertDialog dialog = Host.dialog();
		assertEquals(text(R.string.SettingsDevice_DeleteDevice_dialog_DeleteQuestion), Host.message(dialog));
		assertTrue(stored(id).hasId());
		Host.press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(stored(id).hasId());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void backWithUnsavedEditsAsksFirst() throws Exception {
		final SettingsDevice settings = openDevice(Host.storeDevice("Den", port));
		// An unsaved rename makes back ask first, and the positive button leaves without saving,
		// so the stored name stays Den.
		change(pref(settings, 0, 0), "Attic");
		settings.onBackPressed();
		final AlertDialog dialog = Host.dialog();
		assertEquals(text(R.string.SettingsDevice_ConfirmExit_label), Host.message(dialog));
		assertFalse(settings.isFinishing());
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(settings.isFinishing());
		assertEquals("Den", stored(settings.device.getId()).getName());
	}

	@Test
	public void checkShowsTheReplyFollowsAConfirmLinkAndReportsNetworkErrors() throws Exception {
		final SettingsDevice settings = openDevice(Host.storeDevice("Den", port));
		// Menu.FIRST + 2 checks the device; its reply includes the version.
		settings.onOptionsItemSelected(Host.menuItem(settings, Menu.FIRST + 2));
		AlertDialog dialog = Host.dialog();
		assertTrue(Host.message(dialog), Host.message(dialog).contains("version 1.0"));

		settings.getIntent().putExtra("SettingsDevice.ExecStateKey", 1);
		settings.setResponse("{\"result\":false,\"messages\":{\"message\":\"Check again?\"},"
				+ "\"confirmlink\":\"?action=checkVersion\"}");
		dialog = Host.dialogAfter(dialog);
		assertEquals("Check again?\n", Host.message(dialog));
		// The positive button follows the confirm link, which runs the check again.
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
		dialog = Host.dialogAfter(dialog);
		assertTrue(Host.message(dialog).contains("version 1.0"));

		// Only the in-memory device gets the closed port, so the next check fails; closing that
		// error ends the screen.
		settings.device.setPort(String.valueOf(Host.closedPort()));
		settings.onOptionsItemSelected(Host.menuItem(settings, Menu.FIRST + 2));
		dialog = Host.dialogAfter(dialog);
		assertEquals(text(R.string.Error_label_networkError), Host.message(dialog));
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void advancedSettingsChooseALanguageFromTheDeviceAndSaveOrDelete() throws Exception {
		final long id = Host.storeDevice("Den", port);
		final SettingsDeviceEnhanced enhanced = openEnhanced(openDevice(id));
		final CheckBoxPreference auto = (CheckBoxPreference) pref(enhanced, 0, 0);
		final ListPreference language = (ListPreference) pref(enhanced, 0, 1);
		assertArrayEquals(new CharSequence[] {"English", "Deutsch", "Italiano"}, language.getEntries());
		// The language list stays disabled while the auto checkbox is on, and its title then names
		// the chosen entry.
		assertFalse(language.isEnabled());
		change(auto, false);
		assertTrue(language.isEnabled());
		change(language, "de");
		assertEquals("Language: Deutsch", language.getTitle());

		enhanced.onBackPressed();
		AlertDialog dialog = Host.dialog();
		assertEquals(text(R.string.SettingsDevice_ConfirmExit_label), Host.message(dialog));
		// The negative button on the exit question keeps the screen open.
		Host.press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(enhanced.isFinishing());

		// Menu items 1 and 2 save and delete.
		enhanced.onOptionsItemSelected(Host.menuItem(enhanced, 1));
		dialog = Host.dialogAfter(dialog);
		assertEquals(text(R.string.SettingsDevice_SaveDevice_dialog_DeviceSaved), Host.message(dialog));
		assertEquals("de", stored(id).getLanguage());

		enhanced.onOptionsItemSelected(Host.menuItem(enhanced, 2));
		dialog = Host.dialogAfter(dialog);
		Host.press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(stored(id).hasId());
		assertTrue(enhanced.isFinishing());
	}

	@Test
	public void deviceCommandsShowTheirResultsAndConfirmedOnesRun() throws Exception {
		final long id = Host.storeDevice("Den", port);
		final SettingsDeviceEnhanced enhanced = openEnhanced(openDevice(id));
		// Entries 2, 3 and 4 run the three device commands: an update with a report, a reboot
		// question, and a shutdown question.
		click(enhanced, pref(enhanced, 0, 2));
		AlertDialog dialog = Host.dialog();
		assertEquals("Package index updated\n4 packages available\n", Host.message(dialog));
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);

		click(enhanced, pref(enhanced, 0, 3));
		dialog = Host.dialogAfter(dialog);
		assertEquals(text(R.string.SettingsDeviceEnhanced_Reboot_dialog_title), shadowOf(dialog).getTitle());
		Host.press(dialog, AlertDialog.BUTTON_NEGATIVE);

		// The Media Streamer package reply reports whether it is running.
		final HttpGet streamer = new HttpGet(enhanced.device.getPackageListUrl("101"));
		assertTrue(running(streamer));
		click(enhanced, pref(enhanced, 0, 4));
		dialog = Host.dialogAfter(dialog);
		assertTrue(Host.message(dialog).startsWith("Do you really want to shut down"));
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
		// The shutdown takes effect asynchronously, so its result is polled.
		Host.idleUntil("the shutdown", () -> !running(new HttpGet(enhanced.device.getPackageListUrl("101"))));
	}

	private static boolean running(final HttpGet request) {
		try {
			return new JSONObject(NetworkLoader.fetchString(request)).getJSONObject("app")
					.getJSONObject("isRunning").getJSONObject("@attributes").getBoolean("value");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aboutShowsTheVersionAndOffersFeedbackAndLinks() throws Exception {
		final SettingsAbout about = (SettingsAbout) Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsAbout.class));
		// The first entry's summary is the app version.
		assertEquals("1.0", pref(about, 0, 0).getSummary());
		// The second entry opens a chooser for a feedback mail whose text carries the app version.
		click(about, pref(about, 0, 1));
		final Intent chooser = Host.nextIntent(about);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] {"feedback@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Box Package Manager ver. 1.0"));
		final List<String> links = new ArrayList<>();
		// Entries 2 to 4 each open a view intent on a link taken from the string resources.
		for (int i = 2; i <= 4; i++) {
			click(about, pref(about, 0, i));
			final Intent link = Host.nextIntent(about);
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			links.add(link.getDataString());
		}
		assertEquals(Arrays.asList(text(R.string.SettingsAbout_About_WhatsNew_link),
				text(R.string.SettingsAbout_About_MoreApps_link), text(R.string.SettingsAbout_About_Credits_link)), links);
	}
}
