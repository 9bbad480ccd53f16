/*
 * Calls setResponse on the device settings and advanced settings screens with canned replies,
 * setting each screen's ExecStateKey extra to pick the branch, and checks which dialog each reply
 * raises.
 */
package com.melbenor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.preference.PreferenceGroup;

import com.melbenor.Host;
import com.melbenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
	/**
	 * A success with a message; FAILED is a failure with a message, and ASKS adds a confirm link,
	 * the one case that must ask.
	 */
	private static final String DONE = "{\"result\":true,\"messages\":{\"message\":\"Done\"}}";
	private static final String FAILED = "{\"result\":false,\"messages\":{\"message\":\"Failed\"}}";
	private static final String ASKS = "{\"result\":false,\"messages\":{\"message\":\"Sure?\"},\"confirmlink\":\"?a\"}";

	@After
	public void tearDown() {
		Host.stopStubs();
	}

	@Test
	public void deviceCheckRepliesTakeTheirBranch() throws Exception {
		final SettingsDevice settings = SettingsTest.openDevice(Host.storeDevice("Den", Host.startStub()));
		// With no state set, a reply raises no dialog.
		settings.setResponse(DONE);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		settings.getIntent().putExtra("SettingsDevice.ExecStateKey", 1);
		settings.setResponse(DONE);
		AlertDialog dialog = Host.dialog();
		assertEquals("Done\n", Host.message(dialog));
		assertFalse(Host.asks(dialog));
		settings.setResponse(FAILED);
		dialog = Host.dialogAfter(dialog);
		assertFalse(Host.asks(dialog));
		Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Closing a failure resets the state to 0, so the state is set again before the next
		// reply.
		assertEquals(0, settings.getIntent().getIntExtra("SettingsDevice.ExecStateKey", -1));

		settings.getIntent().putExtra("SettingsDevice.ExecStateKey", 1);
		settings.setResponse(ASKS);
		dialog = Host.dialogAfter(dialog);
		assertTrue(Host.asks(dialog));
		// Here an empty reply gives the timeout error, unlike the sheet's bad response.
		settings.setResponse("");
		assertEquals(settings.getString(R.string.Error_label_requestTimedOut), Host.message(Host.dialogAfter(dialog)));
	}

	@Test
	public void advancedRepliesTakeTheirBranch() throws Exception {
		final SettingsDeviceEnhanced enhanced = SettingsTest.openEnhanced(
				SettingsTest.openDevice(Host.storeDevice("Den", Host.startStub())));
		AlertDialog dialog = null;
		// States 2 and 3 are handled alike; a failure with no message raises nothing new.
		for (int state : new int[] {2, 3}) {
			enhanced.getIntent().putExtra("SettingsDeviceEnhanced.ExecStateKey", state);
			enhanced.setResponse(DONE);
			dialog = Host.dialogAfter(dialog);
			assertFalse(Host.asks(dialog));
			enhanced.setResponse(FAILED);
			dialog = Host.dialogAfter(dialog);
			assertFalse(Host.asks(dialog));
			enhanced.setResponse(ASKS);
			dialog = Host.dialogAfter(dialog);
			assertTrue(Host.asks(dialog));
			enhanced.setResponse("{\"result\":false}");
			assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		}
		// A null reply also gives the timeout error.
		enhanced.setResponse(null);
		dialog = Host.dialogAfter(dialog);
		assertEquals(enhanced.getString(R.string.Error_label_requestTimedOut), Host.message(dialog));

		// State 0 expects the language list; a reply without usable languages gives the wrong API
		// response error each time.
		enhanced.getIntent().putExtra("SettingsDeviceEnhanced.ExecStateKey", 0);
		for (String reply : new String[] {"{\"result\":true}", "{\"languages\":{}}"}) {
			enhanced.setResponse(reply);
			dialog = Host.dialogAfter(dialog);
			assertEquals(enhanced.getString(R.string.Error_label_wrongAPIResponse), Host.message(dialog));
			// Without languages only the three device commands stay.
			assertEquals(3, ((PreferenceGroup) enhanced.getPreferenceScreen().getPreference(0)).getPreferenceCount());
		}
	}
}
