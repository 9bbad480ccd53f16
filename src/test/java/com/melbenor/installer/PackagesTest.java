/*
 * Drives the package screens under Robolectric against a stub started before each test and stopped
 * after it. Each test opens a screen through an intent carrying the stored device id and waits in
 * listAfter until the list is filled and no progress dialog shows. It then reads row labels, taps
 * rows or dialog items, and follows the started activity to the next screen. Some tests stop the
 * stubs partway through, so a later result can only come from saved state or the disk cache.
 */
package com.melbenor.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melbenor.Host;
import com.melbenor.NetworkLoader;
import com.melbenor.R;
import com.melbenor.listitem.LinkLabelItem;
import com.melbenor.settings.SettingsDevice;
import com.melbenor.view.AsyncImageView;
import com.melbenor.view.PhotoViewer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
	/**
	 * Port returned by the stub in setUp; the device is stored with it and the image URLs below
	 * are built from it.
	 */
	private int port;
	/**
	 * Id of the stored device named Box; packages() and sheet() put it in every screen they open.
	 */
	private long deviceId;

	@Before
	public void setUp() throws Exception {
		// The stub starts first so the device can be stored with its port; tearDown stops it, so
		// no stub outlives a test.
		port = Host.startStub();
		deviceId = Host.storeDevice("Box", port);
	}

	@After
	public void tearDown() {
		Host.stopStubs();
	}

	/**
	 * Starts the screen class with the device id and one extra string, then casts the result, so
	 * screen must be a ListActivity subclass. The key is put even when value is null, as
	 * packages() does.
	 */
	private static ListActivity open(final Class<?> screen, final long device, final String extra,
			final String value) throws Exception {
		return (ListActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("AbstractCategoriesListActivity.deviceKey", device).putExtra(extra, value));
	}

	/**
	 * The home list takes no filter, so a dummy key with a null value fills open's last two
	 * parameters.
	 */
	private ListActivity packages() throws Exception {
		return open(PackagesListActivities.Packages.class, deviceId, "unused", null);
	}

	/**
	 * The package id travels as the filter value, for example 101 or 201 in the tests below.
	 */
	private ListActivity sheet(final String packageId) throws Exception {
		return open(PackagesListActivities.PackageSheet.class, deviceId,
				"AbstractCategoriesListActivity.filterValue", packageId);
	}

	/** Waits for the screen to show a list other than the given one, and returns it. */
	private static ListAdapter listAfter(final ListActivity screen, final ListAdapter previous) {
		// Each condition covers a different moment: the adapter is null before the first reply,
		// still the old one right after a sort or command, empty while loading, and a showing
		// progress dialog means a reload is still running. A null previous accepts the first
		// filled list.
		Host.idleUntil("a list", () -> screen.getListAdapter() != null && screen.getListAdapter() != previous
				&& screen.getListAdapter().getCount() > 0 && !progressShowing());
		return screen.getListAdapter();
	}

	private static boolean progressShowing() {
		// Walks every dialog recorded as shown, including dismissed ones, which is why isShowing
		// is checked as well.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	private static List<String> labels(final ListActivity screen, final ListAdapter list, final int from) {
		// Reads each row's label and drops the rows before from; for example, labels(home, list,
		// 2) skips the top row and the latest-gallery row, leaving only the entry labels.
		return Host.rows(list, screen.getListView(), R.id.label).subList(from, list.getCount());
	}

	private static View row(final ListActivity screen, final int position) {
		// A new view with no convertView shows the item at position whether or not that row is on
		// screen.
		return screen.getListAdapter().getView(position, null, screen.getListView());
	}

	/** Taps a package row, as the list hands the tap to the row's listener. */
	private static void tapRow(final ListActivity screen, final int position) {
		// The position also serves as the item id.
		screen.getListView().performItemClick(row(screen, position), position, position);
	}

	/** The item views of a gallery, once its reply has arrived. */
	private static ViewGroup cells(final ViewGroup gallery) {
		// The gallery row gets a LinearLayout of cells as its first child only once its reply
		// arrives; until then the cast below would fail.
		Host.idleUntil("the gallery", () -> gallery.getChildAt(0) instanceof LinearLayout);
		return (ViewGroup) gallery.getChildAt(0);
	}

	private static String text(final View view, final int id) {
		// Assumes the view has a TextView with this id; otherwise findViewById gives null and this
		// throws.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void packagesHomeShowsTheLatestGalleryAndTheDeviceFilters() throws Exception {
		final ListActivity home = packages();
		final ListAdapter list = listAfter(home, null);
		// The subtitle carries the name the device was stored with.
		assertEquals("Box", text(home.getWindow().getDecorView(), R.id.subtitle_text));
		assertEquals(Arrays.asList("Browse packages", "By category", "All packages", "Installed", "Not installed",
				"Updates", "New"), labels(home, list, 2));
		// Row 1 is the latest gallery; its cells run left to right, so cells 0 and 3 are the first
		// and fourth package.
		final ViewGroup latest = cells((ViewGroup) row(home, 1));
		assertEquals("Web Radio", text(latest.getChildAt(0), R.id.label));
		assertEquals("Backup Tool", text(latest.getChildAt(3), R.id.label));
		// Tapping a cell opens that package's sheet, with its id as the filter value.
		latest.getChildAt(0).performClick();
		final Activity sheet = Host.follow(home);
		assertTrue(sheet instanceof PackagesListActivities.PackageSheet);
		assertEquals("102", sheet.getIntent().getStringExtra("AbstractCategoriesListActivity.filterValue"));

		// Restored from its saved state, the screen shows its list again without asking the device.
		final Bundle saved = new Bundle();
		((PackagesBaseActivity) home).saveState(saved);
		// With the stubs stopped the restored screen cannot fetch anything, so equal labels show
		// the list came from the bundle.
		Host.stopStubs();
		// setup(saved) hands the bundle to both onCreate and onRestoreInstanceState, as a
		// recreated activity gets it.
		final ListActivity restored = Robolectric.buildActivity(PackagesListActivities.Packages.class,
				home.getIntent()).setup(saved).get();
		assertEquals(labels(home, list, 2), labels(restored, restored.getListAdapter(), 2));
	}

	/**
	 * Scrolls the list by the step, as a drag does, until it stops, checking after each step that
	 * every row on screen shows its own item.
	 */
	private static void dragToStop(final ListActivity screen, final int step) {
		// Scrolls until a step moves nothing. first and top hold the position before each step,
		// and the loop stops once a step leaves both unchanged, which means the list has reached
		// its end in that direction. After each step the main looper runs so pending layout and
		// callbacks settle. Each visible child is then compared with a newly built view for the
		// same position, which catches a recycled row that still shows an older item.
		final ListView view = screen.getListView();
		int first;
		int top;
		do {
			first = view.getFirstVisiblePosition();
			// Assumes the list has at least one child on screen.
			top = view.getChildAt(0).getTop();
			view.scrollListBy(step);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < view.getChildCount(); i++) {
				assertEquals(text(row(screen, view.getFirstVisiblePosition() + i), R.id.label),
						text(view.getChildAt(i), R.id.label));
			}
		} while (first != view.getFirstVisiblePosition() || top != view.getChildAt(0).getTop());
	}

	@Test
	public void scrollingAListKeepsEachRowOnItsOwnItem() throws Exception {
		final ListActivity home = packages();
		final ListAdapter list = listAfter(home, null);
		// The gallery is waited for first so its reply arrives before the scrolling starts.
		cells((ViewGroup) row(home, 1));
		// Positive steps scroll toward the end; the loop ends when the last row is fully in view.
		dragToStop(home, 60);
		assertEquals(list.getCount() - 1, home.getListView().getLastVisiblePosition());
		assertTrue(home.getListView().getFirstVisiblePosition() > 0);
		// Negative steps scroll back until the first row is at the top again.
		dragToStop(home, -60);
		assertEquals(0, home.getListView().getFirstVisiblePosition());
	}

	@Test
	public void aReusedRowShowsOnlyItsOwnItem() throws Exception {
		final ListActivity streamer = sheet("101");
		listAfter(streamer, null);
		final ListActivity backup = sheet("201");
		listAfter(backup, null);
		// Hands a row built by the streamer's sheet to the backup sheet as convertView, so every
		// reused field must be rewritten; the title must then read Backup Tool.
		final View summary = backup.getListAdapter().getView(0, row(streamer, 0), backup.getListView());
		assertEquals("Backup Tool", text(summary, R.id.title));

		final LayoutInflater inflater = LayoutInflater.from(backup);
		// A label item with a null listener must drop the click listener it inherits when it
		// reuses a link item's view.
		final View link = new LinkLabelItem("Link", v -> { }).getView(inflater, backup, null);
		assertFalse(new LinkLabelItem("Label", null).getView(inflater, backup, link).hasOnClickListeners());
	}

	@Test
	public void categoriesShowTheirCountsAndOpenTheirPackages() throws Exception {
		final ListActivity home = packages();
		listAfter(home, null);
		// Row 3 is By category: the entries start at row 2 with Browse packages.
		row(home, 3).performClick();
		final ListActivity categories = (ListActivity) Host.follow(home);
		final ListAdapter list = listAfter(categories, null);
		assertEquals(Arrays.asList("Categories", "Media", "Tools"), labels(categories, list, 0));
		// Row 2 is Tools; its extra shows its package count in parentheses, and its list then
		// holds those two packages under a heading.
		assertEquals("(2)", text(row(categories, 2), R.id.extra));
		row(categories, 2).performClick();
		final ListActivity tools = (ListActivity) Host.follow(categories);
		assertEquals(Arrays.asList("Tools", "Backup Tool", "File Browser"), labels(tools, listAfter(tools, null), 0));
	}

	@Test
	public void filteredListShowsPackageMarksAndSortsOnRequest() throws Exception {
		final ListActivity home = packages();
		listAfter(home, null);
		// Row 5 is the Installed entry.
		row(home, 5).performClick();
		final ListActivity installed = (ListActivity) Host.follow(home);
		ListAdapter list = listAfter(installed, null);
		assertEquals(Arrays.asList("Installed", "Backup Tool", "Media Streamer"), labels(installed, list, 0));
		final View streamer = row(installed, 2);
		assertEquals("Latest version: 2.1-1", text(streamer, R.id.text));
		assertEquals(View.VISIBLE, streamer.findViewById(R.id.isoutdated).getVisibility());
		assertEquals(View.GONE, row(installed, 1).findViewById(R.id.isoutdated).getVisibility());

		installed.findViewById(R.id.titlebar_sort).performClick();
		final AlertDialog sort = Host.dialog();
		// Item 1 of the sort choices puts Media Streamer before Backup Tool.
		shadowOf(sort).clickOnItem(1);
		// Passing the current adapter makes the wait hold until the sorted list replaces it.
		list = listAfter(installed, list);
		assertEquals(Arrays.asList("Media Streamer", "Backup Tool"), labels(installed, list, 1));

		// Menu item 3 opens the sort choices again, a new dialog with three options.
		installed.onOptionsItemSelected(Host.menuItem(installed, 3));
		assertEquals(3, shadowOf(Host.dialogAfter(sort)).getItems().length);

		// After the sort, position 1 is Media Streamer, whose sheet id is 101.
		tapRow(installed, 1);
		assertEquals("101", Host.nextIntent(installed).getStringExtra("AbstractCategoriesListActivity.filterValue"));
	}

	@Test
	public void aReplyWithNoPackagesShowsTheDeviceMessageAndOkCloses() throws Exception {
		// The link's search matches nothing, so the device replies with a message instead of rows.
		final ListActivity none = open(PackagesListActivities.PackagesByFilter.class, deviceId,
				"AbstractCategoriesListActivity.filterLink", "?action=packageList&search=nothing");
		final AlertDialog dialog = Host.dialog();
		// Each message line ends in a newline, including the last.
		assertEquals("No packages found\n", Host.message(dialog));
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(none.isFinishing());
	}

	@Test
	public void searchListsThePackagesMatchingTheTypedText() throws Exception {
		final ListActivity home = packages();
		listAfter(home, null);
		home.findViewById(R.id.titlebar_search).performClick();
		final AlertDialog search = Host.dialog();
		((EditText) shadowOf(search).getView()).setText(" web radio ");
		Host.press(search, AlertDialog.BUTTON_POSITIVE);
		final ListActivity found = (ListActivity) Host.follow(home);
		assertEquals(Arrays.asList("Search results", "Web Radio"), labels(found, listAfter(found, null), 0));
	}

	@Test
	public void packageSheetShowsSummaryStatusDetailsLinksScreenshotsAndVideos() throws Exception {
		final ListActivity sheet = sheet("101");
		final ListAdapter list = listAfter(sheet, null);
		final View summary = row(sheet, 0);
		// Row 0 is the summary, row 1 the status row, and the labelled rows start at 2.
		assertEquals("Media Streamer", text(summary, R.id.title));
		assertEquals("Installed version: 2.0-3", text(summary, R.id.details));
		assertEquals("Latest version: 2.1-1", text(summary, R.id.subdetails));
		assertEquals("Category: Media", text(summary, R.id.description));
		assertEquals("Commands", text(summary, R.id.command));
		final View status = row(sheet, 1);
		// The status row has five state slots; only the first four are filled for this package,
		// and the fifth is GONE.
		assertEquals(Arrays.asList("Installed", "Running", "Not backed up", "Starts at boot"), Arrays.asList(
				text(status, R.id.state_label_1), text(status, R.id.state_label_2), text(status, R.id.state_label_3),
				text(status, R.id.state_label_4)));
		assertEquals(View.GONE, status.findViewById(R.id.state_label_5).getVisibility());
		final List<String> rows = labels(sheet, list, 2);
		// rows begins at list position 2, so Web interface is row 6 and the Screenshots heading is
		// row 8.
		assertEquals(Arrays.asList("Details", "Description", "Comment", "Links", "Web interface", "Project page",
				"Screenshots"), rows.subList(0, 7));
		// The list ends with the Videos heading and one video row.
		assertEquals(Arrays.asList("Videos", "Media Streamer tour"), rows.subList(rows.size() - 2, rows.size()));
		assertEquals("User name: admin, password: secret", text(row(sheet, 6), R.id.text));
		// Row 9, just below the Screenshots heading, is the screenshot gallery with two cells.
		assertEquals(2, cells((ViewGroup) row(sheet, 9)).getChildCount());
	}

	@Test
	public void commandsRunFromTheSheetAndAConfirmedRemovalRemoves() throws Exception {
		final ListActivity sheet = sheet("101");
		ListAdapter list = listAfter(sheet, null);
		// The command button on the summary row opens the command chooser.
		row(sheet, 0).findViewById(R.id.command).performClick();
		AlertDialog dialog = Host.dialog();
		assertArrayEquals(new CharSequence[] {"Remove", "Stop", "Backup", "Update"}, shadowOf(dialog).getItems());
		// The chooser comes up with no progress dialog over it.
		assertFalse(progressShowing());
		// Item 2 is Backup.
		shadowOf(dialog).clickOnItem(2);
		dialog = Host.dialogAfter(dialog);
		assertEquals("Backup of Media Streamer created\n", Host.message(dialog));
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Closing the result reloads the sheet, so the status is read from the new adapter.
		list = listAfter(sheet, list);
		assertEquals("Backed up", text(row(sheet, 1), R.id.state_label_3));

		row(sheet, 0).findViewById(R.id.command).performClick();
		dialog = Host.dialogAfter(dialog);
		// Item 0 is Remove, which asks first; the positive button confirms it and the device then
		// reports the removal.
		shadowOf(dialog).clickOnItem(0);
		dialog = Host.dialogAfter(dialog);
		assertEquals("Do you really want to remove Media Streamer?\n", Host.message(dialog));
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
		dialog = Host.dialogAfter(dialog);
		assertEquals("Package Media Streamer removed\n", Host.message(dialog));
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
		listAfter(sheet, list);
		assertEquals("Not installed", text(row(sheet, 1), R.id.state_label_1));
	}

	@Test
	public void aScreenshotTapOpensTheViewerWhereATapTogglesTheCaption() throws Exception {
		final ListActivity sheet = sheet("101");
		listAfter(sheet, null);
		// Tapping the first screenshot cell opens the photo viewer on it.
		cells((ViewGroup) row(sheet, 9)).getChildAt(0).performClick();
		final PhotoViewer viewer = (PhotoViewer) Host.follow(sheet);
		final Gallery gallery = viewer.findViewById(R.id.photo_gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		// The viewer's title bar text is the caption expected on the photo.
		final String caption = text(viewer.getWindow().getDecorView(), R.id.titlebar_text);
		final View photo = gallery.getChildAt(0);
		final View captionView = photo.findViewById(R.id.caption);
		// The first tap shows the caption and the second hides it as INVISIBLE, not GONE.
		gallery.performItemClick(photo, 0, 0);
		assertEquals(View.VISIBLE, captionView.getVisibility());
		assertEquals(caption, text(photo, R.id.caption));
		gallery.performItemClick(photo, 0, 0);
		assertEquals(View.INVISIBLE, captionView.getVisibility());

		// A viewer started with only a photo URL keeps the caption hidden after a tap.
		final PhotoViewer uncaptioned = (PhotoViewer) Host.start(new Intent(sheet, PhotoViewer.class)
				.putExtra("com.melbenor.photoUrl", "http://127.0.0.1:" + port + "/img/shot_101_1.png"));
		final Gallery single = uncaptioned.findViewById(R.id.photo_gallery);
		single.performItemClick(single.getChildAt(0), 0, 0);
		assertEquals(View.INVISIBLE, single.getChildAt(0).findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void linkAndVideoRowsOfferTheirUrlToOtherApps() throws Exception {
		final ListActivity sheet = sheet("101");
		final ListAdapter list = listAfter(sheet, null);
		// Row 6 is the Web interface link; tapping it wraps an ACTION_SEND intent with the link's
		// URL in a chooser.
		row(sheet, 6).performClick();
		Intent chooser = Host.nextIntent(sheet);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://127.0.0.1:8200/", share.getStringExtra(Intent.EXTRA_TEXT));
		// The last row is the video, which is shared the same way.
		row(sheet, list.getCount() - 1).performClick();
		share = Host.nextIntent(sheet).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http"));
	}

	/**
	 * A newly inflated summary layout with no parent; its cover starts out with the layout's
	 * placeholder drawable.
	 */
	private static AsyncImageView cover() {
		return LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.cp_list_package_summary_item, null).findViewById(R.id.cover);
	}

	@Test
	public void imagesLoadInTheBackgroundAndAreThenShownFromTheDiskCache() throws Exception {
		final String logo = "http://127.0.0.1:" + port + "/img/logo_201.png";
		final AsyncImageView cover = cover();
		final Drawable placeholder = cover.getDrawable();
		final File cache = RuntimeEnvironment.getApplication().getCacheDir();
		// Missing images leave no connection held that later images wait for.
		for (int i = 0; i < 2; i++) {
			// Each get() blocks until its load ends, so if this part fails, the test hangs here
			// rather than failing an assertion.
			NetworkLoader.getInstance().loadImage("http://127.0.0.1:" + port + "/img/none" + i, cover).get();
		}
		// A load that an empty one replaced is not shown when it arrives.
		cover.loadForWidth("http://127.0.0.1:" + port + "/img/logo_202.png");
		// The empty URL replaces the pending logo load. The cache wait shows the replaced logo
		// still reached disk, and the looper runs so any post it made to the view is delivered
		// before the check.
		cover.loadForWidth("");
		Host.idleUntil("the replaced logo", () -> cache.list().length == 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(placeholder, cover.getDrawable());

		cover.loadForWidth(logo);
		// Just after the call the placeholder is still shown, so an uncached image is not loaded
		// on the calling thread.
		assertSame(placeholder, cover.getDrawable());
		// The second cache file is logo_201, added to the first.
		Host.idleUntil("the logo", () -> cover.getDrawable() != placeholder && cache.list().length == 2);

		// With the stub stopped only the disk cache can supply the logo, and a new cover shows it
		// within the call, with no idle.
		Host.stopStubs();
		final AsyncImageView again = cover();
		final Drawable before = again.getDrawable();
		again.loadForWidth(logo);
		assertNotSame(before, again.getDrawable());
	}

	@Test
	public void packageScreenMenuOpensDeviceSettingsRefreshesAndSearches() throws Exception {
		final ListActivity home = packages();
		final ListAdapter list = listAfter(home, null);
		// Menu items 0, 1 and 2 open device settings, refresh the list and open search.
		home.onOptionsItemSelected(Host.menuItem(home, 0));
		final Intent settings = Host.nextIntent(home);
		assertEquals(SettingsDevice.class.getName(), settings.getComponent().getClassName());
		assertEquals(deviceId, settings.getLongExtra("SettingsDevice.deviceKey", 0));
		home.onOptionsItemSelected(Host.menuItem(home, 1));
		// A refresh must swap in a new adapter.
		listAfter(home, list);
		home.onOptionsItemSelected(Host.menuItem(home, 2));
		assertEquals(home.getString(R.string.PackagesByFilter_SearchPackages_dialog_title),
				shadowOf(Host.dialog()).getTitle());

		// With device id 0 the settings item starts nothing.
		final ListActivity noDevice = open(PackagesListActivities.Packages.class, 0, "unused", null);
		noDevice.onOptionsItemSelected(Host.menuItem(noDevice, 0));
		assertNull(shadowOf(noDevice).getNextStartedActivity());
	}

	@Test
	public void listScreenErrorsOfferRetryAndCancelCloses() throws Exception {
		// A device on a closed port cannot be reached, so the first load fails with the network
		// error.
		final ListActivity failing = open(PackagesListActivities.Packages.class, Host.storeDevice("Gone", Host.closedPort()),
				"unused", null);
		AlertDialog dialog = Host.dialog();
		assertEquals(failing.getString(R.string.Error_label_networkError), Host.message(dialog));
		// The positive button retries, and the same error comes back in a new dialog.
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
		dialog = Host.dialogAfter(dialog);
		assertEquals(failing.getString(R.string.Error_label_networkError), Host.message(dialog));
		// Cancelling closes the screen, which may happen after a later looper pass, hence the
		// wait.
		dialog.cancel();
		Host.idleUntil("the screen to close", failing::isFinishing);

		// A local server on a free port (0) that answers every path with status 500 and no body
		// (length -1).
		final HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		broken.start();
		try {
			open(PackagesListActivities.Packages.class, Host.storeDevice("Broken", broken.getAddress().getPort()),
					"unused", null);
			// The server's reply gives the bad response error; finally stops the server even if
			// this assertion fails.
			assertEquals(failing.getString(R.string.Error_label_badResponse), Host.message(Host.dialogAfter(dialog)));
		} finally {
			broken.stop(0);
		}
	}
}
