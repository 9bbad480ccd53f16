/*
 * Feeds hand-written JSON replies straight to a package sheet's setResponse, choosing the branch
 * through the PackageSheet.ExecStateKey extra, and checks which dialog each reply raises, if any.
 * It also checks how DialogUtils.buildMessages joins message strings.
 */
package com.melbenor.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.melbenor.Host;
import com.melbenor.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReplyRulesTest {
	@After
	public void tearDown() {
		Host.stopStubs();
	}

	@Test
	public void messagesJoinStringsEachOnItsLine() throws Exception {
		// Non-string entries such as the 1 are skipped, each string gets its own trailing newline,
		// a lone string counts as one message, and a reply with no messages gives an empty string.
		assertEquals("a\nb\n", DialogUtils.buildMessages(new JSONObject("{\"messages\":{\"message\":[\"a\",1,\"b\"]}}")));
		assertEquals("one\n", DialogUtils.buildMessages(new JSONObject("{\"messages\":{\"message\":\"one\"}}")));
		assertEquals("", DialogUtils.buildMessages(new JSONObject("{\"result\":true}")));
	}

	/**
	 * The state goes into the intent before setResponse, which picks its branch from that extra.
	 */
	private static void reply(final PackagesListActivities.PackageSheet sheet, final int state, final String text) {
		sheet.getIntent().putExtra("PackageSheet.ExecStateKey", state);
		sheet.setResponse(text);
	}

	@Test
	public void sheetCommandRepliesTakeTheirBranch() throws Exception {
		final int port = Host.startStub();
		final PackagesListActivities.PackageSheet sheet = (PackagesListActivities.PackageSheet) Host.start(
				new Intent(RuntimeEnvironment.getApplication(), PackagesListActivities.PackageSheet.class)
						.putExtra("AbstractCategoriesListActivity.deviceKey", Host.storeDevice("Box", port))
						.putExtra("AbstractCategoriesListActivity.filterValue", "201"));
		Host.idleUntil("the sheet", () -> sheet.getListAdapter() != null);

		// State 1 with an appcontrol entry lists its command names; a reply without one raises no
		// new dialog.
		reply(sheet, 1, "{\"appcontrol\":{\"@attributes\":{\"name\":\"Start\",\"message\":\"m\",\"link\":\"?x\"}}}");
		AlertDialog dialog = Host.dialog();
		assertArrayEquals(new CharSequence[] {"Start"}, shadowOf(dialog).getItems());
		reply(sheet, 1, "{\"result\":true}");
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		// In state 2, a success with a message shows the result title and asks nothing; a success
		// with no message shows nothing new.
		reply(sheet, 2, "{\"result\":true,\"messages\":{\"message\":\"Done\"}}");
		dialog = Host.dialogAfter(dialog);
		assertEquals(sheet.getString(R.string.PackageSheet_ResultCommand_title), shadowOf(dialog).getTitle());
		assertFalse(Host.asks(dialog));
		reply(sheet, 2, "{\"result\":true}");
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		reply(sheet, 2, "{\"result\":false,\"messages\":{\"message\":\"Failed\"}}");
		dialog = Host.dialogAfter(dialog);
		assertEquals("Failed\n", Host.message(dialog));
		assertFalse(Host.asks(dialog));

		// A failure with a confirm link asks; the negative button resets the state to 0.
		reply(sheet, 2, "{\"result\":false,\"messages\":{\"message\":\"Sure?\"},\"confirmlink\":\"?action=x\"}");
		dialog = Host.dialogAfter(dialog);
		assertTrue(Host.asks(dialog));
		Host.press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, sheet.getIntent().getIntExtra("PackageSheet.ExecStateKey", -1));

		// An empty reply gives the bad response error.
		reply(sheet, 2, "");
		assertEquals(sheet.getString(R.string.Error_label_badResponse), Host.message(Host.dialogAfter(dialog)));
	}
}
