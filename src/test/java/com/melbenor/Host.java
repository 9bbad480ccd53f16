package com.melbenor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.melbenor.database.DatabaseManager;
import com.melbenor.database.Device;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the host's part under Robolectric: starts activities as Android does, resolving each
 * intent through the manifest, runs the main looper until a screen shows a result, and starts the
 * device stand-in of stubs/ on a free port of 127.0.0.1.
 */
public final class Host {
	private static final List<Process> stubs = new ArrayList<>();

	/** Starts the activity that the intent resolves to, through its whole start-up. */
	public static Activity start(final Intent intent) throws Exception {
		final ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0);
		assertNotNull("no activity answers " + intent, info);
		return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Starts the launcher activity named in the manifest. */
	public static Activity launch() throws Exception {
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	/** Waits for the activity to start another one, and returns the intent it used. */
	public static Intent nextIntent(final Activity from) {
		final Intent[] next = new Intent[1];
		idleUntil("a started activity", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts what the activity asked for, as the host would. */
	public static Activity follow(final Activity from) throws Exception {
		return start(nextIntent(from));
	}

	/** Runs the main looper until the condition holds, for fifteen seconds at most. */
	public static void idleUntil(final String what, final BooleanSupplier done) {
		final long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for an alert dialog, not a progress one, other than the given one, and returns it. */
	public static AlertDialog dialogAfter(final AlertDialog previous) {
		idleUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != previous
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static AlertDialog dialog() {
		return dialogAfter(null);
	}

	/** Presses a dialog button and runs what it posted. */
	public static void press(final AlertDialog dialog, final int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the dialog offers No beside Yes, as a reply with a confirm link asks. */
	public static boolean asks(final AlertDialog dialog) {
		return dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE;
	}

	/** A port of 127.0.0.1 where nothing listens. */
	public static int closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	public static String message(final AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** The options menu that the activity builds, and the item with the given id in it. */
	public static MenuItem menuItem(final Activity activity, final int id) {
		final RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
		activity.onCreateOptionsMenu(menu);
		final MenuItem item = menu.findItem(id);
		assertNotNull("no menu item " + id, item);
		return item;
	}

	/** The texts of the given view ids in each row of the adapter. */
	public static List<String> rows(final Adapter adapter, final ViewGroup parent, final int textId) {
		final List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			final View row = adapter.getView(i, null, parent);
			final TextView text = row.findViewById(textId);
			texts.add(text == null ? null : text.getText().toString());
		}
		return texts;
	}

	/** Starts the device stand-in on a free port and returns that port. */
	public static int startStub() throws Exception {
		final Process stub = new ProcessBuilder("python3", "stubs/box_api.py", "0")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		stubs.add(stub);
		final String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		return Integer.parseInt(line.substring(line.lastIndexOf(':') + 1).trim());
	}

	public static void stopStubs() {
		for (Process stub : stubs) {
			stub.destroy();
		}
		stubs.clear();
	}

	/** Stores a device through the app's own data access, pointed at the given port. */
	public static long storeDevice(final String name, final int port) {
		final Device device = new Device();
		device.setName(name);
		device.setModel(RuntimeEnvironment.getApplication().getResources()
				.getStringArray(R.array.modelIdList)[0]);
		device.setHost("127.0.0.1");
		device.setPort(String.valueOf(port));
		device.setPathApi(RuntimeEnvironment.getApplication().getResources()
				.getStringArray(R.array.modelPathList)[0]);
		final DatabaseManager manager = new DatabaseManager(RuntimeEnvironment.getApplication());
		manager.open();
		final long id = manager.getDataAccess().save(device);
		manager.close();
		return id;
	}
}
